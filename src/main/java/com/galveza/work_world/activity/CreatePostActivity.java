/*
 * Lets the user type a post and publish it from a header button. publish checks the text and
 * builds a PostItem from the cached user, the text and the current time. It returns the item to
 * the caller as the result and closes; nothing is sent from this screen.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;
import com.galveza.work_world.view.AYWordTalkEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a text post. The post goes back to the work world as "postitem", which sends it and shows
 * it at the top of the feed while sending.
 */
@Route(path = "/workworld/CreatePostActivity")
public class CreatePostActivity extends BaseActivity {
    public AYWordTalkEditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_work_world_activity_create_post,
                AppResourceUtils.getResourceString(this, R.string.qy_work_world_create_post_title));
        contentEdit = findViewById(R.id.create_post_content);
        // The shared header view is reused with its voice button hidden and its text button
        // relabelled as publish.
        View headerRightView = View.inflate(this, R.layout.head_right_text_ui, null);
        headerRightView.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        TextView publish = headerRightView.findViewById(R.id.head_right_doing);
        publish.setText(R.string.qy_work_world_publish);
        publish.setOnClickListener(v -> publish());
        setHeadRightView(headerRightView);
    }

    public void publish() {
        String content = contentEdit.getText().toString();
        // Whitespace-only text is refused, but accepted text is kept as typed, untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(AppResourceUtils.getResourceString(this, R.string.qy_work_world_post_content_empty));
            return;
        }
        // Expects the logged-in user in the cache; the post carries that user's id, name and
        // avatar.
        User user = (User) Cache.get("CacheKey_USER");
        PostItem item = new PostItem();
        item.setUserid(user.getUserid());
        item.setRealName(user.getRealName());
        item.setAvatar(user.getAvatar());
        item.setContent(content);
        // A new text post starts with no pictures, comments or praise, as empty lists rather than
        // null.
        item.setPics(new ArrayList<>());
        item.setComment(new ArrayList<>());
        item.setPraise(new ArrayList<>());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        item.setOriginCreateTime(now);
        // The display time keeps characters 5 to 15 of the full stamp, the MM-dd HH:mm part; the
        // full stamp stays as the origin time.
        item.setCreateTime(now.substring(5, 16));
        // The type is worked out from the item itself, after its fields are filled.
        item.setPostType(PostItem.getPostType(item));
        setResult(RESULT_OK, new Intent().putExtra("postitem", item));
        finish();
    }
}
