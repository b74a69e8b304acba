package com.wf.wofangapp.error;

import com.google.gson.Gson;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.utils.ExceptionHandle;
import com.wishare.fmh.util.activity.AbToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

/**
 * The error half of subscribe(Consumer, Consumer): logs the failure and shows it in a toast. An
 * HTTP error shows the message of its error body, as the app's dialogs do.
 */
public class ErrorAction {

    public static Consumer<Throwable> error() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                String message = throwable.getMessage();
                if (throwable instanceof HttpException) {
                    try {
                        ExceptionHandle exceptionHandle = new Gson().fromJson(
                                ((HttpException) throwable).response().errorBody().string(), ExceptionHandle.class);
                        message = exceptionHandle.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AbToastUtil.showToast(WoFangApplication.AppContext, message);
            }
        };
    }
}
