/*
 * Customizes image viewer pages by attaching listeners when each item holder is initialized.
 * initialize resolves the hosting FragmentActivity and the viewer's action view model, then wires
 * each view type: rotation, tap-to-dismiss and long press for subsampled images; tap-to-dismiss
 * and long press for photos; and a delayed play and seek overlay for videos. Long presses reach
 * onLongClick, which offers a save sheet for videos or the global picture menu for anything else,
 * fetching the file on an IO thread first. Every initialize overwrites the activity and viewModel
 * fields, and all listeners read them at call time.
 */
package com.galveza.component_chat.imagecheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.GlobalMenuUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.TimeUtils;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;
import app.media.image.viewer.model.ImageMessageContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers itself as the long-press listener on each image, photo and video view it wires, so one
 * onLongClick handles all of them.
 */
public class ViewerItemHandler implements VHCustomizer, View.OnLongClickListener {
    /**
     * Set by each initialize call and read later by the click, long-press and menu handlers, so
     * they all use the activity of the most recently initialized holder.
     */
    public FragmentActivity activity;
    public com.github.iielse.imageviewer.ImageViewerActionViewModel viewModel;
    /**
     * Passed to the global picture menu as its favorite flag.
     */
    public boolean favorite;

    private void saveToGallery(File file) {
        // A null or nonexistent file short-circuits the copy and reports failure. The gallery copy
        // is named by the current epoch milliseconds plus .mp4, so each save gets a fresh name.
        boolean save = file != null && file.exists() && FileUtil.copyToPictures(activity, file, System.currentTimeMillis() + ".mp4");
        ToastUtil.getInstance().showToast(save ? R.string.qy_resource_save_to_gallery : R.string.qy_resource_save_failed, save ? ToastUtil.TOAST_TYPE.SUCCESS : ToastUtil.TOAST_TYPE.ERROR);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initialize(int itemViewType, @NonNull RecyclerView.ViewHolder holder) {
        // Reset first, so a holder whose context is neither a FragmentActivity nor a
        // ContextWrapper leaves activity null instead of keeping the previous one.
        activity = null;
        if (holder.itemView != null) {
            Context context = holder.itemView.getContext();
            if (context instanceof FragmentActivity) activity = (FragmentActivity) context;
            else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                activity = (FragmentActivity) baseContext;
            }
        }

        // Taken from the activity's ViewModelProvider, so every item in that activity shares one
        // instance; dismiss requests go through it.
        viewModel = new ViewModelProvider(activity).get(com.github.iielse.imageviewer.ImageViewerActionViewModel.class);
        switch (itemViewType) {
            // View type 2 holds the subsampling image view: it shows the rotate button, dismisses
            // on tap and opens the menu on long press.
            case 2: {
                View subsamplingView = holder.itemView.findViewById(R.id.subsamplingView);
                View rotateImgView = holder.itemView.findViewById(R.id.rotate_img);
                rotateImgView.setVisibility(View.VISIBLE);
                rotateImgView.setOnClickListener(v -> {
                    try {
                        if (subsamplingView instanceof SubsamplingScaleImageView2) {
                            // Rotation needs a loaded image; before that, a toast is shown and the
                            // orientation is left unchanged.
                            if (!((SubsamplingScaleImageView2) subsamplingView).isImageLoaded()) {
                                ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                                return;
                            }
                            int orientation = ((SubsamplingScaleImageView2) subsamplingView).getOrientation();
                            // Steps clockwise by 90 and wraps after 270: 0, 90, 180, 270, then 270
                            // + 90 = 360 exceeds 270 and resets to 0.
                            int next = orientation + 90;
                            if (next > 270) {
                                next = 0;
                            }
                            ((SubsamplingScaleImageView2) subsamplingView).setOrientation(next);

                        } else {
                            // Any other view under that id, or any exception while rotating,
                            // produces the same unsupported toast.
                            ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                    }


                });

                subsamplingView.setOnClickListener(this::onSubsamplingClick);
                subsamplingView.setOnLongClickListener(this);

                break;
            }
            // Video items get their controller overlay 350 ms after initialize, through a post on
            // the item view.
            case 3: {
                holder.itemView.postDelayed(() -> scheduleVideoControls(holder), 350);
                break;
            }

            // Plain photos only dismiss on tap and open the menu on long press.
            case 1:
                View photoView = holder.itemView.findViewById(R.id.photoView);
                photoView.setOnClickListener(this::onPhotoClick);
                photoView.setOnLongClickListener(this);
                break;
        }
    }

    public ViewerItemHandler(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Does nothing, since all listeners are attached in initialize; rebinding a holder to another
     * photo changes no wiring.
     */
    @Override
    public void bind(int itemViewType, Photo chatItem, @NonNull RecyclerView.ViewHolder holder) {

    }


    /**
     * Toggles playback only when a player is attached, showing the play icon after pausing and the
     * pause icon after resuming. Either way, the hide runnable is removed and reposted, so the
     * controls stay visible for 3 s after the last tap.
     */
    private void togglePlay(ExoVideoView2 exoVideoView, IconTextView playButton, Runnable runnable, View v) {

        if (exoVideoView.getPlayer() != null) {
            if (exoVideoView.getPlayer().isPlaying()) {
                exoVideoView.pause();
                playButton.setText(IconManager.resetLoader().getIcon(AppResourceUtils.getResourceString(activity, R.string.qy_chat_play)));

            } else {
                exoVideoView.resume();
                playButton.setText(IconManager.resetLoader().getIcon(AppResourceUtils.getResourceString(activity, R.string.qy_chat_pause)));
            }
        }

        exoVideoView.removeCallbacks(runnable);
        exoVideoView.postDelayed(runnable, 3000L);
    }

    private void onSubsamplingClick(View v) {
        // Dismiss is skipped when the activity is missing or finishing.
        if (activity != null && !activity.isFinishing()) viewModel.dismiss();
    }

    private void saveVideo(BottomSheetDialog dialog, ImageMessageContent item, View v) {
        // The sheet closes before the lookup starts. The file is resolved on an IO thread and
        // saved on the main thread; a lookup error shows a warning toast instead.
        dialog.dismiss();
        ImagePreviewCallback.getFile(activity, item.original)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveToGallery, e -> ToastUtil.getInstance().showToast(R.string.qy_resource_file_error, ToastUtil.TOAST_TYPE.WARNING));
    }

    private void showMenu(ImageMessageContent item, View v, File file) {
        // Builds a picture-type menu with quick turn on, the favorite flag, the message as
        // content, the resolved file as extra and the pressed view as anchor.
        GlobalMenuParams params = new GlobalMenuParams(GlobalMenuParams.MenuType.TYPE_PIC);
        params.setQuickTurn(true);
        params.setFav(favorite);
        params.setContent(item);
        params.setExtra(file);
        params.setTargetView(v);
        GlobalMenuUtils.show(activity, params);
    }

    private void onPhotoClick(View view) {
        // Unlike onSubsamplingClick, this dismisses without checking the activity.
        viewModel.dismiss();
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onLongClick(View v) {
        // Returns true even when nothing is shown, so the press is still consumed.
        if (activity == null || activity.isFinishing()) return true;
        // The item data comes from the tag stored on the pressed view.
        ImageMessageContent item = (ImageMessageContent) v.getTag(R.id.viewer_adapter_item_data);
        // Type 3, the number initialize treats as video, gets a bottom sheet whose only entry is
        // save. Every other type first resolves its original file off the main thread, then opens
        // the global menu with it.
        if (item.itemType() == 3) {
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.qy_chatui_dialog_video_menu, null);
            view.findViewById(R.id.menu_save).setOnClickListener(v1 -> saveVideo(dialog, item, v1));

            dialog.setContentView(view);
            dialog.show();
        } else {
            ImagePreviewCallback.getFile(activity, item.original)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> showMenu(item, v, file), e -> ToastUtil.getInstance().showToast(R.string.qy_resource_file_error, ToastUtil.TOAST_TYPE.WARNING));
        }

        // Returning true consumes the long press so the click handler does not also fire.
        return true;
    }


