/*
 * Shows a small popup of sticker search results above an anchor view and sends the sticker the
 * user taps. The constructor sizes the window from the sticker count and hands the list to a
 * RecyclerView adapter, whose click listener calls back into sendSticker. show measures the
 * content, places the window above the anchor and starts a timer that dismisses it after three
 * seconds. Touches inside the popup pause and restart that timer. dismiss clears the anchor and
 * cancels the timer, whether a tap, the timer or the platform closes the window.
 */
package io.rong.sticker.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ContextUtil;
import com.galveza.component_chat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.utils.RongUtils;
import io.rong.sticker.businesslogic.StickerPackageStorageTask;
import io.rong.sticker.businesslogic.StickerPackagesUiHandler;
import io.rong.sticker.businesslogic.StickerSendMessageTask;
import io.rong.sticker.model.Sticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StickerSearchPopupWindow extends PopupWindow {
    private static final int DEFAULT_MAX_DISPLAY_ITEM_SIZE = 3;
    /**
     * Width of one item in dp. The window is this value times the item count wide.
     */
    private static final int DEFAULT_ITEM_WIDTH = 80;
    /**
     * Milliseconds before the popup closes itself after it is shown or last touched.
     */
    private static final long DEFAULT_AUTO_DISMISS_DELAY = 3000;

    /**
     * Set by show and cleared by dismiss. sendSticker searches it for the input field to clear.
     */
    private View mAnchor;

    /**
     * A new Timer is made for each countdown, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer mAutoDismissTimer;

    public StickerSearchPopupWindow(Context context, List<Sticker> stickers) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.rc_sticker_search_popup_layout, null);
        setContentView(contentView);
        // The count is capped at three, and a null or empty list also counts as three. For
        // example, 2 stickers give 2 * 80 = 160 dp and 5 stickers give 3 * 80 = 240 dp.
        int itemCount = (stickers == null || stickers.isEmpty()) ? DEFAULT_MAX_DISPLAY_ITEM_SIZE : (stickers.size() <= DEFAULT_MAX_DISPLAY_ITEM_SIZE ? stickers.size() : DEFAULT_MAX_DISPLAY_ITEM_SIZE);
        setWidth(ScreenUtils.dip2px(context, DEFAULT_ITEM_WIDTH * itemCount));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setTouchInterceptor(this::handleTouch);

        initView(stickers);
    }

    private void sendSticker(Sticker sticker) {
        StickerSendMessageTask.sendMessage(sticker);
        if (mAnchor != null) {
            // edit_content is looked up inside the anchor's hierarchy, so the text is cleared only
            // when the anchor is, or contains, that field.
            EditText editText = mAnchor.findViewById(R.id.edit_content);
            if (editText != null) {
                editText.setText("");
            }
        }
        dismiss();
    }

    // 自动隐藏窗口
    private void autoDismiss() {
        cancelAutoDismissTimer();
        mAutoDismissTimer = new Timer();
        // The TimerTask runs on the timer's background thread, so the dismissal is posted to a
        // main-looper handler instead of being done here.
        mAutoDismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = StickerPackagesUiHandler.getUiHandler();
                // When the shared UI handler is null, a one-off main-looper handler is created,
                // and it clears its own queue after dismissing.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    final Handler finalHandler = handler;
                    handler.post(() -> {
                        // The isShowing check skips a popup that a tap or the user has already
                        // closed.
                        if (isShowing()) {
                            dismiss();
                        }
                        finalHandler.removeCallbacksAndMessages(null);
                    });
                } else {
                    handler.post(() -> {
                        if (isShowing()) {
                            dismiss();
                        }
                    });
                }
            }
        }, DEFAULT_AUTO_DISMISS_DELAY);
    }

    /**
     * Returns false, so every touch still reaches the popup's normal handling. Down and move pause
     * the countdown; up and cancel start a new full delay.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                cancelAutoDismissTimer();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetAutoDismissTimer();
                break;
            default:
                break;
        }
        return false;
    }

    private void cancelAutoDismissTimer() {
        // The field is not reset, so later calls cancel the same already-cancelled timer, which
        // has no further effect.
        if (mAutoDismissTimer != null) {
            mAutoDismissTimer.cancel();
        }
    }

    private void initView(List<Sticker> stickers) {
        View contentView = getContentView();
        RecyclerView recyclerView = contentView.findViewById(R.id.sticker_rcv);
        StickerSearchPopupWindowAdapter adapter = new StickerSearchPopupWindowAdapter();
        recyclerView.setAdapter(adapter);
        // setStickers copies the stickers into the adapter's own list, so later changes to the
        // caller's list do not appear here.
        adapter.setStickers(stickers);
        adapter.setOnStickerClickListener(this::sendSticker);
    }

    private void resetAutoDismissTimer() {
        autoDismiss();
    }

    @Override
    public void dismiss() {
        // The anchor and timer are cleared after super.dismiss, which covers every path that
        // closes the window.
        super.dismiss();
        mAnchor = null;
        cancelAutoDismissTimer();
    }

    public void show(View anchor) {
        // Returns without showing when the anchor's Activity is not available according to
        // ContextUtil. An anchor with a non-Activity context is shown as usual.
        if (anchor.getContext() instanceof Activity && !ContextUtil.activityAvaliable((Activity) anchor.getContext())) {
            return;
        }
        mAnchor = anchor;
        View contentView = getContentView();
        int popupContentHeight;
        // Before its first layout the content height is 0, so the view is measured with the screen
        // size as the upper limit to get its height.
        if (contentView.getHeight() == 0) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(RongUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(RongUtils.getScreenHeight(), View.MeasureSpec.AT_MOST);
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            popupContentHeight = anchor.getHeight() + contentView.getMeasuredHeight();
        } else {
            popupContentHeight = anchor.getHeight() + contentView.getHeight();
        }
        // The y offset is minus the anchor height plus the content height, which moves the window
        // from below the anchor to above it. For example, a 48 px anchor and 200 px content give
        // -248. The x offset is -10 dp.
        PopupWindowCompat.showAsDropDown(this, anchor, -ScreenUtils.dip2px(anchor.getContext(), 10), -popupContentHeight, Gravity.TOP | Gravity.END);
        autoDismiss();
    }

    public static class StickerSearchPopupWindowAdapter extends RecyclerView.Adapter<StickerSearchPopupWindowAdapter.ViewHolder> {
        private final List<Sticker> mStickers = new ArrayList<>();
        private OnStickerClickListener mOnStickerClickListener;

        public StickerSearchPopupWindowAdapter() {
        }

        private void notifyStickerClicked(Sticker sticker, View v) {
            if (mOnStickerClickListener != null) {
                mOnStickerClickListener.onStickerClicked(sticker);
            }
        }

        @Override
        public int getItemCount() {
            return mStickers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The image loads from the local file when the sticker exists in storage, and from its
            // remote path otherwise.
            Sticker sticker = mStickers.get(position);
            String packageId = sticker.getPackageId();
            String stickerId = sticker.getStickerId();
            String type = sticker.getType();
            boolean isStickerExist = StickerPackageStorageTask.isStickerExist(packageId, stickerId, type);
            // A type equal to "gif" in any letter case loads as an animated GIF, with only the
            // decoded resource cached on disk. Other types use Glide's default loading.
            if ("gif".equalsIgnoreCase(type)) {
                Glide.with(holder.stickerIv).asGif()
                        .load(isStickerExist ? StickerPackageStorageTask.getStickerImageFilePath(packageId, stickerId, type) : StickerPackageStorageTask.getStickerImageFileRemotePath(packageId, stickerId, type))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.stickerIv);
            } else {
                Glide.with(holder.stickerIv)
                        .load(isStickerExist ? StickerPackageStorageTask.getStickerImageFilePath(packageId, stickerId, type) : StickerPackageStorageTask.getStickerImageFileRemotePath(packageId, stickerId, type))
                        .into(holder.stickerIv);
            }
            // The listener is read at click time, so one set after binding still applies. A null
            // listener makes taps do nothing.
            holder.stickerIv.setOnClickListener(v -> notifyStickerClicked(sticker, v));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_sticker_search_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        public void setOnStickerClickListener(OnStickerClickListener onStickerClickListener) {
            mOnStickerClickListener = onStickerClickListener;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setStickers(List<Sticker> stickers) {
            // The list is replaced, never merged: old items are cleared, null leaves the list
            // empty, and the whole list is redrawn.
            if (!mStickers.isEmpty()) {
                mStickers.clear();
            }
            if (stickers != null) {
                mStickers.addAll(stickers);
            }
            notifyDataSetChanged();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView stickerIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerIv = itemView.findViewById(R.id.sticker_iv);
            }
        }

        public interface OnStickerClickListener {
            void onStickerClicked(Sticker sticker);
        }
    }

}
