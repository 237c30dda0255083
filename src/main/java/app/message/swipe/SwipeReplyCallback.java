package app.message.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.R;

import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * A callback that handles the Swipe-to-Reply functionality within a RecyclerView.
 * This can be used with ItemTouchHelper to enable swipe gestures on RecyclerView items.
 * <p>
 * The callback checks if a RecyclerView item supports swipe-to-reply based on its message type
 * and ensures that the item is of the correct type (sent or received).
 * <p>
 * This class works in conjunction with the SwipeListener interface to trigger reply actions when a swipe is performed.
 * </p>
 */
public class SwipeReplyCallback extends ItemTouchHelper.Callback {

    // List of message types that support swipe-to-reply
    public static String swipeableTypes = "RC:TxtMsg | RC:ImgMsg | RC:GIFMsg | AY:QuoteMsg | RC:FileMsg | QY:SightMsg | RC:ImgTextMsg";

    // Threshold for triggering a reply when swiping (in dp)
    public static int replyThresholdDp = 70;

    // Translation (in dp) past which the reply icon fades in
    public static int iconStartDp = 30;

    public Drawable replyIcon;

    public Drawable bubbleBackground;

    public Fragment fragment;

    public boolean hapticFired = false;

    public boolean swipeTriggered = false;

    // Last translation position during swipe
    public float lastTranslation = 0;

    // Tint color of the bubble background
    public int iconColor = 0x33444444;

    // Flag to indicate if the item has been swiped
    public boolean hasSwiped = false;

    // Size of the bubble background in dp
    public int arrowSizeDp = 12;

    // Size of the reply icon in dp (width and height)
    public int replyIconWidthDp = 9;
    public int replyIconHeightDp = 9;

    // Swipe progress (0 to 1) for animation and visual feedback
    public float swipeProgress = 0f;

    // Last frame time in milliseconds, used for animation timing
    public long lastFrameTime = 0;

    // ViewHolder for the currently swiped item
    public RecyclerView.ViewHolder viewHolder;
    public Context context;

    public SwipeListener swipeListener;

    // View of the currently swiped item
    public View itemView;

    /**
     * Constructor for the SwipeReplyCallback class.
     *
     * @param fragment The fragment containing the RecyclerView.
     * @param listener The SwipeListener that listens for the swipe action.
     */
    public SwipeReplyCallback(Fragment fragment, SwipeListener listener) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.swipeListener = listener;

