/*
 * Wraps the profile page's view tree, which has a RelativeLayout root, so callers reach its 18
 * child views as typed final fields instead of repeating id lookups. inflate turns the page layout
 * into a view tree, optionally attaches it to a parent and passes the root to bind. bind looks up
 * each required child by id in one fixed order, stops at the first miss, and only then calls the
 * constructor. A missing child ends in a NullPointerException whose message carries that child's
 * resource name, so no binding is built with some fields unfilled.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.view.MenuView;
import com.galveza.view.ShimmerLoadLayout;

public final class MinePageBinding implements ViewBinding {
    /**
     * This is the same object passed to bind, cast to RelativeLayout. It is not found by id, so a
     * layout whose top element is another type fails with ClassCastException at that cast.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollContainer;

    /**
     * Seven MenuView fields are bound, each from its own id. Because they share a type, the
     * compiler cannot catch two of them being swapped in the constructor call.
     */
    @NonNull
    public final MenuView menuOrders;

    @NonNull
    public final MenuView menuCoupons;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final MenuView menuWallet;

    @NonNull
    public final MenuView menuMessages;

    @NonNull
    public final MenuView menuSettings;

    @NonNull
    public final MenuView menuHelp;

    @NonNull
    public final MenuView menuAbout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView editAvatarImage;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final TextView balanceText;

    /**
     * This view is bound last, so if every other view on the page exists but this one is absent,
     * the thrown message names this id.
     */
    @NonNull
    public final ShimmerLoadLayout shimmerLoading;

    public MinePageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarImage,
            @NonNull LinearLayout contentLayout, @NonNull NestedScrollView scrollContainer,
            @NonNull MenuView menuOrders, @NonNull MenuView menuCoupons,
            @NonNull ImageView bannerImage, @NonNull RelativeLayout headerLayout,
            @NonNull MenuView menuWallet, @NonNull MenuView menuMessages,
            @NonNull MenuView menuSettings, @NonNull MenuView menuHelp, @NonNull MenuView menuAbout,
            @NonNull TextView nameText, @NonNull ImageView editAvatarImage,
            @NonNull TextView levelText, @NonNull ImageView vipIcon, @NonNull TextView balanceText,
            @NonNull ShimmerLoadLayout shimmerLoading) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.scrollContainer = scrollContainer;
        this.menuOrders = menuOrders;
        this.menuCoupons = menuCoupons;
        this.bannerImage = bannerImage;
        this.headerLayout = headerLayout;
        this.menuWallet = menuWallet;
        this.menuMessages = menuMessages;
        this.menuSettings = menuSettings;
        this.menuHelp = menuHelp;
        this.menuAbout = menuAbout;
        this.nameText = nameText;
        this.editAvatarImage = editAvatarImage;
        this.levelText = levelText;
        this.vipIcon = vipIcon;
        this.balanceText = balanceText;
        this.shimmerLoading = shimmerLoading;
    }

    /**
     * Returns the RelativeLayout type rather than plain View, so callers can use its
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MinePageBinding bind(@NonNull View rootView) {
        // Lookups run in the order of the constructor's parameters. id is reassigned before each
        // one, so it always names the view currently being sought.
        int id = ViewResourceIds.avatarImage;
        // The cast runs before the null check, so a view with this id but of another class throws
        // ClassCastException here instead of reaching the missing-view message.
        ImageView avatarImage = (ImageView) rootView.findViewById(id);
        if (avatarImage != null) {
            id = ViewResourceIds.contentLayout;
            LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
            if (contentLayout != null) {
                id = ViewResourceIds.scrollContainer;
                NestedScrollView scrollContainer = (NestedScrollView) rootView.findViewById(id);
                if (scrollContainer != null) {
                    id = ViewResourceIds.menuOrders;
                    MenuView menuOrders = (MenuView) rootView.findViewById(id);
                    if (menuOrders != null) {
                        id = ViewResourceIds.menuCoupons;
                        MenuView menuCoupons = (MenuView) rootView.findViewById(id);
                        if (menuCoupons != null) {
                            id = ViewResourceIds.bannerImage;
                            ImageView bannerImage = (ImageView) rootView.findViewById(id);
                            if (bannerImage != null) {
                                id = ViewResourceIds.headerLayout;
                                RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(id);
                                if (headerLayout != null) {
                                    id = ViewResourceIds.menuWallet;
                                    MenuView menuWallet = (MenuView) rootView.findViewById(id);
                                    if (menuWallet != null) {
                                        id = ViewResourceIds.menuMessages;
                                        MenuView menuMessages = (MenuView) rootView.findViewById(id);
                                        if (menuMessages != null) {
                                            id = ViewResourceIds.menuSettings;
                                            MenuView menuSettings = (MenuView) rootView.findViewById(id);
                                            if (menuSettings != null) {
                                                id = ViewResourceIds.menuHelp;
                                                MenuView menuHelp = (MenuView) rootView.findViewById(id);
                                                if (menuHelp != null) {
                                                    id = ViewResourceIds.menuAbout;
                                                    MenuView menuAbout = (MenuView) rootView.findViewById(id);
                                                    if (menuAbout != null) {
                                                        id = ViewResourceIds.nameText;
                                                        TextView nameText = (TextView) rootView.findViewById(id);
                                                        if (nameText != null) {
                                                            id = ViewResourceIds.editAvatarImage;
                                                            ImageView editAvatarImage = (ImageView) rootView.findViewById(id);
                                                            if (editAvatarImage != null) {
                                                                id = ViewResourceIds.levelText;
                                                                TextView levelText = (TextView) rootView.findViewById(id);
                                                                if (levelText != null) {
                                                                    id = ViewResourceIds.vipIcon;
                                                                    ImageView vipIcon = (ImageView) rootView.findViewById(id);
                                                                    if (vipIcon != null) {
                                                                        id = ViewResourceIds.balanceText;
                                                                        TextView balanceText = (TextView) rootView.findViewById(id);
                                                                        if (balanceText != null) {
                                                                            id = ViewResourceIds.shimmerLoading;
                                                                            // This is the last of the 18 lookups, and only if it
                                                                            // succeeds does control reach the constructor. Any
                                                                            // earlier null skips every later search.
                                                                            ShimmerLoadLayout shimmerLoading = (ShimmerLoadLayout) rootView.findViewById(id);
                                                                            if (shimmerLoading != null) {
                                                                                // Arguments follow the constructor's parameter order
                                                                                // exactly. Several share a type, so reordering them
                                                                                // would still compile but put views in the wrong
                                                                                // fields.
                                                                                return new MinePageBinding((RelativeLayout) rootView, avatarImage,
                                                                                        contentLayout, scrollContainer, menuOrders, menuCoupons,
                                                                                        bannerImage, headerLayout, menuWallet, menuMessages,
                                                                                        menuSettings, menuHelp, menuAbout, nameText,
                                                                                        editAvatarImage, levelText, vipIcon, balanceText,
                                                                                        shimmerLoading);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if avatarImage is present but
        // contentLayout is not, id still holds the contentLayout id, and getResourceName turns it
        // into that view's full resource name for the message. Checks after it never run, so only
        // the first missing view is reported even when several are absent.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with no parent and leaves the root detached, so the caller must add getRoot() to a
     * hierarchy.
     */
    @NonNull
    public static MinePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent goes to the inflater only so the root gets layout params suited to it. Attachment is
     * done here with addView, after which bind runs on the same root. attachToParent true with a
     * null parent throws from addView.
     */
    @NonNull
    public static MinePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AyPrivateLayouts.minePage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
