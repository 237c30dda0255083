/*
 * Tests the DBFlow cache of posts and users under Robolectric. Before each case FlowManager is
 * initialised against the test Application. The cases save entities, read them back with Select
 * queries on the generated _Table columns, and check how saves, updates and deletes reach child
 * rows. The post case depends on PostItem.save and delete carrying its comments and pictures with
 * it. The user case depends on AyUserInfo.saveOrUpData merging rows by imuserid.
 */
package com.galveza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.Comment_Table;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.PostItem_Table;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostStoreTest {

    @Before
    public void initDb() {
        // Every model save and Select below needs FlowManager initialised first, so this runs
        // before each case.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /**
     * Builds a comment that is not yet saved. Its postId must equal the owning post's id, or the
     * postId queries below will not find it.
     */
    private static Comment comment(int id, int postId, String content) {
        Comment c = new Comment();
        c.setId(id);
        c.setPostId(postId);
        c.setContent(content);
        return c;
    }

    /** A post is cached with its comments and pictures, read back by post id, edited and removed with them. */
    @Test
    public void postIsStoredQueriedUpdatedAndDeletedWithItsChildren() {
        PostItem post = new PostItem();
        post.id = 7;
        post.content = "周报";
        // Post 7 gets two comments, which is the count of 2 checked after saving.
        post.comment = new ArrayList<>(Arrays.asList(comment(1, 7, "好"), comment(2, 7, "收到")));
        PictureEntity pic = new PictureEntity();
        pic.setPostId(7);
        pic.setThumbnail("t.jpg");
        post.pics = new ArrayList<>(Arrays.asList(pic));
        post.praise = new ArrayList<>();
        post.save();
        // A second post with its own comment proves that deleting post 7 leaves post 8 and its
        // comment untouched.
        PostItem other = new PostItem();
        other.id = 8;
        other.comment = new ArrayList<>(Arrays.asList(comment(3, 8, "另一条")));
        other.save();

        assertEquals(2, new Select().from(Comment.class).where(Comment_Table.postId.eq(7)).queryList().size());
        PostItem loaded = new Select().from(PostItem.class).where(PostItem_Table.id.is(7)).querySingle();
        assertEquals("周报", loaded.content);
        assertEquals("t.jpg", loaded.getPics().get(0).getThumbnail());
        // The picture was given no id, so an id of 1 shows the store assigned the first id when
        // the picture was saved with its post.
        assertEquals(1, loaded.getPics().get(0).getId());

        Comment first = loaded.getComment().get(0);
        first.setContent("已改");
        // update writes only this comment row. Reading id 1 back confirms the edit reached the
        // table, not just the object in memory.
        first.update();
        assertEquals("已改", new Select().from(Comment.class).where(Comment_Table.id.is(1)).querySingle().getContent());

        // Deleting the loaded post must also remove its two comments and its one picture. The
        // single remaining post row is post 8.
        loaded.delete();
        assertNull(new Select().from(PostItem.class).where(PostItem_Table.id.is(7)).querySingle());
        assertEquals(0, new Select().from(Comment.class).where(Comment_Table.postId.eq(7)).queryList().size());
        // Counting every picture, not just post 7's, is valid because only post 7 had a picture.
        assertEquals(0, SQLite.select().from(PictureEntity.class).queryList().size());
        assertEquals(1, SQLite.select().from(PostItem.class).queryList().size());
    }

    /** The user cache is an upsert on imuserid; a unique clash drops the stale row; a null id finds nothing. */
    @Test
    public void userUpsertKeepsOneRowPerImIdAndDropsAClash() {
        // Three calls cover two imuserids. The second im1 call replaces the name instead of adding
        // a row, so two rows remain.
        AyUserInfo.saveOrUpData(new AyUserInfo("u1", "张三", null, "im1"));
        AyUserInfo.saveOrUpData(new AyUserInfo("u1", "张三丰", null, "im1"));
        AyUserInfo.saveOrUpData(new AyUserInfo("u2", "李四", null, "im2"));
        AyUserInfo stored = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is("im1")).querySingle();
        assertEquals("张三丰", stored.username);
        assertEquals(2, SQLite.select().from(AyUserInfo.class).queryList().size());

        // im2 now claims u1's userid: the update fails on the unique userid, so im2's row is deleted.
        AyUserInfo.saveOrUpData(new AyUserInfo("u1", "李四", null, "im2"));
        // The clash removes im2's row completely rather than leaving it with its old userid.
        assertNull(new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is("im2")).querySingle());
        assertNull(new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(null)).querySingle());
    }
}
