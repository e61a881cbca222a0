package cc.galnonor.sharylibrary.rxcompare;

import android.os.Handler;
import android.os.Looper;

import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.exception.ApiException;
import cc.galnonor.sharylibrary.exception.ExceptionEngine;
import cc.galnonor.sharylibrary.exception.ExceptionHandler;

import rx.Subscriber;

/**
 * Subscribers of the API calls implement only onNext. An error is shown on the main thread by
 * ExceptionHandler, at most once per ExceptionHandler.TRIGER_INTERVAL, so a burst of failing
 * calls gives one message.
 */
public abstract class CPSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        final ApiException ex = e instanceof ApiException ? (ApiException) e : ExceptionEngine.convertException(e);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - ExceptionHandler.getmLastHandlerStartTime() < ExceptionHandler.TRIGER_INTERVAL) {
                    return;
                }
                ExceptionHandler.handleException(BaseApp.getAppContext(), ex);
            }
        });
    }
}
