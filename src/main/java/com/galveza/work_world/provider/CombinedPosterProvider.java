/*
 * Builds a vertical row for a post with both text and pictures by stacking the view from a new
 * TextPosterProvider above the view from a new ImageGridProvider, each filling the width and
 * wrapping its height.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.altano.base.utils.ScreenUtils;
import com.galveza.db.provider.IProvider;

public class CombinedPosterProvider implements ItemViewProvider {

    @Override
    public <T extends View> T createView(Activity context, View convertView, IProvider provider) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextPosterProvider textPosterProvider = new TextPosterProvider();
        View textView = textPosterProvider.<View>createView(context,convertView,provider);
        // A 5dp bottom padding separates the text from the pictures below it.
        textView.setPadding(0,0,0, ScreenUtils.dp2px(context,5));
        linearLayout.addView(textView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageGridProvider imageGridProvider = new ImageGridProvider();
        View imageGridView = imageGridProvider.createView(context,convertView,provider);
        // ImageGridProvider returns null when the post has no pictures; the row then holds only
        // the text.
        if(imageGridView != null) {
            linearLayout.addView(imageGridView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return (T) linearLayout;
    }
}
