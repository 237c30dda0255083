// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: Property, a table
// column that builds conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * The table argument is ignored in this stub; DBFlow's Property keeps it with the column.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> is(T value) {
        return Operator.op(columnName, value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }
}
