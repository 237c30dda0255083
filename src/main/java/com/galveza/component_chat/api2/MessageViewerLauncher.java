/*
 * Opens the image viewer library over a chat screen, either for one message or for a list of
 * items, with the transition anchored on the tapped view. Both paths put together the same parts:
 * an ImagePreviewCallback, a loader that supplies the items, a SimpleStartViewTransformer built on
 * startView, and a ViewerItemHandler that customizes each page, and then call show. The builder
 * takes its Context from startView, so that view must be attached to a live screen.
 */
package com.galveza.component_chat.api2;

import android.annotation.SuppressLint;
import android.view.View;

import com.github.iielse.imageviewer.def.DefaultViewerCallback;
import com.galveza.component_chat.imagecheck.ImagePreviewCallback;
import com.galveza.component_chat.imagecheck.ViewerItemHandler;
import com.galveza.component_chat.medialoader.ConversationImageLoader;
import com.galveza.component_chat.medialoader.ConversationListLoader;

import io.rong.imlib.model.Message;

import java.util.List;

public class MessageViewerLauncher {
    /**
     * Shortcut that allows copying and disallows forwarding.
     */
    public static void showMessageViewer(View startView, Message message) {
        showMessageViewerWith(startView, message, true, false);
    }

    @SuppressLint("CheckResult")
    public static void showMessageViewerWith(View startView, Message message,
            boolean allowCopy, boolean allowForward) {
        ImagePreviewCallback previewCallback = new ImagePreviewCallback();
        // allowCopy goes to the loader built from this message, while allowForward goes to the
        // page customizer below.
        ConversationImageLoader imageLoader = new ConversationImageLoader(message, allowCopy);
        com.github.iielse.imageviewer.SimpleStartViewTransformer imageProvider = new com.github.iielse.imageviewer.SimpleStartViewTransformer(startView);

        // The message id is handed to the builder as the starting id, next to the loader made from
        // the same message.
        com.github.iielse.imageviewer.ImageViewerBuilder imageViewer = new com.github.iielse.imageviewer.ImageViewerBuilder(startView.getContext(), previewCallback, imageLoader, imageProvider,
                message.getMessageId());
        imageViewer.setVHCustomizer(new ViewerItemHandler(allowForward));
        imageViewer.setViewerCallback(new DefaultViewerCallback());
        imageViewer.show();
    }

    /**
     * Opens the viewer on any list, starting at startId; unlike showMessageViewerWith, it always
     * passes true to ViewerItemHandler and sets no viewer callback.
     */
    @SuppressLint("CheckResult")
    public static void showImageList(View startView, int startId, List list) {
        ImagePreviewCallback previewCallback = new ImagePreviewCallback();
        ConversationListLoader imageLoader = new ConversationListLoader(list);
        com.github.iielse.imageviewer.SimpleStartViewTransformer imageProvider = new com.github.iielse.imageviewer.SimpleStartViewTransformer(startView);

        com.github.iielse.imageviewer.ImageViewerBuilder imageViewer = new com.github.iielse.imageviewer.ImageViewerBuilder(startView.getContext(), previewCallback, imageLoader, imageProvider,
                startId);
        imageViewer.setVHCustomizer(new ViewerItemHandler(true));
        imageViewer.show();
    }
}
