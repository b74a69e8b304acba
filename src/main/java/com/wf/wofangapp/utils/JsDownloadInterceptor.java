/*
 * Once added to an OkHttp client, it passes each request on unchanged and wraps the response body
 * so that reading it reports progress. The wrapper builds its buffered source once. The first call
 * to source() sends the content length to onStartDownload, and each later read adds its byte count
 * to a running total sent to onProgress.
 */
package com.wf.wofangapp.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports a download's length and the bytes read so far to the listener as the body is read.
 */
public class JsDownloadInterceptor implements Interceptor {
    private JsDownloadListener downloadListener;

    public JsDownloadInterceptor(JsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is swapped; status and headers pass through unchanged.
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp gives -1 when the length is unknown, and that same value reaches
            // onStartDownload.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Caching the source means onStartDownload fires once and the running total is never
            // reset by a second source() call.
            if (source == null) {
                downloadListener.onStartDownload(body.contentLength());
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // -1 marks the end of the stream and is not added to the total.
                        if (n != -1) {
                            read += n;
                            // The total is cast to int, so it wraps once past 2,147,483,647 bytes.
                            downloadListener.onProgress((int) read);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
