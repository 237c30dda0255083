/*
 * Renders the header and body of one work-world post: sender avatar and name, an optional menu
 * button, a status marker, and a content area filled by a provider picked from the post type. Taps
 * on the avatar, name, status and menu are forwarded to a BasicInfoListener together with the
 * bound post. Call setBasicInfoInterface before bindPostItem, because binding registers the
 * current listener on the post, and the click handlers read the field at tap time.
 */
package com.galveza.work_world.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.AppManager;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.galveza.db.entity.PostItem;
import com.galveza.db.provider.ICall;
import com.galveza.work_world.R;
import com.galveza.work_world.provider.AttachPosterProvider;
import com.galveza.work_world.provider.CombinedPosterProvider;
import com.galveza.work_world.provider.ImageGridProvider;
import com.galveza.work_world.provider.ItemViewProvider;
import com.galveza.work_world.provider.LinkPosterProvider;
import com.galveza.work_world.provider.TextPosterProvider;

import com.bumptech.glide.Glide;

public class WorkworldBasicInfoView extends LinearLayout {
    public PostItem postItem;
    public BasicInfoListener listener;

    public ImageView senderPhoto;
    public TextView  senderName;
    public View      menuView;
    public LinearLayout contentLayout;
    public View      statusView;

    /**
     * Read from the cache once, when the view is built; this class never refreshes the field.
     */
    public User currentUser = (User) Cache.get("CacheKey_USER");

    public WorkworldBasicInfoView(Context context) {
        this(context, null);
    }

    public WorkworldBasicInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkworldBasicInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

 public final void initView(Context context) {
        inflate(context, R.layout.qy_work_world_item_workworld_post_basicinfo, this);
        senderPhoto = findViewById(R.id.item_workworld_post_basicinfo_user_photo);
        senderName = findViewById(R.id.item_workworld_post_basicinfo_user_name);
        contentLayout = findViewById(R.id.item_workworld_post_basicinfo_layout);
        statusView = findViewById(R.id.item_workworld_post_basicinfo_status);
        menuView = findViewById(R.id.post_item_menu_view);

        bindClickListeners();
    }



    public void bindPostItem(PostItem postItem) {
        this.postItem = postItem;
        if (postItem != null) {
            // The menu shows only for posts whose action is 0 and that were sent by someone other
            // than the cached user. With no cached user it stays hidden.
            if(this.postItem.getAction() == 0 && currentUser != null && !this.postItem.getUserid().equals(currentUser.getUserid())) {
                menuView.setVisibility(VISIBLE);
            } else {
                menuView.setVisibility(GONE);
            }
            Glide.with(getContext()).load(this.postItem.getAvatar()).circleCrop().placeholder(R.drawable.user_circle).into(
                    senderPhoto);
            senderName.setText(this.postItem.getRealName());


            String status = this.postItem.getStatus();
            // Status "0" or "2" hides the marker. Any other value, including null, shows the
            // exclamation icon.
            if ("0".equals(status) || "2".equals(status)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setBackgroundResource(R.drawable.qy_work_world_gantanhao);
            }
        }
        // Old content is cleared first, so a recycled view never stacks bodies from earlier posts.
        contentLayout.removeAllViews();
        postItem.register(listener);
        ItemViewProvider contentProvider = null;
        // Type "0" is text, "1" is an image grid, "2" is combined, "3" is a link, and "4" and "5"
        // are attachments. Any other type leaves the content area empty.
        switch (postItem.getPosterType()) {
            case "0":
                contentProvider = new TextPosterProvider();
                break;
            case "1":
                contentProvider = new ImageGridProvider();
                break;
            case "2":
                contentProvider = new CombinedPosterProvider();
                break;
            case "3":
                contentProvider = new LinkPosterProvider();
                break;
            case "4":
            case "5":
                contentProvider = new AttachPosterProvider();
                break;
            default:
                break;
        }
        if (contentProvider != null) {
            Activity   activity;
            // Providers receive an Activity: the layout's own context when it is one, otherwise
            // the app manager's current activity.
            if(contentLayout.getContext() instanceof Activity){
                activity = (Activity) contentLayout.getContext();
            }else{
                activity = AppManager.getAppManager().currentActivity();
            }
            View contentView = contentProvider.createView(activity, contentLayout, postItem);
            // A provider may return null, in which case nothing is added.
            if (contentView != null) {
                contentLayout.addView(
                        contentView,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

    }

    /**
     * Avatar and name taps both report onNameItemClick.
     */
    private void onSenderPhotoClick(View v) {
        listener.onNameItemClick(postItem);
    }

    private void onSenderNameClick(View v) {
        listener.onNameItemClick(postItem);
    }

    private void onStatusClick(View v) {
        listener.onStatusItemClick(postItem);
    }

    private void onMenuClick(View v) {
        listener.onMenuItemClick(postItem);
    }

 /**
  * Runs from initView after the child views are found. Each handler calls whichever listener is
  * set when the tap happens.
  */
 public final void bindClickListeners() {
        senderPhoto.setOnClickListener(this::onSenderPhotoClick);
        senderName.setOnClickListener(this::onSenderNameClick);
        statusView.setOnClickListener(this::onStatusClick);
     menuView.setOnClickListener(this::onMenuClick);
 }

    public PostItem getPostItem() {
        return postItem;
    }

    public TextView getSenderName() {
        return senderName;
    }

    public ImageView getSenderPhoto() {
        return senderPhoto;
    }

    /**
     * Stores the listener that the click handlers use and that the next bound post registers.
     */
    public void setBasicInfoInterface(BasicInfoListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks for a post row. This view itself calls only onMenuItemClick, onNameItemClick and
     * onStatusItemClick.
     */
    public interface BasicInfoListener extends ICall{
        void onMenuItemClick(PostItem postItem);
        void onNameItemClick(PostItem postItem);
        void onItemClick(PostItem postItem);
        void onStatusItemClick(PostItem postItem);
        void onUrlClick(String url, String text, int urlType);
        void onPictureClick(View v, PostItem item, int startIndex);
    }

}
