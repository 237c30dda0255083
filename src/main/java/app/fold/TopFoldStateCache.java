/*
 * Keeps fold, navigation state and navigation height in static fields, with only the fold state
 * persisted in Cache. That value is keyed per user as "top_fold_state_" plus the user id, so
 * loadFoldState and setFoldState share one stored value. The user id is read from Cache only while
 * the field is empty.
 */
package app.fold;

import android.text.TextUtils;

import com.altano.base.cache.Cache;

public class TopFoldStateCache {

    public static int foldState;
    public static int navState;
    public static int navHeight;
    public static String userId;

    public static int getFoldState() {
        return foldState;
    }

    public static int getNavState() {
        return navState;
    }

    public static int getNavHeight() {
        return navHeight;
    }

    public static void loadFoldState() {
        if (TextUtils.isEmpty(userId)) {
            userId = (String) Cache.get("CacheKey_USER_ID");
        }
        // Defaults to 1 when nothing is stored for this user.
        foldState = Cache.get("top_fold_state_" + userId, 1);
    }

    public static void setNavHeight(int top) {
        navHeight = top;
    }

    public static void setNavState(int state) {
        navState = state;
    }

    public static void setFoldState(int foldStates) {
        foldState = foldStates;
        if (TextUtils.isEmpty(userId)) {
            userId = (String) Cache.get("CacheKey_USER_ID");
        }
        // The store happens after the field update, so readers see the new value even before it is
        // persisted.
        Cache.put("top_fold_state_" + userId, foldState);
    }
}
