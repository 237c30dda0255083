/*
 * TextView that turns chat-style message text into a spannable. A one-item list is split by
 * successive regex passes into mention, face image, URL, email and phone pieces, each tagged with
 * a type code, and the pieces are rebuilt with click or image spans. Clicks go through
 * NoLineClickSpanImp to the AYTextViewInterface set with setAvi. Face images load from assets into
 * a static map of soft references shared by every instance, and recyleBitmap empties that map.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.Validator;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.altano.base.utils.richtext.RichTextUtil;
import com.altano.base.utils.richtext.VerticalImageSpan;
import com.galveza.component.emoji.utils.AYEmojiUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公用的文本显示格式化
 *
 */
public class AYTextView extends AppCompatTextView {

    /**
     * 表情图片
     */
    public static final int FACE_IMG = 666;
    /**
     * The key is a face image's asset path. Soft references let the system reclaim drawables under
     * memory pressure, after which they are reloaded on next use.
     */
    private static Map<String, SoftReference<Drawable>> drawables = new HashMap<String, SoftReference<Drawable>>();
    private AYTextViewInterface avi;

    public AYTextView(Context context) {
        this(context, null);
    }

    public AYTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Map<String, SoftReference<Drawable>> getDrawables() {
        return drawables;
    }

    public AYTextViewInterface getAvi() {
        return avi;
    }

    public void setAvi(AYTextViewInterface avi) {
        this.avi = avi;
    }

    /**
     * Returns an empty builder for null or empty input. The type codes read below are 2 for
     * mentions, FACE_IMG for faces, 0 for URLs, 7 for emails, 6 for mobile and landline numbers,
     * and -1 for text appended without a span. Items of any other type are skipped and their text
     * is dropped.
     */
    public SpannableStringBuilder getMessageSpannableString(String con) {
        if (TextUtils.isEmpty(con)) {
            return new SpannableStringBuilder("");
        }
        ArrayList<RichTextUtil.AltItem> list = new ArrayList<>();
        list.add(new RichTextUtil.AltItem(con));
        Pattern p;
        // @成员（带类型）
        p = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
        RichTextUtil.matchStr(list, p, 2);
        // @成员
        p = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)");
        RichTextUtil.matchStr(list, p, 2);
        p = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
        RichTextUtil.matchStr(list, p, FACE_IMG);

        // 匹配Url
        p = Pattern.compile("(http://|ftp://|https://|www)[^\u4E00-\u9FA5\\s]*?\\.([a-zA-Z]{2,3})?[^\u4E00-\u9FA5\\s，。！？、：；…]*", Pattern.CASE_INSENSITIVE);
        RichTextUtil.matchStr(list, p, 0);

