// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the core's result callback.
package io.rong.imlib;

public class IRongCoreCallback {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }
}
