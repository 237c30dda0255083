/*
 * Runs an OkHttp call synchronously when an RxJava Observable is subscribed and emits the response
 * body after passing it through an RxConverter. A successful response gives one onNext and then
 * completion. A non-2xx status or any thrown error is sent as onError instead. The Call and the
 * converter are fixed at construction, so each instance serves the one request it was built with.
 */
package com.altano.base.httplib.rx;

import com.altano.base.httplib.rx.converter.RxConverter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Response;

public class CallFlowableOnSubscribe<T> implements ObservableOnSubscribe<T> {
    /**
     * The call is executed on whatever thread subscribes, and OkHttp executes a Call only once, so
     * this source serves a single subscription.
     */
    private Call call;

    /**
     * Turns the raw body string into the emitted type; an exception it throws is routed to onError
     * by the catch below.
     */
    private RxConverter<T> converter;

    public CallFlowableOnSubscribe(Call call, RxConverter<T> converter) {
        this.call = call;
        this.converter = converter;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {

        try {
            // Skips the network round trip entirely when the subscriber has already disposed
            // before subscription work starts.
            if (!emitter.isDisposed()) {
                Response response = call.execute();
                // isSuccessful covers status codes 200 to 299; the whole body is read into memory
                // as a string before conversion.
                if (response.isSuccessful()) {
                    emitter.onNext(converter.convert(response.body().string()));
                } else {
                    // Non-2xx responses carry only a generic message here; the status code and
                    // body are not passed on.
                    emitter.onError(new Throwable("response is unsuccessful"));
                }
            }
        } catch (Throwable t) {
            if (!emitter.isDisposed()) {
                emitter.onError(t);
            }

        } finally {
            // Runs on every path; after onError the RxJava 2 create emitter is already terminated,
            // so this completion is then ignored.
            emitter.onComplete();
        }
    }
}
