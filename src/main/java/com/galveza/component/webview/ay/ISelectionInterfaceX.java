/*
 * Implements the smtt SDK's text-selection callbacks by showing a platform floating ActionMode
 * menu over the selected text; only updateHelperWidget and hideSelectionView do work.
 * updateHelperWidget posts to the main-thread handler and places a placeholder View inside the web
 * view covering the selection bounds. It then posts again to start a floating ActionMode anchored
 * to that view. Choosing copy writes the selection text to the clipboard and shows a toast, and
 * any item leaves selection mode shortly after. actionView and actionMode are replaced on each
 * update and cleared by hideSelectionView.
 */
package com.galveza.component.webview.ay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galveza.component.webview.R;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ISelectionInterface;
import com.tencent.smtt.sdk.WebView;

import app.res.ids.ResourceIds;

public class ISelectionInterfaceX implements ISelectionInterface {
    private static String TAG = ISelectionInterface.class.getName();
    private WebView webView;
    /**
     * The current floating menu; updateHelperWidget replaces it on each call and hideSelectionView
     * finishes it.
     */
    public ActionMode actionMode;
    public View actionView;
    public boolean isInActionMode = false;

    public ISelectionInterfaceX(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onSelectionChange(Rect rect, Rect rect1, int i, int i1, short i2) {
    }

    @Override
    public void onSelectCancel() {
    }

    @Override
    public void updateHelperWidget(final Rect rect, final Rect rect1) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            mode.getMenuInflater().inflate(R.menu.web_view_x5_menu, menu);
                            return true;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            // The selection text is read before the item is handled. With no X5
                            // extension it stays empty, and an empty string is copied.
                            IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
                            String content = "";
                            if (webViewExtension != null) {
                                content = webViewExtension.getSelectionText();
                            }
                            if (item.getItemId() == R.id.copy) {
                                copyContent(content);
                            }
                            // Any menu item, not only copy, leaves selection mode 30 ms later on
                            // the main thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (true && webViewExtension != null) {
                                        webViewExtension.leaveSelectionMode();
                                    }
                                }
                            }, 30);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // Returning false tells the system the menu needed no update.
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            isInActionMode = false;
                        }
                    };
                    Context context = webView.getContext();
                    // Removing the previous anchor keeps a single placeholder in the web view
                    // across repeated updates.
                    if (actionView != null) {
                        webView.removeViewInLayout(actionView);
                    }
                    actionView = new View(context);
                    // Example: rect at left 20, top 100 and rect1 at right 220, bottom 140 give a
                    // 200x40 anchor with margins 20 and 100. A zero or negative span, as when the
                    // end lies left of the start, falls back to 10 px.
                    int width = rect1.right - rect.left;
                    int height = rect1.bottom - rect.top;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width <= 0 ? 10 : width, height <= 0 ? 10 : height);
                    layoutParams.leftMargin = rect.left;
                    layoutParams.topMargin = rect.top;

                    webView.addView(actionView, layoutParams);
                    if (actionView != null) {
                        final View anchor = actionView;
                        // Posting to the anchor's queue starts the ActionMode after the current
                        // work that adds the anchor to the web view.
                        anchor.post(new Runnable() {
                            @Override
                            public void run() {
                                actionMode = anchor.startActionMode(actionModeCallback, ActionMode.TYPE_FLOATING);
                            }
                        });
                    }
                }
            };
            // Posting to the main looper runs the view work on the UI thread, whichever thread
            // calls this callback.
            handler.postDelayed(runnable, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionBegin(Rect rect, Rect rect1, int i, int i1, short i2) {
    }

    @Override
    public void onSelectionDone(Rect rect, boolean b) {
    }

    @Override
    public void onSelectionBeginFailed(int i, int i1) {
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String s, boolean b) {
    }

    @Override
    public void onRetrieveFingerSearchContextResponse(String s, String s1, int i) {
    }

    /**
     * The null checks make repeat calls do nothing. Finishing the ActionMode triggers
     * onDestroyActionMode, which resets isInActionMode.
     */
    @Override
    public void hideSelectionView() {
        if (actionView != null) {
            webView.removeViewInLayout(actionView);
            actionView = null;
        }
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * A main-thread handler shared by updateHelperWidget and the delayed leave-selection task. As
     * a field initialiser, it exists before any callback runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns without copying when webView is null; the toast text comes from the resource id held
     * in ResourceIds.
     */
    private void copyContent(String content) {
        if (webView == null) return;
        Context context = webView.getContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, ResourceIds.resourceId, Toast.LENGTH_SHORT).show();
    }
}
