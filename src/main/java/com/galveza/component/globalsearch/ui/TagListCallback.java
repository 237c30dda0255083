/*
 * Turns the history-string response into styled TagView tags for GlobalSearchFragment and makes
 * the clear-history control match. The tags and historyTags are replaced only when the response is
 * non-empty. After that, the clear view is enabled in the theme color if historyTags holds
 * anything, and otherwise it is disabled and greyed.
 */
package com.galveza.component.globalsearch.ui;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.globalsearch.R;

import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.Tag;

public class TagListCallback extends AyResponseCallback<List<String>> {
    public final GlobalSearchFragment fragment;

    public TagListCallback(GlobalSearchFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<String> datas) {

        // Returns before any resource lookups when the fragment is no longer added to its
        // activity.
        if (!fragment.isAdded()) {
            return;
        }

        // A null or empty response leaves the previous tags and historyTags as they were.
        if (datas != null) {
            if (datas.size() > 0) {
                int themeColor = fragment.getResources().getColor(R.color.qy_global_search_search_tag_bg);
                int textColor = fragment.getResources().getColor(R.color.text_content_level1);
                List<Tag> tags = new ArrayList<>();

                for (String item : datas) {
                    Tag tag = new Tag(item);
                    tag.layoutColor = themeColor;
                    tag.layoutBorderSize = 1f;
                    tag.layoutBorderColor = themeColor;
                    tag.tagTextColor = textColor;
                    tag.tagTextSize = 14f;
                    tags.add(tag);
                }
                fragment.historyTags.clear();
                fragment.historyTags.addAll(datas);
                fragment.historyTagView.setTags(tags);
            }
        }

        if (!fragment.historyTags.isEmpty()) {
            fragment.clearHistoryView.setClickable(true);
            fragment.clearHistoryView.setTextColor(fragment.getResources().getColor(R.color.theme_value));
        } else {
            fragment.clearHistoryView.setClickable(false);
            fragment.clearHistoryView.setTextColor(fragment.getResources().getColor(R.color.text_content_level3));
        }
    }
}
