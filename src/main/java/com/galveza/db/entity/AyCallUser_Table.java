/*
 * Maps AyCallUser to the `AyCallUser` table for DBFlow. It names the three columns as query
 * properties, supplies the CREATE, INSERT, UPDATE and DELETE SQL, and binds model fields to those
 * statements by position or into ContentValues. The id column auto-increments, so inserts leave it
 * out and AutoIncrementModelSaver writes the generated key back through updateAutoIncrement. Rows
 * are read back field by field in loadFromCursor, and existence checks and deletes locate a row by
 * id alone.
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

public final class AyCallUser_Table extends ModelAdapter<AyCallUser> {

    /**
     * Column references used to build typed queries, such as the phone lookup in
     * AyCallUser.saveOrUpData.
     */
    public static final Property<Long> id = new Property<>(AyCallUser.class, "id");

    public static final Property<String> phone = new Property<>(AyCallUser.class, "phone");

    public static final Property<String> name = new Property<>(AyCallUser.class, "name");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { id, phone, name };

    public AyCallUser_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<AyCallUser> getModelClass() {
        return AyCallUser.class;
    }

    @Override
    public String getTableName() {
        return "`AyCallUser`";
    }

    @Override
    public Number getAutoIncrementingId(AyCallUser model) {
        return model.id;
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, AyCallUser model) {
        values.put("`phone`", model.phone);
        values.put("`name`", model.name);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, AyCallUser model, int start) {
        statement.bindStringOrNull(1 + start, model.phone);
        statement.bindStringOrNull(2 + start, model.name);
    }

    @Override
    public void updateAutoIncrement(AyCallUser model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public void bindToContentValues(ContentValues values, AyCallUser model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, AyCallUser model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, AyCallUser model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, AyCallUser model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.phone);
        statement.bindStringOrNull(3, model.name);
        statement.bindLong(4, model.id);
    }

    @Override
    public String getInsertStatementQuery() {
        // Statement used for ordinary inserts, matching bindToInsertStatement with its two
        // placeholders.
        return "INSERT INTO `AyCallUser`(`phone`,`name`) VALUES (?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        // Full-row insert including id, paired with bindToStatement.
        return "INSERT INTO `AyCallUser`(`id`,`phone`,`name`) VALUES (?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `AyCallUser` SET `id`=?,`phone`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `AyCallUser` WHERE `id`=?";
    }

    @Override
    public String getCreationQuery() {
        // Phone must be present and unique and name must be present; ON CONFLICT FAIL makes a
        // violating statement fail, which AyCallUser.saveOrUpData catches.
        return "CREATE TABLE IF NOT EXISTS `AyCallUser`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `name` TEXT NOT NULL ON CONFLICT FAIL)";
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, AyCallUser model) {
        // Each field takes a default value when the column is missing or null, e.g. 0 for id.
        model.id = cursor.getLongOrDefault("id");
        model.phone = cursor.getStringOrDefault("phone");
        model.name = cursor.getStringOrDefault("name");
    }

    @Override
    public boolean exists(AyCallUser model, DatabaseWrapper wrapper) {
        // An id of 0 or below counts as not stored without any query, so a freshly built model is
        // inserted rather than updated; otherwise a count query by id decides.
        return model.id > 0 && SQLite.selectCountOf().from(AyCallUser.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(AyCallUser model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are quoted first, so both "phone" and "`phone`" resolve to the same property; any
        // other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`phone`":
                return phone;
            case "`name`":
                return name;
            case "`id`":
                return id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling" + " the correct table's column");
        }
    }

    @Override
    public AyCallUser newInstance() {
        return new AyCallUser();
    }

    @Override
    public ModelSaver<AyCallUser> createSingleModelSaver() {
        // The auto-increment saver is what calls updateAutoIncrement after each insert.
        return new AutoIncrementModelSaver<AyCallUser>();
    }
}
