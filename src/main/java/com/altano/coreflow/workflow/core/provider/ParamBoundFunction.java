/*
 * An RxJava function that holds a list and four strings and passes them, with each emitted list,
 * to AttachmentProvider.cacheAttachUrls, then returns that same list.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.functions.Function;

import java.util.List;

public final class ParamBoundFunction
    implements Function {
    public final List items;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public ParamBoundFunction(List items, String first, String second, String third, String fourth) {
        this.items = items;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
    
    @Override
    public final Object apply(Object o) {
        List items = this.items;
        String first = this.first;
        // Input that is not a List throws ClassCastException before any caching happens.
        List list = (List) o;
        AttachmentProvider.cacheAttachUrls(items, first, this.second, this.third, this.fourth, list);
        return list;
    }
}
