/*
 * Keeps two parallel lists in which index i of names pairs with index i of values; add appends to
 * both at once to keep them aligned. The getters return the lists themselves, so changes made
 * through them change these params.
 */
package com.altano.base.httplib.param;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered name/value pairs for a form or query. A name may repeat; ParamBuildUtil leaves out
 * pairs whose value is null.
 */
public class RequestParams {
    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public RequestParams add(String name, String value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /**
     * A list value: each element as its own pair under the name.
     */
    public RequestParams add(String name, List<String> values) {
        // For example, add("id", ["1", "2"]) gives the pairs id=1 and id=2; an empty list adds
        // nothing and a null list throws.
        for (String value : values) {
            add(name, value);
        }
        return this;
    }

    public int size() {
        return names.size();
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getValues() {
        return values;
    }
}
