/*
 * Maps IMToken objects to the `IMToken` table for DBFlow. Inserts bind only token, userid and
 * imid, and the AutoIncrementModelSaver from createSingleModelSaver stores the key SQLite
 * generates through updateAutoIncrement. bindToStatement and getCompiledStatementQuery carry an
 * explicit id instead. Updates and deletes address rows by id, and exists decides from the id
 * field alone.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class IMToken_Table extends ModelAdapter<IMToken> {
  public static final Property<Long> id = new Property<Long>(IMToken.class, "id");

  public static final Property<String> token = new Property<String>(IMToken.class, "token");

  public static final Property<String> userid = new Property<String>(IMToken.class, "userid");

  public static final Property<String> imid = new Property<String>(IMToken.class, "imid");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,token,userid,imid};

  public IMToken_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<IMToken> getModelClass() {
    return IMToken.class;
  }

  @Override
  public final String getTableName() {
    return "`IMToken`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare or backticked names both match after quoting; other names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`token`": {
        return token;
      }
      case "`userid`": {
        return userid;
      }
      case "`imid`": {
        return imid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(IMToken model, Number id) {
    // Narrows the generated key to long for the id field.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(IMToken model) {
    return model.id;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, IMToken model,
      int start) {
    // With start 0, the three text columns fill ?1 to ?3 of getInsertStatementQuery. Every column
    // carries NOT NULL ON CONFLICT FAIL, so an insert with any of the three fields null fails.
    statement.bindStringOrNull(1 + start, model.token);
    statement.bindStringOrNull(2 + start, model.userid);
    statement.bindStringOrNull(3 + start, model.imid);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, IMToken model) {
    values.put("`token`", model.token);
    values.put("`userid`", model.userid);
    values.put("`imid`", model.imid);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, IMToken model) {
    // id is bound at ?1, and the insert bindings are shifted by one: token at ?2, userid at ?3 and
    // imid at ?4, as in getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, IMToken model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, IMToken model) {
    // ?1 to ?4 fill the SET list and ?5 the WHERE id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.token);
    statement.bindStringOrNull(3, model.userid);
    statement.bindStringOrNull(4, model.imid);
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, IMToken model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(IMToken model, DatabaseWrapper wrapper) {
    // No query is run, so the result reflects only whether this object holds a positive key, not
    // whether a matching row is currently stored; id 0 gives false.
    return model.id > 0;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(IMToken model) {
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
    return "INSERT INTO `IMToken`(`token`,`userid`,`imid`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `IMToken` SET `id`=?,`token`=?,`userid`=?,`imid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `IMToken` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // token, userid and imid must each be non-null and unique across rows, and a violation fails
    // the statement. Storing a new token for a userid that already has a row therefore needs an
    // update of that row rather than an insert.
    return "CREATE TABLE IF NOT EXISTS `IMToken`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `token` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `imid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `IMToken`(`id`,`token`,`userid`,`imid`) VALUES (?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, IMToken model) {
    // An absent or NULL column falls back to 0 for id and to null for the strings.
    model.id = cursor.getLongOrDefault("id");
    model.token = cursor.getStringOrDefault("token");
    model.userid = cursor.getStringOrDefault("userid");
    model.imid = cursor.getStringOrDefault("imid");
  }

  @Override
  public final IMToken newInstance() {
    return new IMToken();
  }

  @Override
  public final ModelSaver<IMToken> createSingleModelSaver() {
    // The auto-increment saver fills id after each insert through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
