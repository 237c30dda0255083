/*
 * Maps AyFile objects to the AyFile SQLite table for DBFlow: these overrides supply the SQL text,
 * bind a model's values into statements or ContentValues, and load rows back into models. Because
 * AyFile keeps every column but id private, binding and loading go through its getters and
 * setters. The autoincrement id is the only key for update, delete and exists, while fileUrl
 * carries a UNIQUE constraint that AyFile.saveOrUpData works with by looking up rows by URL before
 * inserting. Each bind method fills placeholders in the column order of the matching SQL string.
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

public final class AyFile_Table extends ModelAdapter<AyFile> {
  public static final Property<Long> id = new Property<>(AyFile.class, "id");

  public static final Property<String> fileName = new Property<>(AyFile.class, "fileName");

  public static final Property<String> fileUrl = new Property<>(AyFile.class, "fileUrl");

  public static final Property<Long> fileSize = new Property<>(AyFile.class, "fileSize");

  public static final Property<String> sourceName = new Property<>(AyFile.class, "sourceName");

  public static final Property<String> filePath = new Property<>(AyFile.class, "filePath");

  /**
   * Order id, fileName, fileUrl, fileSize, sourceName, filePath matches the compiled insert
   * statement and the bind order below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,fileName,fileUrl,fileSize,sourceName,filePath};

  public AyFile_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AyFile> getModelClass() {
    return AyFile.class;
  }

  @Override
  public final String getTableName() {
    return "`AyFile`";
  }

  @Override
  public final AyFile newInstance() {
    return new AyFile();
  }

  /**
   * Receives the row id SQLite assigned on insert and stores it so later update and delete calls
   * can find the row.
   */
  @Override
  public final void updateAutoIncrement(AyFile model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AyFile model) {
    return  model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite picks it; bindToInsertStatement with start 0 then fills fileName at 1
    // through filePath at 5.
    return "INSERT INTO `AyFile`(`fileName`,`fileUrl`,`fileSize`,`sourceName`,`filePath`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AyFile`(`id`,`fileName`,`fileUrl`,`fileSize`,`sourceName`,`filePath`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AyFile model) {
    // id goes to 1, then start 1 shifts the rest to 2 through 6, matching the six placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AyFile model, int start) {
    statement.bindStringOrNull(1 + start, model.getFileName());
    statement.bindStringOrNull(2 + start, model.getFileUrl());
    // fileSize is a primitive long, so it is always bound as a number, 0 when never set, and never
    // as NULL.
    statement.bindLong(3 + start, model.getFileSize());
    statement.bindStringOrNull(4 + start, model.getSourceName());
    statement.bindStringOrNull(5 + start, model.getFilePath());
  }

  @Override
  public final void bindToContentValues(ContentValues values, AyFile model) {
    // Keys are backtick-quoted to match the quoted column names in the SQL text.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AyFile model) {
    values.put("`fileName`", model.getFileName());
    values.put("`fileUrl`", model.getFileUrl());
    values.put("`fileSize`", model.getFileSize());
    values.put("`sourceName`", model.getSourceName());
    values.put("`filePath`", model.getFilePath());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AyFile model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AyFile` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AyFile` SET `id`=?,`fileName`=?,`fileUrl`=?,`fileSize`=?,`sourceName`=?,`filePath`=? WHERE `id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AyFile model) {
    // Seven placeholders: id at 1 as the new value and again at 7 in the WHERE, so a model with id
    // 5 runs SET id=5 ... WHERE id=5 and keeps its id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getFileName());
    statement.bindStringOrNull(3, model.getFileUrl());
    statement.bindLong(4, model.getFileSize());
    statement.bindStringOrNull(5, model.getSourceName());
    statement.bindStringOrNull(6, model.getFilePath());
    statement.bindLong(7, model.id);
  }

  @Override
  public final String getCreationQuery() {
    // fileName and fileUrl must be non-null and fileUrl unique; a null name or a duplicate URL
    // makes the statement fail instead of replacing a row, which is why saveOrUpData updates the
    // existing row rather than inserting a second one.
    return "CREATE TABLE IF NOT EXISTS `AyFile`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT NOT NULL ON CONFLICT FAIL, `fileUrl` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `fileSize` INTEGER, `sourceName` TEXT, `filePath` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AyFile model) {
    // Absent or null columns fall back to defaults: 0 for id and fileSize, null for the strings,
    // so filePath can come back null although a new AyFile starts with an empty string.
    model.id = cursor.getLongOrDefault("id");
    model.setFileName(cursor.getStringOrDefault("fileName"));
    model.setFileUrl(cursor.getStringOrDefault("fileUrl"));
    model.setFileSize(cursor.getLongOrDefault("fileSize"));
    model.setSourceName(cursor.getStringOrDefault("sourceName"));
    model.setFilePath(cursor.getStringOrDefault("filePath"));
  }

  @Override
  public final boolean exists(AyFile model, DatabaseWrapper wrapper) {
    // Short-circuits on an id of 0 or less, which every never-inserted AyFile has, so no query
    // runs for new objects.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AyFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AyFile model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ModelSaver<AyFile> createSingleModelSaver() {
    // The auto-increment saver works with getAutoIncrementingId and updateAutoIncrement so new
    // rows take their id from SQLite.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass fileUrl or `fileUrl`; any name not listed throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`fileName`": {
        return fileName;
      }
      case "`fileUrl`": {
        return fileUrl;
      }
      case "`fileSize`": {
        return fileSize;
      }
      case "`sourceName`": {
        return sourceName;
      }
      case "`filePath`": {
        return filePath;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
