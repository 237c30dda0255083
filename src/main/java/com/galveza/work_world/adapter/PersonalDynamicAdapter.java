/*
 * Feeds a RecyclerView with a personal timeline that mixes year header rows and post rows taken
 * from one list of DynamicItem. getItemViewType sorts each item into a year or post row,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it, passing post
 * rows to bindPostContent, which for type codes "0" to "5" shows one of four panels (text, image
 * grid, text with image grid, or a link or file attachment) and hides the rest. Image grids are
 * sized by resetting LinearLayout weights on recycled views, and each tile's click opens the image
 * browser at that picture's index in the post's list. Long presses on attachments open an options
 * menu whose entries depend on stored flags, and the chosen label routes to file detail, chat
 * sharing or the share-post page.
 */
package com.galveza.work_world.adapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.appresource.view.OptionsPopupDialog;
import com.orhanobut.hawk.Hawk;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.activity.DynamicItem;
import com.galveza.work_world.activity.PersonalDynamicActivity;
import com.galveza.work_world.photogallery.ImageBrowser;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人主页-我的动态
 */
public class PersonalDynamicAdapter extends BaseRecyclerAdapter {
    /**
     * The caller's list itself, not a copy made here; getItemCount and every bind read it
     * directly, so its size and contents must match what the RecyclerView was last told.
     */
    public final List<DynamicItem> items;
    /**
     * Used for Glide, string lookups, dialogs and navigation; openPostDetail casts it to
     * PersonalDynamicActivity and handleFileMenuChoice casts it to Activity, so passing any other
     * Context fails with a ClassCastException on those paths.
     */
    public final Context context;
    /**
     * Built once from the context in the constructor and reused for every inflate in
     * onCreateViewHolder.
     */
    public final LayoutInflater layoutInflater;

    /**
     * View type codes handed from getItemViewType to onCreateViewHolder; only their being
     * different matters, so the gap between 0 and 2 has no effect.
     */
    private static final int TYPE_YEAR = 0;
    private static final int TYPE_POST = 2;

    /**
     * Stores the context and list as given; no null checks are made here, so a null list fails on
     * the first getItemCount.
     */
    public PersonalDynamicAdapter(Context context, List<DynamicItem> items) {
        this.context = context;
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a viewType of exactly 0 makes a year header; any other value, for example 1 or 5,
        // is treated as a post row and its postItem is read during binding.
        if (items.get(position).viewType == 0) {
            return TYPE_YEAR;
        }

        return TYPE_POST;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Read once here; both branches below use this same item, and the click lambda captures
        // its postItem so a later reorder of the list does not change what a tap opens.
        final DynamicItem dynamicItem = items.get(position);

        // Only the first row, year or post, gets the white top-rounded background; every other row
        // sets bg_second explicitly, which is needed because a recycled view would otherwise keep
        // the rounded background it had at position 0.
        if (position == 0) {
            holder.getMainView().setBackgroundResource(R.drawable.qy_work_world_white_cornor_top);
        } else {
            holder.getMainView().setBackgroundResource(R.color.bg_second);
        }


        // Dispatch is by holder class rather than by view type; this works because
        // onCreateViewHolder creates a YearHolder only for TYPE_YEAR and a PostItemHolder for
        // everything else.
        if (holder instanceof YearHolder) {
            YearHolder yearHolder = (YearHolder) holder;

            // The label is reset to wrap_content in both directions on every bind, so whatever
            // size the inflated layout or a previous bind gave it is replaced before the year text
            // is set.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yearHolder.yearText.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            yearHolder.yearText.setLayoutParams(layoutParams);

            yearHolder.yearText.setText(dynamicItem.year);
        } else if (holder instanceof PostItemHolder) {
            final PostItem postItem = dynamicItem.postItem;

            // Rows flagged isShowDate show the day and month; others hide them with INVISIBLE
            // rather than GONE, so the date column keeps its width and post panels stay aligned
            // under one another.
            if (postItem.isShowDate) {
                // Assumes createTime starts with a two-digit month, one separator and a two-digit
                // day: "06-15 10:30" gives month "06" and day "15"; a string shorter than five
                // characters throws StringIndexOutOfBoundsException.
                final String newMonth = postItem.getCreateTime().substring(0, 2);
                final String newDay = postItem.getCreateTime().substring(3, 5);

                ((PostItemHolder) holder).dayText.setText(newDay + "");
                ((PostItemHolder) holder).monthText.setText(newMonth);
                ((PostItemHolder) holder).dayText.setVisibility(View.VISIBLE);
                ((PostItemHolder) holder).monthText.setVisibility(View.VISIBLE);
            } else {
                ((PostItemHolder) holder).dayText.setText("00");
                ((PostItemHolder) holder).dayText.setVisibility(View.INVISIBLE);
                ((PostItemHolder) holder).monthText.setText("00");
                ((PostItemHolder) holder).monthText.setVisibility(View.INVISIBLE);
            }

            // Fills the content area by post type; it runs after the date so a failure inside it
            // still leaves the date shown.
            bindPostContent(((PostItemHolder) holder), postItem);

            ((PostItemHolder) holder).timePointLayout.setOnClickListener(v -> {
                openPostDetail(postItem, v);
            });
        }
    }