        /**
         *  邮箱的正则表达式:
         *  ([a-zA-Z0-9_\-\.]+)  表示邮箱名: 可以由字母、数字、下划线、中划线、点 组成
         *  @  表示@符号
         * (((\[[0-9]{1,3}\.[0-9]{1,3}\.[0-9]{1,3}\.)|(([a-zA-Z0-9\-]+\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\]?)) 表示 IP地址 或网址
         **/
        p = Pattern.compile("([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)");
        RichTextUtil.matchStr(list, p, 7);
        // 手机号
        p = Pattern.compile("((13[0-9])|(14[5-9])|(15[0-35-9])|(16[56])|(17[0-8])|(18[0-9])|(19[189]))\\d{8}");
        RichTextUtil.matchStr(list, p, 6);
        // 固定电话
        p = Pattern.compile("(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?");
        RichTextUtil.matchStr(list, p, 6);
        // 对list中的元素进行标示
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RichTextUtil.AltItem altItem = list.get(i);
            int type = altItem.type;
            // Mention markup is shown as "@name": for "@[Tom](at:42)(type:member)" the shown text
            // is "@Tom", the id is "42" and the type value is "member".
            if (type == 2) {
                int start = spannable.length();
                int end = altItem.string.lastIndexOf("]");
                String memberName = "@" + altItem.string.substring(2, end);
                spannable.append(memberName);
                int endPos = spannable.length();
                int startGroupPos = altItem.string.lastIndexOf("(type:");
                NoLineClickSpan span;
                if (startGroupPos >= 0) {
                    String typeValue = altItem.string.substring(startGroupPos + 6, altItem.string.length() - 1);
                    int startPos = altItem.string.lastIndexOf("(at:");
                    end = altItem.string.lastIndexOf(")(type");
                    String id = altItem.string.substring(startPos + 4, end);
                    span = new NoLineClickSpan(memberName, id, 2);
                    // Only typed mentions whose type is "member" get a click handler; other typed
                    // mentions keep the span without one.
                    if ("member".equals(typeValue)) {
                        span.setLineClick(new NoLineClickSpanImp());
                    }
                    spannable.setSpan(span, start, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    int startPos = altItem.string.lastIndexOf("(at:");
                    // Without a type group the id runs from "(at:" to the last ")", so
                    // "@[Tom](at:42)" gives id "42". Every plain mention gets a click handler.
                    end = altItem.string.lastIndexOf(")");
                    String id = altItem.string.substring(startPos + 4, end);
                    span = new NoLineClickSpan(memberName, id, 2);
                    span.setLineClick(new NoLineClickSpanImp());
                    spannable.setSpan(span, start, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (type == FACE_IMG) {
                // The raw face markup stays in the text, and the image span covers exactly that
                // range.
                int start = spannable.length();
                spannable.append(altItem.string);
                // Any failure, such as a missing asset, leaves the markup as plain text with no
                // image.
                try {
                    // Drops the two marker characters at each end to get the asset path:
                    // "#[face/png/f_static_012.png]#" gives "face/png/f_static_012.png".
                    int end = altItem.string.length() - 2;
                    String key = altItem.string.substring(2, end);
                    Drawable drawable = null;
                    if (drawables.containsKey(key) && drawables.get(key) != null) {
                        drawable = drawables.get(key).get();
                    }
                    // Loads from assets when the key is new or its soft reference was cleared,
                    // then caches the result.
                    if (drawable == null) {
                        InputStream is = getContext().getAssets().open(key);
                        drawable = Drawable.createFromStream(is, key);
                        drawables.put(key, new SoftReference<Drawable>(drawable));
                    }
                    // Bounds are set on the cached, shared drawable, so every use of the same face
                    // gets the same square size.
                    drawable.setBounds(0, 0, DensityUtil.intToDip(getContext(), 20), DensityUtil.intToDip(getContext(), 20));
                    int endPos = spannable.length();
                    VerticalImageSpan span = new VerticalImageSpan(drawable);
                    spannable.setSpan(span, start, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            } else if (type == 0) {
                // URL, phone and email pieces keep their text; the span carries the type code that
                // the click handler later receives.
                int start = spannable.length();
                spannable.append(altItem.string);
                NoLineClickSpan span = new NoLineClickSpan(altItem.string, "", 0);
                span.setLineClick(new NoLineClickSpanImp());
                spannable.setSpan(span, start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 6) {
                int start = spannable.length();
                spannable.append(altItem.string);
                NoLineClickSpan span = new NoLineClickSpan(altItem.string, "", 6);
                span.setLineClick(new NoLineClickSpanImp());
                spannable.setSpan(span, start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 7) {
                int start = spannable.length();
                spannable.append(altItem.string);
                NoLineClickSpan span = new NoLineClickSpan(altItem.string, "", 7);
                span.setLineClick(new NoLineClickSpanImp());
                spannable.setSpan(span, start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == -1) {
                spannable.append(altItem.string);
            }
        }
        // 最终转化成表情字符串
        AYEmojiUtil.ensure(spannable, getTextSize());
        return spannable;
    }

    /**
     * Clears the shared cache for all instances, first detaching each live drawable's callback so
     * it no longer refers to a view.
     */
    public void recyleBitmap() {
        if (drawables != null) {
            for (String key : drawables.keySet()) {
                if (drawables.get(key) != null && drawables.get(key).get() != null) {
                    drawables.get(key).get().setCallback(null);
                }
            }
            drawables.clear();
        }
    }

    /**
     * setMessageText and setmText both parse the text through getMessageSpannableString, while
     * setSpannable shows a prebuilt builder as it is.
     */
    public void setMessageText(String text) {
        setText(getMessageSpannableString(text));
    }

    public void setSpannable(SpannableStringBuilder spannable) {
        setText(spannable);
    }

    public void setmText(String str) {
        setText(getMessageSpannableString(str));
    }

    /**
     * As an inner class it reads the enclosing view's avi at click time, so setting avi after the
     * text still takes effect.
     */
    public class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

        @Override
        public void nolineClick(String text, String id, int type) {
            // 类型为0的链接文本再按邮箱(7)、电话(6)细分
            if (type == 0 && Validator.isEmail(text, "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                // With no listener set, the click is ignored.
                if (avi == null) {
                    return;
                }
                avi.ayUrlClick(text, id, 7);
                return;

            } else if (type == 0 && (Validator.isMobile(text, "^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[56])|(17[0-8])|(18[0-9])|(19[189]))\\d{8}$")
                    || Validator.isTel(text, "^(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$"))) {
                if (avi == null) {
                    return;
                }
                avi.ayUrlClick(text, id, 6);
                return;
            }

            if (avi != null) {
                avi.ayUrlClick(text, id, type);
            }
        }
    }

    public interface AYTextViewInterface {
        public void ayUrlClick(String str, String id, int type);
    }

}
