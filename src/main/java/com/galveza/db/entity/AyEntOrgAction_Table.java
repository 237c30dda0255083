/*
 * Maps AyEntOrgAction objects to rows of the AyEntOrgAction SQLite table for DBFlow. DBFlow calls
 * these overrides to get SQL text, bind a model's fields into statements or ContentValues, and
 * read rows back. The static Property fields name the three columns for query building, and
 * getProperty resolves a column name to one of them. The id column is autoincrement: inserts can
 * use the statement without id, the new row id is written back into the model, and update, delete
 * and exists all match on that id. Each bind method must fill placeholders in the column order its
 * SQL string lists.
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

public final class AyEntOrgAction_Table extends ModelAdapter<AyEntOrgAction> {
  public static final Property<Long> id = new Property<>(AyEntOrgAction.class, "id");

  public static final Property<String> entId = new Property<>(AyEntOrgAction.class, "entId");

  public static final Property<Integer> actionCode = new Property<>(AyEntOrgAction.class, "actionCode");

  /**
   * Order here matches getCompiledStatementQuery, and getAllColumnProperties returns this same
   * array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,entId,actionCode};

  public AyEntOrgAction_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyEntOrgAction> getModelClass() {
    return AyEntOrgAction.class;
  }

  @Override
  public final String getTableName() {
    return "`AyEntOrgAction`";
  }

  @Override
  public final AyEntOrgAction newInstance() {
    return new AyEntOrgAction();
  }

  /**
   * Receives the row id SQLite assigned on insert, so later update, delete and exists calls on
   * this model can find the row.
   */
  @Override
  public final void updateAutoIncrement(AyEntOrgAction model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyEntOrgAction model) {
    return  model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Omits id so SQLite assigns it; bindToInsertStatement with start 0 then fills entId at 1 and
   * actionCode at 2.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyEntOrgAction`(`entId`,`actionCode`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyEntOrgAction`(`id`,`entId`,`actionCode`) VALUES (?,?,?)";
  }

  /**
   * Binds id at 1, then delegates with start 1 so entId lands at 2 and actionCode at 3, matching
   * the compiled query's three placeholders.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyEntOrgAction model, int start) {
    // start shifts every index: 0 fits getInsertStatementQuery, 1 fits the compiled query, which
    // puts id first.
    statement.bindStringOrNull(1 + start, model.entId);
    statement.bindLong(2 + start, model.actionCode);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyEntOrgAction model) {
    // Keys are backtick-quoted to match the quoted column names used in the SQL text.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyEntOrgAction model) {
    values.put("`entId`", model.entId);
    values.put("`actionCode`", model.actionCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyEntOrgAction model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyEntOrgAction` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyEntOrgAction` SET `id`=?,`entId`=?,`actionCode`=? WHERE `id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyEntOrgAction model) {
    // id is bound twice, at 1 as the new value and at 4 in the WHERE, so for id 7 the row is found
    // by id 7 and keeps id 7.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.entId);
    statement.bindLong(3, model.actionCode);
    statement.bindLong(4, model.id);
  }

  @Override
  public final String getCreationQuery() {
    // entId must be non-null and unique; a second row with the same entId, or a null one, makes
    // the statement fail rather than replace a row.
    return "CREATE TABLE IF NOT EXISTS `AyEntOrgAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `entId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `actionCode` INTEGER NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyEntOrgAction model) {
    // Absent or null columns fall back to defaults: 0 for id and actionCode, null for entId.
    model.id = cursor.getLongOrDefault("id");
    model.entId = cursor.getStringOrDefault("entId");
    model.actionCode = cursor.getIntOrDefault("actionCode");
  }

  @Override
  public final boolean exists(AyEntOrgAction model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so the count query is skipped and
    // false is returned.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyEntOrgAction.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyEntOrgAction model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ModelSaver<AyEntOrgAction> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass entId or `entId` and reach the same case; any other name
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`entId`": {
        return entId;
      }
      case "`actionCode`": {
        return actionCode;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
