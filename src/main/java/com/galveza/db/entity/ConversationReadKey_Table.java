/*
 * Maps ConversationReadKey objects to the `ConversationReadKey` table for DBFlow, where SQLite
 * assigns id through AUTOINCREMENT. Inserts pair getInsertStatementQuery with
 * bindToInsertStatement, which leave id out. The AutoIncrementModelSaver from
 * createSingleModelSaver writes the new key back through updateAutoIncrement.
 * getCompiledStatementQuery and bindToStatement instead carry an explicit id, while updates and
 * deletes find rows by id.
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

public final class ConversationReadKey_Table extends ModelAdapter<ConversationReadKey> {
  public static final Property<Long> id = new Property<Long>(ConversationReadKey.class, "id");

  public static final Property<String> userTargetId = new Property<String>(ConversationReadKey.class, "userTargetId");

  public static final Property<Long> lastReceiverTime = new Property<Long>(ConversationReadKey.class, "lastReceiverTime");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userTargetId,lastReceiverTime};

  public ConversationReadKey_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ConversationReadKey> getModelClass() {
    return ConversationReadKey.class;
  }

  @Override
  public final String getTableName() {
    return "`ConversationReadKey`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either the bare or the backticked column name; any other
    // name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userTargetId`": {
        return userTargetId;
      }
      case "`lastReceiverTime`": {
        return lastReceiverTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the column that SQLite generates, which the saver fills in after an insert.
    return "id";
  }

  @Override
  public final void updateAutoIncrement(ConversationReadKey model, Number id) {
    // Narrows whatever Number the saver passes to long, the type of the id field.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ConversationReadKey model) {
    return model.id;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ConversationReadKey model,
      int start) {
    // Only the two data columns are bound. With start 0 they fill ?1 and ?2 of
    // getInsertStatementQuery, leaving id for SQLite to assign.
    statement.bindStringOrNull(1 + start, model.userTargetId);
    statement.bindLong(2 + start, model.lastReceiverTime);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ConversationReadKey model) {
    values.put("`userTargetId`", model.userTargetId);
    values.put("`lastReceiverTime`", model.lastReceiverTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ConversationReadKey model) {
    // The explicit id goes to ?1, and the insert bindings are shifted by start 1, putting
    // userTargetId at ?2 and lastReceiverTime at ?3 to match getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ConversationReadKey model) {
    // Adds id to the insert values, which otherwise hold only the two data columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ConversationReadKey model) {
    // ?1 to ?3 fill the SET list and ?4 the WHERE id, so the row keeps its key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userTargetId);
    statement.bindLong(3, model.lastReceiverTime);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ConversationReadKey model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(ConversationReadKey model, DatabaseWrapper wrapper) {
    // A freshly constructed model has id 0. Any id of 0 or below is reported as absent without
    // touching the database, and only a positive id leads to the COUNT lookup.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ConversationReadKey.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ConversationReadKey model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ConversationReadKey`(`userTargetId`,`lastReceiverTime`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ConversationReadKey` SET `id`=?,`userTargetId`=?,`lastReceiverTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ConversationReadKey` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // userTargetId is UNIQUE ON CONFLICT FAIL, so inserting a second row for the same target fails
    // the statement rather than replacing the first row. saveOrUpdate handles this by updating the
    // row it finds.
    return "CREATE TABLE IF NOT EXISTS `ConversationReadKey`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userTargetId` TEXT UNIQUE ON CONFLICT FAIL, `lastReceiverTime` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ConversationReadKey`(`id`,`userTargetId`,`lastReceiverTime`) VALUES (?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ConversationReadKey model) {
    // An absent or NULL column falls back to 0 for the longs and to null for the string.
    model.id = cursor.getLongOrDefault("id");
    model.userTargetId = cursor.getStringOrDefault("userTargetId");
    model.lastReceiverTime = cursor.getLongOrDefault("lastReceiverTime");
  }

  @Override
  public final ConversationReadKey newInstance() {
    return new ConversationReadKey();
  }

  @Override
  public final ModelSaver<ConversationReadKey> createSingleModelSaver() {
    // The auto-increment saver lets a plain insert receive its generated id.
    return new AutoIncrementModelSaver<>();
  }
}
