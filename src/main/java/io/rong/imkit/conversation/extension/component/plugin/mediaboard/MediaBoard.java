/*
 * Shows recent photos and videos as a horizontal strip of thumbnails in the conversation input
 * area, where the user can select items, toggle original quality, preview, open the album and
 * send. Dragging a thumbnail upward past its own height sends that one item with a fly-away
 * animation. refresh() clears the selection, checks read permissions, then loadMedia runs the file
 * query on an IO thread and copies the results into nearlyMediaList on the main thread.
 * nearlyMediaList and selectMediaList are handed to MediaItemAdapter by reference, so changes made
 * here appear after refreshView calls notifyDataSetChanged. Every send goes through the extension
 * config's onMediaSelect, after which the selection and the origin flag are reset.
 */
package io.rong.imkit.conversation.extension.component.plugin.mediaboard;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ScreenUtils;
import com.altano.permission.PermissionXUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.R;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.bean.MediaItem;
import com.wkjack.rxresultx.RxResultInfo;

import app.message.MessageSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.utils.KitStorageUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MediaBoard {

    private final String TAG = getClass().getSimpleName();
    private ConversationFragment mFragment;
    private ViewGroup mRoot;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Original-quality flag, copied onto each selected item when toggled and on each tap in
     * onItemSelect, and set back to false after every send.
     */
    public boolean isOrigin = false;
    private RecyclerView mediaListView;
    /**
     * The same list object the adapter reads, so loadMedia replaces its contents in place (clear
     * then addAll) rather than assigning a new list.
     */
    private ArrayList<MediaItem> nearlyMediaList = new ArrayList<>();
    /**
     * Shared with the adapter, which draws the selected mark for any item this list contains; the
     * send bar is visible only while it is non-empty.
     */
    private ArrayList<MediaItem> selectMediaList = new ArrayList<>();
    /**
     * Hand-off between threads: written by queryMedia on the IO scheduler, then read and set to
     * null in onSuccess on the main thread. It stays null when the query finds nothing, so the
     * strip keeps its old contents.
     */
    private volatile List<MediaItem> pendingMediaList;
    private ViewGroup mViewContainer;
    private MediaItemAdapter mediaItemAdapter;
    private View sendLayout;
    /**
     * The activity's decor view, resolved on the first drag; the drag overlay and the floating
     * copy of the thumbnail are added to it.
     */
    public FrameLayout contentParent;

    /**
     * The fragment must be a ConversationFragment or the cast throws; the view is built right
     * away, but no media is loaded until refresh() is called.
     */
    public MediaBoard(Fragment fragment, ViewGroup contentView, Conversation.ConversationType conversationType, String targetId) {
        mFragment = (ConversationFragment) fragment;
        mRoot = contentView;
        mConversationType = conversationType;
        mTargetId = targetId;
        initView(fragment.getContext(), mRoot);
    }

    /**
     * Acts only when the preview returned RESULT_OK with the "send" extra true; the "selectList"
     * extra is copied into a new list, sent, and then the selection and origin flag are reset.
     */
    private void onPreviewResult(RxResultInfo resultInfo) {
        boolean fromSend = resultInfo.getData().getBooleanExtra("send", false);
        if (resultInfo.getResultCode() == Activity.RESULT_OK && fromSend) {
            ArrayList<MediaItem> temp = resultInfo.getData().getParcelableArrayListExtra("selectList");
            ArrayList<MediaItem> selectList = new ArrayList<>(temp);

            RongExtensionManager.getInstance().getExtensionConfig().onMediaSelect(mFragment.getActivity(), selectList, mConversationType, mTargetId);
            isOrigin = false;
            selectMediaList.clear();
            refreshView();
        }
    }

    /**
     * The current selection is passed as both list arguments along with its size, and the
     * preview's result comes back through onPreviewResult.
     */
    private void onPreviewClick(Context context, View v) {
        ArrayList<MediaItem> temp = selectMediaList;
        FileImageServiceUtil.navigatePreviewMedia(
                mFragment.getActivity(),
                temp,
                temp,
                temp.size(),
                context.getString(R.string.rc_send),
                this::onPreviewResult
        );
    }

    /**
     * Applies the new flag to every item already selected; items selected later get it in
     * onItemSelect.
     */
    private void onOriginClick(View v) {
        isOrigin = !isOrigin;
        for (MediaItem mediaItem : selectMediaList) {
            mediaItem.setOrigin(isOrigin);
        }
        refreshView();
    }

    private void onAlbumClick(View v) {
        RongExtensionManager.getInstance().getExtensionConfig().onMediaChoose(mFragment.getActivity(), mConversationType, mTargetId);
    }

    /**
     * The shared selection list itself is passed to onMediaSelect and cleared right after; the
     * input then switches back to text mode with focus on the edit box.
     */
    private void onSendClick(View v) {

        RongExtensionManager.getInstance().getExtensionConfig().onMediaSelect(mFragment.getActivity(), selectMediaList, mConversationType, mTargetId);
        isOrigin = false;
        selectMediaList.clear();
        refreshView();
        mFragment.getRongExtension().updateInputMode(InputMode.TextInput);
        mFragment.getRongExtension().getInputEditText().requestFocus();
    }

    /**
     * Inflated with attachToRoot false, so the caller places it through getView(); listeners and
     * the drag helper are wired here once.
     */
    private void initView(Context context, ViewGroup contentView) {
        mViewContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.rc_ext_plugin_media, contentView, false);
        mViewContainer.findViewById(R.id.pre_view).setOnClickListener((v) -> onPreviewClick(context, v));
        mViewContainer.findViewById(R.id.origin_select).setOnClickListener(this::onOriginClick);
        mViewContainer.findViewById(R.id.load_album).setOnClickListener(this::onAlbumClick);
        mViewContainer.findViewById(R.id.send_media).setOnClickListener(this::onSendClick);
        sendLayout = mViewContainer.findViewById(R.id.send_layout);

        mediaListView = mViewContainer.findViewById(R.id.media_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mediaListView.setLayoutManager(layoutManager);
        // No item animations, so the frequent notifyDataSetChanged calls redraw without animated
        // changes.
        mediaListView.setItemAnimator(null);
        // The layout manager is captured so onItemSelect can tell whether the tapped item is the
        // last fully visible one.
        mediaItemAdapter = new MediaItemAdapter(context, this.mediaListView, nearlyMediaList, selectMediaList, (position) -> this.onItemSelect(layoutManager, position));
        mediaListView.setAdapter(mediaItemAdapter);
        // dragging an item upwards past its own height sends it directly
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.UP) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Reordering is not allowed; only the upward swipe direction is enabled.
                return false;
            }

            // Left empty: with a 0.99 threshold a swipe rarely completes, and the send is decided
            // by dY in onChildDraw and onSwipeAnimationUpdate instead.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Returns no movement while the release animation runs (isSwipe), so a new drag
                // cannot start until the overlay is removed.
                return isSwipe ? 0 : super.getMovementFlags(recyclerView, viewHolder);

            }

            @Override
            public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
                return 0.99f;
            }

            // Drag state shared across frames: itemHeight is cached from the first drawn
            // thumbnail, isInit marks an overlay built for the current drag, isSwipe marks a
            // running release animation, hasVibe records that the threshold was already signalled,
            // and startX is the thumbnail's last left edge in the window.
            public int itemHeight = 0;
            public View bg;
            public ImageView temp;
            public TextView sendTips;
            public boolean isInit = false;
            public boolean isSwipe = false;
            public boolean hasVibe = false;
            public int startX = 0;

            // Called on every frame of a drag and of the release recovery; the first active frame
            // builds the overlay, the first inactive frame starts the fly-away animation, and
            // frames in between keep the floating copy over the thumbnail.
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MediaItemAdapter.MediaViewHolder holder = (MediaItemAdapter.MediaViewHolder) viewHolder;
                if (itemHeight == 0) {
                    itemHeight = holder.imageView.getHeight();
                }

                // Runs once per drag: the background is sized to the full screen width, with its
                // height equal to the screen height minus this board's height, 50dp and the status
                // bar, and its top margin equal to 50dp plus the status bar.
                if (isCurrentlyActive && !isInit) {
                    isInit = true;
                    if (contentParent == null) {
                        contentParent = (FrameLayout) mFragment.getActivity().getWindow().getDecorView();
                    }
                    if (bg == null) {
                        bg = LayoutInflater.from(context).inflate(R.layout.rc_send_image_frame,
                                null);
                        sendTips = bg.findViewById(R.id.send_tips);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - mViewContainer.getHeight() - ScreenUtils.dp2px(context, 50f) - ImmersionBar.getStatusBarHeight(context));
                        layoutParams.topMargin = ScreenUtils.dp2px(context, 50f) + ImmersionBar.getStatusBarHeight(context);
                        bg.setLayoutParams(layoutParams);
                    }

                    if (temp == null) {
                        temp = new ImageView(context);
                    }
                    // temp is reused across drags, so its transforms from the previous fly-away
                    // are reset; it stays invisible until Glide delivers the image.
                    temp.setAlpha(0f);
                    temp.setTranslationX(0f);
                    temp.setTranslationY(0f);
                    temp.setScaleX(1f);
                    temp.setScaleY(1f);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(holder.imageView.getWidth(), holder.imageView.getHeight());
                    temp.setLayoutParams(layoutParams);
                    // Loads the same path at 450x450, as the adapter does, and shows the copy only
                    // once it is ready.
                    Glide.with(context).asDrawable()
                            .load(nearlyMediaList.get(position).getPath())
                            .override(450, 450).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (temp != null) {
                                temp.setImageDrawable(null);
                            }
                        }

                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (temp != null) {
                                temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                temp.setImageDrawable(resource);
                                temp.setAlpha(1f);
                            }
                        }
                    });
                    // The background is added first so the thumbnail copy draws above it.
                    contentParent.addView(bg);
                    contentParent.addView(temp);

                }
                // First frame after the finger lifts: the 250ms animation starts once, and isSwipe
                // stops it from starting again on later recovery frames.
                if (!isCurrentlyActive && temp != null && !isSwipe) {
                    isSwipe = true;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);

                    int imageWidth = temp.getWidth();
                    int width = ScreenUtils.getScreenWidth(context);
                    // target of the fly-away animation: left side in mode 2, right side otherwise
                    float offset;
                    if (MessageSettings.getMessageMode() == 2) {
                        // Example for the other branch: with width 1080, startX 300, imageWidth
                        // 200 and 40dp at 120px, offset is 1080-300-120-150 = 510, so the copy
                        // moves 510px to the right.
                        offset = ScreenUtils.dp2px(context, 40f) - startX + imageWidth * 0.25f;
                    } else {
                        offset = width - startX - ScreenUtils.dp2px(context, 40f) - imageWidth * 0.75f;
                    }
                    // The dY at release is passed for both the dY and the dX parameters, so the
                    // vertical travel in onSwipeAnimationUpdate is computed from it.
                    valueAnimator.addUpdateListener((valueAnimator1 -> onSwipeAnimationUpdate(dY, position, offset, dY, valueAnimator1)));
                    valueAnimator.start();
                }
                // Crossing above one item height vibrates once and switches the tip text; dropping
                // back below resets it, and exactly -itemHeight matches neither check.
                if (dY < -itemHeight && !hasVibe) {
                    hasVibe = true;
                    vibeHandler.sendEmptyMessage(0);
                    sendTips.setText(R.string.pre_to_send);
                }
                if (dY > -itemHeight && hasVibe) {
                    hasVibe = false;
                    sendTips.setText(R.string.drag_to_here);
                }
                // Tracks the thumbnail on every frame, except when the release animation runs for
                // a drop past the threshold, since onSwipeAnimationUpdate then moves temp.
                if (temp != null && !(dY <= -itemHeight && isSwipe)) {
                    // Example with itemHeight 200 and dY -100: the background alpha is 0.5 and the
                    // thumbnail alpha is 0.7+(100/200)*0.3 = 0.85; past -200 they stay at 1 and
                    // 0.7.
                    bg.setAlpha(dY < -itemHeight ? 1f : -dY / itemHeight);
                    float alpha = dY < -itemHeight ? 0.7f : 0.7f + (dY + itemHeight) / (float) itemHeight * 0.3f;
                    int[] location = new int[2];
                    holder.imageView.getLocationInWindow(location);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) temp.getLayoutParams();
                    // The copy is pinned to the thumbnail's position in the window, and startX
                    // keeps that x for the offset calculation.
                    startX = location[0];
                    layoutParams.leftMargin = location[0];
                    layoutParams.topMargin = location[1];
                    holder.imageView.setAlpha(alpha);
                    temp.setAlpha(alpha);
                    temp.setLayoutParams(layoutParams);
                }
            }

            // On each step the background fades out. At the final value, the item is sent alone if
            // the drop passed the threshold; the adapter is then redrawn (its bind resets the
            // thumbnail alpha), the overlays are removed and the flags cleared so the next drag
            // rebuilds them. Before that, a drop past the threshold shrinks the copy from scale 1
            // to 0.5, fades it from 0.5 to 0 and shifts it by offset; with itemHeight 200 and dY
            // -350 its y translation reaches +150px.
            private void onSwipeAnimationUpdate(float dY, int position, float offset, float dX, ValueAnimator valueAnimator) {
                float interpolation = (float) valueAnimator.getAnimatedValue();
                bg.setAlpha(1 - interpolation);
                if (interpolation == 1) {
                    if (dY < -itemHeight) {
                        ArrayList<MediaItem> list = new ArrayList<>();
                        list.add(nearlyMediaList.get(position));
                        RongExtensionManager.getInstance().getExtensionConfig().onMediaSelect(mFragment.getActivity(), list, mConversationType,
                                mTargetId);
                    }
                    mediaItemAdapter.notifyDataSetChanged();
                    contentParent.removeView(bg);
                    contentParent.removeView(temp);
                    isInit = false;
                    isSwipe = false;
                } else {
                    if (dY < -itemHeight) {
                        temp.setAlpha((0.5f) * (1 - interpolation));
                        temp.setTranslationX(offset * interpolation);
                        temp.setTranslationY(-(dX + itemHeight) * interpolation);
                        temp.setScaleX(0.5f + 0.5f * (1 - interpolation));
                        temp.setScaleY(0.5f + 0.5f * (1 - interpolation));
                    }
                }
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(simpleCallback);
        helper.attachToRecyclerView(mediaListView);
    }

    /**
     * Vibrates on the main looper for 60ms at amplitude 100 on Android O and later, and for 50ms
     * on older versions.
     */
    private Handler vibeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            if (mFragment != null) {
                Vibrator v = (Vibrator) mFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(60, 100));
                } else {
                    v.vibrate(50);
                }
            }
        }
    };

    /**
     * Toggles membership using MediaItem equality. When an item is added and it is the last fully
     * visible one, the strip scrolls one position further to show the next item. The origin flag
     * is applied to the item in both cases.
     */
    private void onItemSelect(LinearLayoutManager layoutManager, int position) {
        MediaItem mediaItem = nearlyMediaList.get(position);
        if (selectMediaList.contains(mediaItem)) {
            selectMediaList.remove(mediaItem);
        } else {
            selectMediaList.add(mediaItem);
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == position && position < nearlyMediaList.size()) {
                mediaListView.smoothScrollToPosition(position + 1);
            }
        }
        nearlyMediaList.get(position).setOrigin(isOrigin);
        refreshView();
    }

    /**
     * The query runs on the IO scheduler, then the main thread applies pendingMediaList, scrolls
     * back to the start and clears the adapter's size cache before redrawing; a failure is only
     * passed to the base callback.
     */
    private void loadMedia() {
        Observable.just(true)
                .subscribeOn(Rx.createIOScheduler())
                .map(this::queryMedia)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        List<MediaItem> loaded = pendingMediaList;
                        pendingMediaList = null;
                        if (loaded != null) {
                            nearlyMediaList.clear();
                            nearlyMediaList.addAll(loaded);
                        }
                        mediaListView.scrollToPosition(0);
                        if (mediaItemAdapter != null) {
                            mediaItemAdapter.refresh();
                            refreshView();
                        }
                    }
                });
    }

    /**
     * The Boolean argument is only the trigger value from Observable.just and is not used. The
     * string return value exists because an RxJava map step cannot emit null; the results travel
     * through pendingMediaList instead.
     */
    private String queryMedia(Boolean aBoolean) {
        String[] findTypes = new String[]{
                ".heic", ".heif", ".hevc", ".jpg", ".gif",
                ".mp4", ".avi",
                ".png", ".jpeg"
        };
        // Asks KitStorageUtils for files with these extensions, passing 20 as its numeric
        // argument.
        List<MediaItem> result = KitStorageUtils.getSpecificTypeFiles(mFragment.getContext(), 20, findTypes);
        if (result != null && result.size() > 0) {
            pendingMediaList = new ArrayList<>(result);
        }
        return "true";
    }

    /**
     * Media is loaded only when every requested permission is granted; otherwise the strip is left
     * unchanged.
     */
    private void onMediaPermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
        if (allGranted) {
            loadMedia();
        }
    }

    private void onStoragePermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
        if (allGranted) {
            loadMedia();
        }
    }

    /**
     * Hides the send bar when nothing is selected, sets the origin icon from the flag, and redraws
     * every item so the selection marks match selectMediaList.
     */
    private void refreshView() {
        sendLayout.setVisibility(selectMediaList.size() == 0 ? View.GONE : View.VISIBLE);
        ImageView originIcon = mViewContainer.findViewById(R.id.origin_icon);
        originIcon.setImageResource(isOrigin ? R.drawable.chat_icon_select_on :
                R.drawable.icon_select_off);
        mediaItemAdapter.notifyDataSetChanged();
    }

    public ViewGroup getView() {
        return mViewContainer;
    }

    /**
     * Clears the selection first, then loads media if the permissions are already held, or
     * requests them and loads on a full grant. On API 33 and above it asks for READ_MEDIA_IMAGES
     * and READ_MEDIA_VIDEO, below that for READ_EXTERNAL_STORAGE, and it does nothing further when
     * the fragment has no activity.
     */
    public void refresh() {
        selectMediaList.clear();
        refreshView();
        if (mFragment != null && mFragment.getActivity() != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                if (!PermissionXUtil.hasPermissions(mFragment.getActivity(), Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                    PermissionXUtil.progressWithReason(mFragment.getActivity(), Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO)

                            .request((b, d, dForv) -> onMediaPermissionResult(b, d, dForv));
                } else {
                    loadMedia();
                }
            } else {
                if (!PermissionXUtil.hasPermissions(mFragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionXUtil.progressWithReason(mFragment.getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request((b, d, dForv) -> onStoragePermissionResult(b, d, dForv));
                } else {
                    loadMedia();
                }
            }
        }
    }

}
