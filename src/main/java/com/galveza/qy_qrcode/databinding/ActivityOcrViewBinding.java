/*
 * View binding for the OCR result layout, whose RelativeLayout root contains a header, a
 * PhotoView, a BigBangLayout and several LinearLayout, IconTextView and TextView children. bind
 * looks up twenty-three child views by id and fails with a NullPointerException naming the first
 * id it cannot find. The root itself is stored twice, as the private rootView_ returned by getRoot
 * and as the public rootView field, so both always refer to the same view.
 */
package com.galveza.qy_qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.widget.BigBangLayout;

public final class ActivityOcrViewBinding implements ViewBinding {
  /**
   * Named with a trailing underscore because the layout also exposes a public rootView field; this
   * private one is the value getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LinearLayout allSelect;

  @NonNull
  public final ImageView back;

  @NonNull
  public final BigBangLayout bigBangLayout;

  /**
   * close is a LinearLayout here, unlike the IconTextView with the same id in the camera scan
   * binding; the type depends on which layout was inflated.
   */
  @NonNull
  public final LinearLayout close;

  @NonNull
  public final LinearLayout copy;

  /**
   * Looked up as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * iconCopy, iconTurn, switchPic and viewImage are IconTextView instances; the remaining text
   * fields are plain TextView.
   */
  @NonNull
  public final IconTextView iconCopy;

  @NonNull
  public final IconTextView iconTurn;

  @NonNull
  public final LinearLayout nestedView;

  /**
   * A PhotoView from the chrisbanes photoview library, so the image it shows can be zoomed and
   * panned by touch.
   */
  @NonNull
  public final PhotoView ocrView;

  @NonNull
  public final LinearLayout onlyText;

  @NonNull
  public final FrameLayout parentAction;

  /**
   * Not a child: this is the root view itself, filled in by bind from the cast root rather than by
   * findViewById.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout showText;

  @NonNull
  public final LinearLayout stateNormalLayout;

  @NonNull
  public final LinearLayout stateTextLayout;

  @NonNull
  public final IconTextView switchPic;

  @NonNull
  public final TextView textCopy;

  @NonNull
  public final TextView textSelectAll;

  @NonNull
  public final TextView textTurn;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout turn;

  @NonNull
  public final IconTextView viewImage;

  /**
   * Parameters follow field order, and many share a type, such as the LinearLayouts, so swapping
   * two of them would still compile and bind the wrong view.
   */
  private ActivityOcrViewBinding(@NonNull RelativeLayout rootView_,
      @NonNull LinearLayout allSelect, @NonNull ImageView back,
      @NonNull BigBangLayout bigBangLayout, @NonNull LinearLayout close,
      @NonNull LinearLayout copy, @NonNull View divider, @NonNull RelativeLayout headLayout,
      @NonNull IconTextView iconCopy, @NonNull IconTextView iconTurn,
      @NonNull LinearLayout nestedView, @NonNull PhotoView ocrView,
      @NonNull LinearLayout onlyText, @NonNull FrameLayout parentAction,
      @NonNull RelativeLayout rootView, @NonNull LinearLayout showText,
      @NonNull LinearLayout stateNormalLayout, @NonNull LinearLayout stateTextLayout,
      @NonNull IconTextView switchPic, @NonNull TextView textCopy,
      @NonNull TextView textSelectAll, @NonNull TextView textTurn, @NonNull TextView title,
      @NonNull LinearLayout turn, @NonNull IconTextView viewImage) {
    this.rootView_ = rootView_;
    this.allSelect = allSelect;
    this.back = back;
    this.bigBangLayout = bigBangLayout;
    this.close = close;
    this.copy = copy;
    this.divider = divider;
    this.headLayout = headLayout;
    this.iconCopy = iconCopy;
    this.iconTurn = iconTurn;
    this.nestedView = nestedView;
    this.ocrView = ocrView;
    this.onlyText = onlyText;
    this.parentAction = parentAction;
    this.rootView = rootView;
    this.showText = showText;
    this.stateNormalLayout = stateNormalLayout;
    this.stateTextLayout = stateTextLayout;
    this.switchPic = switchPic;
    this.textCopy = textCopy;
    this.textSelectAll = textSelectAll;
    this.textTurn = textTurn;
    this.title = title;
    this.turn = turn;
    this.viewImage = viewImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityOcrViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent serves only for layout parameters;
    // attaching happens below when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ocr_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the alphabetical order of the fields; each null result breaks out with id
    // still set, so the exception afterwards names the first missing view in that order.
    missingId: {
      id = R.id.all_select;
      LinearLayout allSelect = rootView.findViewById(id);
      if (allSelect == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.big_bang_layout;
      BigBangLayout bigBangLayout = rootView.findViewById(id);
      if (bigBangLayout == null) {
        break missingId;
      }

      id = R.id.close;
      LinearLayout close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.copy;
      LinearLayout copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head_layout;
      RelativeLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.icon_copy;
      IconTextView iconCopy = rootView.findViewById(id);
      if (iconCopy == null) {
        break missingId;
      }

      id = R.id.icon_turn;
      IconTextView iconTurn = rootView.findViewById(id);
      if (iconTurn == null) {
        break missingId;
      }

      id = R.id.nested_view;
      LinearLayout nestedView = rootView.findViewById(id);
      if (nestedView == null) {
        break missingId;
      }

      id = R.id.ocr_view;
      PhotoView ocrView = rootView.findViewById(id);
      if (ocrView == null) {
        break missingId;
      }

      id = R.id.only_text;
      LinearLayout onlyText = rootView.findViewById(id);
      if (onlyText == null) {
        break missingId;
      }

      id = R.id.parent_action;
      FrameLayout parentAction = rootView.findViewById(id);
      if (parentAction == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, ready to be passed as the rootView field; a
      // root that is not a RelativeLayout throws ClassCastException at this point, before the
      // later lookups run.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.show_text;
      LinearLayout showText = rootView.findViewById(id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.state_normal_layout;
      LinearLayout stateNormalLayout = rootView.findViewById(id);
      if (stateNormalLayout == null) {
        break missingId;
      }

      id = R.id.state_text_layout;
      LinearLayout stateTextLayout = rootView.findViewById(id);
      if (stateTextLayout == null) {
        break missingId;
      }

      id = R.id.switch_pic;
      IconTextView switchPic = rootView.findViewById(id);
      if (switchPic == null) {
        break missingId;
      }

      id = R.id.text_copy;
      TextView textCopy = rootView.findViewById(id);
      if (textCopy == null) {
        break missingId;
      }

      id = R.id.text_select_all;
      TextView textSelectAll = rootView.findViewById(id);
      if (textSelectAll == null) {
        break missingId;
      }

      id = R.id.text_turn;
      TextView textTurn = rootView.findViewById(id);
      if (textTurn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.turn;
      LinearLayout turn = rootView.findViewById(id);
      if (turn == null) {
        break missingId;
      }

      id = R.id.view_image;
      IconTextView viewImage = rootView.findViewById(id);
      if (viewImage == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed.
      return new ActivityOcrViewBinding((RelativeLayout) rootView, allSelect, back, bigBangLayout,
          close, copy, divider, headLayout, iconCopy, iconTurn, nestedView, ocrView, onlyText,
          parentAction, rootView_, showText, stateNormalLayout, stateTextLayout, switchPic,
          textCopy, textSelectAll, textTurn, title, turn, viewImage);
    }
    // getResourceName gives the full package:type/entry form of the missing id, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
