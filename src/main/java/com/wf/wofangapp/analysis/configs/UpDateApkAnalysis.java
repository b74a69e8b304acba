/*
 * Holds the latest-version reply: code and message, and in ResultBean the version string, its
 * change text and the download path, all read-only here.
 */
package com.wf.wofangapp.analysis.configs;

/**
 * Latest app version: code "10000" when a result is given.
 */
public class UpDateApkAnalysis {

    private String code;
    private String message;
    /**
     * Null when no version is given, so check it before reading version or path.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String version;
        private String content;
        private String path;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getPath() {
            return path;
        }
    }
}
