// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: SQLiteType.
package com.raizlabs.android.dbflow.sql;

/**
 * DBFlow's SQLiteType also has REAL and BLOB; this stub offers only INTEGER and TEXT.
 */
public enum SQLiteType {
    INTEGER,
    TEXT
}
