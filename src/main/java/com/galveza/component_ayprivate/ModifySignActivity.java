/*
 * Lets the user edit a personal signature of at most 40 characters and save it to the server.
 * onCreate cleans up the incoming text and stores it as originalSign. The back button and system
 * back both compare the live input against originalSign: if they match the screen closes,
 * otherwise the discard prompt is used. Saving copies the trimmed input into sign, shows a
 * progress dialog and sends it through SpaceUserHelper.updateAuthInfo. On success the cached User
 * gets the new sign and the screen closes; on failure the error message is shown as a toast and
 * the screen stays open.
 */
package com.galveza.component_ayprivate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;
import com.galveza.view.AlertDialog;
import com.galveza.view.CustomProgressDialog;

public class ModifySignActivity extends BaseActivity implements ProgressDialogCallBack {

  /**
   * The limit counts Java chars because it is enforced with length() and substring(). The counter
   * text in afterTextChanged hardcodes 40, so changing this constant also means changing those
   * strings.
   */
  private static final int MAX_SIGN_LENGTH = 40;

  public TextView titleView;
  public TextView saveButton;
  public ImageView backButton;
  public EditText signInput;
  public TextView countView;
  /**
   * The baseline for the unsaved-changes check. It holds the cleaned-up initial value, not the raw
   * intent extra.
   */
  public String originalSign = "";
  public String sign;
  public CustomProgressDialog progressDialog = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AyPrivateLayouts.modifySign);
    originalSign = getIntent().getStringExtra("data");

    titleView = findViewById(ViewResourceIds.signTitle);
    saveButton = findViewById(ViewResourceIds.signSave);
    backButton = findViewById(ViewResourceIds.signBack);
    signInput = findViewById(ViewResourceIds.signInput);
    countView = findViewById(ViewResourceIds.signCount);

    titleView.setText(AppResourceUtils.getResourceString(StringResourceIds.personalSignature));
    if (originalSign == null) {
      originalSign = "";
    }

    // The text is trimmed first and then cut to the limit. For example, a 45-character extra with
    // surrounding spaces is trimmed and then keeps only its first 40 characters.
    originalSign = originalSign.trim();
    if (originalSign.length() > MAX_SIGN_LENGTH) {
      originalSign = originalSign.substring(0, MAX_SIGN_LENGTH);
    }

    sign = originalSign;
    backButton.setOnClickListener(ModifySignActivity.this::onBackClicked);
    saveButton.setOnClickListener(ModifySignActivity.this::onSaveClicked);
    // Returning true for an Enter key-down consumes it, so no line break is inserted. All other
    // keys fall through to the default handling.
    signInput.setOnKeyListener((view, keyCode, event) -> {
      return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
    });
    signInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable charSequence) {
        // Calling setText re-enters this watcher with the 40-character text. For example, pasting
        // 3 characters after 39 gives 42, which is cut to 40. The nested call then takes the
        // normal branch and also writes the count.
        if (charSequence.length() > MAX_SIGN_LENGTH) {
          signInput.setText(charSequence.toString().substring(0, MAX_SIGN_LENGTH));
          signInput.setSelection(MAX_SIGN_LENGTH);
          countView.setText("40/40");
          return;
        }

        countView.setText(charSequence.length() + "/40");
      }
    });
    // The watcher is registered first, so this setText fills in the counter for the initial value.
    // The cursor is then put at the end of the text.
    signInput.setText(originalSign);
    signInput.setSelection(originalSign.length());
    signInput.requestFocus();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override
  public boolean hideHeadView() {
    return true;
  }

  private void onBackClicked(View view) {
    // The raw, untrimmed input is compared, so adding only spaces still counts as a change and
    // leads to the discard prompt.
    if (!signInput.getText().toString().equals(originalSign)) {
      showDiscardDialog();
      return;
    }

    finish();
  }

  private void onSaveClicked(View view) {
    // The sign field must be set before submitSign, because submitSign sends this field and
    // onSuccess writes it into the cached user.
    sign = getInputText();
    submitSign();
  }

  private void onDiscardConfirmed(AlertDialog dialog, View view) {
    dialog.dismiss();
    finish();
  }

  public final String getInputText() {
    Editable text = signInput.getText();
    return text == null ? "" : text.toString().trim();
  }

  public final void showDiscardDialog() {
    AlertDialog dialog = new AlertDialog(this);
    dialog.setTipTextGravity(Gravity.CENTER);
    dialog.setMessage(AppResourceUtils.getResourceString(StringResourceIds.discardEditPrompt));
    dialog.setPositiveButton(AppResourceUtils.getResourceString(StringResourceIds.cancelText), v -> dialog.dismiss());
    dialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.discard), v -> onDiscardConfirmed(dialog, v));
  }

  public final void submitSign() {
    showProgress();
    JSONObject object = new JSONObject();
    // A null sign is sent as an empty string rather than as a JSON null.
    String signValue = sign;
    if (signValue == null) {
      signValue = "";
    }
    object.put("sign", signValue);
    SpaceUserHelper.updateAuthInfo((String) Cache.get("CacheKey_USER_ENT_ID"), object, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String t) {
        super.onSuccess(t);
        ModifySignActivity.this.hideProgress();
        // The cached User is updated in place and put back, so later reads of the cached user
        // carry the new sign without a refetch.
        User user = (User) Cache.get("CacheKey_USER");
        if (user != null) {
          user.setSign(sign);
          Cache.put("CacheKey_USER", user);
        }

        finish();
      }

      @Override
      public void onFail(ApiException e) {
        super.onFail(e);
        ModifySignActivity.this.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (!signInput.getText().toString().equals(originalSign)) {
      showDiscardDialog();
      return;
    }

    super.onBackPressed();
  }

  @Override
  public void showProgressDialog() {
    showProgress();
  }

  @Override
  public void hideProgressDialog() {
    hideProgress();
  }

  @Override
  public void showProgress() {
    try {
      // One dialog is created lazily and reused. The isShowing check keeps a second show() call
      // from running, and any exception while creating or showing the dialog is ignored.
      if (progressDialog == null) {
        progressDialog = CustomProgressDialog.createDialog(this);
      }
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void hideProgress() {
    try {
      Dialog dialog = progressDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception ignored) {
    }
  }
}
