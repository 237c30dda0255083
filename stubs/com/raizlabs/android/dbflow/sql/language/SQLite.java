// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: SQLite.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /**
     * DBFlow's select takes the columns to read; this stub takes none and always reads every
     * column.
     */
    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select(true);
    }
}
