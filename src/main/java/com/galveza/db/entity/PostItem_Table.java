/*
 * Maps PostItem objects to and from the SQLite table `PostItem` for DBFlow. Static Property fields
 * name its 24 columns. The bind methods copy item fields into prepared statements or ContentValues
 * in the exact column order of the INSERT and UPDATE strings, and loadFromCursor copies a result
 * row back. Rows are keyed by id alone. The insert, save, update and delete overrides first act on
 * the post row through the base adapter, then repeat the same operation on the PictureEntity,
 * Comment and Praise collections returned by the item's dbFlowOneTwoManyUtilMethod calls.
 */
package com.galveza.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PostItem_Table extends ModelAdapter<PostItem> {
    /**
     * Each Property pairs PostItem with one column name and serves as a typed column reference in
     * queries, as getPrimaryConditionClause does with id.eq. The generic type follows the column's
     * SQL type: INTEGER maps to Integer or Long, TEXT to String, REAL to Double.
     */
    public final static Property<Integer> id =
            new Property<Integer>(PostItem.class, "id");

    public final static Property<String> userid =
            new Property<String>(PostItem.class, "userid");

    public final static Property<String> realName =
            new Property<String>(PostItem.class, "realName");

    public final static Property<String> content =
            new Property<String>(PostItem.class, "content");

    public final static Property<String> status =
            new Property<String>(PostItem.class, "status");

    public final static Property<String> createTime =
            new Property<String>(PostItem.class, "createTime");

    public final static Property<String> originCreateTime =
            new Property<String>(PostItem.class, "originCreateTime");

    public final static Property<Integer> praiseCount =
            new Property<Integer>(PostItem.class, "praiseCount");

    public final static Property<Integer> commentCount =
            new Property<Integer>(PostItem.class, "commentCount");

    public final static Property<Integer> praiseStatus =
            new Property<Integer>(PostItem.class, "praiseStatus");

    public final static Property<Integer> count =
            new Property<Integer>(PostItem.class, "count");

    public final static Property<String> linkUrl =
            new Property<String>(PostItem.class, "linkUrl");

    public final static Property<String> linkTitle =
            new Property<String>(PostItem.class, "linkTitle");

    public final static Property<String> linkIcon =
            new Property<String>(PostItem.class, "linkIcon");

    public final static Property<Integer> linkParseStatus =
            new Property<Integer>(PostItem.class, "linkParseStatus");

    public final static Property<String> linkDesc =
            new Property<String>(PostItem.class, "linkDesc");

    public final static Property<String> postType =
            new Property<String>(PostItem.class, "postType");

    public final static Property<String> location =
            new Property<String>(PostItem.class, "location");

    public final static Property<Double> latitude =
            new Property<Double>(PostItem.class, "latitude");

    public final static Property<Double> longitude =
            new Property<Double>(PostItem.class, "longitude");

    public final static Property<String> avatar =
            new Property<String>(PostItem.class, "avatar");

    public final static Property<String> fileUrl =
            new Property<String>(PostItem.class, "fileUrl");

    /**
     * fileSize is the only Long property; it is bound with bindLong and read with
     * getLongOrDefault, so values beyond the int range survive a round trip.
     */
    public final static Property<Long> fileSize =
            new Property<Long>(PostItem.class, "fileSize");

    public final static Property<String> fileName =
            new Property<String>(PostItem.class, "fileName");

    /**
     * Same order as the CREATE TABLE column list and the INSERT placeholders. Adding a column
     * means updating this array, the three bind methods, loadFromCursor, getProperty and all four
     * SQL strings together.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = {
            id, userid, realName, content, status, createTime, originCreateTime, praiseCount, commentCount,
            praiseStatus, count, linkUrl, linkTitle, linkIcon, linkParseStatus, linkDesc, postType, location,
            latitude, longitude, avatar, fileUrl, fileSize, fileName};

    public PostItem_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Fills the 24 placeholders of getCompiledStatementQuery, shifted by index: with index 0, id
     * goes to position 1 and fileName to 24. String fields use bindStringOrNull, so a null field
     * becomes SQL NULL. Numeric fields go through bindLong or bindDouble, so int values are
     * widened to long.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, PostItem postItem, int index) {
        databaseStatement.bindLong(1 + index, postItem.id);
        databaseStatement.bindStringOrNull(2 + index, postItem.userid);
        databaseStatement.bindStringOrNull(3 + index, postItem.realName);
        databaseStatement.bindStringOrNull(4 + index, postItem.content);
        databaseStatement.bindStringOrNull(5 + index, postItem.status);
        databaseStatement.bindStringOrNull(6 + index, postItem.createTime);
        databaseStatement.bindStringOrNull(7 + index, postItem.originCreateTime);
        databaseStatement.bindLong(8 + index, postItem.praiseCount);
        databaseStatement.bindLong(9 + index, postItem.commentCount);
        databaseStatement.bindLong(10 + index, postItem.praiseStatus);
        databaseStatement.bindLong(11 + index, postItem.count);
        databaseStatement.bindStringOrNull(12 + index, postItem.linkUrl);
        databaseStatement.bindStringOrNull(13 + index, postItem.linkTitle);
        databaseStatement.bindStringOrNull(14 + index, postItem.linkIcon);
        databaseStatement.bindLong(15 + index, postItem.linkParseStatus);
        databaseStatement.bindStringOrNull(16 + index, postItem.linkDesc);
        databaseStatement.bindStringOrNull(17 + index, postItem.postType);
        databaseStatement.bindStringOrNull(18 + index, postItem.location);
        databaseStatement.bindDouble(19 + index, postItem.latitude);
        databaseStatement.bindDouble(20 + index, postItem.longitude);
        databaseStatement.bindStringOrNull(21 + index, postItem.avatar);
        databaseStatement.bindStringOrNull(22 + index, postItem.fileUrl);
        databaseStatement.bindLong(23 + index, postItem.fileSize);
        databaseStatement.bindStringOrNull(24 + index, postItem.fileName);
    }

    /**
     * Builds the same 24 column/value pairs as the insert statement. Keys are backtick-quoted
     * column names, the same spelling as getProperty's case labels, and a null String field is
     * stored as a null value.
     */
    @Override
    public void bindToInsertValues(ContentValues contentValues, PostItem postItem) {
        contentValues.put("`id`", postItem.id);
        contentValues.put("`userid`", postItem.userid);
        contentValues.put("`realName`", postItem.realName);
        contentValues.put("`content`", postItem.content);
        contentValues.put("`status`", postItem.status);
        contentValues.put("`createTime`", postItem.createTime);
        contentValues.put("`originCreateTime`", postItem.originCreateTime);
        contentValues.put("`praiseCount`", postItem.praiseCount);
        contentValues.put("`commentCount`", postItem.commentCount);
        contentValues.put("`praiseStatus`", postItem.praiseStatus);
        contentValues.put("`count`", postItem.count);
        contentValues.put("`linkUrl`", postItem.linkUrl);
        contentValues.put("`linkTitle`", postItem.linkTitle);
        contentValues.put("`linkIcon`", postItem.linkIcon);
        contentValues.put("`linkParseStatus`", postItem.linkParseStatus);
        contentValues.put("`linkDesc`", postItem.linkDesc);
        contentValues.put("`postType`", postItem.postType);
        contentValues.put("`location`", postItem.location);
        contentValues.put("`latitude`", postItem.latitude);
        contentValues.put("`longitude`", postItem.longitude);
        contentValues.put("`avatar`", postItem.avatar);
        contentValues.put("`fileUrl`", postItem.fileUrl);
        contentValues.put("`fileSize`", postItem.fileSize);
        contentValues.put("`fileName`", postItem.fileName);
    }

    /**
     * Binds positions 1 to 24 for the SET list of getUpdateStatementQuery and position 25 for its
     * WHERE clause, with no index offset. Both id positions take the same postItem.id, so the
     * update targets the row whose id equals the item's current id and rewrites id to that same
     * value.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, PostItem postItem) {
        databaseStatement.bindLong(1, postItem.id);
        databaseStatement.bindStringOrNull(2, postItem.userid);
        databaseStatement.bindStringOrNull(3, postItem.realName);
        databaseStatement.bindStringOrNull(4, postItem.content);
        databaseStatement.bindStringOrNull(5, postItem.status);
        databaseStatement.bindStringOrNull(6, postItem.createTime);
        databaseStatement.bindStringOrNull(7, postItem.originCreateTime);
        databaseStatement.bindLong(8, postItem.praiseCount);
        databaseStatement.bindLong(9, postItem.commentCount);
        databaseStatement.bindLong(10, postItem.praiseStatus);
        databaseStatement.bindLong(11, postItem.count);
        databaseStatement.bindStringOrNull(12, postItem.linkUrl);
        databaseStatement.bindStringOrNull(13, postItem.linkTitle);
        databaseStatement.bindStringOrNull(14, postItem.linkIcon);
        databaseStatement.bindLong(15, postItem.linkParseStatus);
        databaseStatement.bindStringOrNull(16, postItem.linkDesc);
        databaseStatement.bindStringOrNull(17, postItem.postType);
        databaseStatement.bindStringOrNull(18, postItem.location);
        databaseStatement.bindDouble(19, postItem.latitude);
        databaseStatement.bindDouble(20, postItem.longitude);
        databaseStatement.bindStringOrNull(21, postItem.avatar);
        databaseStatement.bindStringOrNull(22, postItem.fileUrl);
        databaseStatement.bindLong(23, postItem.fileSize);
        databaseStatement.bindStringOrNull(24, postItem.fileName);
        databaseStatement.bindLong(25, postItem.id);
    }

    @Override
    public boolean exists(PostItem postItem, DatabaseWrapper databaseWrapper) {
        // Counts rows matching the primary-key clause, so the answer depends on id alone and is
        // true when a row with the item's id is found.
        return SQLite.selectCountOf()
                .from(PostItem.class).where(getPrimaryConditionClause(postItem))
                .hasData(databaseWrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(PostItem postItem) {
        // The clause is just id = postItem.id, so two items with equal id count as the same row
        // here and in exists.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(postItem.id));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is passed through QueryBuilder.quoteIfNeeded so it matches the backtick-quoted
        // labels, letting both id and `id` select the id property. A name outside the 24 columns
        // throws IllegalArgumentException instead of returning null.
        String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`id`":return id;
            case "`userid`":return userid;
            case "`realName`":return realName;
            case "`content`":return content;
            case "`status`":return status;
            case "`createTime`":return createTime;
            case "`originCreateTime`":return originCreateTime;
            case "`praiseCount`":return praiseCount;
            case "`commentCount`":return commentCount;
            case "`praiseStatus`":return praiseStatus;
            case "`count`":return count;
            case "`linkUrl`":return linkUrl;
            case "`linkTitle`":return linkTitle;
            case "`linkIcon`":return linkIcon;
            case "`linkParseStatus`":return linkParseStatus;
            case "`linkDesc`":return linkDesc;
            case "`postType`":return postType;
            case "`location`":return location;
            case "`latitude`":return latitude;
            case "`longitude`":return longitude;
            case "`avatar`":return avatar;
            case "`fileUrl`":return fileUrl;
            case "`fileSize`":return fileSize;
            case "`fileName`":return fileName;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`PostItem`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<PostItem> getModelClass() {
        return PostItem.class;
    }

    /**
     * Deletes the post row first, then hands each non-null collection from the three
     * dbFlowOneTwoManyUtilMethod getters to deleteAll on the PictureEntity, Comment or Praise
     * adapter. The pics, comment and praise fields are nulled even when a getter returned null.
     * Only the post row's result is returned; the child deleteAll calls are not checked.
     */
    @Override
    public boolean delete(PostItem model) {
        boolean deleted = super.delete(model);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).deleteAll(model.dbFlowOneTwoManyUtilMethod());
        }
        model.pics = null;

        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).deleteAll(model.dbFlowOneTwoManyUtilMethod1());
        }
        model.comment = null;

        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).deleteAll(model.dbFlowOneTwoManyUtilMethod2());
        }
        model.praise = null;

        return deleted;
    }

    /**
     * Same sequence as delete(model), but the post row and every child collection go through the
     * caller's DatabaseWrapper, so all deletes run on that one wrapper, for example inside the
     * caller's transaction.
     */
    @Override
    public boolean delete(PostItem model, DatabaseWrapper databaseWrapper) {
        boolean deleted = super.delete(model, databaseWrapper);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).deleteAll(model.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
        }
        model.pics = null;

        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).deleteAll(model.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
        }
        model.comment = null;

        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).deleteAll(model.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
        }
        model.praise = null;

        return deleted;
    }

    /**
     * Inserts the post row before its children and returns the base insert's result, which the
     * child inserts do not change. Each collection getter is called twice, once for the null check
     * and once for the argument; a null collection is skipped.
     */
    @Override
    public long insert(PostItem model) {
        long id = super.insert(model);

        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).insertAll(model.dbFlowOneTwoManyUtilMethod());
        }
        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).insertAll(model.dbFlowOneTwoManyUtilMethod1());
        }
        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).insertAll(model.dbFlowOneTwoManyUtilMethod2());
        }

        return id;
    }

    /**
     * Same order as insert(model), with the parent and all child inserts routed through the given
     * DatabaseWrapper.
     */
    @Override
    public long insert(PostItem model, DatabaseWrapper databaseWrapper) {
        long id = super.insert(model, databaseWrapper);

        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).insertAll(model.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
        }
        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).insertAll(model.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
        }
        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).insertAll(model.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
        }

        return id;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The column order here fixes the placeholder positions used by bindToInsertStatement. id
        // is listed and bound from the item, so the stored key is whatever id the item holds.
        return "INSERT INTO `PostItem`(`id`,`userid`,`realName`,`content`,`status`,`createTime`,`originCreateTime`," +
                "`praiseCount`,`commentCount`,`praiseStatus`,`count`,`linkUrl`,`linkTitle`,`linkIcon`,`linkParseStatus`," +
                "`linkDesc`,`postType`,`location`,`latitude`,`longitude`,`avatar`,`fileUrl`,`fileSize`,`fileName`) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Every column, id included, is set and the row is chosen by id, giving 25 placeholders in
        // all.
        return "UPDATE `PostItem` SET `id`=?,`userid`=?,`realName`=?,`content`=?,`status`=?,`createTime`=?" +
                ",`originCreateTime`=?,`praiseCount`=?,`commentCount`=?,`praiseStatus`=?,`count`=?,`linkUrl`=?" +
                ",`linkTitle`=?,`linkIcon`=?,`linkParseStatus`=?,`linkDesc`=?,`postType`=?,`location`=?,`latitude`=?" +
                ",`longitude`=?,`avatar`=?,`fileUrl`=?,`fileSize`=?,`fileName`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, filled by bindToDeleteStatement with the item's id.
        return "DELETE FROM `PostItem` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // id is declared INTEGER with PRIMARY KEY(`id`), so SQLite treats it as an alias of the
        // rowid. IF NOT EXISTS leaves an existing table unchanged, so columns added to this string
        // do not reach tables already created.
        return "CREATE TABLE IF NOT EXISTS `PostItem`(`id` INTEGER, `userid` TEXT, `realName` TEXT, `content` TEXT, `status` TEXT," +
                " `createTime` TEXT, `originCreateTime` TEXT, `praiseCount` INTEGER, `commentCount` INTEGER, `praiseStatus` INTEGER," +
                " `count` INTEGER, `linkUrl` TEXT, `linkTitle` TEXT, `linkIcon` TEXT, `linkParseStatus` INTEGER, `linkDesc` TEXT," +
                " `postType` TEXT, `location` TEXT, `latitude` REAL, `longitude` REAL, `avatar` TEXT, `fileUrl` TEXT, `fileSize` INTEGER," +
                " `fileName` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter. The OrDefault
     * getters fall back to 0, 0.0 or null when a column is absent or NULL, so a NULL praiseCount
     * and a stored 0 load the same way.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, PostItem postItem) {
        postItem.id = flowCursor.getIntOrDefault("id");
        postItem.userid = flowCursor.getStringOrDefault("userid");
        postItem.realName = flowCursor.getStringOrDefault("realName");
        postItem.content = flowCursor.getStringOrDefault("content");
        postItem.status = flowCursor.getStringOrDefault("status");
        postItem.createTime = flowCursor.getStringOrDefault("createTime");
        postItem.originCreateTime = flowCursor.getStringOrDefault("originCreateTime");
        postItem.praiseCount = flowCursor.getIntOrDefault("praiseCount");
        postItem.commentCount = flowCursor.getIntOrDefault("commentCount");
        postItem.praiseStatus = flowCursor.getIntOrDefault("praiseStatus");
        postItem.count = flowCursor.getIntOrDefault("count");
        postItem.linkUrl = flowCursor.getStringOrDefault("linkUrl");
        postItem.linkTitle = flowCursor.getStringOrDefault("linkTitle");
        postItem.linkIcon = flowCursor.getStringOrDefault("linkIcon");
        postItem.linkParseStatus = flowCursor.getIntOrDefault("linkParseStatus");
        postItem.linkDesc = flowCursor.getStringOrDefault("linkDesc");
        postItem.postType = flowCursor.getStringOrDefault("postType");
        postItem.location = flowCursor.getStringOrDefault("location");
        postItem.latitude = flowCursor.getDoubleOrDefault("latitude");
        postItem.longitude = flowCursor.getDoubleOrDefault("longitude");
        postItem.avatar = flowCursor.getStringOrDefault("avatar");
        postItem.fileUrl = flowCursor.getStringOrDefault("fileUrl");
        postItem.fileSize = flowCursor.getLongOrDefault("fileSize");
        postItem.fileName = flowCursor.getStringOrDefault("fileName");
        // The return values of these three calls are discarded; they run only for whatever effect
        // they have on postItem.
        postItem.dbFlowOneTwoManyUtilMethod();
        postItem.dbFlowOneTwoManyUtilMethod1();
        postItem.dbFlowOneTwoManyUtilMethod2();
    }

    @Override
    public final PostItem newInstance() {
        return new PostItem();
    }

    /**
     * Saves the post through the base adapter, then calls saveAll on each non-null child
     * collection. Only the post's result is returned, so true here says nothing about the
     * children.
     */
    @Override
    public boolean save(PostItem model) {
        boolean saved = super.save(model);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).saveAll(model.dbFlowOneTwoManyUtilMethod());
        }

        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).saveAll(model.dbFlowOneTwoManyUtilMethod1());
        }

        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).saveAll(model.dbFlowOneTwoManyUtilMethod2());
        }

        return saved;
    }

    @Override
    public boolean save(PostItem model, DatabaseWrapper databaseWrapper) {
        // Same as save(model), with every write going through the given DatabaseWrapper.
        boolean saved = super.save(model, databaseWrapper);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).saveAll(model.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
        }
        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).saveAll(model.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
        }
        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).saveAll(model.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
        }

        return saved;
    }

    @Override
    public boolean update(PostItem model) {
        // Updates the post row, then calls updateAll on each non-null child collection; the return
        // value is the post row's update result only.
        boolean updated = super.update(model);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).updateAll(model.dbFlowOneTwoManyUtilMethod());
        }

        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).updateAll(model.dbFlowOneTwoManyUtilMethod1());
        }

        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).updateAll(model.dbFlowOneTwoManyUtilMethod2());
        }

        return updated;
    }

    @Override
    public boolean update(PostItem model, DatabaseWrapper databaseWrapper) {
        // Same as update(model), with the post and all child updates passed the same
        // DatabaseWrapper.
        boolean updated = super.update(model, databaseWrapper);
        if (model.dbFlowOneTwoManyUtilMethod() != null) {
            FlowManager.getModelAdapter(PictureEntity.class).updateAll(model.dbFlowOneTwoManyUtilMethod(), databaseWrapper);
        }

        if (model.dbFlowOneTwoManyUtilMethod1() != null) {
            FlowManager.getModelAdapter(Comment.class).updateAll(model.dbFlowOneTwoManyUtilMethod1(), databaseWrapper);
        }

        if (model.dbFlowOneTwoManyUtilMethod2() != null) {
            FlowManager.getModelAdapter(Praise.class).updateAll(model.dbFlowOneTwoManyUtilMethod2(), databaseWrapper);
        }

        return updated;
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, PostItem postItem) {
        // Binds the single placeholder of getDeleteStatementQuery, so the delete matches by id
        // only.
        databaseStatement.bindLong(1, postItem.id);
    }
}
