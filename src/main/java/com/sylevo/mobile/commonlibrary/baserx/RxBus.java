/*
 * Process-wide event bus: post pushes any object into one serialized processor, and toFlowable
 * hands each subscriber only the events of the class it asks for.
 */
package com.sylevo.mobile.commonlibrary.baserx;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * desc  :事件总线：post 发出的事件按类型分发给 toFlowable 的订阅者
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    /**
     * toSerialized lets post run on several threads; a PublishProcessor keeps no events, so
     * subscribers see only what is posted after they subscribe.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 订阅某一类型的事件
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also passes subclasses of eventType; the unbounded buffer keeps slow subscribers
        // from failing with MissingBackpressureException.
        return bus.ofType(eventType).onBackpressureBuffer();
    }
}
