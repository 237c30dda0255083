/*
 * Same adapter pattern as AyGroup_Table, for AyUserInfo, reading and writing the model's public
 * fields directly rather than through accessors. Each bind method must follow the column order of
 * its paired SQL string. id is the key for delete, update and exists. userid and imuserid are
 * unique, which makes AyUserInfo.saveOrUpData's single-row lookup by imuserid well defined.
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

public final class AyUserInfo_Table extends ModelAdapter<AyUserInfo> {
  public static final Property<Long> id = new Property<Long>(AyUserInfo.class, "id");

  public static final Property<String> userid = new Property<String>(AyUserInfo.class, "userid");

  public static final Property<String> username = new Property<String>(AyUserInfo.class, "username");

  public static final Property<String> portrait = new Property<String>(AyUserInfo.class, "portrait");

  public static final Property<String> status = new Property<String>(AyUserInfo.class, "status");

  /**
   * AyUserInfo.saveOrUpData queries by this column. It is UNIQUE, so at most one row matches.
   */
  public static final Property<String> imuserid = new Property<String>(AyUserInfo.class, "imuserid");

  public static final Property<Long> updateTime = new Property<Long>(AyUserInfo.class, "updateTime");

  public static final Property<String> entName = new Property<String>(AyUserInfo.class, "entName");

  public static final Property<String> iconName = new Property<String>(AyUserInfo.class, "iconName");

  public static final Property<String> iconColor = new Property<String>(AyUserInfo.class, "iconColor");

  /**
   * Declared after all ten properties because static initialisers run top to bottom. Placed
   * earlier, it would hold nulls.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, userid, username, portrait, status, imuserid, updateTime, entName, iconName, iconColor};

  public AyUserInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Writes id, then the nine columns from bindToInsertValues.
   */
  @Override
  public final void bindToContentValues(ContentValues values, AyUserInfo model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Fills the single WHERE `id`=? of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatementWrapper,
      AyUserInfo model) {
    databaseStatementWrapper.bindLong(1, model.id);
  }

  /**
   * Places the nine non-key fields at start+1 to start+9. With start 0 this fills
   * getInsertStatementQuery; with start 1 it fills positions 2 to 10 of getCompiledStatementQuery.
   * A null userid, username or imuserid binds NULL and fails the NOT NULL constraint.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatementWrapper,
      AyUserInfo model, int start) {
    databaseStatementWrapper.bindStringOrNull(1 + start, model.userid);
    databaseStatementWrapper.bindStringOrNull(2 + start, model.username);
    databaseStatementWrapper.bindStringOrNull(3 + start, model.portrait);
    databaseStatementWrapper.bindStringOrNull(4 + start, model.status);
    databaseStatementWrapper.bindStringOrNull(5 + start, model.imuserid);
    databaseStatementWrapper.bindLong(6 + start, model.updateTime);
    databaseStatementWrapper.bindStringOrNull(7 + start, model.entName);
    databaseStatementWrapper.bindStringOrNull(8 + start, model.iconName);
    databaseStatementWrapper.bindStringOrNull(9 + start, model.iconColor);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyUserInfo model) {
    values.put("`userid`", model.userid);
    values.put("`username`", model.username);
    values.put("`portrait`", model.portrait);
    values.put("`status`", model.status);
    values.put("`imuserid`", model.imuserid);
    values.put("`updateTime`", model.updateTime);
    values.put("`entName`", model.entName);
    values.put("`iconName`", model.iconName);
    values.put("`iconColor`", model.iconColor);
  }

  /**
   * id goes at 1, then the shift by one places userid at 1+1=2 and iconColor at 9+1=10, covering
   * the ten placeholders of the compiled insert.
   */
  @Override
  public final void bindToStatement(DatabaseStatement databaseStatementWrapper, AyUserInfo model) {
    databaseStatementWrapper.bindLong(1, model.id);
    bindToInsertStatement(databaseStatementWrapper, model, 1);
  }

  /**
   * Binds eleven positions: 1 to 10 set every column with id first, and 11 is the WHERE id. Both
   * carry the same id, so the key never moves.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatementWrapper,
      AyUserInfo model) {
    databaseStatementWrapper.bindLong(1, model.id);
    databaseStatementWrapper.bindStringOrNull(2, model.userid);
    databaseStatementWrapper.bindStringOrNull(3, model.username);
    databaseStatementWrapper.bindStringOrNull(4, model.portrait);
    databaseStatementWrapper.bindStringOrNull(5, model.status);
    databaseStatementWrapper.bindStringOrNull(6, model.imuserid);
    databaseStatementWrapper.bindLong(7, model.updateTime);
    databaseStatementWrapper.bindStringOrNull(8, model.entName);
    databaseStatementWrapper.bindStringOrNull(9, model.iconName);
    databaseStatementWrapper.bindStringOrNull(10, model.iconColor);
    databaseStatementWrapper.bindLong(11, model.id);
  }

  @Override
  public final ModelSaver<AyUserInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AyUserInfo>();
  }

  /**
   * An id of 0 or less returns false without a query. Otherwise the result is a count by id.
   */
  @Override
  public final boolean exists(AyUserInfo model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyUserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(AyUserInfo model) {
    return model.id;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyUserInfo`(`id`,`userid`,`username`,`portrait`,`status`,`imuserid`,`updateTime`,`entName`,`iconName`,`iconColor`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * userid and imuserid are each unique and non-null, and username is non-null, all failing on
   * conflict. For example, inserting a second user with an existing imuserid throws, which
   * saveOrUpData catches.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AyUserInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `username` TEXT NOT NULL ON CONFLICT FAIL, `portrait` TEXT, `status` TEXT, `imuserid` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `updateTime` INTEGER, `entName` TEXT, `iconName` TEXT, `iconColor` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyUserInfo` WHERE `id`=?";
  }

  /**
   * Leaves id out, so SQLite assigns it. The nine placeholders come from bindToInsertStatement
   * with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AyUserInfo`(`userid`,`username`,`portrait`,`status`,`imuserid`,`updateTime`,`entName`,`iconName`,`iconColor`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<AyUserInfo> getModelClass() {
    return AyUserInfo.class;
  }

  /**
   * Matches by id alone; exists builds its count query from this condition.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(AyUserInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * quoteIfNeeded makes "userid" and "`userid`" equivalent. Any other name reaches the default
   * branch and throws.
   */
  @Override
  public final Property getProperty(String name) {
    String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`userid`": {
        return userid;
      }
      case "`username`": {
        return username;
      }
      case "`portrait`": {
        return portrait;
      }
      case "`status`": {
        return status;
      }
      case "`imuserid`": {
        return imuserid;
      }
      case "`updateTime`": {
        return updateTime;
      }
      case "`entName`": {
        return entName;
      }
      case "`iconName`": {
        return iconName;
      }
      case "`iconColor`": {
        return iconColor;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`AyUserInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyUserInfo` SET `id`=?,`userid`=?,`username`=?,`portrait`=?,`status`=?,`imuserid`=?,`updateTime`=?,`entName`=?,`iconName`=?,`iconColor`=? WHERE `id`=?";
  }

  /**
   * newInstance sets status to "1", but getStringOrDefault returns null for a NULL column, so a
   * row stored with NULL status loads as null. Numbers read as 0 when NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, AyUserInfo model) {
    model.id = cursor.getLongOrDefault("id");
    model.userid = cursor.getStringOrDefault("userid");
    model.username = cursor.getStringOrDefault("username");
    model.portrait = cursor.getStringOrDefault("portrait");
    model.status = cursor.getStringOrDefault("status");
    model.imuserid = cursor.getStringOrDefault("imuserid");
    model.updateTime = cursor.getLongOrDefault("updateTime");
    model.entName = cursor.getStringOrDefault("entName");
    model.iconName = cursor.getStringOrDefault("iconName");
    model.iconColor = cursor.getStringOrDefault("iconColor");
  }

  @Override
  public final AyUserInfo newInstance() {
    return new AyUserInfo();
  }

  /**
   * Writes the id generated by an insert back onto the model, so later updates and deletes target
   * that row.
   */
  @Override
  public final void updateAutoIncrement(AyUserInfo model, Number id) {
    model.id = id.longValue();
  }
}
