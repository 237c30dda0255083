/*
 * DBFlow adapter for URLInfo that stores rows in `URLInfo` with a database-generated id. There are
 * two insert forms: getInsertStatementQuery leaves out id so SQLite assigns it, while
 * getCompiledStatementQuery includes it. bindToInsertStatement fills the four shared columns for
 * both forms, shifted by start. AutoIncrementModelSaver performs the insert and writes the new id
 * back through updateAutoIncrement, after which exists and the update and delete statements find
 * the row by that id.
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

public final class URLInfo_Table extends ModelAdapter<URLInfo> {
  public static final Property<Long> id = new Property<Long>(URLInfo.class, "id");

  public static final Property<String> url = new Property<String>(URLInfo.class, "url");

  public static final Property<String> icon = new Property<String>(URLInfo.class, "icon");

  public static final Property<String> title = new Property<String>(URLInfo.class, "title");

  public static final Property<String> description = new Property<String>(URLInfo.class, "description");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, url, icon, title, description};

  public URLInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<URLInfo> getModelClass() {
    return URLInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`URLInfo`";
  }

  /**
   * Called with the row id SQLite generated on insert; the Number is narrowed to long.
   */
  @Override
  public final void updateAutoIncrement(URLInfo model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(URLInfo model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToContentValues(ContentValues values, URLInfo model) {
    // id goes in first, then the four value columns; bindToInsertValues alone omits id, so an
    // insert through ContentValues lets the database choose it.
    values.put("`id`", model.id);
    bindToInsertValues(values,  model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, URLInfo model) {
    values.put("`url`", model.getUrl());
    values.put("`icon`", model.getIcon());
    values.put("`title`", model.getTitle());
    values.put("`description`", model.getDescription());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, URLInfo model) {
    // id takes placeholder 1, and start 1 moves url to 2 through description to 5, matching the
    // five placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, URLInfo model,
      int start) {
    // With start 0, url binds to 1 and description to 4, matching getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.getUrl());
    statement.bindStringOrNull(2 + start, model.getIcon());
    statement.bindStringOrNull(3 + start, model.getTitle());
    statement.bindStringOrNull(4 + start, model.getDescription());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, URLInfo model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getIcon());
    statement.bindStringOrNull(4, model.getTitle());
    statement.bindStringOrNull(5, model.getDescription());
    // Placeholder 6 is the WHERE `id`=? clause.
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, URLInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCreationQuery() {
    // The url column rejects duplicates and nulls with FAIL, so inserting a second row with an
    // existing url throws; URLInfo.saveOrUpData looks the url up first and updates that row
    // instead.
    return "CREATE TABLE IF NOT EXISTS `URLInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `icon` TEXT, `title` TEXT, `description` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `URLInfo`(`url`,`icon`,`title`,`description`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `URLInfo` SET `id`=?,`url`=?,`icon`=?,`title`=?,`description`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `URLInfo` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `URLInfo`(`id`,`url`,`icon`,`title`,`description`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, URLInfo model) {
    // Missing or null columns fall back to the cursor's defaults rather than failing.
    model.id = cursor.getLongOrDefault("id");
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setIcon(cursor.getStringOrDefault("icon"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setDescription(cursor.getStringOrDefault("description"));
  }

  @Override
  public final ModelSaver<URLInfo> createSingleModelSaver() {
    // Uses the saver that inserts without id and stores the generated key on the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean exists(URLInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so the method returns false without
    // querying; otherwise it counts the rows with that id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(URLInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(URLInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded backticks a bare name, so "url" and "`url`" both match; names of other tables'
    // columns throw.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`url`": {
        return url;
      }
      case "`icon`": {
        return icon;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final URLInfo newInstance() {
    return new URLInfo();
  }
}
