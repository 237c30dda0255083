/*
 * Displays an image from a file path, runs on-device text recognition on it with ML Kit's Chinese
 * recognizer, and lets the user pick recognized pieces to copy or share. onCreate reads the
 * extras, measures the file and has Glide load a downscaled bitmap. It then rotates the bitmap and
 * either shows a result stashed in QRCodeServiceUtil or calls startAsync, both of which end in
 * showResult. showResult fills BigBangLayout and builds the overlay and composite bitmaps that the
 * menu handlers swap in. setNestedViewShow animates the bottom text panel, and the autoExpand
 * extra opens that panel as soon as a result arrives.
 */
package com.galveza.qy_qrcode.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.ThemeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.widget.BigBangLayout;
import com.wkjack.rxresultx.RxResult;

/**
 * Opened through ARouter at this path; onCreate expects the extras imagePath, degree and
 * autoExpand.
 */
@Route(path = "/qrcode/OcrViewActivity")
public class OcrViewActivity extends BaseActivity {

    private PhotoView ocrView;
    private BigBangLayout bigBangLayout;
    private View nestedView;
    private View rootView;
    private View headView;
    private View stateNormal, stateText;
    /**
     * Holds the current panel animation so that a new toggle can start from its progress value (0
     * to 100) instead of jumping.
     */
    private ValueAnimator valueAnimator;

    private IconTextView viewImage;
    /**
     * When true, the page starts in text mode with the header hidden and expands the panel once a
     * result is shown; Close then finishes the activity instead of collapsing the panel.
     */
    private boolean autoExpand;
    /**
     * Rotation in degrees applied to the loaded bitmap; recognition runs on the rotated copy, so
     * the boxes match what is displayed.
     */
    private int degree = 0;
    /**
     * originBitmap is the rotated source; textBitmap is a transparent overlay of boxes and
     * recognized text, and stays null until showResult succeeds.
     */
    private Bitmap originBitmap, textBitmap;

    /**
     * originBitmap with textBitmap drawn on top; this is what is normally shown after recognition.
     */
    private Bitmap resultBitmap;

    /**
     * hashCode of the bitmap last put into ocrView, used by toggleOnlyText to pick the next one; 0
     * before loading.
     */
    private int currentBitHashcode = 0;

    /**
     * Whole recognized text; while it is null or empty, the menu handlers only show a no-result
     * toast.
     */
    private String fullText;

