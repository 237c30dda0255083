// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: Delete, emptying
// whole tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class Delete {

    public static void table(Class<?> table) {
        ModelAdapter<?> adapter = FlowManager.getModelAdapter(table);
        adapter.getDatabaseDefinition().getWritableDatabase().execSQL("DELETE FROM " + adapter.getTableName());
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
