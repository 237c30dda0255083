package com.altano.base.httplib.rx;

import com.altano.base.httplib.rx.converter.RxConverter;

import h.a.s;
import h.a.t;

import m.i0;
import m.j_2;

public class CallFlowableOnSubscribe<T> implements t<T> {
    private j_2 call;

    private RxConverter<T> converter;

    public CallFlowableOnSubscribe(j_2 call, RxConverter<T> converter) {
        this.call = call;
        this.converter = converter;
    }

    @Override
    public void subscribe(s<T> emitter) throws Exception {

        try {
            // The call runs synchronously on the subscribing thread; nothing is executed once the
            // emitter is already disposed.
            if (!emitter.b()) {
                i0 response = call.execute();
                if (response.j()) {
                    emitter.onNext(converter.convert(response.a().string()));
                } else {
                    emitter.onError(new Throwable("response is unsuccessful"));
                }
            }
        } catch (Throwable t) {
            if (!emitter.b()) {
                emitter.onError(t);
            }

        } finally {
            // Runs on every path, so onComplete follows onNext, and also follows onError.
            emitter.onComplete();
        }
    }
}
