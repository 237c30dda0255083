// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: ModelAdapter, the
// base of the generated `*_Table` classes. Each write compiles the table's own SQL, binds the model
// through the table's bind methods and runs it on the table's database.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<TModel> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getCreationQuery();

    /** INSERT of every column, the key included. */
    public abstract String getCompiledStatementQuery();

    /** INSERT used when the key is not set; tables with an auto-incrementing key leave it out. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public void bindToInsertStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Binds every column for getCompiledStatementQuery. */
    public void bindToStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public void bindToContentValues(ContentValues values, TModel model) {
        bindToInsertValues(values, model);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public String getAutoIncrementingColumnName() {
        throw new IllegalStateException(getModelClass() + " has no auto-incrementing column");
    }

    public Number getAutoIncrementingId(TModel model) {
        throw new IllegalStateException(getModelClass() + " has no auto-incrementing column");
    }

    public void updateAutoIncrement(TModel model, Number id) {
    }

    public ModelSaver<TModel> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    private ModelSaver<TModel> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(TModel model) {
        return save(model, database());
    }

    public boolean save(TModel model, DatabaseWrapper databaseWrapper) {
        return getModelSaver().save(model, databaseWrapper);
    }

    public long insert(TModel model) {
        return insert(model, database());
    }

    public long insert(TModel model, DatabaseWrapper databaseWrapper) {
        return getModelSaver().insert(model, databaseWrapper);
    }

    public boolean update(TModel model) {
        return update(model, database());
    }

    public boolean update(TModel model, DatabaseWrapper databaseWrapper) {
        return getModelSaver().update(model, databaseWrapper);
    }

    public boolean delete(TModel model) {
        return delete(model, database());
    }

    public boolean delete(TModel model, DatabaseWrapper databaseWrapper) {
        return getModelSaver().delete(model, databaseWrapper);
    }

    public void saveAll(Collection<TModel> models) {
        saveAll(models, database());
    }

    public void saveAll(Collection<TModel> models, DatabaseWrapper databaseWrapper) {
        for (TModel model : models) {
            save(model, databaseWrapper);
        }
    }

    public void insertAll(Collection<TModel> models) {
        insertAll(models, database());
    }

    public void insertAll(Collection<TModel> models, DatabaseWrapper databaseWrapper) {
        for (TModel model : models) {
            insert(model, databaseWrapper);
        }
    }

    public void updateAll(Collection<TModel> models) {
        updateAll(models, database());
    }

    public void updateAll(Collection<TModel> models, DatabaseWrapper databaseWrapper) {
        for (TModel model : models) {
            update(model, databaseWrapper);
        }
    }

    public void deleteAll(Collection<TModel> models) {
        deleteAll(models, database());
    }

    public void deleteAll(Collection<TModel> models, DatabaseWrapper databaseWrapper) {
        for (TModel model : models) {
            delete(model, databaseWrapper);
        }
    }
}
