/*
 * Shows one post, first from the copy passed in the intent and then from a server load, and lets
 * the reader praise, comment or reply, open links, names and pictures, and shield or unwatch
 * through a bottom menu. Views are wired to small listener classes that call WorkWorldServiceImpl
 * and hand out callbacks holding this activity. refreshPostView rebuilds the header, praise row
 * and comment list from postItem. replyComment carries the comment being answered from a reply tap
 * to the next send. Back and delete both end through finishWith with the three result extras.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.CommentListAdapter;
import com.galveza.work_world.photogallery.ImageBrowser;
import com.galveza.work_world.view.BottomActionDialog;
import com.galveza.work_world.view.InputBoxView;
import com.galveza.work_world.view.PraiseCommentView;
import com.galveza.work_world.view.WorkworldBasicInfoView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One post with its praise and all its comments; the reader can like, comment, reply, delete their
 * own post, or shield the post and unwatch its author. The caller gets back "type" (normal, delete,
 * shield, unwatch), "postitem" and "index".
 */
@Route(path = "/workworld/WorkWorldPostDetailActivity")
public class WorkWorldPostDetailActivity extends BaseActivity {
    /**
     * Starts as the intent's parcelled copy. refreshPostView always reads this field, so a
     * replacement post must be followed by refreshPostView to appear.
     */
    public PostItem postItem;
    /**
     * Position of the post in the caller's list, -1 when not passed. It is only handed back, in
     * the result and to the shield response.
     */
    public int index;
    public User user;
    public WorkworldBasicInfoView basicInfoView;
    public PraiseCommentView praiseView;
    public InputBoxView inputBox;
    public CommentListAdapter adapter;
    /**
     * This list is shared with the adapter and is cleared and refilled in place, never replaced,
     * so the adapter always sees the same list.
     */
    public final List<Comment> comments = new ArrayList<>();
    /**
     * The comment being replied to; null means the next send comments on the post itself. It is
     * cleared after each send and by a plain comment tap.
     */
    public Comment replyComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_work_world_activity_post_detail,
                AppResourceUtils.getResourceString(this, R.string.qy_work_world_post_detail_title));
        postItem = getIntent().getParcelableExtra("postitem");
        index = getIntent().getIntExtra("index", -1);
        user = (User) Cache.get("CacheKey_USER");
        basicInfoView = findViewById(R.id.post_detail_basicinfo);
        praiseView = findViewById(R.id.post_detail_pc);
        inputBox = findViewById(R.id.post_detail_inputbox);
        ListView commentList = findViewById(R.id.post_detail_comment_list);
        adapter = new CommentListAdapter(comments, this);
        adapter.listener = new PostDetailCommentListener(this);
        commentList.setAdapter(adapter);
        basicInfoView.setBasicInfoInterface(new BasicInfo());
        praiseView.setPraiseDetailViewListener(new PraiseActions());
        inputBox.setFaceImgClick(isChanged -> {
        });
        // The send action ignores the start and end it is given and reads the box's text itself.
        inputBox.setSmsg((start, end) -> sendComment());
        // Draws the passed copy right away, so the screen has content while the server load below
        // is still running.
        refreshPostView();
        WorkWorldServiceImpl.getPost(postItem, new PostDetailLoadCallback(this));
    }

    public void refreshPostView() {
        basicInfoView.bindPostItem(postItem);
        praiseView.bindPostItem(postItem, user);
        comments.clear();
        // A post with no comment list shows an empty list.
        if (postItem.getComment() != null) {
            comments.addAll(postItem.getComment());
        }
        adapter.notifyDataSetChanged();
    }

    private void sendComment() {
        String content = inputBox.getInput().getText().toString();
        // Whitespace-only text counts as empty, but the raw text, surrounding spaces included, is
        // what gets sent.
        if (content.trim().isEmpty()) {
            showToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_comments_content_empty));
            return;
        }
        WorkWorldServiceImpl.comment(postItem, replyComment, content, user, new RefreshPostOnStringCallback(this));
        // The box, the reply target and the hint are reset as soon as the request is made, without
        // waiting for its answer.
        inputBox.getInput().setText("");
        replyComment = null;
        inputBox.getInput().setHint(R.string.qy_work_world_write_comments_hint);
    }

    private void finishWith(String type) {
        // A fresh Intent carries the current postItem together with the original index, so the
        // caller can find its row.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("postitem", postItem);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always reports "normal" with RESULT_OK, not RESULT_CANCELED, so the caller gets the
        // post back even when nothing changed.
        finishWith("normal");
    }

    /** A tapped link opens in the app's browser unless the app center handles it; a tapped name opens that colleague. */
    public static void onContentUrlClick(WorkWorldPostDetailActivity activity, String url, String type, int id) {
        // urlType 0 means a web link. Any other value treats the tap as a name: the trimmed text
        // is passed first, then url minus its first character, so a url of "xabc" passes "abc".
        if (id == 0) {
            // When the app center check returns true, the link is left to it and no browser opens.
            if (RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(url)) {
                return;
            }
            WebBrowserParam browserParam = new WebBrowserParam();
            browserParam.setUrl(url);
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", browserParam).navigation(activity);
        } else {
            // substring(1) needs url to have at least one character.
            AyPrivateServiceUtil.navigateColleagueDetailPage(type.trim(), url.substring(1), false, true, "");
        }
    }

    /**
     * Static, so it holds the activity explicitly. A reply tap only arms the next send; nothing is
     * sent until the input box's send action fires.
     */
    public static class PostDetailCommentListener implements CommentListAdapter.CommentActionListener {
        public final WorkWorldPostDetailActivity activity;

        public PostDetailCommentListener(WorkWorldPostDetailActivity activity) {
            this.activity = activity;
        }

        public void onCommentReply(Comment comment, View view) {
            activity.replyComment = comment;
            // The reply hint puts the replied user's name into the format string's placeholder.
            activity.inputBox.getInput().setHint(String.format(
                    AppResourceUtils.getResourceString(activity, R.string.qy_work_world_reply_hint), comment.getUserName()));
            activity.inputBox.getInput().requestFocus();
        }
    }

    private class BasicInfo implements WorkworldBasicInfoView.BasicInfoListener {
        @Override
        public void onMenuItemClick(PostItem item) {
            BottomActionDialog dialog = new BottomActionDialog(WorkWorldPostDetailActivity.this);
            // Shield and unwatch both dismiss the dialog and show progress before the request;
            // this code never hides that progress itself.
            dialog.findViewById(R.id.action_shield).setOnClickListener(v -> {
                dialog.dismiss();
                showProgress();
                // The request runs on an io thread and delivers on the main thread, so the
                // response can touch views. The post id becomes a string by appending an empty
                // string.
                RetrofitManager.create(WorkWorldService.class)
                        .shieldPost((String) Cache.get("CacheKey_USER_ENT_ID"), item.getId() + "")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ShieldPostResponse(WorkWorldPostDetailActivity.this, WorkWorldPostDetailActivity.this, index));
            });
            dialog.findViewById(R.id.action_unwatch).setOnClickListener(v -> {
                dialog.dismiss();
                showProgress();
                // Unwatch acts on the post's author by userid rather than on the post, with the
                // same cached id as shield.
                RetrofitManager.create(WorkWorldService.class)
                        .watchAction((String) Cache.get("CacheKey_USER_ENT_ID"), item.getUserid(), 1)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UnwatchPostResponse(WorkWorldPostDetailActivity.this, WorkWorldPostDetailActivity.this));
            });
            dialog.show();
        }

        @Override
        public void onNameItemClick(PostItem item) {
            AyPrivateServiceUtil.navigateColleagueDetailPage(item.getUserid(), item.getRealName(), false, true, "");
        }

        /**
         * A tap on the post body does nothing on this screen.
         */
        @Override
        public void onItemClick(PostItem item) {
        }

        @Override
        public void onStatusItemClick(PostItem item) {
        }

        @Override
        public void onUrlClick(String url, String text, int urlType) {
            onContentUrlClick(WorkWorldPostDetailActivity.this, url, text, urlType);
        }

        @Override
        public void onPictureClick(View v, PostItem item, int startIndex) {
            // startIndex picks which of the post's pictures the browser opens on.
            ImageBrowser.show(v, item.getPics(), startIndex);
        }
    }

    private class PraiseActions implements PraiseCommentView.PraiseDetailListener {
        @Override
        public void onPraiseClick(PostItem item) {
            // A praise status of 0 sends a praise; any other value cancels the praise. This makes
            // the button a toggle.
            if (item.getPraiseStatus() == 0) {
                WorkWorldServiceImpl.praise(item, user, new PostLikeCallback(WorkWorldPostDetailActivity.this));
            } else {
                WorkWorldServiceImpl.cancelPraise(item, user, new PostLikeCallback(WorkWorldPostDetailActivity.this));
            }
            // A reload is requested at the same time as the toggle, not after the toggle's answer
            // arrives.
            WorkWorldServiceImpl.getPost(item, new PostDetailLoadCallback(WorkWorldPostDetailActivity.this));
        }

        @Override
        public void onCommentClick(PostItem item) {
            // A tap on the comment button drops any reply target, so the next send comments on the
            // post itself.
            replyComment = null;
            inputBox.getInput().setHint(R.string.qy_work_world_write_comments_hint);
            inputBox.getInput().requestFocus();
        }

        @Override
        public void onDeleteClick(PostItem item) {
            // No delete request is made here: the screen only returns type "delete" with the post
            // and its index, then closes.
            finishWith("delete");
        }
    }
}
