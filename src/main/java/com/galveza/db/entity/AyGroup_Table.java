/*
 * Maps AyGroup objects to and from rows of the `AyGroup` SQLite table for DBFlow's ModelAdapter.
 * Each SQL string returned by a query getter is paired with a bind method that fills its
 * placeholders in exactly the column order the string lists, so a column change must be made in
 * both places. Rows are keyed by the auto-increment `id`, which delete, update, exists and
 * getPrimaryConditionClause all match on, and which updateAutoIncrement writes back after an
 * insert. loadFromCursor is the reverse path: it fills an instance from newInstance with the
 * values of one query row.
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

public final class AyGroup_Table extends ModelAdapter<AyGroup> {
    /**
     * Each Property names one column and is what query builders use in conditions, for example
     * id.eq(7L) in getPrimaryConditionClause.
     */
    public static final Property<Long> id;
    public static final Property<String> groupId;
    public static final Property<String> groupName;
    public static final Property<String> groupCreateTime;
    public static final Property<String> creator;
    public static final Property<String> groupAvatar;
    public static final Property<String> groupAdmin;
    public static final Property<Long> updateTime;
    public static final Property<String> entId;
    public static final Property<String> entName;
    public static final Property<Integer> groupType;

    /**
     * Returned as-is by getAllColumnProperties, so every caller gets this same array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<Long>(AyGroup.class, "id");
        groupId = new Property<String>(AyGroup.class, "groupId");
        groupName = new Property<String>(AyGroup.class, "groupName");
        groupCreateTime = new Property<String>(AyGroup.class, "groupCreateTime");
        creator = new Property<String>(AyGroup.class, "creator");
        groupAvatar = new Property<String>(AyGroup.class, "groupAvatar");
        groupAdmin = new Property<String>(AyGroup.class, "groupAdmin");
        updateTime = new Property<Long>(AyGroup.class, "updateTime");
        entId = new Property<String>(AyGroup.class, "entId");
        entName = new Property<String>(AyGroup.class, "entName");
        groupType = new Property<Integer>(AyGroup.class, "groupType");

        // Built last because it reads the Property fields; created before they are assigned, it
        // would hold nulls.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, groupId, groupName, groupCreateTime, creator,
                groupAvatar, groupAdmin, updateTime, entId, entName, groupType};
    }

    public AyGroup_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Writes id, then takes the other ten columns from bindToInsertValues, so both methods produce
     * the same backtick-quoted keys.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, AyGroup ayGroup) {
        contentValues.put("`id`", Long.valueOf(ayGroup.id));
        bindToInsertValues(contentValues, ayGroup);
    }

    /**
     * Binds the single placeholder of getDeleteStatementQuery, so rows are deleted by id, not by
     * groupId.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, AyGroup ayGroup) {
        sqLiteStatement.bindLong(1, ayGroup.id);
    }

    /**
     * Binds the ten non-key columns at index+1 through index+10. With index 0 this fills
     * getInsertStatementQuery, which has no id; with index 1, from bindToStatement, it fills
     * positions 2 to 11 of getCompiledStatementQuery. A null string binds SQL NULL, and for
     * groupId or groupName the NOT NULL constraint then fails the insert.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, AyGroup ayGroup, int index) {
        sqLiteStatement.bindStringOrNull(index + 1, ayGroup.getGroupId());
        sqLiteStatement.bindStringOrNull(index + 2, ayGroup.getGroupName());
        sqLiteStatement.bindStringOrNull(index + 3, ayGroup.getGroupCreateTime());
        sqLiteStatement.bindStringOrNull(index + 4, ayGroup.getCreator());
        sqLiteStatement.bindStringOrNull(index + 5, ayGroup.getGroupAvatar());
        sqLiteStatement.bindStringOrNull(index + 6, ayGroup.getGroupAdmin());
        sqLiteStatement.bindLong(index + 7, ayGroup.getUpdateTime());
        sqLiteStatement.bindStringOrNull(index + 8, ayGroup.getEntId());
        sqLiteStatement.bindStringOrNull(index + 9, ayGroup.getEntName());
        sqLiteStatement.bindLong(index + 10, ayGroup.getGroupType());
    }

    /**
     * Covers the same ten columns as bindToInsertStatement, but each value is keyed by its column
     * name, so order does not matter here.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, AyGroup ayGroup) {
        contentValues.put("`groupId`", ayGroup.getGroupId());
        contentValues.put("`groupName`", ayGroup.getGroupName());
        contentValues.put("`groupCreateTime`", ayGroup.getGroupCreateTime());
        contentValues.put("`creator`", ayGroup.getCreator());
        contentValues.put("`groupAvatar`", ayGroup.getGroupAvatar());
        contentValues.put("`groupAdmin`", ayGroup.getGroupAdmin());
        contentValues.put("`updateTime`", Long.valueOf(ayGroup.getUpdateTime()));
        contentValues.put("`entId`", ayGroup.getEntId());
        contentValues.put("`entName`", ayGroup.getEntName());
        contentValues.put("`groupType`", Integer.valueOf(ayGroup.getGroupType()));
    }

    /**
     * Fills all eleven placeholders of getCompiledStatementQuery: id goes at 1, then
     * bindToInsertStatement with index 1 shifts the rest by one, so groupId lands at 1+1=2.
     */
    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, AyGroup ayGroup) {
        sqLiteStatement.bindLong(1, ayGroup.id);
        bindToInsertStatement(sqLiteStatement, ayGroup, 1);
    }

    /**
     * Binds twelve positions for getUpdateStatementQuery. Positions 1 to 11 set every column, id
     * first. Position 12 is the WHERE id, so the row is found by its current id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, AyGroup ayGroup) {
        sqLiteStatement.bindLong(1, ayGroup.id);
        sqLiteStatement.bindStringOrNull(2, ayGroup.getGroupId());
        sqLiteStatement.bindStringOrNull(3, ayGroup.getGroupName());
        sqLiteStatement.bindStringOrNull(4, ayGroup.getGroupCreateTime());
        sqLiteStatement.bindStringOrNull(5, ayGroup.getCreator());
        sqLiteStatement.bindStringOrNull(6, ayGroup.getGroupAvatar());
        sqLiteStatement.bindStringOrNull(7, ayGroup.getGroupAdmin());
        sqLiteStatement.bindLong(8, ayGroup.getUpdateTime());
        sqLiteStatement.bindStringOrNull(9, ayGroup.getEntId());
        sqLiteStatement.bindStringOrNull(10, ayGroup.getEntName());
        sqLiteStatement.bindLong(11, ayGroup.getGroupType());
        sqLiteStatement.bindLong(12, ayGroup.id);
    }

    /**
     * Works with getAutoIncrementingColumnName, getAutoIncrementingId and updateAutoIncrement,
     * which expose the AUTOINCREMENT id to the saver.
     */
    @Override
    public final ModelSaver<AyGroup> createSingleModelSaver() {
        return new AutoIncrementModelSaver<AyGroup>();
    }

    /**
     * An id of 0 or less returns false without querying, so an object whose id is still 0 counts
     * as absent. Otherwise a count query by id decides.
     */
    @Override
    public final boolean exists(AyGroup ayGroup, DatabaseWrapper databaseWrapper) {
        return ayGroup.id > 0 && SQLite.selectCountOf().from(AyGroup.class).where(getPrimaryConditionClause(ayGroup)).hasData(databaseWrapper);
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
    public final Number getAutoIncrementingId(AyGroup ayGroup) {
        return ayGroup.id;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AyGroup`(`id`,`groupId`,`groupName`,`groupCreateTime`,`creator`,`groupAvatar`,`groupAdmin`,`updateTime`,`entId`,`entName`,`groupType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * groupId must be non-null and unique, and groupName non-null, each failing the statement on
     * conflict. Saving a second group with an existing groupId therefore raises an error instead
     * of replacing the row. The other columns accept NULL.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AyGroup`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `groupId` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `groupName` TEXT NOT NULL ON CONFLICT FAIL, `groupCreateTime` TEXT, `creator` TEXT, `groupAvatar` TEXT, `groupAdmin` TEXT, `updateTime` INTEGER, `entId` TEXT, `entName` TEXT, `groupType` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AyGroup` WHERE `id`=?";
    }

    /**
     * Leaves id out, so SQLite assigns the next AUTOINCREMENT value.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AyGroup`(`groupId`,`groupName`,`groupCreateTime`,`creator`,`groupAvatar`,`groupAdmin`,`updateTime`,`entId`,`entName`,`groupType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<AyGroup> getModelClass() {
        return AyGroup.class;
    }

    /**
     * Builds the single condition on id, so a model with id 7 yields WHERE `id`=7.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(AyGroup ayGroup) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Long.valueOf(ayGroup.id)));
        return clause;
    }

    /**
     * quoteIfNeeded turns groupId into `groupId` before the switch, so names with or without
     * backticks both match. Any name outside these eleven columns falls out of the switch and
     * throws.
     */
    @Override
    public final Property getProperty(String s) {
        String quote = QueryBuilder.quoteIfNeeded(s);
        switch (quote) {
            case "`groupId`":
                return groupId;
            case "`groupName`":
                return groupName;
            case "`groupCreateTime`":
                return groupCreateTime;
            case "`creator`":
                return creator;
            case "`groupAvatar`":
                return groupAvatar;
            case "`groupAdmin`":
                return groupAdmin;
            case "`updateTime`":
                return updateTime;
            case "`entId`":
                return entId;
            case "`entName`":
                return entName;
            case "`groupType`":
                return groupType;
            case "`id`":
                return id;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getTableName() {
        return "`AyGroup`";
    }

    /**
     * The first placeholder sets id to the same value bound in the WHERE placeholder, so the key
     * stays unchanged.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AyGroup` SET `id`=?,`groupId`=?,`groupName`=?,`groupCreateTime`=?,`creator`=?,`groupAvatar`=?,`groupAdmin`=?,`updateTime`=?,`entId`=?,`entName`=?,`groupType`=? WHERE `id`=?";
    }

    /**
     * The OrDefault getters give 0 for numbers and null for strings when a column is missing from
     * the cursor or holds NULL.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, AyGroup ayGroup) {
        ayGroup.id = flowCursor.getLongOrDefault("id");
        ayGroup.setGroupId(flowCursor.getStringOrDefault("groupId"));
        ayGroup.setGroupName(flowCursor.getStringOrDefault("groupName"));
        ayGroup.setGroupCreateTime(flowCursor.getStringOrDefault("groupCreateTime"));
        ayGroup.setCreator(flowCursor.getStringOrDefault("creator"));
        ayGroup.setGroupAvatar(flowCursor.getStringOrDefault("groupAvatar"));
        ayGroup.setGroupAdmin(flowCursor.getStringOrDefault("groupAdmin"));
        ayGroup.setUpdateTime(flowCursor.getLongOrDefault("updateTime"));
        ayGroup.setEntId(flowCursor.getStringOrDefault("entId"));
        ayGroup.setEntName(flowCursor.getStringOrDefault("entName"));
        ayGroup.setGroupType(flowCursor.getIntOrDefault("groupType"));
    }

    @Override
    public final AyGroup newInstance() {
        return new AyGroup();
    }

    /**
     * Stores the row id produced by an insert on the model, so later update, delete and exists
     * calls address that row.
     */
    @Override
    public final void updateAutoIncrement(AyGroup ayGroup, Number number) {
        ayGroup.id = number.longValue();
    }
}
