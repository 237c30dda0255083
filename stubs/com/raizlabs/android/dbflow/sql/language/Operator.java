// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: Operator, one
// `column`=value condition. A null value is written as NULL, as DBFlow does, so it matches no row.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * DBFlow's Operator also builds other comparisons such as notEq, greaterThan, like and in; this
 * stub writes only `=`.
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final T value;

    Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(columnName).append('=');
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(String.valueOf(value));
        }
    }

    public static <T> Operator<T> op(String columnName, T value) {
        return new Operator<>(columnName, value);
    }
}
