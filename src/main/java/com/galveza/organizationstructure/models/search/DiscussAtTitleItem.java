/*
 * Immutable row whose only data is the title text; as a separate subclass, a list adapter can tell
 * titles from entries by type.
 */
package com.galveza.organizationstructure.models.search;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;

/**
 * A section title of the @-mention search list ("联系人", "群组", "角色组").
 */
public class DiscussAtTitleItem extends BaseDiscusAtSearchItem {
    private final String title;

    public DiscussAtTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
