/*
 * Maps the Praise model onto the SQLite table `Praise` for the DBFlow library. It supplies the
 * column properties and the SQL strings for create, insert, update and delete, plus the code that
 * binds model fields into those statements or reads them back from a cursor. Each binder fills
 * placeholders in the exact column order of its matching SQL string, so a column that is added or
 * moved must change in both. Rows are identified by the `id` column alone, and the insert binds
 * that id from the model rather than letting the database generate it.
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

public final class Praise_Table extends ModelAdapter<Praise> {
  /**
   * Property constants double as query builders, e.g. Praise_Table.postId.eq(5) in a where clause;
   * each name must match the column name used in the SQL strings below.
   */
  public static final Property<Integer> id = new Property<Integer>(Praise.class, "id");

  public static final Property<Integer> postId = new Property<Integer>(Praise.class, "postId");

  public static final Property<String> userId = new Property<String>(Praise.class, "userId");

  public static final Property<String> praiseName = new Property<String>(Praise.class, "praiseName");

  public static final Property<String> praiseTime = new Property<String>(Praise.class, "praiseTime");

  public static final Property<String> avatar = new Property<String>(Praise.class, "avatar");

  /**
   * Columns appear in the same order as in getCreationQuery and the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, postId, userId, praiseName, praiseTime, avatar};

  public Praise_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Praise> getModelClass() {
    return Praise.class;
  }

  @Override
  public final String getTableName() {
    return "`Praise`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Praise model) {
    // Keys carry backticks to match the quoted column names used in the SQL strings.
    values.put("`id`", model.getId());
    values.put("`postId`", model.getPostId());
    values.put("`userId`", model.getUserId());
    values.put("`praiseName`", model.getPraiseName());
    values.put("`praiseTime`", model.getPraiseTime());
    values.put("`avatar`", model.getAvatar());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Praise model,
      int start) {
    // start shifts every index so the same binder can fill placeholders that begin after earlier
    // ones; with start 0, id goes to placeholder 1 and avatar to 6, matching
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getPostId());
    statement.bindStringOrNull(3 + start, model.getUserId());
    statement.bindStringOrNull(4 + start, model.getPraiseName());
    statement.bindStringOrNull(5 + start, model.getPraiseTime());
    statement.bindStringOrNull(6 + start, model.getAvatar());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Praise model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getPostId());
    statement.bindStringOrNull(3, model.getUserId());
    statement.bindStringOrNull(4, model.getPraiseName());
    statement.bindStringOrNull(5, model.getPraiseTime());
    statement.bindStringOrNull(6, model.getAvatar());
    // Placeholder 7 is the WHERE `id`=? of getUpdateStatementQuery, so the row updated is the one
    // whose id equals the model's current id.
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Praise model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without failing;
    // id is a plain INTEGER primary key with no AUTOINCREMENT, so the model must carry its own id.
    return "CREATE TABLE IF NOT EXISTS `Praise`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `praiseName` TEXT, `praiseTime` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Praise` SET `id`=?,`postId`=?,`userId`=?,`praiseName`=?,`praiseTime`=?,`avatar`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Praise` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Praise`(`id`,`postId`,`userId`,`praiseName`,`praiseTime`,`avatar`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Praise model) {
    // Each getter returns a default value when the column is null or absent, so a partial row
    // still loads.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPostId(cursor.getIntOrDefault("postId"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setPraiseName(cursor.getStringOrDefault("praiseName"));
    model.setPraiseTime(cursor.getStringOrDefault("praiseTime"));
    model.setAvatar(cursor.getStringOrDefault("avatar"));
  }

  @Override
  public final boolean exists(Praise model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary key clause; hasData is true when any row matches.
    return SQLite.selectCountOf()
    .from(Praise.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Praise model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both "postId" and "`postId`" reach the same
    // case; any other name, including a column of another table, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`postId`": {
        return postId;
      }
      case "`userId`": {
        return userId;
      }
      case "`praiseName`": {
        return praiseName;
      }
      case "`praiseTime`": {
        return praiseTime;
      }
      case "`avatar`": {
        return avatar;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final Praise newInstance() {
    return new Praise();
  }
}
