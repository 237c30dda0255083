/*
 * Shows a modal dialog listing service notices and lets the user close it or mark every listed
 * notice as read. The constructor copies the notices, builds and shows the dialog, then binds its
 * views and adapter. A tap on the read button posts all notice ids to the server, and
 * MarkReadCallback dismisses the dialog once the server confirms. The callback reaches this
 * presenter's dialog through public fields.
 */
package com.galveza.component_chat.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.view.MessageNoticeLayout;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.component_chat.R;
import com.galveza.component_chat.adapter.AppNoticeAdapter;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.fontlib.IconTextView;
import app.icon.IconManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ServiceNoticePresenter implements View.OnClickListener {

  public List<ServiceNoticeMessage> notices = new ArrayList<>();
  public AlertDialog dialog;
  public IconTextView closeView;
  public MessageNoticeLayout noticeLayout;
  public TextView readView;
  public AppNoticeAdapter adapter;


  /**
   * Calls show only when the dialog is not already showing.
   */
  public void showDialog(){
    if(!(dialog != null && dialog.isShowing())){
      dialog.show();
    }
  }


  public ServiceNoticePresenter(Context context, List<ServiceNoticeMessage> notices) {

    dialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
    setNotices(notices);
    // The dialog is shown before setContentView because AlertDialog installs its own layout on
    // first show, which would otherwise replace the custom one.
    showDialog();

    Window window = dialog.getWindow();
    window.setContentView(R.layout.qy_chat_dialog_app_notice);
    configureDialog();

    closeView = (IconTextView) window.findViewById(R.id.app_notice_close_itv);
    noticeLayout = (MessageNoticeLayout) window.findViewById(R.id.app_notice_layout);
    readView = (TextView) window.findViewById(R.id.app_notice_read_tv);

    closeView.setText(IconManager.resetLoader().getIcon("关闭"));

    adapter = new AppNoticeAdapter(context, this.notices);
    noticeLayout.getRecyclerView().setAdapter(adapter);
    // The page indicator appears only with more than one notice, and its count equals the number
    // of notices.
    noticeLayout.setShowIndicator(this.notices.size() > 1);
    noticeLayout.setIndicatorCount(this.notices.size());
    noticeLayout.switchIndicatorToFirst();

    // Two or more notices get the qy_chat_all_set_is_read text; a single notice gets
    // qy_resource_set_is_read.
    int resId = this.notices.size() > 1 ? R.string.qy_chat_all_set_is_read : R.string.qy_resource_set_is_read;
    readView.setText(resId);


    closeView.setOnClickListener(this);
    readView.setOnClickListener(this);


  }

  /**
   * Blocks outside-touch and back dismissal with setCancelable(false) plus a key listener that
   * consumes the first back key event. The dialog then closes only through the close button or a
   * confirmed mark-read.
   */
  public final void configureDialog(){
    dialog.setCancelable(false);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
      }
    });
  }


  /**
   * Clears and refills the existing list rather than assigning a new one, so this.notices stays
   * the same instance.
   */
  public final void setNotices(List<ServiceNoticeMessage> notices) {
    if (!this.notices.isEmpty()) {

      this.notices.clear();
    }
    this.notices.addAll(notices);
  }




  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.app_notice_close_itv) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } else if (v.getId() == R.id.app_notice_read_tv) {

      // With no notices, nothing is sent.
      if (notices == null || notices.isEmpty()) {
        return;
      }

      // The body is {"from":"messageCenter","noticeIds":[...]}, with one id per notice in list
      // order. For example, notices with ids 3 and 8 give noticeIds [3,8].
      JSONObject object = new JSONObject();
      object.put("from", "messageCenter");
      JSONArray arr = new JSONArray();
      for (ServiceNoticeMessage msg : notices) {
        arr.add(msg.getId());
      }
      object.put("noticeIds", arr);
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

      ChatApi api = RetrofitManager.create(ChatApi.class);
      // The reply goes to MarkReadCallback, which dismisses this dialog on success.
      Rx.req(api.updateMessageLists(body))
              .subscribe(new MarkReadCallback(this));
    }
  }


}
