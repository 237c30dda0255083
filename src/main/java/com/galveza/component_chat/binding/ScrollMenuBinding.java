/*
 * Binds the thirteen MenuView rows and header text of the qy_chat_scroll_menu layout under a
 * ScrollView root. inflate builds the layout, optionally adds it to a parent, and delegates to
 * bind. bind looks up every required child in a fixed order and fails fast with the resource name
 * of the first one not found. Only after all fourteen lookups succeed is the constructor called,
 * so a returned binding always has every field filled.
 */
package com.galveza.component_chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_chat.R;
import com.galveza.view.MenuView;

/**
 * Unlike the bindings built through unchecked lookups, instances of this class come through bind,
 * which rejects a layout lacking any of its children.
 */
public final class ScrollMenuBinding implements ViewBinding {
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MenuView menuOne;

    @NonNull
    public final MenuView menuTwo;

    @NonNull
    public final MenuView menuThree;

    @NonNull
    public final MenuView menuFour;

    @NonNull
    public final MenuView menuFive;

    @NonNull
    public final MenuView menuSix;

    @NonNull
    public final MenuView menuSeven;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final MenuView menuEight;

    @NonNull
    public final MenuView menuNine;

    @NonNull
    public final MenuView menuTen;

    @NonNull
    public final MenuView menuEleven;

    @NonNull
    public final MenuView menuTwelve;

    @NonNull
    public final MenuView menuThirteen;

    public ScrollMenuBinding(@NonNull ScrollView scrollView, @NonNull MenuView menuOne, @NonNull MenuView menuTwo1, @NonNull MenuView menuThree1, @NonNull MenuView menuFour, @NonNull MenuView menuFive, @NonNull MenuView menuSix, @NonNull MenuView menuSeven, @NonNull TextView headerText, @NonNull MenuView menuEight, @NonNull MenuView menuNine, @NonNull MenuView menuTen2, @NonNull MenuView menuEleven2, @NonNull MenuView menuTwelve, @NonNull MenuView menuThirteen) {
        this.scrollView = scrollView;
        this.menuOne = menuOne;
        this.menuTwo = menuTwo1;
        this.menuThree = menuThree1;
        this.menuFour = menuFour;
        this.menuFive = menuFive;
        this.menuSix = menuSix;
        this.menuSeven = menuSeven;
        this.headerText = headerText;
        this.menuEight = menuEight;
        this.menuNine = menuNine;
        this.menuTen = menuTen2;
        this.menuEleven = menuEleven2;
        this.menuTwelve = menuTwelve;
        this.menuThirteen = menuThirteen;
    }

    @Override
    @NonNull
    public View getRoot() {
        return scrollView;
    }

    @NonNull
    public static ScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates detached; the caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so that root is the layout's own top view and not the parent.
        // Attachment is done separately below, which lets bind receive the ScrollView in every
        // case.
        View root = inflater.inflate(R.layout.qy_chat_scroll_menu, parent, false);
        // A true attachToParent requires a non-null parent; with null the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups happen after any attachment, which does not affect them because findViewById
        // searches the inflated subtree.
        return bind(root);
    }

    @NonNull
    public static ScrollMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was not
    // found.
    int id;
    // Each lookup below sets id first and breaks out on null. Control reaches the code after this
    // block only when a view is missing, because the success path returns inside it. The header
    // text is looked up between the seventh and eighth rows, matching the constructor's parameter
    // order.
    missingId: {
      id = R.id.chat_scroll_menu_one;
      MenuView menuOne = rootView.findViewById(id);
      if (menuOne == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_two;
      MenuView menuTwo = rootView.findViewById(id);
      if (menuTwo == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_three;
      MenuView menuThree = rootView.findViewById(id);
      if (menuThree == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_four;
      MenuView menuFour = rootView.findViewById(id);
      if (menuFour == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_five;
      MenuView menuFive = rootView.findViewById(id);
      if (menuFive == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_six;
      MenuView menuSix = rootView.findViewById(id);
      if (menuSix == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_seven;
      MenuView menuSeven = rootView.findViewById(id);
      if (menuSeven == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_header_text;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_eight;
      MenuView menuEight = rootView.findViewById(id);
      if (menuEight == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_nine;
      MenuView menuNine = rootView.findViewById(id);
      if (menuNine == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_ten;
      MenuView menuTen = rootView.findViewById(id);
      if (menuTen == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_eleven;
      MenuView menuEleven = rootView.findViewById(id);
      if (menuEleven == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_twelve;
      MenuView menuTwelve = rootView.findViewById(id);
      if (menuTwelve == null) {
        break missingId;
      }
      id = R.id.chat_scroll_menu_thirteen;
      MenuView menuThirteen = rootView.findViewById(id);
      if (menuThirteen == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found. rootView must itself be a ScrollView or
      // this cast throws ClassCastException.
      return new ScrollMenuBinding((ScrollView) rootView, menuOne, menuTwo, menuThree, menuFour, menuFive, menuSix, menuSeven, headerText, menuEight, menuNine, menuTen, menuEleven, menuTwelve, menuThirteen);
    }
    // Resolves the numeric id to its full resource name. For example, if the fifth row is absent,
    // the message ends with the package, then id/chat_scroll_menu_five, and lookups after it are
    // never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, so a layout edit
    // that drops a child fails at bind time rather than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
