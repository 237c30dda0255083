/*
 * Maps OperationalAnalysisReport objects to the OperationalAnalysisReport SQLite table for DBFlow.
 * The static Property fields name the columns for query building, as in
 * OperationalAnalysisReport.query. The SQL strings fix placeholder positions, and the bindTo
 * methods fill those positions from the model's getters in the same column order. Rows are
 * identified only by the auto-increment id: AutoIncrementModelSaver inserts without id and hands
 * the generated key to updateAutoIncrement, while update, delete and exists all match on id. Reads
 * go through newInstance followed by loadFromCursor.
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
 * OperationalAnalysisReport_Table
 */
public final class OperationalAnalysisReport_Table extends ModelAdapter<OperationalAnalysisReport> {

    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(OperationalAnalysisReport.class, "id");

    /**
     * Column handles used in WHERE clauses; each name string must match a column in
     * getCreationQuery or the generated SQL refers to a missing column.
     */
    public static final Property<String> currentDate = new Property<>(OperationalAnalysisReport.class, "currentDate");

    public static final Property<String> userId = new Property<>(OperationalAnalysisReport.class, "userId");

    public static final Property<String> entId = new Property<>(OperationalAnalysisReport.class, "entId");

    public static final Property<String> eld = new Property<>(OperationalAnalysisReport.class, "eld");

    public static final Property<String> info = new Property<>(OperationalAnalysisReport.class, "info");

    public static final Property<String> client = new Property<>(OperationalAnalysisReport.class, "client");

    public static final Property<String> domain = new Property<>(OperationalAnalysisReport.class, "domain");

    /**
     * Same order as the table's columns and the column list of getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, currentDate, userId, entId, eld, info, client, domain};

    public OperationalAnalysisReport_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<OperationalAnalysisReport> getModelClass() {
        return OperationalAnalysisReport.class;
    }

    @Override
    public final String getTableName() {
        return "`OperationalAnalysisReport`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void updateAutoIncrement(OperationalAnalysisReport model, Number id) {
        // Receives the key SQLite generated on insert, so the same object can later be updated or
        // deleted by id.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(OperationalAnalysisReport model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // currentDate, userId and entId reject NULL with FAIL, so an insert with any of them null
        // throws, which saveOrUpdate catches. No unique constraint covers currentDate, entId and
        // eld together; one row per key triple depends on saveOrUpdate checking before it saves.
        return "CREATE TABLE IF NOT EXISTS `OperationalAnalysisReport`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currentDate` TEXT NOT NULL ON CONFLICT FAIL, `userId` TEXT NOT NULL ON CONFLICT FAIL, `entId` TEXT NOT NULL ON CONFLICT FAIL, `eld` TEXT, `info` TEXT, `client` TEXT, `domain` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, final OperationalAnalysisReport model, int start) {
        // The offsets serve two statements: with start 0 they fill the seven placeholders of
        // getInsertStatementQuery, with start 1 positions 2 to 8 of getCompiledStatementQuery. A
        // null getter value binds SQL NULL.
        statement.bindStringOrNull(1 + start, model.getCurrentDate());
        statement.bindStringOrNull(2 + start, model.getUserId());
        statement.bindStringOrNull(3 + start, model.getEntId());
        statement.bindStringOrNull(4 + start, model.getEld());
        statement.bindStringOrNull(5 + start, model.getInfo());
        statement.bindStringOrNull(6 + start, model.getClient());
        statement.bindStringOrNull(7 + start, model.getDomain());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, OperationalAnalysisReport model) {
        // Position 1 is the explicit id column of getCompiledStatementQuery, hence the offset of 1
        // for the other seven columns.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, OperationalAnalysisReport model) {
        // Positions 1 to 8 feed the SET list and 9 the WHERE clause; both take model.id, so the
        // row keeps its id, and a model with id 0 matches no row because AUTOINCREMENT keys start
        // at 1.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.getCurrentDate());
        statement.bindStringOrNull(3, model.getUserId());
        statement.bindStringOrNull(4, model.getEntId());
        statement.bindStringOrNull(5, model.getEld());
        statement.bindStringOrNull(6, model.getInfo());
        statement.bindStringOrNull(7, model.getClient());
        statement.bindStringOrNull(8, model.getDomain());
        statement.bindLong(9, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, OperationalAnalysisReport model) {
        // Fills the single id placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final ModelSaver<OperationalAnalysisReport> createSingleModelSaver() {
        // This saver inserts without id and then passes the new key to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean exists(OperationalAnalysisReport model, DatabaseWrapper wrapper) {
        // An id of 0 or less means the object was never stored, so the count query is skipped and
        // false is returned.
        return model.id > 0 && SQLite.selectCountOf()
            .from(OperationalAnalysisReport.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is left out so SQLite assigns the next AUTOINCREMENT value.
        return "INSERT INTO `OperationalAnalysisReport`(`currentDate`,`userId`,`entId`,`eld`,`info`,`client`,`domain`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `OperationalAnalysisReport` SET `id`=?,`currentDate`=?,`userId`=?,`entId`=?,`eld`=?,`info`=?,`client`=?,`domain`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OperationalAnalysisReport` WHERE `id`=?";
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "eld" and "`eld`" both resolve; any
        // other name throws IllegalArgumentException.
        final String nameRaw = QueryBuilder.quoteIfNeeded(columnName);
        switch (nameRaw) {
            case "`id`":{
                return id;
            }
            case "`currentDate`":{
                return currentDate;
            }
            case "`userId`":{
                return userId;
            }
            case "`entId`":{
                return entId;
            }
            case "`eld`":{
                return eld;
            }
            case "`info`":{
                return info;
            }
            case "`client`":{
                return client;
            }
            case "`domain`":{
                return domain;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, OperationalAnalysisReport model) {
        // Adds id on top of the insert values, which leave id out so it can be generated.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, OperationalAnalysisReport model) {
        values.put("`currentDate`", model.getCurrentDate());
        values.put("`userId`", model.getUserId());
        values.put("`entId`", model.getEntId());
        values.put("`eld`", model.getEld());
        values.put("`info`", model.getInfo());
        values.put("`client`", model.getClient());
        values.put("`domain`", model.getDomain());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(OperationalAnalysisReport model) {
        // The primary key match uses id alone; exists builds its count query from this clause.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id explicitly and pairs with the eight bindings of bindToStatement.
        return "INSERT INTO `OperationalAnalysisReport`(`id`,`currentDate`,`userId`,`entId`,`eld`,`info`,`client`,`domain`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, OperationalAnalysisReport model) {
        // Columns are read by name, so their position in the cursor does not matter; a missing or
        // NULL column falls back to the cursor's default value.
        model.id = cursor.getLongOrDefault("id");
        model.setCurrentDate(cursor.getStringOrDefault("currentDate"));
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setEntId(cursor.getStringOrDefault("entId"));
        model.setEld(cursor.getStringOrDefault("eld"));
        model.setInfo(cursor.getStringOrDefault("info"));
        model.setClient(cursor.getStringOrDefault("client"));
        model.setDomain(cursor.getStringOrDefault("domain"));
    }

    @Override
    public final OperationalAnalysisReport newInstance() {
        // The new object starts with client set to REPORT_CLIENT, which loadFromCursor then
        // overwrites along with every other column field.
        return new OperationalAnalysisReport();
    }
}
