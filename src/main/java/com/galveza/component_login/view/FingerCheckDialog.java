/*
 * Fingerprint-check style popup built on an AlertDialog whose custom layout holds an image, a
 * message and a row for buttons. The constructor shows the dialog at once and then swaps in the
 * layout, so callers configure it through the setters while it is already visible. Buttons are
 * created on first use and appended to buttonLayout in call order; later calls only update their
 * text and listener. shakeImage plays a scale-and-wobble animation on the image. dismiss closes
 * the dialog only when it is showing and its activity is still usable.
 */
package com.galveza.component_login.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;

import com.altano.base.utils.ContextUtil;
import com.galveza.component_login.R;

import com.bumptech.glide.Glide;

public class FingerCheckDialog {

    public AlertDialog ad;
    public Context context;

    public TextView tv_text;
    public ImageView iv_image;
    public LinearLayout buttonLayout;
    public Button positiveButton;
    public Button negativeButton;

    public FingerCheckDialog(Context context) {
        this.context=context;

        // The blank view set here is never seen, because setContentView on the window below
        // replaces the whole dialog content.
        ad = new AlertDialog.Builder(context, R.style.DialogTransparent).create();
        View view = new View(context);
        ad.setView(view);
        // show comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would otherwise overwrite the custom layout.
        ad.show();

        Window window = ad.getWindow();
        window.setContentView(R.layout.qy_login_dialog_finger_check);

        // Looked up through the window because the views live in the layout just set on it.
        iv_image = window.findViewById(R.id.iv_image);
        tv_text = window.findViewById(R.id.tv_text);
        buttonLayout =  window.findViewById(R.id.buttonLayout);
    }

    public void setImage(Uri uri) {
        if (uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(uri).centerCrop().into(iv_image);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }

    public void setImage(@ColorInt int drawable) {
        // Only positive values are loaded into the image; zero or a negative value hides it
        // instead.
        if (drawable > 0) {
            iv_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(drawable).centerCrop().into(iv_image);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }


    /**
     * Takes a string resource id, unlike the String overload further down.
     */
    public void setMessage(int message) {
        tv_text.setText(message);
    }

    /**
     * Works on the positiveButton field. The first call builds it with weight 1 and a 10 px left
     * margin and appends it; later calls only replace its text and click listener.
     */
    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        if (positiveButton!=null){
            positiveButton.setText(text);
            positiveButton.setOnClickListener(onClickListener);
        }else{
            positiveButton = new Button(context);
            LinearLayout .LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(10, 0, 0, 0);
            positiveButton.setLayoutParams(params);
            positiveButton.setBackground(null);
            positiveButton.setText(text);
            positiveButton.setTextColor(context.getResources().getColor(R.color.theme_value));
            positiveButton.setTextSize(16);
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setOnClickListener(onClickListener);
            positiveButton.setLayoutParams(params);
            buttonLayout.addView(positiveButton);
        }
    }

    /**
     * Works on the negativeButton field, with a 10 px right margin; both buttons use weight 1, so
     * when both exist they split the row equally, in the order they were first set.
     */
    public void setPositiveButton(String text,View.OnClickListener onClickListener) {
        if (negativeButton!=null){
            negativeButton.setText(text);
            negativeButton.setOnClickListener(onClickListener);
        }else{
            negativeButton = new Button(context);
            LinearLayout .LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 with a width of 0 shares the row's width by weight rather than by text
            // length.
            params.weight = 1;
            params.setMargins(0, 0, 10, 0);
            negativeButton.setLayoutParams(params);
            negativeButton.setBackground(null);
            negativeButton.setText(text);
            negativeButton.setTextColor(context.getResources().getColor(R.color.theme_value));
            negativeButton.setTextSize(16);
            negativeButton.setGravity(Gravity.CENTER);
            negativeButton.setOnClickListener(onClickListener);
            buttonLayout.addView(negativeButton);
        }
    }

    public void setMessage(String message) {
        tv_text.setText(message);
    }

    public void dismiss() {
        // Nothing to do when the dialog is already hidden.
        if (!ad.isShowing()){
            return;
        }
        if (context instanceof Activity) {
            // Skips dismissing when ContextUtil reports the activity as unavailable; a
            // non-Activity context goes straight to dismiss.
            if (!ContextUtil.activityAvaliable((Activity) context)) {
                return;
            }
        }
        ad.dismiss();
    }

    public boolean isShow() {
        return ad.isShowing();
    }


    public void shakeImage() {
        if (ad != null && ad.isShowing()) {
            // Animates only a visible image on a showing dialog, so calls made after the image was
            // hidden or the dialog closed do nothing.
            if (iv_image.getVisibility() == View.VISIBLE) {
                // Scale stays at 1 for the first quarter, grows to 1.1 by the half, holds, then
                // returns to 1. Rotation alternates −6° and +6° every tenth of the 500 ms, that is
                // every 50 ms.
                startShakeByPropertyAnim(iv_image, 1, 1.1f, 6, 500);
            }
        }
    }

    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) return;

        // Keyframe fractions are parts of the duration; all three holders start and end at rest,
        // so the view is left unchanged when the animation finishes.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        );

        // The three holders run together on one animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                scaleX, scaleY, rotation
        );
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }
}