        // Initialize the reply icon and bubble background from resources
        replyIcon = context.getResources().getDrawable(R.drawable.ic_reply_black_24dp);
        bubbleBackground = context.getResources().getDrawable(R.drawable.ic_round_shape);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Method not used for this callback
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Method not used for this callback
        return false;
    }

    /**
     * Returns the movement flags for the given RecyclerView item.
     * This method determines the available swipe directions by checking
     * if the item is swipeable based on its type and direction.
     *
     * @param recyclerView   The RecyclerView containing the item.
     * @param viewHolder     The ViewHolder corresponding to the item to be moved.
     * @return The movement flags for the item, or 0 if no swipe is allowed.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Store the itemView for later use
        itemView = viewHolder.itemView;

        // Get the ViewModel to fetch the UI messages
        MessageViewModel viewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);

        // If there are no swipeable types or no message at this position, return no movement
        if (swipeableTypes == null || viewModel.getUiMessages() == null || viewHolder.getAdapterPosition() < 0 || viewModel.getUiMessages().size() <= viewHolder.getAdapterPosition()) {
            // Stale or out-of-range adapter positions are not swipeable.
            return 0;
        }

        // Get the message corresponding to the item being swiped
        UiMessage uiMessage = viewModel.getUiMessages().get(viewHolder.getAdapterPosition());

        // If the message is null or its object name is empty, no swipe is allowed
        if (uiMessage == null || TextUtils.isEmpty(uiMessage.getObjectName())) {
            // Without an object name the message type cannot be matched.
            return 0;
        }

        // Check if the item type is swipeable and the message is not a recall message
        boolean isSwipeable = swipeableTypes.contains(uiMessage.getObjectName());
        // Substring match against the type list, so a name that is part of another entry also
        // matches.
        boolean isNotRecall = !(uiMessage.getContent() instanceof RecallNotificationMessage);
        // Outgoing messages qualify only once SENT or READ; pending or failed ones cannot be
        // swiped.
        boolean isValidSender = (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ||
                (uiMessage.getMessageDirection() == Message.MessageDirection.SEND &&
                        (uiMessage.getSentStatus() == Message.SentStatus.READ || uiMessage.getSentStatus() == Message.SentStatus.SENT)));

        // Return the movement flags if the item meets the criteria for swiping
        if (isSwipeable && isNotRecall && isValidSender) {
            // Swipe left only, with no drag.
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        // If the item is not swipeable, return no movement
        return 0;
    }


    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // After release, returning 0 once stops ItemTouchHelper from completing the swipe, so the
        // row springs back and onSwiped never runs.
        if (swipeTriggered) { // Check if the swipe gesture is triggered
            swipeTriggered = false; // Reset the swipe trigger state
            return 0; // Return 0 to ignore any swipe direction
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Converts the given DP value to pixels.
     * @param dp Value in DP (density-independent pixels).
     * @return The converted value in pixels.
     */
    public static int dpToPx(float dp, Context context) {
        // Zero skips the ceil so it stays exactly 0.
        if (dp == 0) {
            return 0;
        }
        // Calculate pixels based on the density of the device
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounded up; for example 70dp at density 2.75 gives 192.5, so 193px.
        return (int) Math.ceil((dp * scale));
    }

    public final int toPx(int valueInDp) {
        return dpToPx(valueInDp, context);
    }

    // Method to handle the onChildDraw action
    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Assumes every swipeable row layout contains rc_time.
        View timeView = viewHolder.itemView.findViewById(R.id.rc_time);
        // If action is ACTION_STATE_SWIPE, listen for the touch event
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The touch listener is set again on every swipe frame, replacing the previous one.
            attachTouchListener(recyclerView, viewHolder);
        }

        // Move the item while it is within the threshold or moving back
        if ((itemView.getTranslationX() > -toPx(replyThresholdDp)) || dX > lastTranslation) {
            // Move the item itself
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            lastTranslation = dX; // Update last translation
            hasSwiped = true; // Mark that the swipe has occurred
            // Moves the time label the other way so it stays in place while the bubble slides.
            timeView.setTranslationX(-dX);
        }

        // Store the ViewHolder for later use
        this.viewHolder = viewHolder;

        // Draw the reply icon
        drawReplyIcon(canvas, timeView.getVisibility() == View.VISIBLE);
    }


    // Method to draw the reply icon on the canvas
    public final void drawReplyIcon(Canvas canvas, boolean showImage) {
        if (viewHolder == null) {
            return; // If no ViewHolder, exit.
        }

        // Uses the last item from getMovementFlags, which may differ from this viewHolder.
        float translationX = itemView.getTranslationX();  // Get the current translation of the item

        long now = System.currentTimeMillis();  // Get the current time in milliseconds
        // Caps each step at 17ms so a pause does not jump the animation; the first frame is always
        // 17.
        long frameTime = Math.min(17, now - lastFrameTime);  // Limit the frame time to avoid large jumps
        lastFrameTime = now;
        boolean fadeInBubble = translationX < -toPx(iconStartDp);  // Check if the swipe has passed the threshold

        if (fadeInBubble) {
            // Fade in the bubble background as the swipe progresses
            if (swipeProgress < 1) {
                // At 17ms per frame, progress goes from 0 to 1 in about 180ms.
                swipeProgress += frameTime / 180f;  // Update swipe progress over time
                if (swipeProgress > 1) {
                    // Overshoot is clamped and no more redraws are asked for, ending the loop.
                    swipeProgress = 1;  // Ensure the progress doesn't exceed 1
                } else {
                    itemView.invalidate();  // Invalidate to trigger a redraw
                }
            }
        } else {
            // Full reset only when the row is back at rest.
            if (translationX == 0) {
                // Reset swipe progress when there is no swipe
                swipeProgress = 0;
                hasSwiped = false;
                hapticFired = false;
            } else {
                // Animate the swipe back to start position
                if (swipeProgress > 0) {
                    swipeProgress -= frameTime / 180f;
                    // Below 0.1 progress snaps to 0 to finish the fade-out.
                    if (swipeProgress < .1) {
                        swipeProgress = 0;  // Ensure the progress reaches 0 when the swipe is finished
                    }
                }
                itemView.invalidate();  // Invalidate to trigger a redraw
            }
        }

        // Calculate the size of the bubble and icon based on the swipe progress
        float size = swipeProgress;
        if (fadeInBubble) {
            if (size <= .8f) {
                // Example: progress 0.4 gives 0.6, and 0.8 peaks at 1.2.
                size = (size / .8f) * 1.2f;  // Scale the icon to 120% during the first part of the swipe
            } else {
                // Example: progress 0.9 gives 1.1, and 1.0 gives 1.0.
                size = 1.2f - ((size - .8f) / .2f) * .2f;  // Scale down to normal size in the last part of the swipe
            }
        }

        // Calculate opacity for both the bubble background and the reply icon
        int iconOpacity = 0;
        if (translationX < -toPx(iconStartDp)) {
            // Opacity rises from 0 at iconStartDp to 255 at twice that distance; at 45dp past a
            // 30dp start it is 127.
            iconOpacity = (int) Math.min(255, (-translationX - toPx(iconStartDp)) / toPx(iconStartDp) * 255);
        }

        // Set the opacity for both the background and the icon
        bubbleBackground.setAlpha(iconOpacity);
        replyIcon.setAlpha(iconOpacity);

        // Trigger haptic feedback when swipe passes the threshold
        if (hasSwiped) {
            // hapticFired is set on the first frame even before the threshold is reached, so the
            // buzz only happens if that frame is already past it.
            if (!hapticFired && itemView.getTranslationX() <= -toPx(iconStartDp)) {
                itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            hapticFired = true;
        }

        // Calculate the position for the icon
        int mediumTopPadding = showImage ? toPx(12) : 0;
        // Centres the icon in the gap the left swipe opens at the right edge.
        int iconInset = (int) (itemView.getWidth() + itemView.getTranslationX() / 2);
        float top = (itemView.getTop() + (itemView.getMeasuredHeight() / 2f) + mediumTopPadding);

        // Draw the background bubble
        bubbleBackground.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        // Square of side 2×arrowSizeDp scaled by size, centred on the icon point.
        bubbleBackground.setBounds(new Rect((int) (iconInset - (toPx(arrowSizeDp) * size)), (int) (top - (toPx(arrowSizeDp) * size)), (int) (iconInset + (toPx(arrowSizeDp) * size)), (int) (top + (toPx(arrowSizeDp) * size))));
        bubbleBackground.draw(canvas);

        // Draw the reply icon (e.g., "Reply" icon)
        replyIcon.setBounds(new Rect((int) (iconInset - (toPx(replyIconWidthDp) * size)), (int) (top - (toPx(replyIconHeightDp) * size)), (int) (iconInset + (toPx(replyIconWidthDp) * size)), (int) (top + (toPx(replyIconHeightDp) * size))));
        replyIcon.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void attachTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only a finger lift or cancel counts as a release.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    swipeTriggered = true;
                } else {
                    swipeTriggered = false;
                }
                // When the touch is released with the item swiped near the threshold, report the swipe
                if (swipeTriggered && viewHolder.getAdapterPosition() >= 0 && Math.abs(getItemView(SwipeReplyCallback.this).getTranslationX()) >= toPixels(SwipeReplyCallback.this, getReplyThresholdDp() - 5)) {
                    // Notify the listener
                    getSwipeListener(SwipeReplyCallback.this).onSwipePerformed(viewHolder.getAdapterPosition());
                }

                // Returns false so RecyclerView and ItemTouchHelper still handle the event.
                return false;
            }

        });
    }

    public static int toPixels(SwipeReplyCallback swipeReplyCallback, int valueInDp) {
        return swipeReplyCallback.toPx(valueInDp);
    }

    public static boolean isSwipeTriggered(SwipeReplyCallback swipeReplyCallback) {
        return swipeReplyCallback.swipeTriggered;
    }

    public static boolean setSwipeTriggered(SwipeReplyCallback swipeReplyCallback, boolean triggered) {
        return swipeReplyCallback.swipeTriggered = triggered;
    }

    public static View getItemView(SwipeReplyCallback swipeReplyCallback) {
        return swipeReplyCallback.itemView;
    }

    public static int getReplyThresholdDp() {
        return replyThresholdDp;
    }

    public static SwipeListener getSwipeListener(SwipeReplyCallback swipeReplyCallback) {
        return swipeReplyCallback.swipeListener;
    }


}
