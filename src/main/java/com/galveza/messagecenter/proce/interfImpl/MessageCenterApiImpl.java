/*
 * Opens the subscription settings screen for a system account. startSubscribeSystem checks its
 * arguments, stores the user info, shows a progress indicator and requests the system info. On
 * success the JSON reply is parsed, and toSubscribeSettings packs it into an Intent together with
 * fields of the stored user. init must have run first, because the Intent is built from the saved
 * context, and userInfo is shared between the request and its callback.
 */
package com.galveza.messagecenter.proce.interfImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.export.messagecenter.IMessageCenterApiService;
import com.galveza.messagecenter.SystemSubscribeSettingsActivity;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.models.SubscribeSystemInfo;

/**
 * ARouter looks this service up under this path.
 */
@Route(path = "/messagecenter/api")
public class MessageCenterApiImpl implements IMessageCenterApiService {

	public Context context;

	public AyUserInfo userInfo;

	@Override
	public void init(Context context) {
		this.context = context;
	}

	@Override
	public void startSubscribeSystem(Activity activity, Object userInfo) {
		// Any other activity or user object type makes the call do nothing: no progress indicator
		// and no request.
		if (activity instanceof BaseActivity && userInfo instanceof AyUserInfo) {

			final BaseActivity baseActivity = (BaseActivity) activity;
			// Kept in the field because toSubscribeSettings reads it when the response arrives; a
			// second call before then replaces it.
			this.userInfo = (AyUserInfo) userInfo;
			baseActivity.showProgress();
			// The enterprise id comes from the shared Cache under a fixed key and is cast to
			// String.
			MessageRequests.fetchSystemInfo((String) Cache.get("CacheKey_USER_ENT_ID"),
					this.userInfo.imuserid, "",
					new AyResponseCallback<String>() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					baseActivity.hideProgress();
					SubscribeSystemInfo info =
							JSON.parseObject(response, SubscribeSystemInfo.class);
					toSubscribeSettings(baseActivity, info);
				}

				@Override
				public void onFail(ApiException e) {
					super.onFail(e);
					baseActivity.hideProgress();
					ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
				}
			});
		}
	}

	private void toSubscribeSettings(BaseActivity activity, SubscribeSystemInfo info) {
		Intent intent = new Intent(context, SystemSubscribeSettingsActivity.class);
		intent.putExtra("targetId", userInfo.imuserid);
		intent.putExtra("from", "qChat");
		intent.putExtra("systemName", userInfo.username);
		intent.putExtra("entName", userInfo.entName);
		intent.putExtra("systemAvatar", userInfo.portrait);
		intent.putExtra("subscribeSystemInfo", info);
		// Passes the caller's own hideTopAndNoDisturb flag through, or false when the caller's
		// intent lacks it.
		intent.putExtra("hideTopAndNoDisturb",
				activity.getIntent().getBooleanExtra("hideTopAndNoDisturb", false));
		activity.startActivity(intent);
	}

}
