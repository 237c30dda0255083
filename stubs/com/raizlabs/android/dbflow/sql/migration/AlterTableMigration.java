// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: AlterTableMigration,
// holding the columns a migration adds to its table. DBFlow runs migrations by the version named in
// their @Migration annotation; the app's sources carry no such annotation, so none is registered.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<TModel> {

    private final Class<TModel> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    /**
     * Empty in this stub; in DBFlow it begins the ALTER TABLE statement that the migration then
     * runs.
     */
    public void onPreMigrate() {
    }

    /**
     * Columns are only collected here; unlike DBFlow, this stub never runs an ALTER TABLE to add
     * them.
     */
    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + sqLiteType.name());
        return this;
    }
}
