/*
 * Immutable list item for the @-mention overview: both fields are final and set once in the
 * constructor. Its class is what tells it apart from title rows that share the
 * BaseDiscusAtSearchItem base.
 */
package com.galveza.organizationstructure.models.search;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;

/**
 * The "more" row under a section of the @-mention overview; category is the section it opens
 * (1 contacts, 2 chat groups, 3 role groups).
 */
public class DiscussAtMoreItem extends BaseDiscusAtSearchItem {
    private final int category;
    private final String title;

    public DiscussAtMoreItem(int category, String title) {
        this.category = category;
        this.title = title;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
