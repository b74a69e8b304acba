/*
 * Downloads a file over HTTP with Retrofit and RxJava, saves it to a chosen folder and reports the
 * outcome through a JsDownloadListener. The constructor gives the OkHttp client a
 * JsDownloadInterceptor built from the same listener and ties Retrofit to the update server root.
 * download runs the request on an I/O thread, turns the body into a byte stream, writes it to disk
 * on a computation thread and then hands the stream to the caller's Observer on the Android main
 * thread.
 */
package com.wf.wofangapp.utils;

import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.task.Task;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private JsDownloadListener  listener;
    private Retrofit            retrofit;
    private String              downloadUrl;

    /**
     * Counted in seconds and applied only to connecting; read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 15;             // 超时的时间定义

    /**
     * 构造函数:配置下载进度拦截器与Retrofit
     */
    public DownloadUtils(JsDownloadListener listener) {

        this.listener = listener;
        JsDownloadInterceptor interceptor = new JsDownloadInterceptor(listener);

        // retryOnConnectionFailure lets OkHttp retry a request after certain connection failures
        // instead of failing at once.
        OkHttpClient client = new OkHttpClient.Builder()
                                   .addInterceptor(interceptor)
                                   .retryOnConnectionFailure(true)
                                   .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                                   .build();

        retrofit = new Retrofit.Builder()
                        .baseUrl(Task.UPDATE_APK_BASE_URL)
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
    }


    /**
     * url:下载地址
     * path:保存路径
     * fileName:保存文件名
     */
    public void download(@NonNull String url,final String path ,final String fileName,Observer<InputStream> observer) {

        // Because writeFile runs inside doOnNext, the Observer's onNext arrives only after the
        // whole file has been written; writeFile reports its own I/O errors to the listener
        // instead of throwing, so those errors never reach onError.
        retrofit.create(HomeActInterf.class)
            .download(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(new Function<ResponseBody, InputStream>() {
                @Override
                public InputStream apply(@NonNull ResponseBody responseBody) throws Exception {
                    return responseBody.byteStream();
                }
            })
            .observeOn(Schedulers.computation())
            .doOnNext(new Consumer<InputStream>() {
                @Override
                public void accept(@NonNull InputStream inputStream) throws Exception {
                    writeFile(inputStream, path, fileName);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    // 保存文件
    private void writeFile(InputStream inputString, String path, String fileName) {
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }

        File fileSave = new File(path,fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileSave);
            byte[] buf = new byte[1024];
            int    ch ;
            // read returns how many bytes it filled, which can be fewer than 1024, and -1 at end
            // of stream; writing only ch bytes keeps a short last read from adding leftover bytes.
            while ((ch = inputString.read(buf)) != -1) {
                fos.write(buf, 0, ch);
            }

            inputString.close() ;
            fos.close();

            // Runs on the computation thread, not the main thread, so a listener that touches
            // views has to switch threads itself.
            listener.onFinishDownload();

        } catch (FileNotFoundException e) {
            listener.onFail("FileNotFoundException");
        } catch (IOException e) {
            listener.onFail("IOException");
        } finally {
            closeQuietly(inputString);
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