    /**
     * Thin indirection, so the delayed post in initialize can call setupVideoController.
     */
    private void scheduleVideoControls(@NonNull RecyclerView.ViewHolder holder) {
        setupVideoController(holder);
    }

    @SuppressLint({"InflateParams", "HandlerLeak"})
    public final void setupVideoController(@NonNull RecyclerView.ViewHolder holder) {
        ExoVideoView2 exoVideoView = holder.itemView.findViewById(R.id.videoView);
        View videoControllerView = LayoutInflater.from(activity).inflate(R.layout.qy_chatui_item_video_controller_layout, null);
        ((ViewGroup) holder.itemView).addView(videoControllerView);
        View playerControlView = videoControllerView.findViewById(R.id.playerControlView);
        IconTextView playButton = videoControllerView.findViewById(R.id.play);
        TextView currentTime = videoControllerView.findViewById(R.id.current_time);
        TextView allTime = videoControllerView.findViewById(R.id.all_time);
        AppCompatSeekBar seekBar = videoControllerView.findViewById(R.id.seek_bar);
        // Shared hide action: it is posted with a 3 s delay and removed before each repost, so at
        // most one hide is pending.
        Runnable vr = () -> playerControlView.setVisibility(View.INVISIBLE);

        // When reached through the delayed post in initialize, this runs on the main thread. The
        // no-argument constructor therefore binds to the main Looper, and messages from the timer
        // thread update the views there.
        Handler handle = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only message 0x04, the tick sent by the timers, triggers a refresh.
                if (msg.what == 0x04) {
                    if (exoVideoView.getPlayer() != null && currentTime != null && allTime != null && seekBar != null) {
                        long progress = exoVideoView.getPlayer().getCurrentPosition();
                        long total = exoVideoView.getPlayer().getDuration();
                        currentTime.setText(TimeUtils.formatDataOrTime(progress, "mm:ss"));
                        allTime.setText(TimeUtils.formatDataOrTime(total, "mm:ss"));
                        seekBar.setMax(100);
                        // Progress is a percentage of the duration: 30000 ms of 120000 ms gives
                        // 30000 * 100 / 120000 = 25.
                        seekBar.setProgress((int) (progress * 100.f / total));
                    }
                }
            }
        };
        playButton.setOnClickListener(v -> {
            togglePlay(exoVideoView, playButton, vr, v);
        });

        exoVideoView.setOnClickListener(v -> {
            // cancel a pending hide before possibly scheduling a new one
            exoVideoView.removeCallbacks(vr);
            // Tapping toggles the overlay. Showing it also schedules the 3 s auto-hide, while
            // hiding it leaves nothing pending.
            if (playerControlView.getVisibility() == View.VISIBLE) {
                playerControlView.setVisibility(View.INVISIBLE);
            } else {
                playerControlView.setVisibility(View.VISIBLE);
                exoVideoView.postDelayed(vr, 3000L);
            }
        });
        // Video long presses go to the same onLongClick as images.
        exoVideoView.setOnLongClickListener(this);
        // The timer is cancelled when the item view leaves the window and restarted when it
        // returns.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread, so it only sends a message and never
                // touches views.
                handle.sendEmptyMessage(0x04);
            }
        };
        // Ticks start immediately and repeat every 1000 ms.
        timer.schedule(task, 0, 1000);
        // A single-element array lets the anonymous listener replace the captured timer, because
        // captured locals must be effectively final.
        Timer[] timers = {timer};
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // A running timer, such as the one started above, is kept, so attaching never
                // stacks a second ticker.
                if (timers[0] != null) return;
                timers[0] = new Timer();
                timers[0].schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handle.sendEmptyMessage(0x04);
                    }
                }, 0, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cancels the timer, clears the slot and drops queued ticks, so no refresh runs
                // while detached and the next attach starts a new timer.
                if (timers[0] != null) timers[0].cancel();
                timers[0] = null;
                handle.removeMessages(0x04);
            }
        });
    }

}
