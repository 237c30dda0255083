/*
 * Maps Comment objects to and from the `Comment` SQLite table for DBFlow. The static Property
 * fields name the nine columns for query building. The bind methods copy the model's getters into
 * statement parameters or ContentValues, in the same column order as the SQL strings returned
 * below. loadFromCursor copies a result row back through the setters. The integer id is the
 * primary key and is supplied by the model rather than generated, so inserts and updates both bind
 * it explicitly.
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

public final class Comment_Table extends ModelAdapter<Comment> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Comment.class, "id");

  public static final Property<Integer> postId = new Property<Integer>(Comment.class, "postId");

  public static final Property<String> userId = new Property<String>(Comment.class, "userId");

  public static final Property<String> replyUserId = new Property<String>(Comment.class, "replyUserId");

  public static final Property<String> content = new Property<String>(Comment.class, "content");

  public static final Property<String> replyTime = new Property<String>(Comment.class, "replyTime");

  public static final Property<String> userName = new Property<String>(Comment.class, "userName");

  public static final Property<String> replyName = new Property<String>(Comment.class, "replyName");

  public static final Property<String> avatar = new Property<String>(Comment.class, "avatar");

  /**
   * The order is id, postId, userId, replyUserId, content, replyTime, userName, replyName, avatar,
   * the same order used by the INSERT, UPDATE and CREATE strings; getAllColumnProperties returns
   * this same array instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,postId,userId,replyUserId,content,replyTime,userName,replyName,avatar};

  public Comment_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Comment> getModelClass() {
    return Comment.class;
  }

  @Override
  public final String getTableName() {
    return "`Comment`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are first brought to backtick-quoted form, so both "id" and "`id`" resolve to the same
    // property. Any name outside the nine columns, including one that differs only in letter case,
    // falls to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`postId`": {
        return postId;
      }
      case "`userId`": {
        return userId;
      }
      case "`replyUserId`": {
        return replyUserId;
      }
      case "`content`": {
        return content;
      }
      case "`replyTime`": {
        return replyTime;
      }
      case "`userName`": {
        return userName;
      }
      case "`replyName`": {
        return replyName;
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
  public final void bindToInsertStatement(DatabaseStatement statement, Comment model, int start) {
    // Parameter indexes are offset by start so these bindings can follow earlier parameters; with
    // start 0 the id lands on ?1 and avatar on ?9, matching the nine placeholders of
    // getCompiledStatementQuery. String columns use bindStringOrNull, so a null field is stored as
    // SQL NULL.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getPostId());
    statement.bindStringOrNull(3 + start, model.getUserId());
    statement.bindStringOrNull(4 + start, model.getReplyUserId());
    statement.bindStringOrNull(5 + start, model.getContent());
    statement.bindStringOrNull(6 + start, model.getReplyTime());
    statement.bindStringOrNull(7 + start, model.getUserName());
    statement.bindStringOrNull(8 + start, model.getReplyName());
    statement.bindStringOrNull(9 + start, model.getAvatar());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Comment model) {
    // Keys keep the backtick quoting used in the SQL strings, and id is included because this
    // table does not generate its key.
    values.put("`id`", model.getId());
    values.put("`postId`", model.getPostId());
    values.put("`userId`", model.getUserId());
    values.put("`replyUserId`", model.getReplyUserId());
    values.put("`content`", model.getContent());
    values.put("`replyTime`", model.getReplyTime());
    values.put("`userName`", model.getUserName());
    values.put("`replyName`", model.getReplyName());
    values.put("`avatar`", model.getAvatar());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Comment model) {
    // Parameters 1 to 9 fill the SET list of getUpdateStatementQuery and parameter 10 fills its
    // WHERE. The row is therefore found by the model's current id, and that id is written back to
    // the same value.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getPostId());
    statement.bindStringOrNull(3, model.getUserId());
    statement.bindStringOrNull(4, model.getReplyUserId());
    statement.bindStringOrNull(5, model.getContent());
    statement.bindStringOrNull(6, model.getReplyTime());
    statement.bindStringOrNull(7, model.getUserName());
    statement.bindStringOrNull(8, model.getReplyName());
    statement.bindStringOrNull(9, model.getAvatar());
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Comment model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(Comment model, DatabaseWrapper wrapper) {
    // Runs a COUNT query on the primary-key clause every time; there is no shortcut on the id
    // value, so an id of 0 is looked up like any other.
    return SQLite.selectCountOf()
    .from(Comment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Comment model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, the table's only key column.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Comment` SET `id`=?,`postId`=?,`userId`=?,`replyUserId`=?,`content`=?,`replyTime`=?,`userName`=?,`replyName`=?,`avatar`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Comment` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is declared PRIMARY KEY without AUTOINCREMENT, so inserting an id that is already stored
    // violates the key. IF NOT EXISTS makes a repeated creation call a no-op.
    return "CREATE TABLE IF NOT EXISTS `Comment`(`id` INTEGER, `postId` INTEGER, `userId` TEXT, `replyUserId` TEXT, `content` TEXT, `replyTime` TEXT, `userName` TEXT, `replyName` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Comment`(`id`,`postId`,`userId`,`replyUserId`,`content`,`replyTime`,`userName`,`replyName`,`avatar`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Comment model) {
    // The OrDefault reads leave a column that is absent from the cursor or NULL at its default: 0
    // for the two integers and null for the strings.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPostId(cursor.getIntOrDefault("postId"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setReplyUserId(cursor.getStringOrDefault("replyUserId"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setReplyTime(cursor.getStringOrDefault("replyTime"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setReplyName(cursor.getStringOrDefault("replyName"));
    model.setAvatar(cursor.getStringOrDefault("avatar"));
  }

  @Override
  public final Comment newInstance() {
    return new Comment();
  }
}
