/*
 * DBFlow adapter that stores WorkbenchSearchHistory rows in the `NewWorkbenchSearchHistory` table,
 * keyed by the keyword text alone. It binds the model's public fields straight into the insert,
 * update and delete statements and reads them back from a cursor, always in the column order key,
 * type, searchTime, userId. exists and getPrimaryConditionClause match rows by key, so saving a
 * model whose keyword is already stored updates that row rather than adding one, whatever its
 * userId or type.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class WorkbenchSearchHistory_Table extends ModelAdapter<WorkbenchSearchHistory> {
  public static final Property<String> key = new Property<String>(WorkbenchSearchHistory.class, "key");

  public static final Property<String> type = new Property<String>(WorkbenchSearchHistory.class, "type");

  public static final Property<String> searchTime = new Property<String>(WorkbenchSearchHistory.class, "searchTime");

  public static final Property<String> userId = new Property<String>(WorkbenchSearchHistory.class, "userId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key, type, searchTime, userId};

  public WorkbenchSearchHistory_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WorkbenchSearchHistory> getModelClass() {
    return WorkbenchSearchHistory.class;
  }

  @Override
  public final String getTableName() {
    // The table name differs from the class name; queries written against
    // WorkbenchSearchHistory.class reach this table through the adapter.
    return "`NewWorkbenchSearchHistory`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WorkbenchSearchHistory model) {
    values.put("`key`", model.key);
    values.put("`type`", model.type);
    values.put("`searchTime`", model.searchTime);
    values.put("`userId`", model.userId);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      WorkbenchSearchHistory model, int start) {
    // With start 0, key fills placeholder 1 and userId placeholder 4 of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.type);
    statement.bindStringOrNull(3 + start, model.searchTime);
    statement.bindStringOrNull(4 + start, model.userId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      WorkbenchSearchHistory model) {
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.type);
    statement.bindStringOrNull(3, model.searchTime);
    statement.bindStringOrNull(4, model.userId);
    // Placeholder 5 is WHERE `key`=?, bound from the same field as the new key, so the row matched
    // is the one whose key equals model.key.
    statement.bindStringOrNull(5, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      WorkbenchSearchHistory model) {
    // A null key binds SQL NULL, and `key`=NULL matches nothing, so the delete then removes no
    // row.
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final String getCreationQuery() {
    // key is a TEXT primary key without NOT NULL, so SQLite accepts null keys here; every column
    // is text, including searchTime.
    return "CREATE TABLE IF NOT EXISTS `NewWorkbenchSearchHistory`(`key` TEXT, `type` TEXT, `searchTime` TEXT, `userId` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NewWorkbenchSearchHistory` SET `key`=?,`type`=?,`searchTime`=?,`userId`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NewWorkbenchSearchHistory` WHERE `key`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NewWorkbenchSearchHistory`(`key`,`type`,`searchTime`,`userId`) VALUES (?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WorkbenchSearchHistory model) {
    // Null or missing columns fall back to the cursor's string default.
    model.key = cursor.getStringOrDefault("key");
    model.type = cursor.getStringOrDefault("type");
    model.searchTime = cursor.getStringOrDefault("searchTime");
    model.userId = cursor.getStringOrDefault("userId");
  }

  @Override
  public final boolean exists(WorkbenchSearchHistory model, DatabaseWrapper wrapper) {
    // Counts rows whose key equals model.key; the result is true if any exist.
    return SQLite.selectCountOf()
    .from(WorkbenchSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WorkbenchSearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(key.eq(model.key));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded backticks a bare name, so "type" and "`type`" both return type; unknown names
    // throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`key`": {
        return key;
      }
      case "`type`": {
        return type;
      }
      case "`searchTime`": {
        return searchTime;
      }
      case "`userId`": {
        return userId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final WorkbenchSearchHistory newInstance() {
    return new WorkbenchSearchHistory();
  }
}
