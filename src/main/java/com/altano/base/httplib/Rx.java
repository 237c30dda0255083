/*
 * Wraps Observables with RxJava scheduling. Subscription happens on a scheduler built from the
 * network executor, and req adds a hop to the Android main thread for results. createIOScheduler
 * runs on every wrap, so a builder set up later is picked up by later calls.
 */
package com.altano.base.httplib;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs requests on the network executor. req answers on the main thread, reqInBack on the
 * executor's thread.
 */
public class Rx {

    /**
     * The scheduler over RetrofitBuilder's executor; Schedulers.io() until the network is set up.
     */
    public static Scheduler createIOScheduler() {
        Executor executor = RetrofitManager.getRetrofitBuilder() != null
                ? RetrofitManager.getRetrofitBuilder().getExecutor() : null;
        // Schedulers.from wraps the executor without shutting it down, and each call makes a new
        // Scheduler object.
        return executor != null ? Schedulers.from(executor) : Schedulers.io();
    }

    public static <T> Observable<T> req(Observable<T> observable) {
        // subscribeOn moves the upstream work, the request itself, onto the executor; observeOn
        // then delivers onNext, onError and onComplete on the main thread.
        return observable.subscribeOn(createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The mapper runs on the executor too, so parsing stays off the main thread; what it throws
     * reaches the observer's onError.
     */
    public static <T, R> Observable<R> req(Observable<T> observable, Function<? super T, ? extends R> mapper) {
        // map sits before observeOn, so it still runs on the executor's thread.
        return observable.subscribeOn(createIOScheduler())
                .<R>map(mapper)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> reqInBack(Observable<T> observable) {
        // There is no observeOn, so results arrive on the thread the upstream emits on.
        return observable.subscribeOn(createIOScheduler());
    }
}
