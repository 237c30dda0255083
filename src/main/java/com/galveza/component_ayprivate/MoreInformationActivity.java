/*
 * Shows the extra-information screen for another user, built from intent extras. The screen has a
 * birthday row and an optional business-card row. It also has a follow switch for the work world,
 * notification and pin switches for the chat, entries for the user's space and for clearing chat
 * history, and a complaint entry during app review. Chat features go through the IChatApiService
 * fetched once in initChatApi; when it is null, chat actions do nothing. Switch states loaded from
 * services are written with the no-event setters, so loading them does not fire the change
 * listeners that send requests. The follow switch talks to WorkWorldService through Retrofit and
 * RxJava and posts a sticky WatchWorkWorldEvent.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.network.HttpResponse;
import com.galveza.component_ayprivate.bean.WatchWorkWorldEvent;
import com.galveza.component_ayprivate.databinding.SettingsMenuMoreBinding;
import com.galveza.export.ayprivate.AppStoreReviewUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.chat.IChatApiService;
import com.galveza.view.RadioAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ayprivate/MoreInformationActivity")
public class MoreInformationActivity extends BaseActivity {

  public SettingsMenuMoreBinding binding;

  /**
   * IM 用户 ID
   */
  public String imId;

  /**
   * 用户 ID
   */
  public String userId;

  /**
   * 企业 ID
   */
  public String entId;

  /**
   * 同企业数
   */
  public int sameEntCount;

  /**
   * 是否需要展示即时通讯模块
   */
  public boolean hasChat;

  /**
   * 是否需要展示工作世界模块
   */
  public boolean hasWorkWorld;

  /**
   * 生日
   */
  public String birthDay;

  public IChatApiService chatApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SettingsMenuMoreBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.extraInfoTitle));

    // readIntent must run first, because initChatApi reads imId and configViews reads entId,
    // userId and the feature flags.
    readIntent();
    initChatApi();
    configViews();
  }

  public final void readIntent() {
    userId = getIntent().getStringExtra("userId");
    imId = getIntent().getStringExtra("imId");
    getIntent().getStringExtra("name");
    entId = getIntent().getStringExtra("entId");
    birthDay = getIntent().getStringExtra("birthDay");
    sameEntCount = getIntent().getIntExtra("sameEntCount", 0);
    hasChat = getIntent().getBooleanExtra("hasChat", false);
    hasWorkWorld = getIntent().getBooleanExtra("hasWorkWorld", false);

    // When the caller passed no enterprise ID, the current user's cached enterprise ID is used for
    // the follow and space requests.
    if (TextUtils.isEmpty(entId)) {
      entId = (String) Cache.get("CacheKey_USER_ENT_ID");
    }
  }

  public final void initChatApi() {
    chatApi = ChatServiceUtil.getChatApiService();
    if (chatApi != null) {
      // Both callbacks write the switches with no-event setters, so applying the loaded state
      // never triggers onNotificationChanged or onTopChanged.
      chatApi.getNotificationStatus(imId, this::updateNotificationSwitch);
      chatApi.getIsTop(imId, this::updateTopSwitch);
    }
  }

  public final void configViews() {
    // Only one exact enterprise ID gets the business-card row. menuItem1 takes the top corners and
    // menuItem6 the bottom corners, so the two rows form one rounded card. Otherwise the birthday
    // row is rounded on all corners by itself.
    if ("nanjinganyuankeji".equals(entId)) {
      binding.menuItem1.setCardBackgroundTopCorner(8.0F);
      binding.menuItem6.setVisibility(View.VISIBLE);
      binding.menuItem6.setLeftLabel(StringResourceIds.businessCard);
      binding.menuItem6.setCardBackgroundBottomCorner(8.0F);
      binding.menuItem6.setShowRightArrow(true);
      binding.menuItem6.setOnClickListener(this::openBusinessCard);
    } else {
      binding.menuItem1.setCardBackgroundAllCorner(8.0F);
      binding.menuItem6.setVisibility(View.GONE);
    }

    binding.menuItem1.setLeftLabel(StringResourceIds.birthdayLabel);
    binding.menuItem1.setRightLabel((TextUtils.isEmpty(birthDay) ? AppResourceUtils.getResourceString(StringResourceIds.notSet) : birthDay));
    if (hasWorkWorld) {
      binding.menuItem8.setVisibility(View.VISIBLE);
      binding.menuItem8.setCardBackgroundTopCorner(8.0F);
      binding.menuItem8.setShowRightSwitchButton(true);
      binding.menuItem8.setLeftLabel(StringResourceIds.s1);
      // The initial access state is requested before the change listener is attached. Its result
      // is also applied with a no-event setter, so loading it sends no follow request.
      checkWatchAccess();
      binding.menuItem8.getRightSwitchButton().setOnCheckedChangeListener(this::onWatchChanged);
    } else {
      binding.menuItem8.setVisibility(View.GONE);
    }

    if (hasChat) {
      binding.menuItem4.setVisibility(View.VISIBLE);
      binding.menuItem5.setVisibility(View.VISIBLE);
      // The corners depend on which rows are visible. With the work world shown, menuItem8 has the
      // top corners, menuItem4 is square in the middle and menuItem5 has the bottom corners.
      // Without it, menuItem4 takes the top corners itself.
      if (hasWorkWorld) {
        binding.menuItem4.setCardBackgroundNoCorner();
      } else {
        binding.menuItem4.setCardBackgroundTopCorner(8.0F);
      }
      binding.menuItem4.setShowRightSwitchButton(true);
      binding.menuItem4.setLeftLabel(StringResourceIds.messageNotice);
      binding.menuItem5.setCardBackgroundBottomCorner(8.0F);
      binding.menuItem5.setShowRightSwitchButton(true);
      binding.menuItem5.setLeftLabel(StringResourceIds.stickyChat);
      binding.menuItem4.getRightSwitchButton().setOnCheckedChangeListener(this::onNotificationChanged);
      binding.menuItem5.getRightSwitchButton().setOnCheckedChangeListener(this::onTopChanged);
    } else {
      binding.menuItem4.setVisibility(View.GONE);
      binding.menuItem5.setVisibility(View.GONE);
    }

    binding.menuItem7.setCardBackgroundAllCorner(8.0F);
    binding.menuItem7.setShowRightArrow(true);
    binding.menuItem7.setLeftLabel(StringResourceIds.theirSpace);
    // A count of zero or less leaves the right label empty instead of showing 0.
    binding.menuItem7.setRightLabel(sameEntCount > 0 ? String.valueOf(sameEntCount) : "");
    binding.menuItem7.setOnClickListener(this::openOthersSpace);

    binding.menuItem3.setCardBackgroundAllCorner(8.0F);
    binding.menuItem3.setLeftLabel(StringResourceIds.clearChatRecords);
    binding.menuItem3.getLeftLabelTextView().setTextColor(getColor(ColorRes.warningText));
    binding.menuItem3.setOnClickListener(this::showClearChatDialog);

    if (AppStoreReviewUtil.getInstance().isDuringReview()) {
      binding.menuItem2.setVisibility(View.VISIBLE);
      binding.menuItem2.setCardBackgroundAllCorner(8.0F);
      binding.menuItem2.setLeftLabel(StringResourceIds.complaintLabel);
      binding.menuItem2.setShowRightArrow(true);
      binding.menuItem2.setOnClickListener(v -> AyPrivateServiceUtil.navigateComplaintPage(true));
    } else {
      binding.menuItem2.setVisibility(View.GONE);
    }
  }

  private void openBusinessCard(View view) {
    if (checkDoubleClick()) {
      // For example, userId u1 gives BaseInfo.URL followed by /m/infoimg?userId=u1. The page opens
      // only when checkDoubleClick returns true.
      String url = BaseInfo.URL + "/m/infoimg?userId=" + userId;
      Intent intent = new Intent(this, BusinessCardActivity.class);
      intent.putExtra("URL", url);
      startActivity(intent);
    }
  }

  private void onWatchChanged(CompoundButton buttonView, boolean isChecked) {
    watchUser(isChecked);
  }

  public final void watchUser(boolean isChecked) {
    showProgress();
    // The switch state is sent as 1 for checked and 0 for unchecked. The request runs on the IO
    // scheduler and its callbacks run on the main thread.
    RetrofitManager.create(WorkWorldService.class).watchAction(entId, userId, isChecked ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponse<Boolean>(this) {
      @Override
      public void onNextHandler(Boolean entry) {
        super.onNextHandler(entry);
      }

      @Override
      public void onErrorHandler(String error) {
        super.onErrorHandler(error);
        // revert the switch when the request fails
        binding.menuItem8.getRightSwitchButton().setCheckedNoEvent(!binding.menuItem8.getRightSwitchButton().isChecked());
      }

      @Override
      public void onCompletedHandler() {
        super.onCompletedHandler();
        MoreInformationActivity.this.hideProgress();
        // The event is built from the inverted switch state as it stands when this completion
        // handler runs.
        EventBus.getDefault().postSticky(new WatchWorkWorldEvent(!binding.menuItem8.getRightSwitchButton().isChecked()));
      }
    });
  }

  private void onNotificationChanged(CompoundButton buttonView, boolean isChecked) {
    controlMessageNotice(isChecked);
  }

  private void onTopChanged(CompoundButton buttonView, boolean isChecked) {
    controlMessageTop(isChecked);
  }

  private void openOthersSpace(View view) {
    AyPrivateServiceUtil.navigateOthersSpacePage(AppResourceUtils.getResourceString(StringResourceIds.theirSpace), userId, entId);
  }

  private void showClearChatDialog(View view) {
    RadioAlertDialog dialog = new RadioAlertDialog(this);
    dialog.setTipTextGravity(Gravity.CENTER);
    dialog.getMessageExtraView().setVisibility(View.GONE);
    dialog.setMessage(AppResourceUtils.getResourceString(this, StringResourceIds.clearChatRecordsConfirm));
    dialog.setPositiveButton(AppResourceUtils.getResourceString(this, StringResourceIds.cancel), v -> dialog.dismiss());
    dialog.setNegativeButton(AppResourceUtils.getResourceString(this, StringResourceIds.clear), v -> onClearChatConfirmed(dialog, v));
  }

  private void onClearChatConfirmed(RadioAlertDialog dialog, View view) {
    if (chatApi == null) {
      return;
    }
    // clearSingleChatHistory runs before the dialog is dismissed. When chatApi is null, the
    // handler returns early and the dialog stays open.
    chatApi.clearSingleChatHistory(imId, true);
    dialog.dismiss();
  }

  private void updateNotificationSwitch(boolean isOption) {
    // Values loaded at startup use the Immediately no-event setter. Results of a user change use
    // setCheckedNoEvent, as in setNotificationChecked and setTopChecked. None of these fire the
    // change listeners.
    binding.menuItem4.getRightSwitchButton().setCheckedImmediatelyNoEvent(isOption);
  }

  private void updateTopSwitch(boolean isOption) {
    binding.menuItem5.getRightSwitchButton().setCheckedImmediatelyNoEvent(isOption);
  }

  private void setNotificationChecked(boolean isSuccess) {
    binding.menuItem4.getRightSwitchButton().setCheckedNoEvent(isSuccess);
  }

  private void setTopChecked(boolean isSuccess) {
    binding.menuItem5.getRightSwitchButton().setCheckedNoEvent(isSuccess);
  }

  public final void checkWatchAccess() {
    // Unlike watchUser, this request shows no progress dialog. Its completion also posts the
    // sticky event, so listeners get a state as soon as the screen loads.
    RetrofitManager.create(WorkWorldService.class).checkUserAccess(entId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponse<Boolean>(this) {
      @Override
      public void onNextHandler(Boolean entry) {
        super.onNextHandler(entry);
        binding.menuItem8.getRightSwitchButton().setCheckedImmediatelyNoEvent(entry);
      }

      @Override
      public void onCompletedHandler() {
        super.onCompletedHandler();
        EventBus.getDefault().postSticky(new WatchWorkWorldEvent(!binding.menuItem8.getRightSwitchButton().isChecked()));
      }
    });
  }

  public final void controlMessageNotice(boolean receiveMessageNotification) {
    if (chatApi == null) {
      return;
    }
    // A checked switch means notifications are received, but the status is sent inverted: checked
    // true sends false. The service's callback result is written back to the switch without firing
    // its listener.
    chatApi.setNotificationStatus(imId, !receiveMessageNotification, this::setNotificationChecked);
  }

  public final void controlMessageTop(boolean messageTop) {
    if (chatApi == null) {
      return;
    }
    // Unlike the notification status, the pin flag is passed to the service as is. The service's
    // callback result then sets the switch.
    chatApi.setTop(imId, messageTop, this::setTopChecked);
  }
}
