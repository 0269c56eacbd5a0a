/*
 * Wraps the shared RxBus instance: post publishes any object, and each doOn method subscribes a
 * listener to one event type and delivers the events either on the Android main thread or on a new
 * thread. Every subscription error reaches the listener as the same fixed ErrorBean with the RxBus
 * error code and description, and the throwable itself is not passed on. After that error the
 * stream has terminated, so the listener gets no further events. Overloads that take a
 * CompositeDisposable add the subscription to it, so disposing that container ends them.
 */
package com.sylevo.mobile.commonlibrary.baserx;

import com.sylevo.mobile.commonlibrary.app.AppConstant;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * rxBus辅助类
 */
public class RxBusHelper {
    public static void post(Object o) {
        RxBus.getDefault().post(o);
    }

    /**
     * rxbus在主线程中执行操作
     */
    public static <T> void doOnMainThread(Class<T> eventType, CompositeDisposable mRxManage, final OnEventListener<T> listener) {
        mRxManage.add(RxBus.getDefault().toFlowable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(listener::onEvent, throwable -> listener.onError(new ErrorBean(AppConstant.ERROR_CODE_RXBUS, AppConstant.ERROR_DESC_RXBUS))));
    }

    /**
     * The Disposable returned by subscribe is not kept, so nothing here can cancel this
     * subscription.
     */
    public static <T> void doOnMainThread(Class<T> eventType, final OnEventListener<T> listener) {
        RxBus.getDefault().toFlowable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(listener::onEvent, throwable -> listener.onError(new ErrorBean(AppConstant.ERROR_CODE_RXBUS, AppConstant.ERROR_DESC_RXBUS)));
    }

    /**
     * rxbus在子线程中执行操作
     */
    public static <T> void doOnChildThread(Class<T> eventType, CompositeDisposable mRxManage, final OnEventListener<T> listener) {
        // Events are delivered on a new thread through observeOn. Errors map to the same fixed
        // ErrorBean.
        mRxManage.add(RxBus.getDefault().toFlowable(eventType).observeOn(Schedulers.newThread()).subscribe(listener::onEvent, throwable -> listener.onError(new ErrorBean(AppConstant.ERROR_CODE_RXBUS, AppConstant.ERROR_DESC_RXBUS))));
    }

    /**
     * Same as the container overload above, but the Disposable is not kept.
     */
    public static <T> void doOnChildThread(Class<T> eventType, final OnEventListener<T> listener) {
        RxBus.getDefault().toFlowable(eventType).observeOn(Schedulers.newThread()).subscribe(listener::onEvent, throwable -> listener.onError(new ErrorBean(AppConstant.ERROR_CODE_RXBUS, AppConstant.ERROR_DESC_RXBUS)));
    }

    /**
     * Callback pair: onEvent gets each event of the subscribed type on the chosen thread, and
     * onError gets the fixed ErrorBean.
     */
    public interface OnEventListener<T> {
        void onEvent(T t);

        void onError(ErrorBean errorBean);
    }
}
