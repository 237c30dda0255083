/*
 * Drives content shared from another app through to the work world. Each test caches an enterprise
 * id and a user, then opens the main screen. It then hands shared text, a file or a link to
 * SysShareActivity and taps its work-world button. Each test checks the SharePostActivity that
 * opens. The text and file tests then publish and read back the last post that platform.server
 * recorded, so they rely on the session the rule logs in.
 */
package com.android.altano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.work_world.activity.SharePostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Content shared from another app (the system share sheet) to the work world, after the main screen has loaded. */
@RunWith(HostRunner.class)
public class SysShareTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Test
    public void sharedTextIsPostedToTheWorkWorld() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeded before any screen opens, so the whole flow runs with enterprise ent1 and user u1
        // already in the cache.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER", JSON.parseObject("{\"userId\":\"u1\",\"realName\":\"演示用户\",\"entId\":\"ent1\"}", User.class));
        Screens screens = new Screens();
        screens.mainScreen("工作台");
        // The intent is started from the application context rather than an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(Intent.ACTION_SEND).setClass(app, SysShareActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "本周例会改到周五").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // settle waits up to 1500 ms and returns the activity then on top, which must be the share
        // screen for the cast to hold.
        SysShareActivity share = (SysShareActivity) screens.settle(1500);
        ViewTreeDumper.click(ViewTreeDumper.findText(share.getWindow().getDecorView(), "分享到工作圈"));
        SharePostActivity post = (SharePostActivity) screens.settle(1000);
        assertEquals("本周例会改到周五", post.contentEdit.getText().toString());
        // After this click the post screen must finish, which the destroyed check two steps later
        // confirms before the server is read.
        post.findViewById(com.galveza.work_world.R.id.head_right_doing).performClick();
        screens.settle(1000);
        assertTrue(post.isDestroyed());
        // The last entry of the recorded workworld posts is taken as the one just sent; with two
        // earlier posts that is index 2.
        com.alibaba.fastjson.JSONArray posts = platform.server.state().list("workworld", "posts");
        JSONObject sent = posts.getJSONObject(posts.size() - 1);
        assertEquals("本周例会改到周五", sent.getString("content"));
    }

    /** A file shared from another app is posted to the work world under its name, its content uploaded. */
    @Test
    public void sharedFileIsPostedToTheWorkWorld() throws Exception {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER", JSON.parseObject("{\"userId\":\"u1\",\"realName\":\"演示用户\",\"entId\":\"ent1\"}", User.class));
        Screens screens = new Screens();
        screens.mainScreen("工作台");
        // A non-ASCII file name in the JVM temp directory, which the post must keep unchanged as
        // file_name.
        java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), "周报.pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 周报".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Unlike the first test, which builds the ACTION_SEND intent by hand, this hands the file
        // path to screens.share.
        SysShareActivity share = (SysShareActivity) screens.share(file.getPath());
        ViewTreeDumper.click(ViewTreeDumper.findText(share.getWindow().getDecorView(), "分享到工作圈"));
        SharePostActivity post = (SharePostActivity) screens.settle(1000);
        post.publish();
        // waitFor polls until the post screen is finishing, so the server state is read only after
        // publishing has completed.
        PlatformRule.waitFor(post::isFinishing);
        com.alibaba.fastjson.JSONArray posts = platform.server.state().list("workworld", "posts");
        JSONObject sent = posts.getJSONObject(posts.size() - 1);
        assertEquals("周报.pdf", sent.getString("file_name"));
        // The uploaded bytes sit in the workworld files section under the post id plus "_file"; a
        // post with id p7 would be stored under key p7_file.
        assertEquals("%PDF-1.4 周报", platform.server.state().section("workworld").getJSONObject("files").getString(sent.getString("id") + "_file"));
    }

    /** A bare link shared from another app, with no subject, goes to the work world as a link. */
    @Test
    public void sharedLinkWithoutSubjectIsPostedAsALink() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER", JSON.parseObject("{\"userId\":\"u1\",\"realName\":\"演示用户\",\"entId\":\"ent1\"}", User.class));
        Screens screens = new Screens();
        screens.mainScreen("工作台");
        String link = BaseInfo.URL + "/news";
        SysShareActivity share = (SysShareActivity) screens.share(link);
        ViewTreeDumper.click(ViewTreeDumper.findText(share.getWindow().getDecorView(), "分享到工作圈"));
        SharePostActivity post = (SharePostActivity) screens.settle(1000);
        // postItem holding the whole shared text as its link URL shows that the text was taken as
        // a link, not as post content.
        assertEquals(link, post.postItem.getLinkUrl());
    }
}
