// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: Select (all columns,
// or COUNT(*)).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    final boolean count;

    public Select() {
        this(false);
    }

    Select(boolean count) {
        this.count = count;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }
}
