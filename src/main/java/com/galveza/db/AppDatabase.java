/*
 * Declares the database name and version, plus a set of DBFlow AlterTableMigration subclasses.
 * Each subclass is bound to one entity table (AyGroup, AyUserInfo, Praise, Comment or PostItem)
 * and queues one or more ADD COLUMN changes for it. The queued columns become ALTER TABLE
 * statements when the migration runs. Because no default value is given, rows that already exist
 * read NULL in every added column. Some classes queue their columns in onPreMigrate and others in
 * their constructor; in both cases the columns are registered before the migration's statements
 * are built and executed.
 */
package com.galveza.db;

import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class AppDatabase {
    public static final String NAME = "galveza";
    public static final int VERSION = 25;

    /**
     * Adds a TEXT column entName to AyGroup.
     */
    public static class GroupAddEntName extends AlterTableMigration<AyGroup> {
        public GroupAddEntName(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is queued inside onPreMigrate rather than the constructor, so it is added
            // to the pending list each time this hook runs.
            addColumn(SQLiteType.TEXT, "entName");
        }
    }

    /**
     * Adds a TEXT column entId to AyGroup.
     */
    public static class GroupAddEntId extends AlterTableMigration<AyGroup> {
        public GroupAddEntId(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "entId");
        }
    }

    /**
     * Adds a TEXT column groupAdmin to AyGroup.
     */
    public static class GroupAddAdmin extends AlterTableMigration<AyGroup> {
        public GroupAddAdmin(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "groupAdmin");
        }
    }

    /**
     * Adds an INTEGER column updateTime to AyGroup; no avatar column is added by this class.
     */
    public static class GroupAddAvatar extends AlterTableMigration<AyGroup> {
        public GroupAddAvatar(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "updateTime");
        }
    }

    /**
     * Adds an INTEGER column updateTime to AyUserInfo, the same column the AyGroup migration above
     * adds to its own table.
     */
    public static class UserAddAvatar extends AlterTableMigration<AyUserInfo> {
        public UserAddAvatar(Class<AyUserInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "updateTime");
        }
    }

    /**
     * Adds a TEXT column avatar to Praise; Comment and PostItem get a column of the same name from
     * the next two classes.
     */
    public static class PraiseAddAvatar extends AlterTableMigration<Praise> {
        public PraiseAddAvatar(Class<Praise> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    public static class CommentAddAvatar extends AlterTableMigration<Comment> {
        public CommentAddAvatar(Class<Comment> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    public static class PostItemAddAvatar extends AlterTableMigration<PostItem> {
        public PostItemAddAvatar(Class<PostItem> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "avatar");
        }
    }

    /**
     * Adds a TEXT column groupAvatar to AyGroup.
     */
    public static class AyGroupAddAvatar extends AlterTableMigration<AyGroup> {
        public AyGroupAddAvatar(Class<AyGroup> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "groupAvatar");
        }
    }

    /**
     * Adds the three file columns to PostItem: fileUrl and fileName as TEXT and fileSize as
     * INTEGER.
     */
    public static class PostAddFile extends AlterTableMigration<PostItem> {
        public PostAddFile(Class<PostItem> table) {
            super(table);
            // Columns are queued at construction time, so the onPreMigrate override below
            // contributes nothing beyond the superclass call.
            addColumn(SQLiteType.TEXT, "fileUrl");
            addColumn(SQLiteType.INTEGER, "fileSize");
            addColumn(SQLiteType.TEXT, "fileName");
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }
    }

    public static class GroupAddGroupType extends AlterTableMigration<AyGroup> {
        public GroupAddGroupType(Class<AyGroup> table) {
            super(table);
            // Adds an INTEGER column groupType to AyGroup, queued in the constructor like
            // PostAddFile.
            addColumn(SQLiteType.INTEGER, "groupType");
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }
    }

    /**
     * Adds three TEXT columns to AyUserInfo: entName, iconName and iconColor, all queued in the
     * constructor.
     */
    public static class UserAddPlatformType extends AlterTableMigration<AyUserInfo> {
        public UserAddPlatformType(Class<AyUserInfo> table) {
            super(table);
            addColumn(SQLiteType.TEXT, "entName");
            addColumn(SQLiteType.TEXT, "iconName");
            addColumn(SQLiteType.TEXT, "iconColor");
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
        }
    }

    public static class PostAddLink extends AlterTableMigration<PostItem> {
        public PostAddLink(Class<PostItem> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Adds linkIcon and linkDesc as TEXT and linkParseStatus as INTEGER to PostItem,
            // queued in onPreMigrate like the earlier classes.
            addColumn(SQLiteType.TEXT, "linkIcon");
            addColumn(SQLiteType.TEXT, "linkDesc");
            addColumn(SQLiteType.INTEGER, "linkParseStatus");
        }
    }
}
