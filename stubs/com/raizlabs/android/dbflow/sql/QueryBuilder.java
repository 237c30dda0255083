// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: QueryBuilder.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Back-quotes a column or table name unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
