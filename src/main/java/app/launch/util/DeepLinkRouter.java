/*
 * Routes http and https links the app is started with to the in-app browser, either at once or
 * later through a single pending slot. route() stores or opens the link, hasPending() tells a
 * caller whether a stored link waits, and handlePending() opens it once and clears it. Shortcut
 * methods turn a ShortcutBuilder into a pinned launcher shortcut whose intent carries the action
 * and extras ShortcutHandler checks. createIconBitmap draws the square icon such a shortcut can
 * use.
 */
package app.launch.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.android.altano.activity.WelcomeActivity;
import com.blankj.utilcode.util.Utils;

import app.icon.IconManager;
import app.shortcut.ShortcutBuilder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;

/**
 * Opens web links the app is started with (an intent whose data is an http or https URI) in the in-app
 * browser. A link can be kept as pending and opened later, once the app is ready for it. Pins pages to the launcher
 * as shortcuts that start the app with the page's extras (ShortcutHandler opens them).
 */
public class DeepLinkRouter {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object to another thread.
     */
    private static volatile DeepLinkRouter instance;

    /**
     * At most one link waits; a later route with keepPending replaces an earlier one that was not
     * yet handled.
     */
    private Uri pending;

    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            synchronized (DeepLinkRouter.class) {
                if (instance == null) {
                    instance = new DeepLinkRouter();
                }
            }
        }
        return instance;
    }

    /** The intent carries a web link. */
    public boolean canRoute(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // getScheme returns the scheme as written in the URI, and it is compared exactly against
        // the two lower-case names.
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    /** Opens the intent's link now, or keeps it as pending when keepPending is true. */
    public void route(Context context, Intent intent, boolean keepPending) {
        // Intents without a web link are ignored, so pending keeps its old value.
        if (!canRoute(intent)) {
            return;
        }
        if (keepPending) {
            pending = intent.getData();
        } else {
            open(context, intent.getData());
        }
    }

    /** A link is pending (the intent itself carries none). */
    public boolean hasPending(Intent intent) {
        // False when the current intent carries its own link, so a caller routes that link and the
        // stored one is not opened in its place.
        return pending != null && !canRoute(intent);
    }

    /** Opens the pending link, once. */
    public void handlePending() {
        Uri uri = pending;
        // Cleared before opening, so a second call finds nothing even if navigation fails.
        pending = null;
        if (uri != null) {
            // No caller context is kept with the pending link, so navigation gets none.
            open(null, uri);
        }
    }

    private void open(Context context, Uri uri) {
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(uri.toString());
        // Both this class and ShortcutHandler reach the browser by the same route path and
        // parcelable key; a change must be made in both.
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable(WebBrowserParam.WEB_BROWSER_PARAM, param)
                .navigation(context);
    }

    /** A shortcut with the builder's id is pinned to the launcher already. */
    public boolean hasShortcut(ShortcutBuilder builder) {
        // Asks the platform service directly for the pinned shortcuts; without the service the
        // answer is false.
        ShortcutManager manager = Utils.getApp().getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            // Matched by id only, so a pinned shortcut with another label or extras but the same
            // id still counts.
            if (info.getId().equals(builder.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Asks the launcher to pin the shortcut. */
    public void addShortcut(ShortcutBuilder builder, Bitmap icon) {
        Context context = Utils.getApp();
        // The null callback means the app is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, toShortcut(context, builder, icon), null);
    }

    /** The same for launchers before API 25 (ShortcutManagerCompat sends them the install broadcast). */
    public void addShortcutCompat(ShortcutBuilder builder, Bitmap icon) {
        addShortcut(builder, icon);
    }

    private ShortcutInfoCompat toShortcut(Context context, ShortcutBuilder builder, Bitmap icon) {
        // The action and the extras key are exactly what ShortcutHandler.canHandle tests, so the
        // shortcut reopens the page through it.
        Intent intent = new Intent(context, WelcomeActivity.class)
                .setAction("shortcutStartEntity")
                .putExtra("shortcutExtraData", builder.getExtras());
        // The id is what hasShortcut later compares against, so the same builder id must be used
        // for both.
        ShortcutInfoCompat.Builder shortcut = new ShortcutInfoCompat.Builder(context, builder.getId())
                .setShortLabel(builder.getLabel())
                .setIntent(intent);
        // Without a bitmap the shortcut is built with no icon of its own.
        if (icon != null) {
            shortcut.setIcon(IconCompat.createWithBitmap(icon));
        }
        return shortcut.build();
    }

    /** A launcher icon: the icon font's glyph of the name, white on a square of the colour. */
    public Bitmap createIconBitmap(Context context, String iconName, String color) {
        // The icon is a 144 by 144 pixel square.
        int size = 144;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int background;
        try {
            // An unparsable or null colour string throws and falls back to one fixed colour.
            background = Color.parseColor(color);
        } catch (Exception e) {
            background = Color.parseColor("#4680ff");
        }
        canvas.drawColor(background);
        // A name without a glyph, or with an empty one, leaves a plain coloured square.
        String glyph = IconManager.resetLoader().getIcon(iconName);
        if (glyph != null && !glyph.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Glyph height is half the side, here 72 pixels, centred horizontally on x = 72.
            paint.setTextSize(size / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is moved so the glyph's middle sits on y = 72: with ascent -60 and
            // descent 15 the baseline is 72 - (-45 / 2) = 94.5.
            canvas.drawText(glyph, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        return bitmap;
    }
}
