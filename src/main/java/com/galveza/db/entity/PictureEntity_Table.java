/*
 * Maps PictureEntity objects to the PictureEntity SQLite table for DBFlow, with columns id,
 * postId, original and thumbnail. The query strings fix placeholder order, and the bindTo methods
 * copy model fields straight into those positions. On read, newInstance creates the object and
 * loadFromCursor fills it. The integer id is generated by SQLite on insert and returned through
 * updateAutoIncrement, and update, delete and exists all locate rows by that id.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * PictureEntity_Table
 */
public final class PictureEntity_Table extends ModelAdapter<PictureEntity> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<>(PictureEntity.class, "id");

    /**
     * Bound with bindLong in every statement, so this column always receives a number from this
     * adapter, never NULL.
     */
    public static final Property<Integer> postId = new Property<>(PictureEntity.class, "postId");

    public static final Property<String> original = new Property<>(PictureEntity.class, "original");

    public static final Property<String> thumbnail = new Property<>(PictureEntity.class, "thumbnail");

    /**
     * Order matches the column list of getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, postId, original, thumbnail};

    public PictureEntity_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<PictureEntity> getModelClass() {
        return PictureEntity.class;
    }

    @Override
    public final String getTableName() {
        return "`PictureEntity`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void updateAutoIncrement(PictureEntity model, Number id) {
        // The generated key is narrowed with intValue to match the Integer-typed id property.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(PictureEntity model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // The table has no NOT NULL or foreign-key constraints, so inserts with null original or
        // thumbnail succeed and store NULL, and postId is not checked against any other table.
        return "CREATE TABLE IF NOT EXISTS `PictureEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `postId` INTEGER, `original` TEXT, `thumbnail` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, final PictureEntity model, int start) {
        // With start 0 these fill the three placeholders of getInsertStatementQuery; with start 1,
        // from bindToStatement, they fill positions 2 to 4 of getCompiledStatementQuery.
        statement.bindLong(1 + start, model.postId);
        statement.bindStringOrNull(2 + start, model.original);
        statement.bindStringOrNull(3 + start, model.thumbnail);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PictureEntity model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PictureEntity model) {
        // Five placeholders: 1 to 4 for the SET list and 5 for the WHERE id, so id is rewritten
        // with its own value.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.postId);
        statement.bindStringOrNull(3, model.original);
        statement.bindStringOrNull(4, model.thumbnail);
        statement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PictureEntity model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final ModelSaver<PictureEntity> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean exists(PictureEntity model, DatabaseWrapper wrapper) {
        // An id of 0 or less short-circuits to false without running the count query.
        return model.id > 0 && SQLite.selectCountOf()
            .from(PictureEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is omitted so SQLite assigns it.
        return "INSERT INTO `PictureEntity`(`postId`,`original`,`thumbnail`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `PictureEntity` SET `id`=?,`postId`=?,`original`=?,`thumbnail`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PictureEntity` WHERE `id`=?";
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String columnName) {
        // Backtick quoting lets bare and quoted names match the same case; any other column name
        // throws.
        final String nameRaw = QueryBuilder.quoteIfNeeded(columnName);
        switch (nameRaw) {
            case "`id`":{
                return id;
            }
            case "`postId`":{
                return postId;
            }
            case "`original`":{
                return original;
            }
            case "`thumbnail`":{
                return thumbnail;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, PictureEntity model) {
        // Adds id, which bindToInsertValues leaves out.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PictureEntity model) {
        values.put("`postId`", model.postId);
        values.put("`original`", model.original);
        values.put("`thumbnail`", model.thumbnail);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PictureEntity model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows match on id only; exists counts rows using this clause.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id explicitly and pairs with the four bindings of bindToStatement.
        return "INSERT INTO `PictureEntity`(`id`,`postId`,`original`,`thumbnail`) VALUES (?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PictureEntity model) {
        // Read by column name; a missing or NULL column falls back to the cursor's default value.
        model.id = cursor.getIntOrDefault("id");
        model.postId = cursor.getIntOrDefault("postId");
        model.original = cursor.getStringOrDefault("original");
        model.thumbnail = cursor.getStringOrDefault("thumbnail");
    }

    @Override
    public final PictureEntity newInstance() {
        // Returns an empty object that loadFromCursor fills in.
        return new PictureEntity();
    }
}
