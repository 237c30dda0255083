/*
 * Shows an invitation to join a group and fetches a shareable join link for it. On creation, the
 * current user comes from the cache and the group id and name come from the intent. initViews then
 * sends the invite-code request, and a successful reply builds the link from the base URL and
 * shows it. The copy button puts the invitation text plus the link on the clipboard.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ClipboardUtil;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.ResultStringChecker;

public class GroupLinkShareActivity extends BaseActivity {
	private String userName,groupId,groupName,groupLink,entId,userId;
	private Button groupLinkCopyButton;
	private TextView groupLinkInfoTextView,groupLinkTextView,tvQRCodeTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qy_chat_activity_group_link_share, AppResourceUtils.getResourceString(this, R.string.qy_chat_share_group_link));
		// The cached user supplies the enterprise id, display name and user id that the invite
		// request and the invitation text use.
		User user = (User) Cache.get("CacheKey_USER");
		entId = user.getEntId();
		userName = user.getRealName();
		userId = user.getUserId();
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		groupLinkInfoTextView = (TextView)findViewById(R.id.group_link_share_info_tv);
		groupLinkTextView = (TextView)findViewById(R.id.group_link_share_link_tv);
		groupLinkCopyButton = (Button)findViewById(R.id.group_link_share_copy_link_bt);
		tvQRCodeTime = findViewById(R.id.tv_qrcode_date);
		// Fills the invitation template with the user's name first and the group name second.
		String str = String.format(AppResourceUtils.getResourceString(this, R.string.qy_chat_invite_tips), userName, groupName);
		groupLinkInfoTextView.setText(str);
		try {
			// The request runs asynchronously. The string passed to onSuccess is the invite code
			// produced by ResultStringChecker.
			Rx.req(RetrofitManager.create(GroupApi.class).sendInviteCode(entId,userId,groupId,userName),new ResultStringChecker())
					.subscribe(new AyResponseCallback<String>() {
						@Override
						public void onFail(ApiException e) {
							// Failure goes only to the base callback, and no retry is made.
							super.onFail(e);
						}

						@Override
						public void onSuccess(String inviteCode) {
							super.onSuccess(inviteCode);
							// The link exists only after the request succeeds. If it fails or is
							// still pending, groupLink stays null and the copy button copies
							// nothing.
							groupLink = BaseInfo.URL+"/m/requestgroup?inviteCode="+inviteCode;
							groupLinkTextView.setText(groupLink);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupLinkCopyButton.setOnClickListener(view -> {
			copyInviteLink(view);
		});
	}


	/**
	 * Builds the clipboard text as the invitation sentence, then the link, then a trailing space,
	 * and shows a success toast.
	 */
	private void copyInviteLink(View view) {
		if (groupLink == null) {
			return;
		}
		String str = String.format(AppResourceUtils.getResourceString(this, R.string.qy_chat_invite_tips), userName, groupName);
		String summary = str + groupLink + " ";
		ClipboardUtil.copyToClipboard(this, summary);
		ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_is_copy), ToastUtil.TOAST_TYPE.SUCCESS);
	}
}
