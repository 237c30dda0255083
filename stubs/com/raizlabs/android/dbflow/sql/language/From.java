// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: From with its WHERE
// conditions (joined by AND), run on the table's database with the values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From<TModel> {

    private final Select select;
    private final ModelAdapter<TModel> adapter;
    private final List<SQLOperator> conditions = new ArrayList<>();

    From(Select select, Class<TModel> table) {
        this.select = select;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    /**
     * In DBFlow, where() returns a Where that also offers or(), orderBy and limit; this stub
     * returns this From, and its conditions join only by AND.
     */
    public From<TModel> where(SQLOperator... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    public From<TModel> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    private FlowCursor query(DatabaseWrapper wrapper, String suffix) {
        StringBuilder query = new StringBuilder(select.count ? "SELECT COUNT(*)" : "SELECT *")
                .append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        return wrapper.rawQuery(query.append(suffix).toString(), args.toArray(new String[0]));
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    public List<TModel> queryList() {
        ArrayList<TModel> models = new ArrayList<>();
        try (FlowCursor cursor = query(database(), "")) {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** The first matching row, or null when none matches. */
    public TModel querySingle() {
        try (FlowCursor cursor = query(database(), " LIMIT 1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            TModel model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** True when the query finds a row (for a COUNT query: a count above 0). */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        try (FlowCursor cursor = query(databaseWrapper, "")) {
            return cursor.moveToFirst() && (!select.count || cursor.getLong(0) > 0);
        }
    }
}
