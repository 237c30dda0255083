// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): kit features; the image engine loads
// portraits with Glide.
package io.rong.imkit.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Conversation;

public class FeatureConfig {

    private final KitImageEngine kitImageEngine = new KitImageEngine();

    public KitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }

    public static class KitImageEngine {
        public void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation) {
            Glide.with(context).load(url).into(imageView);
        }

        public void loadConversationPortrait(Context context, String url, ImageView imageView, io.rong.imlib.model.Message message) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
