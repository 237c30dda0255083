package com.mob;

/** Stand-in for MobSDK's result callback. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
