package com.wf.wofangapp.analysis.esbean;

import java.util.List;

/**
 * Viewing record of a listing (app-source-trace): code ("10000" on success), msg and result.
 */
public class SeeRecordBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Viewings in all (dkCount) and in the last seven days (dkCount7), and the list of them.
     */
    public static class ResultBean {

        private String dkCount;
        private String dkCount7;
        private List<DkListBean> dkList;

        public String getDkCount() {
            return dkCount;
        }

        public String getDkCount7() {
            return dkCount7;
        }

        public List<DkListBean> getDkList() {
            return dkList;
        }

        /**
         * One viewing by an agent.
         */
        public static class DkListBean {

            private String agent_name;
            private String mid_mobile;
            private String dk_count;
            private String finished_at;

            public String getAgent_name() {
                return agent_name;
            }

            public String getMid_mobile() {
                return mid_mobile;
            }

            public String getDk_count() {
                return dk_count;
            }

            public String getFinished_at() {
                return finished_at;
            }
        }
    }
}
