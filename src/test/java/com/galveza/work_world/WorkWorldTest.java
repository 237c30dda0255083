/*
 * Drives the work-world feature end to end under Robolectric against a local PlatformServer,
 * signed in as the seed user u1. Before each test, signIn starts a fresh server on a free port,
 * maps the session cookie s-u1 to u1 in the server's login state, and points Retrofit and the
 * cookie jar at it. After each test, stop shuts the server down and clears cookies. Tests then
 * call WorkWorldServiceImpl, the Retrofit API, activities or views, and check results both in
 * callbacks and in server.state(). Replies arrive off the test thread, so await and waitFor poll
 * in real time while idling the main looper; settle, settleUntil and press advance the looper
 * clock and draw views for touch and loading timing.
 */
package com.galveza.work_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.MessageList;
import com.altano.appresource.entity.PostList;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.activity.CreatePostActivity;
import com.galveza.work_world.activity.SharePostActivity;
import com.galveza.work_world.activity.WorkWorldPostDetailActivity;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.network.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import okhttp3.HttpUrl;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** The work world against the stand-in server, signed in as the seed user u1 (演示用户). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkWorldTest {
    /**
     * Replaced in every signIn, so one test's posts, notices or shields cannot reach the next;
     * tests also read its state directly to check server-side effects.
     */
    private PlatformServer server;
    /**
     * The signed-in user, also cached under CacheKey_USER; praise, comment and bindPostItem are
     * given it as the acting user.
     */
    private User me;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at the end of the try
        // block, which frees the port for server.start.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The seed supplies the data every assertion counts on, for example four feed posts, of
        // which u2 wrote three, and one unread notice for u1.
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // Session id s-u1 resolves to user u1; the cookie added below carries the same id, so
        // every request is treated as u1's.
        JSONObject sessions = new JSONObject();
        sessions.put("s-u1", "u1");
        server.state().section("login").put("sessions", sessions);
        // Users are added only when the seed has none, so post, notice and praise names can still
        // be looked up for u1 and u2.
        if (server.state().list("login", "users").isEmpty()) { // the login part's seed users
            server.state().list("login", "users").add(JSONObject.parseObject("{\"userId\":\"u1\",\"realName\":\"演示用户\"}"));
            server.state().list("login", "users").add(JSONObject.parseObject("{\"userId\":\"u2\",\"realName\":\"新同事\"}"));
        }
        // Cache must be initialised before the Cache.put calls at the end of this method.
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // Network setup comes first; the next line then sets the same server URL on the shared
        // Retrofit builder that RetrofitManager.create uses.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        // Without this cookie, the server would not map requests to the s-u1 session.
        CookieUtil.addCookie(HttpUrl.get(url), "SESSION", "s-u1");
        me = new User();
        me.userId = "u1";
        me.setRealName("演示用户");
        Cache.put("CacheKey_USER", me);
        // Enterprise id ent1 matches the id passed to shieldPost and watchAction in the feed test.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stop() {
        // Stopping the server and clearing the cookie jar leaves the next test to start its own
        // server and session.
        server.stop();
        CookieUtil.clearCookies();
    }

    /**
     * Polls up to 200 times with 25 ms real sleeps, about 5 s, idling the main looper each round
     * so that callbacks posted to it run; if the condition is still false, the test fails with
     * "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs one call of WorkWorldServiceImpl and hands back what reached the callback (value or ApiException). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object await(java.util.function.Consumer<AyResponseCallback> call) throws InterruptedException {
        // A one-slot array lets the anonymous callback hand back its result; success and failure
        // both write the same slot, so the caller tells them apart by type. A success whose value
        // is null leaves the slot null, so the wait times out.
        Object[] out = new Object[1];
        call.accept(new AyResponseCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                out[0] = t;
            }

            @Override
            public void onFail(ApiException e) {
                out[0] = e;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /**
     * Looks up one post by sending a PostItem that carries only the id, and returns the first item
     * of the reply.
     */
    private PostItem post(int id) throws InterruptedException {
        PostItem key = new PostItem();
        key.setId(id);
        PostList list = (PostList) await(cb -> WorkWorldServiceImpl.getPost(key, cb));
        return list.getResult().get(0);
    }

    /** The feed comes newest first with names and comments; a shielded post and an unwatched colleague leave it. */
    @Test
    public void feedListsPostsAndDropsShieldedAndUnwatched() throws Exception {
        // An empty user id asks for the whole feed; passing "u2" instead gives one person's posts,
        // as personalPostsAreOnlyThatPersons shows.
        PostList feed = (PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb));
        assertEquals(4, feed.getCount());
        assertEquals("新同事", feed.getResult().get(0).getRealName());
        assertEquals("收到，谢谢！", feed.getResult().get(2).getComment().get(0).getContent());

        // Calls the Retrofit interface directly rather than WorkWorldServiceImpl; each subscriber
        // adds the Boolean it receives to answers.
        WorkWorldService api = RetrofitManager.create(WorkWorldService.class);
        List<Boolean> answers = new ArrayList<>();
        api.shieldPost("ent1", "1").subscribe(new HttpResponse<Boolean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNextHandler(Boolean result) {
                answers.add(result);
            }
        });
        api.watchAction("ent1", "u2", 1).subscribe(new HttpResponse<Boolean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNextHandler(Boolean result) {
                answers.add(result);
            }
        });
        // The two replies may arrive in either order; both must be true.
        waitFor(() -> answers.size() == 2);
        assertEquals(Arrays.asList(true, true), answers);
        // The empty feed matches the seed: u2's three posts go with the unwatch, and shielding
        // post 1 removes the fourth.
        assertEquals(0, ((PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb))).getCount());
    }

    /** A like and a comment on a colleague's post come back in the post and notify its author. */
    @Test
    public void likeAndCommentAColleaguesPost() throws Exception {
        // Post 2 belongs to u2, which is why deleteFollowsThePostsStateAndOwner is refused on it.
        PostItem target = post(2);
        assertEquals("success", await(cb -> WorkWorldServiceImpl.praise(target, me, cb)));
        // A null second argument makes this a comment on the post itself.
        assertEquals("true", await(cb -> WorkWorldServiceImpl.comment(target, null, "欢迎！", me, cb)));

        PostItem after = post(2);
        assertEquals(1, after.getPraiseStatus());
        assertEquals("演示用户", after.getPraise().get(0).getPraiseName());
        assertEquals("欢迎！", after.getComment().get(0).getContent());
        // Counts notices in server state addressed to u2: one for the like and one for the comment
        // gives 2.
        assertEquals(2, server.state().list("workworld", "notices").stream()
                .filter(n -> "u2".equals(((JSONObject) n).getString("to_user"))).count());
    }

    /** A long press on a post's file card opens its menu only; releasing it does not also open the file. */
    @Test
    public void longPressOnAFileCardOnlyOpensItsMenu() throws Exception {
        // A bare Activity hosts the card so that it gets a window and can receive touch events;
        // post 3 is the seed post with a file.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.View card = new com.galveza.work_world.provider.AttachPosterProvider().createView(host, null, post(3));
        host.setContentView(card);
        android.view.View file = card.findViewById(R.id.shareDescLayout);
        int[] opened = new int[1];
        // Replaces the card's click handling with a counter, so any click that fires on release
        // shows up in opened.
        file.setOnClickListener(v -> opened[0]++); // stands for the file's preview
        long down = android.os.SystemClock.uptimeMillis();
        file.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling past the long-press timeout by 100 ms lets the view's pending long-press action
        // fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        file.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.altano.appresource.view.OptionsPopupDialog);
        // The menu dialog appeared and no click was counted, so release did not also open the
        // file.
        assertEquals(0, opened[0]);
    }

    /** A feed row that showed a liked post, reused for a post still sending, shows no likes of the other post. */
    @Test
    public void reusedRowShowsNoLikesOfTheLastPost() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // One row bound twice models a recycled list row; attrs is null because it is built in
        // code.
        com.galveza.work_world.view.PraiseCommentView row = new com.galveza.work_world.view.PraiseCommentView(host, null);
        PostItem liked = post(1);
        // Forces the first post to show as liked, so leftover state from the first bind would be
        // visible.
        liked.setPraiseStatus(1);
        row.bindPostItem(liked, me);
        // A minimal post owned by u1 with an empty praise list; status "2" marks a post still
        // sending, as the delete test also uses it.
        PostItem sending = new PostItem();
        sending.setUserid("u1");
        sending.setOriginCreateTime("2026-12-14 09:00:00");
        sending.setPraise(new ArrayList<>());
        sending.setStatus("2");
        row.bindPostItem(sending, me);
        // Both checks need bindPostItem to reset the like area and the like button, not only to
        // fill them when there are likes.
        assertEquals(android.view.View.GONE, row.praiseDetailLayout.getVisibility());
        assertEquals(false, row.praiseButton.isChecked());
    }

    /** After typing before an @name, a backspace at the name's end still takes the whole name. */
    @Test
    public void backspaceTakesAnAtNameAfterTypingBeforeIt() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.galveza.work_world.view.AYWordTalkEditText edit = new com.galveza.work_world.view.AYWordTalkEditText(host);
        // The recorded name bounds are 0 and 3, matching the text as first set, before anything is
        // typed.
        edit.setText("@新同事 你好");
        com.galveza.work_world.view.AYWordTalkEditText.SpannBean name = new com.galveza.work_world.view.AYWordTalkEditText.SpannBean();
        name.setStart(0);
        name.setEnd(3);
        edit.getSpannBeanList().add(name);
        // The caret is put at 0 so that the inserted character lands before the name and moves it
        // one place right.
        edit.setSelection(0);
        edit.getText().insert(0, "请");
        // After the insert, position 5 is right after the name's last character.
        edit.setSelection(5);
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        // One delete removed the @ and the whole name, while the inserted character and the
        // following space stayed, so the edit text must follow the name's shifted position.
        assertEquals("请 你好", edit.getText().toString());
    }

    /** The unread count, then the notices with their posts; reading them clears the count. */
    @Test
    public void noticesAreCountedListedAndRead() throws Exception {
        // The count reply is compared as text; the seed has one unread notice for u1.
        assertTrue(String.valueOf(await(cb -> WorkWorldServiceImpl.getUnreadNoticeCount(0, cb))).contains("\"result\":1"));
        // The seed's one notice comes from u2 and is about post 1, u1's own post.
        MessageList list = (MessageList) await(cb -> WorkWorldServiceImpl.getMessageList("u1", 20, 0, cb));
        assertEquals(1, list.getCount());
        assertEquals("新同事", list.getResult().get(0).getSendUserName());
        assertEquals(1, list.getResult().get(0).getPi().getId());
        // The count is read again after the list, because fetching the list is what marks the
        // notices read.
        assertTrue(String.valueOf(await(cb -> WorkWorldServiceImpl.getUnreadNoticeCount(0, cb))).contains("\"result\":0"));
    }

    /** A post's detail page shows its comments, and a comment sent there joins them. */
    @Test
    public void detailPageShowsAndAddsComments() throws Exception {
        PostItem first = post(1);
        // The detail page takes the post as a Parcelable under "postitem", with its position under
        // "index".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkWorldPostDetailActivity.class)
                .putExtra("postitem", first).putExtra("index", 0);
        WorkWorldPostDetailActivity detail = Robolectric.buildActivity(WorkWorldPostDetailActivity.class, intent).setup().get();
        // Comments load asynchronously after setup; post 1 has one comment in the seed.
        waitFor(() -> detail.comments.size() == 1);
        detail.inputBox.getInput().setText("下午开会");
        // Calls the input box's send listener directly, as the send button would, with the text
        // already typed.
        detail.inputBox.sendMsgListener.sendMsg(0, 0);
        waitFor(() -> detail.comments.size() == 2);
        assertEquals("下午开会", detail.comments.get(1).getContent());
    }

    /** One person's posts only. */
    @Test
    public void personalPostsAreOnlyThatPersons() throws Exception {
        PostList list = (PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "u2", null, cb));
        assertEquals(3, list.getCount());
        assertEquals("u2", list.getResult().get(0).getUserid());
    }

    /** A post written on the create page is sent and leads the feed; an empty one is refused there; its picture loads. */
    @Test
    public void writtenPostIsSentAndLeadsTheFeed() throws Exception {
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        // Publishing with empty content must leave the page open.
        create.publish();
        assertEquals(false, create.isFinishing());
        create.contentEdit.setText("周五下午茶");
        create.publish();
        // A successful publish returns the draft in the result intent rather than sending it, so
        // the test sends it itself.
        PostItem draft = shadowOf(create).getResultIntent().getParcelableExtra("postitem");
        PostItem sent = (PostItem) await(cb -> WorkWorldServiceImpl.sendPost(draft, cb));
        // The post type comes back as "0" for this text post; the shared link posts below come
        // back as "3".
        assertEquals("0", sent.getPostType());
        PostList feed = (PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb));
        assertEquals("周五下午茶", feed.getResult().get(0).getContent());
        assertEquals("演示用户", feed.getResult().get(0).getRealName());

        // a picture sent with a post loads from the address the post shows, its bytes as sent
        java.io.File png = java.io.File.createTempFile("shot", ".png");
        // Only equality matters here: the server must serve back exactly these bytes.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff, 0, (byte) 0xc3};
        java.nio.file.Files.write(png.toPath(), bytes);
        com.galveza.db.entity.PictureEntity pic = new com.galveza.db.entity.PictureEntity();
        pic.setOriginal(png.getPath());
        // Resends the same draft with a local file as its picture; sendPost is expected to upload
        // it and return a post whose original points to the server's copy.
        draft.setPics(new ArrayList<>(Arrays.asList(pic)));
        PostItem withPic = (PostItem) await(cb -> WorkWorldServiceImpl.sendPost(draft, cb));
        okhttp3.Request get = new okhttp3.Request.Builder().url(withPic.getPics().get(0).getOriginal()).build();
        // A separate OkHttp client fetches the returned address directly, without going through
        // Retrofit.
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(get).execute()) {
            org.junit.Assert.assertArrayEquals(bytes, answer.body().bytes());
        }
    }

    /** A web page shared to the work world is posted as a link post, and so is a link post shared from the feed. */
    @Test
    public void sharedLinkIsPosted() throws Exception {
        // A shared web page arrives as a title under "linktitle" and an address under "url".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePostActivity.class)
                .putExtra("linktitle", "季度报告").putExtra("url", "http://a.example/report");
        SharePostActivity share = Robolectric.buildActivity(SharePostActivity.class, intent).setup().get();
        share.publish();
        // The page finishes once publishing is done, so isFinishing is the signal to read the
        // feed.
        waitFor(share::isFinishing);
        PostItem top = ((PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb))).getResult().get(0);
        assertEquals("3", top.getPostType());
        assertEquals("http://a.example/report", top.getLinkUrl());

        // a link post's 分享 in the feed (LinkPosterProvider) hands the post whole as "shareObj"
        Intent whole = new Intent(RuntimeEnvironment.getApplication(), SharePostActivity.class).putExtra("shareObj", post(4));
        SharePostActivity again = Robolectric.buildActivity(SharePostActivity.class, whole).setup().get();
        again.publish();
        waitFor(again::isFinishing);
        PostItem shared = ((PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb))).getResult().get(0);
        assertEquals("https://www.example.com/safety", shared.getLinkUrl());
        assertEquals("安全生产月活动方案", shared.getLinkTitle());
    }

    /** A post's file shared to the work world (its 分享) is posted with the file's address, name and size. */
    @Test
    public void sharedFileIsPostedWithTheFile() throws Exception {
        PostItem withFile = post(3);
        // A shared file arrives as three separate extras taken from post 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePostActivity.class)
                .putExtra("fileURL", withFile.getFileUrl()).putExtra("fileName", withFile.getFileName())
                .putExtra("fileSize", withFile.getFileSize());
        SharePostActivity share = Robolectric.buildActivity(SharePostActivity.class, intent).setup().get();
        share.contentEdit.setText("请大家看报告");
        share.publish();
        waitFor(share::isFinishing);
        PostItem top = ((PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "", null, cb))).getResult().get(0);
        assertEquals("请大家看报告", top.getContent());
        assertEquals(withFile.getFileUrl(), top.getFileUrl());
        assertEquals("巡检报告.pdf", top.getFileName());
        // 31 is post 3's file size as seeded, carried through unchanged.
        assertEquals(31, top.getFileSize());
    }

    /** Deleting: a post still sending is refused locally, a failed local post needs no server, another's post is refused. */
    @Test
    public void deleteFollowsThePostsStateAndOwner() throws Exception {
        PostItem sending = new PostItem();
        sending.setStatus("2");
        // Status "2", still sending, fails with an ApiException before anything is sent.
        assertTrue(await(cb -> WorkWorldServiceImpl.deletePost(sending, cb)) instanceof ApiException);
        PostItem failed = new PostItem();
        failed.setStatus("1");
        // Status "1", a failed local post, succeeds with the string "FAIL" without reaching the
        // server.
        assertEquals("FAIL", await(cb -> WorkWorldServiceImpl.deletePost(failed, cb)));
        PostItem others = post(2);
        Object refused = await(cb -> WorkWorldServiceImpl.deletePost(others, cb));
        // The server's refusal message for deleting someone else's post ends up in the
        // ApiException.
        assertEquals("只能删除自己的动态", ((ApiException) refused).message);
        // All four seed posts remain in server state, so none of the three calls deleted anything.
        assertEquals(4, server.state().list("workworld", "posts").size());
    }

    // ---- wwa: post pictures, the photo viewer, personal posts and the publish preview ----

    /** Runs the main looper on for ms of its clock (posted and delayed work, frames), drawing the views given. */
    private static void settle(long ms, android.view.View... drawn) {
        // The small canvas only gives draw() a target; drawing lets views do work that runs while
        // they draw.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // Advances in 20 ms steps, so a time that is not a multiple rounds up; settle(50) runs 3
        // steps, which is 60 ms.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (android.view.View v : drawn) {
                v.draw(canvas);
            }
        }
    }

    /** Waits (real time, the main looper's clock going on with it) until done, drawing the views given. */
    private static void settleUntil(BooleanSupplier done, android.view.View... drawn) throws InterruptedException {
        // Up to 400 rounds of 20 ms looper time plus 10 ms real sleep: about 8 s on the looper
        // clock and at least 4 s of real time before it times out.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            settle(20, drawn);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Presses the view with a finger for ms, as a user does, then lifts it. */
    private static void press(android.view.View view, long ms) {
        // Down and up share the down time t and hit the view's centre; settle draws only the
        // pressed view while held.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        settle(ms, view);
        long up = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Reads the text through the app's toast layout id; null when no toast has been shown.
        return toast == null ? null : String.valueOf(((android.widget.TextView) toast.getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText());
    }

    /** A long press on a file post in a person's posts opens its menu (下载) and does not also open the file on release. */
    @Test
    public void longPressOnAPersonalFilePostOpensOnlyTheMenu() throws Exception {
        // 新同事's posts in the personal page's list (PersonalDynamicActivity's adapter)
        PostList posts = (PostList) await(cb -> WorkWorldServiceImpl.getPostList(0, 10, "u2", null, cb));
        // Each row gets viewType 2 and one of u2's posts, the shape the adapter is given here.
        List<com.galveza.work_world.activity.DynamicItem> rows = new ArrayList<>();
        for (PostItem p : posts.getResult()) {
            com.galveza.work_world.activity.DynamicItem row = new com.galveza.work_world.activity.DynamicItem();
            row.viewType = 2;
            row.postItem = p;
            rows.add(row);
        }
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(page);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(page));
        list.setAdapter(new com.galveza.work_world.adapter.PersonalDynamicAdapter(page, rows));
        page.setContentView(list);
        android.view.View[] attach = new android.view.View[1];
        // Lays out and draws over looper time until a shown row's attachment title equals the file
        // name; a later match replaces an earlier one.
        settleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i).findViewById(R.id.item_post_attach_layout);
                android.widget.TextView title = row == null ? null : row.findViewById(R.id.shareTitle);
                if (row != null && row.isShown() && title != null && "巡检报告.pdf".contentEquals(title.getText())) {
                    attach[0] = row;
                }
            }
            return attach[0] != null;
        });
        int[] opened = new int[1];
        attach[0].setOnClickListener(v -> opened[0]++);

        // Holds 200 ms past the long-press timeout, then lifts, so a long press and a release both
        // reach the attachment.
        press(attach[0], android.view.ViewConfiguration.getLongPressTimeout() + 200);
        settle(300);

        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The menu must be showing, not only created, and the click counter below must still be 0.
        assertTrue(menu instanceof com.altano.appresource.view.OptionsPopupDialog && menu.isShowing());
        assertEquals(0, opened[0]);
    }

    /** A post picture that cannot be downloaded shows the viewer's error over the thumbnail's place, not a spinner forever; a long press on it says the file failed and leaves the viewer open; a tap closes it. */
    @Test
    public void pictureThatFailsToDownloadShowsTheErrorInTheViewer() throws Exception {
        com.galveza.db.entity.PictureEntity pic = new com.galveza.db.entity.PictureEntity();
        // An upload address on the local server that the test expects to fail to download; the
        // thumbnail uses the same address.
        pic.setOriginal(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "workworld/upload/gone_0");
        pic.setThumbnail(pic.getOriginal());
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // show starts the viewer from this activity; the started intent is captured and used to
        // build the viewer activity.
        com.galveza.work_world.photogallery.ImageBrowser.show(new android.view.View(feed), new ArrayList<>(Arrays.asList(pic)), 0);
        Intent open = shadowOf(feed).getNextStartedActivity();
        com.github.iielse.imageviewer.ImageViewerActivity viewer = Robolectric.buildActivity(com.github.iielse.imageviewer.ImageViewerActivity.class, open).setup().get();
        app.media.image.viewer.model.ImageMessageContent shown = (app.media.image.viewer.model.ImageMessageContent) viewer.photo;
        android.view.View zoomable = viewer.findViewById(R.id.subsamplingView);
        android.view.View error = viewer.findViewById(R.id.error_msg);
        android.view.View progress = viewer.findViewById(R.id.progress_circular);
        // Waits until the picture is in the ERROR state and its error view is visible, drawing the
        // zoomable view so that loading advances.
        settleUntil(() -> shown.status == app.media.image.viewer.model.ImageMessageContent.Status.ERROR && error.getVisibility() == android.view.View.VISIBLE, zoomable);
        assertEquals(android.view.View.GONE, progress.getVisibility());

        settle(300, zoomable);
        // 900 ms counts as a long press; the failed file yields a toast rather than closing the
        // viewer.
        press(zoomable, 900);
        settleUntil(() -> "文件加载失败".equals(latestToast()), zoomable);
        settle(500, zoomable);
        assertEquals(false, viewer.isFinishing());

        // A 50 ms press is a tap, and a tap closes the viewer.
        press(zoomable, 50);
        settle(500, zoomable);
        assertTrue(viewer.isFinishing());
    }

    /** A long picture wider than the screen, chosen for a post, previews at the screen's width from its top. */
    @Test
    public void longWidePicturePreviewsAtTheScreensWidth() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The display width in pixels under Robolectric; the picture is built 80 px wider than it.
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        java.io.File tall = new java.io.File(app.getFilesDir(), "tall.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(tall)) {
            // The picture is three times as tall as it is wide, so it is long as well as wider
            // than the screen.
            android.graphics.Bitmap.createBitmap(screen + 80, (screen + 80) * 3, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, com.galveza.work_world.activity.PhotoDeleteActivity.class)
                .putStringArrayListExtra("piclist", new ArrayList<>(Arrays.asList(tall.getPath())));
        com.galveza.work_world.activity.PhotoDeleteActivity preview = Robolectric.buildActivity(com.galveza.work_world.activity.PhotoDeleteActivity.class, intent).setup().get();
        // The gallery's first child is taken as its RecyclerView of pages; exactly one page is
        // expected for one path.
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) preview.binding.workworldPublishDeletePhotoGallery.getChildAt(0);
        settleUntil(() -> pages.getChildCount() == 1);
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView photo = pages.getChildAt(0).findViewById(R.id.delete_photoView);
        settleUntil(photo::isImageLoaded, photo);
        settle(100, photo);

        // Scale that fits the picture's width to the screen; for a 320 px screen that is 320 / 400
        // = 0.8.
        float fill = screen / (float) (screen + 80);
        assertEquals(fill, photo.getScale(), 0.001f);
        // Centre x in source pixels is half the picture's width, 200 for a 400 px wide picture, so
        // it is not panned sideways.
        assertEquals((screen + 80) / 2f, photo.getCenter().x, 1f);
        // A top-aligned view shows height / scale source pixels, so its centre y is half of that;
        // a 470 px view at 0.8 gives 293.75.
        assertEquals(photo.getHeight() / fill / 2, photo.getCenter().y, 1f);
    }
}