    @Override
    public void configStatusBar() {
        // Edge-to-edge drawing; this is why onCreate pads headView by the status bar height.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarColorInt(getResources().getColor(R.color.bg_main))
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoExpand = getIntent().getBooleanExtra("autoExpand", false);
        setContentView(R.layout.activity_ocr_view);
        String path = getIntent().getStringExtra("imagePath");
        degree = getIntent().getIntExtra("degree", 0);
        ocrView = findViewById(R.id.ocr_view);
        bigBangLayout = findViewById(R.id.big_bang_layout);
        nestedView = findViewById(R.id.nested_view);
        stateNormal = findViewById(R.id.state_normal_layout);
        stateText = findViewById(R.id.state_text_layout);
        viewImage = findViewById(R.id.view_image);

        // Upper zoom limit; the 2.5x step in toggleImageScale stays below it.
        ocrView.setMaximumScale(5.0f);

        rootView = findViewById(R.id.root_view);
        headView = findViewById(R.id.head_layout);
        // Text mode from the start: the panel itself is expanded later by autoExpand(). The black
        // background is set only in light mode, and night mode keeps the theme colour.
        if (autoExpand) {
            if (!ThemeUtil.isAppNightMode(this)) {
                rootView.setBackgroundColor(0xFF000000);
            }
            headView.setVisibility(View.GONE);
            stateNormal.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
        } else {
            if (!ThemeUtil.isAppNightMode(this)) {
                rootView.setBackgroundColor(0xFFEEEEEE);
            }
            headView.setVisibility(View.VISIBLE);
            headView.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        }
        initMenu();
        initSecondMenu();

        // Bounds-only decode reads the size without allocating pixels; if the file cannot be
        // decoded, the sizes are not positive and the Glide load below is skipped.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = 2048;
        int maxHeight = 2048;
        if (options.outWidth > maxWidth || options.outHeight > maxHeight) {
            // Integer downscale that always fits within 2048: for 5000x3000, scale = 5000/2048+1 =
            // 3, giving 1666x1000; for 4096 the result is 1365. Sizes of exactly 2048 are not
            // scaled.
            int scale = Math.max(options.outWidth, options.outHeight) / 2048 + 1;
            options.outWidth /= scale;
            options.outHeight /= scale;
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            // The target size makes Glide decode at the reduced dimensions rather than at full
            // size.
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .into(new CustomTarget<Bitmap>(options.outWidth, options.outHeight) {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            originBitmap = rotateImageView(degree, resource);
                            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), originBitmap));
                            currentBitHashcode = originBitmap.hashCode();
                            // A result stashed by another screen is used once and then cleared so
                            // a later open runs recognition afresh.
                            if (QRCodeServiceUtil.getStaticTempOcr() != null) {
                                showResult(QRCodeServiceUtil.getStaticTempOcr());
                                QRCodeServiceUtil.setStaticTempOcr(null);
                            } else {
                                startAsync(originBitmap);
                            }
                        }
                    });
        }
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        viewImage.setOnClickListener(this::toggleImageScale);
        // Every selection change refreshes the copy and share buttons.
        bigBangLayout.setOnChangeListener(this::onTextChanged);
    }

    private void onTextChanged(String text) {
        // Copy and share are enabled only if the selection has non-whitespace text.
        setActionUI(!TextUtils.isEmpty(text.trim()));
    }

    /**
     * Toggles between 1x and 2.5x zoom. The label shows the x2 icon after zooming to 1x and the x1
     * icon after zooming to 2.5x.
     */
    private void toggleImageScale(View view) {
        // This compares the string contents of the current label and the x1 icon.
        if (TextUtils.equals(viewImage.getText(), getString(R.string.icon_size_x1))) {
            viewImage.setText(getString(R.string.icon_size_x2));
            ocrView.setScale(1f, true);
        } else {
            viewImage.setText(getString(R.string.icon_size_x1));
            ocrView.setScale(2.5f, true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMenu() {
        findViewById(R.id.show_text).setOnClickListener(this::onShowTextClick);
        findViewById(R.id.only_text).setOnClickListener(this::toggleOnlyText);
        // A touch listener rather than a click, so the original can be shown while pressed (see
        // onSwitchPicTouch).
        findViewById(R.id.switch_pic).setOnTouchListener(this::onSwitchPicTouch);
    }

    private void initSecondMenu() {
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.all_select).setOnClickListener(this::toggleSelectAll);
        findViewById(R.id.copy).setOnClickListener(this::copySelectedText);
        findViewById(R.id.turn).setOnClickListener(this::shareSelectedText);
    }

    /**
     * Runs a 250 ms progress from 0 to 100 (show) or 100 to 0 (hide). At progress p, ocrView
     * margins are top*p and m5*p, the header shrinks to headViewHeight*(1-p), and nestedView grows
     * to 420dp*p. For example, at 50 the panel is 210dp high and the header is half its height.
     */
    private void setNestedViewShow(boolean show) {
        // Cached on the first call, before any animation has shrunk the header; a later read would
        // return the animated height. In autoExpand mode the header is GONE, so this reads 0 and
        // the header stays collapsed.
        if (headViewHeight == 0) {
            headViewHeight = headView.getHeight();
        }
        // Each toggle resets copy and share to disabled until the selection changes again.
        setActionUI(false);
        if (show) {
            viewImage.setVisibility(View.VISIBLE);
            stateNormal.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
        } else {
            viewImage.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
            stateNormal.setVisibility(View.VISIBLE);
        }
        int ht = ScreenUtils.dp2px(this, 420);
        int m5 = ScreenUtils.dp2px(this, 6);
        int top = ScreenUtils.dp2px(this, 4) + ImmersionBar.getStatusBarHeight(this);
        int s = show ? 0 : 100;
        int e = show ? 100 : 0;
        // Reversing mid-way starts from the running value, so collapsing at 60 animates 60 to 0. A
        // finished animator holds its end value, so the next toggle starts from the opposite end.
        if (valueAnimator != null) {
            s = (int) valueAnimator.getAnimatedValue();
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(s, e);
        ViewGroup.LayoutParams layoutParams = nestedView.getLayoutParams();
        // The cast requires ocrView to sit in a RelativeLayout. These params objects are mutated
        // and reapplied on every frame.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ocrView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = headView.getLayoutParams();
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(animation -> {
            int t = (int) animation.getAnimatedValue();
            float rs = t / 100f;
            params.topMargin = (int) (top * rs);
            params.bottomMargin = params.leftMargin = params.rightMargin = (int) (m5 * rs);
            ocrView.setLayoutParams(params);
            layoutParams1.height = headViewHeight - (int) (headViewHeight * rs);
            headView.setLayoutParams(layoutParams1);
            layoutParams.height = (int) (rs * ht);
            nestedView.setLayoutParams(layoutParams);
        });
        valueAnimator.start();

        // The background fades only in light mode when the page did not start expanded, since
        // autoExpand already set it to black. This local animator shadows the field, so the next
        // toggle does not cancel it.
        if (!ThemeUtil.isAppNightMode(this) && !autoExpand) {
            ValueAnimator valueAnimator = ValueAnimator.ofArgb(
                    show ? 0xFFEEEEEE : 0xFF000000,
                    show ? 0xFF000000 : 0xFFEEEEEE);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(animation -> {
                rootView.setBackgroundColor((int) animation.getAnimatedValue());
            });
            valueAnimator.start();
        }
    }

    /**
     * Syncs the second menu: the select-all label follows bigBangLayout.isAllSelect(), and the
     * copy and share colours and enabled state follow enable.
     */
    private void setActionUI(boolean enable) {
        ((TextView) findViewById(R.id.text_select_all)).setText(getString(
                bigBangLayout.isAllSelect() ?
                        R.string.qy_qrcode_cancel_select : R.string.qy_resource_select_all));
        ((TextView) findViewById(R.id.text_copy)).setTextColor(getResources().getColor(
                enable ? R.color.text_content_level1 : R.color.text_content_level4));
        ((TextView) findViewById(R.id.icon_copy)).setTextColor(getResources().getColor(
                enable ? R.color.text_content_level1 : R.color.text_content_level4));
        ((TextView) findViewById(R.id.icon_turn)).setTextColor(getResources().getColor(
                enable ? R.color.text_content_level1 : R.color.text_content_level4));
        ((TextView) findViewById(R.id.text_turn)).setTextColor(getResources().getColor(
                enable ? R.color.text_content_level1 : R.color.text_content_level4));

        findViewById(R.id.copy).setEnabled(enable);
        findViewById(R.id.turn).setEnabled(enable);
    }


    /**
     * Header height cached by setNestedViewShow.
     */
    private int headViewHeight = 0;

    private void onShowTextClick(View view) {
        if (TextUtils.isEmpty(fullText)) {
            showToast(getString(R.string.qy_resource_no_result_tips));
            return;
        }
        setNestedViewShow(true);
    }

    private void toggleOnlyText(View view) {
        if (TextUtils.isEmpty(fullText)) {
            showToast(getString(R.string.qy_resource_no_result_tips));
            return;
        }
        // Alternates between the overlay alone and the composite; from any other state, including
        // originBitmap, the overlay is shown. textBitmap is non-null here because showResult sets
        // it together with fullText.
        if (currentBitHashcode == textBitmap.hashCode()) {
            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), resultBitmap));
            currentBitHashcode = resultBitmap.hashCode();
        } else {
            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), textBitmap));
            currentBitHashcode = textBitmap.hashCode();
        }
    }

    /**
     * Shows originBitmap while pressed and resultBitmap on release. The supplementary matrix is
     * read before each swap and reapplied after it, so the zoom and pan survive the image change.
     * Returning true consumes every event, including moves.
     */
    private boolean onSwitchPicTouch(View view, MotionEvent event) {
        if (TextUtils.isEmpty(fullText)) {
            showToast(getString(R.string.qy_resource_no_result_tips));
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Matrix matrix = new Matrix();
            ocrView.getSuppMatrix(matrix);
            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), originBitmap));
            currentBitHashcode = originBitmap.hashCode();
            ocrView.setDisplayMatrix(matrix);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Matrix matrix = new Matrix();
            ocrView.getSuppMatrix(matrix);
            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), resultBitmap));
            currentBitHashcode = resultBitmap.hashCode();
            ocrView.setDisplayMatrix(matrix);
        }
        return true;
    }

    private void toggleSelectAll(View view) {
        // Toggles between selecting all pieces and selecting none.
        bigBangLayout.selectAll(!bigBangLayout.isAllSelect());
    }

    private void copySelectedText(View view) {
        ClipboardUtil.copyToClipboard(this, bigBangLayout.getSelectedText());
        ToastUtil.getInstance().showToast(getString(R.string.qy_resource_is_copy),
                ToastUtil.TOAST_TYPE.SUCCESS);
    }

    private void shareSelectedText(View view) {
        String shareText = bigBangLayout.getSelectedText();
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        shareMsgEntity.setmType(1);
        shareMsgEntity.setmText(shareText);
        // Shares the selection as a type-1 message through the chat navigation; the result
        // callback is left empty.
        Postcard postcard = ChatServiceUtil.navigateChatAddress(shareMsgEntity, null, null, null, null, null, null, true, null, null);
        RxResult.in(this).start(postcard, result -> {

        });
    }

    /**
     * In autoExpand mode, animates ocrView margins, the panel and the action bar from 100 to 0 and
     * then finishes without a transition. Otherwise it collapses the panel and clears the
     * selection.
     */
    private void onCloseClick(View view) {
        if (autoExpand) {
            int ht = ScreenUtils.dp2px(this, 420);
            View actionBar = findViewById(R.id.parent_action);
            int ht2 = actionBar.getHeight();
            int m5 = ScreenUtils.dp2px(this, 6);
            int top = ScreenUtils.dp2px(this, 4) + ImmersionBar.getStatusBarHeight(this);
            valueAnimator = ValueAnimator.ofInt(100, 0);
            ViewGroup.LayoutParams layoutParams = nestedView.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ocrView.getLayoutParams();
            ViewGroup.LayoutParams params1 = actionBar.getLayoutParams();
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(animation -> {
                int ts = (int) animation.getAnimatedValue();
                float rs = ts / 100f;
                params.topMargin = (int) (top * rs);
                params.bottomMargin = params.leftMargin = params.rightMargin = (int) (m5 * rs);
                ocrView.setLayoutParams(params);
                layoutParams.height = (int) (rs * ht);
                nestedView.setLayoutParams(layoutParams);
                params1.height = (int) (rs * ht2);
                actionBar.setLayoutParams(params1);
                // The final frame of the 100-to-0 animation reports 0, so the finish happens once,
                // after the last layout update.
                if (ts == 0) {
                    finishWithNoAnim();
                    overridePendingTransition(0, 0);
                }
            });
            valueAnimator.start();
        } else {
            setNestedViewShow(false);
            bigBangLayout.selectAll(false);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A null or empty result only shows a toast and leaves the current bitmaps and selection
     * untouched.
     */
    private void showResult(Text result) {
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            fullText = result.getText();
            bigBangLayout.reset();
            // Transparent overlay with the same size as originBitmap; line boxes are in the pixel
            // space of the recognized bitmap, so they line up with it.
            textBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(textBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (Text.TextBlock block : result.getTextBlocks()) {
                for (Text.Line line : block.getLines()) {
                    String lineText = line.getText();
                    Rect rect = line.getBoundingBox();
                    // The null check guards both the box and the text drawing below.
                    if (rect == null) {
                        continue;
                    }
                    paint.setColor(0xFFBBFAF8);
                    canvas.drawRect(rect, paint);
                    paint.setColor(0xFF666666);
                    // Text height is 70% of the box height, for example 28px for a 40px box.
                    int fontHeight1 = (int) ((rect.bottom - rect.top) * 0.7);
                    paint.setTextSize(fontHeight1);
                    float textWidth = paint.measureText(lineText);
                    float boxWidth = rect.right - rect.left;
                    if (textWidth > boxWidth)
                        paint.setTextSize(Math.min(fontHeight1, (int) (textWidth * (boxWidth / textWidth) / lineText.length() * 0.8)));
                    // Baseline at the box centre plus fontHeight1/3: for top 100 and bottom 140 it
                    // is 140 - 20 + 9 = 129. The x offset uses fontHeight1 even when the size was
                    // reduced.
                    canvas.drawText(lineText, rect.left + fontHeight1 / 2, rect.bottom - (rect.bottom - rect.top) / 2 + fontHeight1 / 3, paint);
                    // addTextItem gets true only for an item emitted while the line's first
                    // character is processed, such as a leading "(" or a one-character first
                    // element. A first element like "Hello" is emitted at its last character,
                    // after this flag is already true.
                    boolean hasTouch = false;
                    for (Text.Element element : line.getElements()) {
                        String elementText = element.getText();
                        char[] elementChars = elementText.toCharArray();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < elementChars.length; i++) {
                            // Letters and digits build runs; every other character becomes its own
                            // item. "ab,12中" yields "ab", ",", "12", "中", because a CJK character
                            // is neither upper case, lower case nor a digit.
                            if (Character.isLowerCase(elementChars[i]) || Character.isUpperCase(elementChars[i]) || Character.isDigit(elementChars[i])) {
                                builder.append(elementChars[i]);
                            } else {
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    bigBangLayout.addTextItem(builder.toString(), !hasTouch);
                                    builder = new StringBuilder();
                                }
                                bigBangLayout.addTextItem(elementChars[i] + "", !hasTouch);
                            }
                            // Flushes a run that reaches the end of an element, so runs never span
                            // elements.
                            if (i == elementChars.length - 1) {
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    bigBangLayout.addTextItem(builder.toString(), !hasTouch);
                                    builder = new StringBuilder();
                                }
                            }
                            hasTouch = true;
                        }
                    }
                }
            }
            // Opaque RGB_565 composite: the original is drawn first, then the overlay.
            resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(resultBitmap);
            canvas1.drawBitmap(originBitmap, 0, 0, null);
            canvas1.drawBitmap(textBitmap, 0, 0, null);
            ocrView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), resultBitmap));
            currentBitHashcode = resultBitmap.hashCode();
            autoExpand();
        } else {
            showToast(getString(R.string.qy_resource_no_result_tips));
        }
    }

    private void autoExpand() {
        if (!autoExpand) {
            return;
        }
        // Deferred by post to a later turn of the message loop, after the current work on the main
        // thread.
        nestedView.post(this::expandNestedView);
    }

    private void expandNestedView() {
        setNestedViewShow(true);
    }

    private void startAsync(Bitmap bitmap) {
        // A new recognizer for each call, closed in the complete listener after either success or
        // failure. Rotation 0 is passed because the bitmap is already rotated, and the listeners
        // run on the main thread, which showResult needs for its view updates.
        TextRecognizer recognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
        recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(this::showResult)
                .addOnFailureListener(Throwable::printStackTrace)
                .addOnCompleteListener(task -> recognizer.close());
    }

    /**
     * Returns a new bitmap rotated by degree with filtering; for 90 or 270 the width and height
     * swap.
     */
    public Bitmap rotateImageView(int degree, Bitmap bitmap) {
//旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
// 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

}