    /**
     * Starts the post-detail screen for result with request code 10001, passing the PostItem as a
     * Parcelable under the key "postitem"; the result comes back to the PersonalDynamicActivity
     * that the context is cast to.
     */
    public final void openPostDetail(PostItem postItem, View v) {
        ARouter.getInstance().build("/workworld/WorkWorldPostDetailActivity")
            .withParcelable("postitem", postItem)
            .navigation((PersonalDynamicActivity) context, 10001);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than TYPE_YEAR gets the post layout, so an unexpected code still
        // yields a PostItemHolder rather than failing.
        if (viewType == TYPE_YEAR) {
            View root = layoutInflater.inflate(R.layout.qy_work_world_item_personal_dynamic_new_year_layout, parent, false);

            holder = new YearHolder(root);
        } else {
            View root = layoutInflater.inflate(R.layout.qy_work_world_item_personal_dynamic_new_time_point_layout, parent, false);

            holder = new PostItemHolder(root);
        }

        return holder;
    }

    /**
     * Chooses the panel by the string type code: "0" text only, "1" images only, "2" text with
     * images, "3" link, "4" or "5" file; for any other code no panel visibility is changed, so a
     * recycled holder keeps whatever panel its last bind showed.
     */
    public final void bindPostContent(final PostItemHolder holder, final PostItem postItem) {
        //文字动态
        if ("0".equals(postItem.getPostType())) {
            // Text post: only textLayout is visible and the other three panels are GONE so they
            // take no space.
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.attachLayout.setVisibility(View.GONE);

            holder.contentText.setmText(postItem.getContent());
        }

        //图片动态
        else if ("1".equals(postItem.getPostType())) {
            holder.textLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.attachLayout.setVisibility(View.GONE);

            // Null or empty picture list: the bottom-left tile and right column get weight 0 and
            // the method returns before any image is loaded or click listener is set.
            if (postItem.getPics() == null || postItem.getPics().isEmpty()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.leftBottomImage.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
                layoutParams2.weight = 0;
                holder.rightLayout.setLayoutParams(layoutParams2);
                return;
            }

            // One picture: weights are first reset to 1 so a recycled holder starts from the full
            // 2x2 grid, then the bottom-left tile and the whole right column are zeroed, leaving
            // only the top-left tile to fill the width.
            if (postItem.getPics().size() == 1) {
                // Must run before the weight-0 lines below; reversing the order would undo the
                // zeroing and show empty tiles.
                expandImageLayouts(holder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.leftBottomImage.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
                layoutParams2.weight = 0;
                holder.rightLayout.setLayoutParams(layoutParams2);

                (Glide.with(context)
                    .load(postItem.getPics().get(0).getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.leftTopImage);

                // Each tile's listener opens the browser at the index of the picture it shows;
                // here the only tile maps to index 0.
                holder.leftTopImage.setOnClickListener(v -> onSingleImageClick(postItem, v));
            }

            else if (postItem.getPics().size() == 2) {
                // Two pictures: both bottom tiles are zeroed, leaving the two top tiles side by
                // side with pictures 0 and 1.
                expandImageLayouts(holder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.leftBottomImage.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rightBottomImage.getLayoutParams();
                layoutParams2.weight = 0;
                holder.rightBottomImage.setLayoutParams(layoutParams2);

                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.leftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.rightTopImage);

                holder.leftTopImage.setOnClickListener(v -> onImage2LeftClick(postItem, v));
                holder.rightTopImage.setOnClickListener(v -> onImage2RightClick(postItem, v));
            }

            else if (postItem.getPics().size() == 3) {
                // Three pictures: only the bottom-left tile is zeroed, so the left column shows
                // picture 0 at full height and the right column stacks pictures 1 and 2.
                expandImageLayouts(holder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.leftBottomImage.setLayoutParams(layoutParams);

                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);
                final PictureEntity pictureEntity3 = postItem.getPics().get(2);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.leftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.rightTopImage);

                (Glide.with(context)
                    .load(pictureEntity3.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.rightBottomImage);

                holder.leftTopImage.setOnClickListener(v -> onImage3LeftClick(postItem, v));
                holder.rightTopImage.setOnClickListener(v -> onImage3MiddleClick(postItem, v));
                holder.rightBottomImage.setOnClickListener(v -> onImage3RightClick(postItem, v));
            }

            else if (postItem.getPics().size() >= 4) {
                // Four or more pictures: all four tiles stay at weight 1 and only the first four
                // pictures are shown; for a list of 9, indices 4 to 8 are reached only by paging
                // inside the browser.
                expandImageLayouts(holder);

                // Fill order here is left-top 0, right-top 1, left-bottom 2, right-bottom 3, so
                // the grid reads row by row; the click handlers below use the same indices.
                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);
                final PictureEntity pictureEntity3 = postItem.getPics().get(2);
                final PictureEntity pictureEntity4 = postItem.getPics().get(3);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.leftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.rightTopImage);

                (Glide.with(context)
                    .load(pictureEntity3.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.leftBottomImage);

                (Glide.with(context)
                    .load(pictureEntity4.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.rightBottomImage);

                holder.leftTopImage.setOnClickListener(v -> onImage4LeftTopClick(postItem, v));
                holder.leftBottomImage.setOnClickListener(v -> onImage4LeftBottomClick(postItem, v));
                holder.rightTopImage.setOnClickListener(v -> onImage4RightTopClick(postItem, v));
                holder.rightBottomImage.setOnClickListener(v -> onImage4RightBottomClick(postItem, v));
            }
        }

        //文字+图片动态
        else if ("2".equals(postItem.getPostType())) {
            // Text-with-images post uses its own set of grid views and its own expand method, so
            // weights changed here never touch the image-only panel.
            holder.textLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.VISIBLE);
            holder.attachLayout.setVisibility(View.GONE);

            holder.textImageContent.setmText(postItem.getContent());

            // Same empty-list handling as the image-only panel: the text is still shown, the
            // bottom-left tile and right column are zeroed and nothing is loaded.
            if (postItem.getPics() == null || postItem.getPics().isEmpty()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textImageLeftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.textImageLeftBottomImage.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.textImageRightLayout.getLayoutParams();
                layoutParams2.weight = 0;
                holder.textImageRightLayout.setLayoutParams(layoutParams2);
                return;
            }

            if (postItem.getPics().size() == 1) {
                // One picture: grid weights are reset to 1 first, then the unused bottom-left tile
                // and right column are zeroed, leaving the top-left tile alone.
                expandTextImageLayouts(holder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textImageLeftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.textImageLeftBottomImage.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.textImageRightLayout.getLayoutParams();
                layoutParams2.weight = 0;
                holder.textImageRightLayout.setLayoutParams(layoutParams2);

                (Glide.with(context)
                    .load(postItem.getPics().get(0).getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageLeftTopImage);

                holder.textImageLeftTopImage.setOnClickListener(v -> onTextSingleImageClick(postItem, v));
            }

            else if (postItem.getPics().size() == 2) {
                // Two pictures: both bottom tiles are zeroed so pictures 0 and 1 sit side by side
                // in the top row.
                expandTextImageLayouts(holder);

                LinearLayout.LayoutParams textImageLeftBottomImageLayoutParams = (LinearLayout.LayoutParams) holder.textImageLeftBottomImage.getLayoutParams();
                textImageLeftBottomImageLayoutParams.weight = 0;
                holder.textImageLeftBottomImage.setLayoutParams(textImageLeftBottomImageLayoutParams);

                LinearLayout.LayoutParams textImageRightBottomImagelayoutParams2 = (LinearLayout.LayoutParams) holder.textImageRightBottomImage.getLayoutParams();
                textImageRightBottomImagelayoutParams2.weight = 0;
                holder.textImageRightBottomImage.setLayoutParams(textImageRightBottomImagelayoutParams2);

                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageLeftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageRightTopImage);

                holder.textImageLeftTopImage.setOnClickListener(v -> onTextImage2LeftClick(postItem, v));
                holder.textImageRightTopImage.setOnClickListener(v -> onTextImage2RightClick(postItem, v));
            }

            else if (postItem.getPics().size() == 3) {
                // Three pictures: the left column shows picture 0 alone and the right column
                // stacks pictures 1 and 2, matching the image-only layout.
                expandTextImageLayouts(holder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textImageLeftBottomImage.getLayoutParams();
                layoutParams.weight = 0;
                holder.textImageLeftBottomImage.setLayoutParams(layoutParams);

                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);
                final PictureEntity pictureEntity3 = postItem.getPics().get(2);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageLeftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageRightTopImage);

                (Glide.with(context)
                    .load(pictureEntity3.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageRightBottomImage);

                holder.textImageLeftTopImage.setOnClickListener(v -> onTextImage3LeftClick(postItem, v));
                holder.textImageRightTopImage.setOnClickListener(v -> onTextImage3MiddleClick(postItem, v));
                holder.textImageRightBottomImage.setOnClickListener(v -> onTextImage3RightClick(postItem, v));

            }

            else if (postItem.getPics().size() >= 4) {
                // Four or more pictures, only the first four shown; unlike the image-only grid the
                // fill order here goes down each column: left-top 0, left-bottom 1, right-top 2,
                // right-bottom 3.
                expandTextImageLayouts(holder);

                final PictureEntity pictureEntity1 = postItem.getPics().get(0);
                final PictureEntity pictureEntity2 = postItem.getPics().get(1);
                final PictureEntity pictureEntity3 = postItem.getPics().get(2);
                final PictureEntity pictureEntity4 = postItem.getPics().get(3);

                (Glide.with(context)
                    .load(pictureEntity1.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageLeftTopImage);

                (Glide.with(context)
                    .load(pictureEntity2.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageLeftBottomImage);

                (Glide.with(context)
                    .load(pictureEntity3.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageRightTopImage);

                (Glide.with(context)
                    .load(pictureEntity4.getThumbnail())
                    .placeholder(R.color.color_c9c9c9))
                    .into(holder.textImageRightBottomImage);

                // Indices follow the column-wise fill above, so the bottom-left tile opens picture
                // 1 and the top-right tile opens picture 2.
                holder.textImageLeftTopImage.setOnClickListener(v -> onTextImage4LeftClick(postItem, v));
                holder.textImageLeftBottomImage.setOnClickListener(v -> onTextImage4MiddleClick(postItem, v));
                holder.textImageRightTopImage.setOnClickListener(v -> onTextImage4RightClick(postItem, v));
                holder.textImageRightBottomImage.setOnClickListener(v -> onTextImage4RightBottomClick(postItem, v));
            }
        }
        //分享动态--附件
        else if ("3".equals(postItem.getPostType())) {
            // Link post: only the attachment panel is visible, reused for files below with a
            // different icon and listeners.
            holder.textLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.attachLayout.setVisibility(View.VISIBLE);
            // The caption view is hidden when content is null or empty, so a bare link shows no
            // blank text line.
            holder.contentView.setVisibility(TextUtils.isEmpty(postItem.getContent()) ? View.GONE : View.VISIBLE);

            holder.contentView.setmText(postItem.getContent());
            // getLinkTitle must be non-null here because trim is called on it directly. With a
            // title, the title is shown over the URL; with a blank title such as "  ", the URL
            // becomes the title and the description is cleared.
            if (!TextUtils.isEmpty(postItem.getLinkTitle().trim())) {
                holder.shareTitle.setText(postItem.getLinkTitle());
                holder.shareDesc.setText(postItem.getLinkUrl());
            } else {
                holder.shareTitle.setText(postItem.getLinkUrl());
                holder.shareDesc.setText("");
            }

            // Links always use the same generic link icon regardless of the URL.
            holder.typeIcon.setImageResource(R.drawable.icon_link_base);
            // Tap opens the link; long press shows the forward/share menu, whose true return stops
            // the tap from also firing.
            holder.attachLayout.setOnClickListener(v -> onLinkClick(postItem, v));
            holder.attachLayout.setOnLongClickListener(v -> onLinkLongClick(postItem, v));
        }

        //文件或目录动态
        else if ("4".equals(postItem.getPostType()) || "5".equals(postItem.getPostType())) {
            // Type codes "4" and "5" share one rendering path: file name as title, formatted size
            // as description.
            holder.textLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.attachLayout.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(TextUtils.isEmpty(postItem.getContent()) ? View.GONE : View.VISIBLE);
            holder.contentView.setmText(postItem.getContent());
            holder.shareTitle.setText(postItem.getFileName());
            holder.shareDesc.setText(FileTypeUtils.formatFileSize(postItem.getFileSize()));
            // getFileName must be non-null since endsWith is called on it; names ending in ".txt"
            // use a fixed file icon, every other name asks FileTypeUtils for an icon by its name.
            holder.typeIcon.setImageResource(postItem.getFileName().endsWith(".txt") ? R.drawable.rc_file_icon_file : FileTypeUtils.fileTypeImageId(context, postItem.getFileName()));
            // Tap previews the file; long press opens the file options menu.
            holder.attachLayout.setOnClickListener(v -> onFileClick(postItem, v));
            holder.attachLayout.setOnLongClickListener(v -> onFileLongClick(postItem, v));
        }
    }

    /**
     * Puts every tile and both columns of the text-with-images grid back to weight 1, an even 2x2
     * grid; callers then zero the parts a smaller picture count does not use, so this must run
     * first on each bind.
     */
    public final void expandTextImageLayouts(PostItemHolder holder) {
        LinearLayout.LayoutParams textImageLeftBottomImageLayoutParams = (LinearLayout.LayoutParams) holder.textImageLeftBottomImage.getLayoutParams();
        textImageLeftBottomImageLayoutParams.weight = 1;
        holder.textImageLeftBottomImage.setLayoutParams(textImageLeftBottomImageLayoutParams);

        LinearLayout.LayoutParams textImageLeftTopImagelayoutParams2 = (LinearLayout.LayoutParams) holder.textImageLeftTopImage.getLayoutParams();
        textImageLeftTopImagelayoutParams2.weight = 1;
        holder.textImageLeftTopImage.setLayoutParams(textImageLeftTopImagelayoutParams2);

        LinearLayout.LayoutParams layoutRightBottomImageParams = (LinearLayout.LayoutParams) holder.textImageRightBottomImage.getLayoutParams();
        layoutRightBottomImageParams.weight = 1;
        holder.textImageRightBottomImage.setLayoutParams(layoutRightBottomImageParams);

        LinearLayout.LayoutParams layoutRightTopImageParams = (LinearLayout.LayoutParams) holder.textImageRightTopImage.getLayoutParams();
        layoutRightTopImageParams.weight = 1;
        holder.textImageRightTopImage.setLayoutParams(layoutRightTopImageParams);

        LinearLayout.LayoutParams layoutLeftParams = (LinearLayout.LayoutParams) holder.textImageLeftLayout.getLayoutParams();
        layoutLeftParams.weight = 1;
        holder.textImageLeftLayout.setLayoutParams(layoutLeftParams);

        LinearLayout.LayoutParams layoutRightParams = (LinearLayout.LayoutParams) holder.textImageRightLayout.getLayoutParams();
        layoutRightParams.weight = 1;
        holder.textImageRightLayout.setLayoutParams(layoutRightParams);
    }

    /**
     * Same reset as expandTextImageLayouts but for the image-only grid; without it a holder last
     * bound to one picture would keep its right column at weight 0 when reused for four.
     */
    public final void expandImageLayouts(final PostItemHolder holder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftBottomImage.getLayoutParams();
        layoutParams.weight = 1;
        holder.leftBottomImage.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.leftTopImage.getLayoutParams();
        layoutParams2.weight = 1;
        holder.leftTopImage.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.rightBottomImage.getLayoutParams();
        layoutParams3.weight = 1;
        holder.rightBottomImage.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) holder.rightTopImage.getLayoutParams();
        layoutParams4.weight = 1;
        holder.rightTopImage.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
        layoutParams5.weight = 1;
        holder.leftLayout.setLayoutParams(layoutParams5);

        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
        layoutParams6.weight = 1;
        holder.rightLayout.setLayoutParams(layoutParams6);
    }

    /**
     * Returns true, so the long press is reported as consumed.
     */
    private boolean onFileLongClick(PostItem postItem, View v) {
        showFileMenu(postItem);
        return true;
    }

    /**
     * Mirrors onFileLongClick for link posts, returning true so the long press is treated as
     * handled.
     */
    private boolean onLinkLongClick(PostItem postItem, View v) {
        showLinkMenu(postItem);
        return true;
    }

    /**
     * Refuses with a toast when the file URL is null or empty; otherwise builds a menu that always
     * starts with download and adds forward and share only when their Hawk flags are stored as
     * true, both defaulting to false.
     */
    public final void showFileMenu(PostItem postItem) {
        if (TextUtils.isEmpty(postItem.getFileUrl())) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(context, R.string.qy_work_world_file_path_empty));
        } else {
            final List<String> menuOptions = new ArrayList<>();
            menuOptions.add(AppResourceUtils.getResourceString(context, R.string.qy_resource_download));
            if (Hawk.get("hasChat", false))
                menuOptions.add(AppResourceUtils.getResourceString(context, R.string.qy_resource_turn));
            //判断是否安装了工作圈
            if (Hawk.get("hasWorkWorld", false))
                menuOptions.add(AppResourceUtils.getResourceString(context, R.string.qy_resource_share));
            // The dialog gets an array snapshot, but the listener keeps the list itself so the
            // chosen index can be turned back into its label.
            OptionsPopupDialog dialog = new OptionsPopupDialog(context,
                menuOptions.toArray(new String[menuOptions.size()]));
            dialog.setOptionsPopupDialogListener(index -> handleFileMenuChoice(menuOptions, postItem, index));
            dialog.show();
        }
    }

    /**
     * Matches the chosen option by its label text, not its position, because positions shift with
     * the flags: with only hasWorkWorld set, share sits at index 1 instead of 2. Labels are looked
     * up again here, so they must equal what showFileMenu added.
     */
    private void handleFileMenuChoice(List<String> menuOptions, PostItem postItem, int index) {
        if (menuOptions.get(index).equals(AppResourceUtils.getResourceString(context, R.string.qy_resource_download))) {
            // Wraps name, URL and size into an AyFile and opens the file detail screen, casting
            // the context to Activity.
            final AyFile ayFile = new AyFile(postItem.getFileName(), postItem.getFileUrl(), postItem.getFileSize());

            FileImageServiceUtil.getFileImageJumpService().openFileDetail((Activity) context, false, ayFile, 0);
        } else if (menuOptions.get(index).equals(AppResourceUtils.getResourceString(context, R.string.qy_resource_turn))) {
            //发送到聊天
            ChatActionEvent event = new ChatActionEvent(context, ChatActionEvent.CHAT_ACTION_SHARE_FILE, postItem);
            // Forwarding to chat is done by posting a share-file event on the default EventBus;
            // nothing happens here unless some subscriber handles ChatActionEvent.
            EventBus.getDefault().post(event);
        } else if (menuOptions.get(index).equals(AppResourceUtils.getResourceString(context, R.string.qy_resource_share))) {
            // File share passes the URL, name and size, leaving the five text arguments empty; the
            // result callback ignores what it receives.
            WorkWorldServiceUtil.navigateSharePostPage(context, "", "", "", "", "", postItem.getFileUrl(),
                // 分享文件
                postItem.getFileName(), postItem.getFileSize(), info -> {});


        }
    }

    /**
     * Link menu has no download entry; if neither flag is set the list stays empty and the dialog
     * is shown with no options.
     */
    public final void showLinkMenu(PostItem postItem) {
        List<String> menuOptions = new ArrayList<>();
        if (Hawk.get("hasChat", false))
            menuOptions.add(AppResourceUtils.getResourceString(context, R.string.qy_resource_turn));
        //判断是否安装了工作圈
        if (Hawk.get("hasWorkWorld", false))
            menuOptions.add(AppResourceUtils.getResourceString(context, R.string.qy_resource_share));
        OptionsPopupDialog dialog = new OptionsPopupDialog(context, menuOptions.toArray(new String[menuOptions.size()]));
        dialog.setOptionsPopupDialogListener(index -> handleLinkMenuChoice(menuOptions, postItem, index));
        dialog.show();
    }

    /**
     * Label matching works as in handleFileMenuChoice, since either option may be absent or at
     * index 0.
     */
    private void handleLinkMenuChoice(List<String> menuOptions, PostItem postItem, int index) {
        if (menuOptions.get(index).equals(AppResourceUtils.getResourceString(context, R.string.qy_resource_turn))) {
            //发送链接
            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            // The chat share message carries the link URL as its text and the link title as its
            // title.
            shareMsgEntity.setmText(postItem.getLinkUrl());
            shareMsgEntity.setmTitle(postItem.getLinkTitle());
            shareMsgEntity.setmType(6);
            ChatServiceUtil.navigateChatAddress(null, shareMsgEntity, null, null, null, null, null, null, true, null, true,
                // 转发到聊天 flag = true
                null);
        } else if (menuOptions.get(index).equals(AppResourceUtils.getResourceString(context, R.string.qy_resource_share))) {
            // Link share fills the title and URL arguments and passes empty strings and a size of
            // 0 for the file fields.
            WorkWorldServiceUtil.navigateSharePostPage(context, postItem.getLinkTitle(), postItem.getLinkUrl(), "", "", "", "", "", 0L, info -> {});

        }

    }

    @Override
    public int getItemCount() {
        // Year and post rows are counted together, one per list entry.
        return items.size();
    }

    /**
     * An empty or null URL stops with a toast; otherwise the file is wrapped in an AyFile and
     * handed with this adapter to a FileOpenCallback for the preview request.
     */
    public final void onFileClick(PostItem postItem, View v) {
        if (TextUtils.isEmpty(postItem.getFileUrl())) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(context, R.string.qy_work_world_file_path_empty));
            return;
        }

        String url = postItem.getFileUrl();
        String fileName = postItem.getFileName();
        long size = postItem.getFileSize();
        AyFile ayFile = new AyFile(fileName, url, size);
        // The else branch here shows a separate null-link toast and is reached only if AyFile
        // returns a null URL for the non-empty one it was given.
        if (ayFile.getFileUrl() != null)
            ResourceServiceImpl.getFilePreview(new FileOpenCallback(this, ayFile));
        else
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_file_link_is_null));
    }

    /**
     * Opens the link in the in-app web browser only when chatLinkCheck returns false; when it
     * returns true this method does nothing further itself.
     */
    public final void onLinkClick(PostItem postItem, View v) {
        //跳转链接,判断是否是组织内链接
        if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(postItem.getLinkUrl())) {
            WebBrowserParam webBrowserParam = new WebBrowserParam();
            webBrowserParam.setUrl(postItem.getLinkUrl());
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
        }
    }


    /**
     * Every image click handler below passes the full picture list and the index of the tile's
     * picture, so the browser can page through all pictures starting from the tapped one.
     */
    public final void onSingleImageClick(final PostItem postItem, View v) {
        //图片为1张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    public final void onImage2LeftClick(final PostItem postItem, View v) {
        //图片为2张
        ImageBrowser.show(v, postItem.getPics(), 0);

    }

    public final void onImage2RightClick(final PostItem postItem, View v) {
        //图片为2张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    public final void onImage3LeftClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    public final void onImage3MiddleClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    public final void onImage3RightClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 2);
    }

    public final void onImage4LeftTopClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    /**
     * In the four-picture image grid the bottom-left tile shows the third picture, so it opens at
     * index 2 rather than 1.
     */
    public final void onImage4LeftBottomClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 2);
    }

    /**
     * The top-right tile shows the second picture in the row-wise image grid, hence index 1.
     */
    public final void onImage4RightTopClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    public final void onImage4RightBottomClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 3);
    }


    public final void onTextSingleImageClick(final PostItem postItem, View v) {
        //图片为1张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    public final void onTextImage2LeftClick(final PostItem postItem, View v) {
        //图片为2张
        ImageBrowser.show(v, postItem.getPics(), 0);

    }

    public final void onTextImage2RightClick(final PostItem postItem, View v) {
        //图片为2张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    public final void onTextImage3LeftClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    public final void onTextImage3MiddleClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    public final void onTextImage3RightClick(final PostItem postItem, View v) {
        //图片为3张
        ImageBrowser.show(v, postItem.getPics(), 2);
    }

    public final void onTextImage4LeftClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 0);
    }

    /**
     * In the text-with-images grid the bottom-left tile shows the second picture because that grid
     * fills by column, so it opens at index 1.
     */
    public final void onTextImage4MiddleClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 1);
    }

    /**
     * The top-right tile of the column-wise text grid shows the third picture, hence index 2.
     */
    public final void onTextImage4RightClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 2);
    }

    public final void onTextImage4RightBottomClick(final PostItem postItem, View v) {
        //图片为4张
        ImageBrowser.show(v, postItem.getPics(), 3);
    }


    /**
     * Holder for a year header row; its only view is the year label resized and filled in
     * onBindViewHolder.
     */
    public static class YearHolder extends BaseHolder {
        public TextView yearText;

        public YearHolder(View view) {
            super(view);
            yearText = view.findViewById(R.id.item_personal_dynamic_new_year_tv);
        }
    }

    /**
     * One holder carries the views of all four post panels at once; bindPostContent makes one
     * panel visible and hides the others, so every view here must exist in the post row layout or
     * binding fails with a null view.
     */
    public static class PostItemHolder extends BaseHolder {
        public TextView dayText;
        public TextView monthText;

        public AYTextView contentText;
        public LinearLayout textLayout;

        /**
         * Image-only grid: two columns, leftLayout and rightLayout, each holding a top and bottom
         * tile whose weights decide how many tiles show.
         */
        public ImageView leftTopImage;
        public ImageView leftBottomImage;
        public LinearLayout leftLayout;

        public ImageView rightTopImage;
        public ImageView rightBottomImage;
        public LinearLayout rightLayout;

        public LinearLayout imageLayout;

        /**
         * Separate grid for text-with-images posts, arranged the same way but sized by
         * expandTextImageLayouts.
         */
        public ImageView textImageLeftTopImage;
        public ImageView textImageLeftBottomImage;
        public LinearLayout textImageLeftLayout;

        public ImageView textImageRightTopImage;
        public ImageView textImageRightBottomImage;
        public LinearLayout textImageRightLayout;

        public AYTextView textImageContent;
        public LinearLayout textImageLayout;

        /**
         * Attachment views shared by link posts and file posts; the title, description, icon and
         * listeners are all overwritten on each bind of either type.
         */
        public TextView shareTitle;
        public TextView shareDesc;
        public AYTextView contentView;
        public ImageView typeIcon;
        public LinearLayout attachLayout;
        /**
         * Row-wide tap target that onBindViewHolder wires to openPostDetail.
         */
        public LinearLayout timePointLayout;

        /**
         * Looks every view up once when the holder is created, so binding never searches the view
         * tree again.
         */
        public PostItemHolder(View view) {
            super(view);

            dayText = view.findViewById(R.id.item_personal_dynamic_new_day_tv);
            monthText = view.findViewById(R.id.item_personal_dynamic_new_month_tv);
            contentText = view.findViewById(R.id.item_post_text_tv);
            textLayout = view.findViewById(R.id.item_post_text_layout);
            leftTopImage = view.findViewById(R.id.item_post_image_left_top_iv);
            leftBottomImage = view.findViewById(R.id.item_post_image_left_bottom_iv);
            leftLayout = view.findViewById(R.id.item_post_image_left_layout);
            rightTopImage = view.findViewById(R.id.item_post_image_right_top_iv);
            rightBottomImage = view.findViewById(R.id.item_post_image_right_bottom_iv);
            rightLayout = view.findViewById(R.id.item_post_image_right_layout);
            imageLayout = view.findViewById(R.id.item_post_image_layout);

            textImageLeftTopImage = view.findViewById(R.id.item_post_image_with_text_left_top_iv);
            textImageLeftBottomImage = view.findViewById(R.id.item_post_image_with_text_left_bottom_iv);
            textImageLeftLayout = view.findViewById(R.id.item_post_image_with_text_left_layout);
            textImageRightTopImage = view.findViewById(R.id.item_post_image_with_text_right_top_iv);
            textImageRightBottomImage = view.findViewById(R.id.item_post_image_with_text_right_bottom_iv);
            textImageRightLayout = view.findViewById(R.id.item_post_image_with_text_right_layout);
            textImageContent = view.findViewById(R.id.item_post_image_with_text_content_tv);
            textImageLayout = view.findViewById(R.id.item_post_image_with_text_layout);

            shareTitle = view.findViewById(R.id.shareTitle);
            shareDesc = view.findViewById(R.id.shareDesc);
            contentView = view.findViewById(R.id.tv_content);
            typeIcon = view.findViewById(R.id.typeIcon);
            attachLayout = view.findViewById(R.id.item_post_attach_layout);
            timePointLayout = view.findViewById(R.id.item_personal_dynamic_post_time_point_layout);
        }
    }
}
