/*
 * Builds a post from the share intent's extras once in onCreate and shows a one-line preview of
 * what is being shared. Tapping the header's publish text sends the post. Because the post is kept
 * in a field, publish only adds the typed content and the derived post type before sending. On
 * success the screen returns RESULT_OK and closes. On failure it stays open with the typed text
 * kept, so the user can tap publish again.
 */
package com.galveza.work_world.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;
import com.galveza.work_world.view.AYWordTalkEditText;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares a link, a picture or a file to the work world with a few words, from the extras the share
 * callers pass (linktitle, url, sharePic, shareTxt, filePath, fileURL, fileName, fileSize, or a link post as shareObj), and sends
 * the post at once.
 */
@Route(path = "/workworld/SharePostActivity")
public class SharePostActivity extends BaseActivity {
    public AYWordTalkEditText contentEdit;
    /**
     * Built once in onCreate by buildPost and reused by every publish tap.
     */
    public PostItem postItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_work_world_activity_create_post,
                AppResourceUtils.getResourceString(this, R.string.qy_work_world_share_post_title));
        contentEdit = findViewById(R.id.create_post_content);
        postItem = buildPost();
        contentEdit.setText(getIntent().getStringExtra("shareTxt"));
        TextView preview = findViewById(R.id.create_post_share_preview);
        // The preview prefers the link title, then the link URL when there is no title, then the
        // first picture's original address, then the file name. For example, a url extra with no
        // linktitle shows the URL itself.
        String shown = !TextUtils.isEmpty(postItem.getLinkUrl()) ? (TextUtils.isEmpty(postItem.getLinkTitle()) ? postItem.getLinkUrl() : postItem.getLinkTitle())
                : !postItem.getPics().isEmpty() ? postItem.getPics().get(0).getOriginal() : postItem.getFileName();
        preview.setText(shown);
        // The preview is hidden when nothing but shareTxt was passed, because every source above
        // is then empty.
        preview.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
        View headerRightView = View.inflate(this, R.layout.head_right_text_ui, null);
        // The shared header layout includes a voice entry; this screen hides it and keeps only the
        // publish text.
        headerRightView.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        TextView publish = headerRightView.findViewById(R.id.head_right_doing);
        publish.setText(R.string.qy_work_world_publish);
        publish.setOnClickListener(v -> publish());
        setHeadRightView(headerRightView);
    }

    private PostItem buildPost() {
        // The author's id and real name are copied from the cached user, which must be present.
        User user = (User) Cache.get("CacheKey_USER");
        PostItem item = new PostItem();
        item.setUserid(user.getUserid());
        item.setRealName(user.getRealName());
        // a post shared from the feed (LinkPosterProvider) comes whole as "shareObj"
        PostItem shared = getIntent().getParcelableExtra("shareObj");
        // When shareObj is present, its link fields win and the url and linktitle extras are
        // ignored.
        item.setLinkUrl(shared != null ? shared.getLinkUrl() : getIntent().getStringExtra("url"));
        item.setLinkTitle(shared != null ? shared.getLinkTitle() : getIntent().getStringExtra("linktitle"));
        ArrayList<PictureEntity> pics = new ArrayList<>();
        String sharePic = getIntent().getStringExtra("sharePic");
        // A single picture address fills both original and thumbnail. pics is always a non-null
        // list, possibly empty, and the preview in onCreate relies on that.
        if (!TextUtils.isEmpty(sharePic)) {
            PictureEntity pic = new PictureEntity();
            pic.setOriginal(sharePic);
            pic.setThumbnail(sharePic);
            pics.add(pic);
        }
        item.setPics(pics);
        String fileUrl = getIntent().getStringExtra("fileURL");
        // fileURL wins over filePath; when both are missing or empty the file URL ends up null.
        item.setFileUrl(TextUtils.isEmpty(fileUrl) ? getIntent().getStringExtra("filePath") : fileUrl);
        // the system share (SysShareActivity) passes the file's path alone: its name and size come from the file
        File local = new File(TextUtils.isEmpty(item.getFileUrl()) ? "" : item.getFileUrl());
        String fileName = getIntent().getStringExtra("fileName");
        // A passed fileName always wins. The local file's name is used only when no name was
        // passed and the path names an existing regular file.
        item.setFileName(TextUtils.isEmpty(fileName) && local.isFile() ? local.getName() : fileName);
        // A passed fileSize wins. Otherwise the size is read from the path, which gives 0 when the
        // path is empty or names no local file, such as a remote fileURL.
        item.setFileSize(getIntent().getLongExtra("fileSize", local.length()));
        return item;
    }

    public void publish() {
        postItem.setContent(contentEdit.getText().toString());
        // The post type is derived from the whole item only now, after the typed content has been
        // set on it.
        postItem.setPostType(PostItem.getPostType(postItem));
        showProgress();
        // Each tap sends a new request. The progress shown above is hidden in both the success and
        // the failure branch.
        WorkWorldServiceImpl.sendPost(postItem, new AyResponseCallback<PostItem>() {
            @Override
            public void onSuccess(PostItem item) {
                hideProgress();
                showToast(AppResourceUtils.getResourceString(SharePostActivity.this, R.string.qy_resource_send_msg_success));
                // RESULT_OK carries no data, so callers learn only that a post was sent.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(AppResourceUtils.getResourceString(SharePostActivity.this, R.string.qy_resource_send_fail));
            }
        });
    }
}
