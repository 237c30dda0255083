/*
 * Fetches message notices for the cached enterprise id and this component id and keeps them in a
 * list that the view reads through getResult. isLoading is true only while a request is pending,
 * and every reload issues a new request.
 */
package com.galveza.qy_portal.componentdata;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.data.MessageNoticeData;
import com.galveza.qy_portal.service.PortalService;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeComponentData extends BaseComponentData{
	private List<ServiceNoticeMessage> result = new ArrayList<>();
	private boolean isLoading = false;



	public void loadData() {
		isLoading = true;
		PortalService.getMessageNotices((String) Cache.get("CacheKey_USER_ENT_ID"),
				getComponentId(),1,
			6,
			new AyResponseCallback<MessageNoticeData>() {
				@Override
				public void onFail(ApiException e) {
					super.onFail(e);
					isLoading = false;
					setState(3);
					// A failed load empties the previously shown notices, so the view does not
					// show stale items next to the failed state.
					if (!result.isEmpty()) {
						result.clear();
					}

					if (onComponentDataLoadListener != null) {
						onComponentDataLoadListener.onFail2(e);
					}
				}

				@Override
				public void onSuccess(MessageNoticeData data) {
					super.onSuccess(data);
					isLoading = false;
					setState(2);

					if (!result.isEmpty()) {
						result.clear();
					}
					// A null or empty response leaves the list cleared but still counts as success
					// with state 2, so the view shows an empty component rather than an error.
					if (data == null || data.getData() == null || data.getData().size() == 0) {
						if (onComponentDataLoadListener != null) {
							onComponentDataLoadListener.onSuccess2(MessageNoticeComponentData.this);
						}
					} else {
						result.addAll(data.getData());
						if (onComponentDataLoadListener != null) {
							onComponentDataLoadListener.onSuccess2(MessageNoticeComponentData.this);
						}
					}

				}
			});
	}

	@Override
	public void onReLoadData() {
		super.onReLoadData();
		loadData();
	}



	/**
	 * Returns the live list, which each load clears and refills in place.
	 */
	public List<ServiceNoticeMessage> getResult() {
		return result;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setResult(List<ServiceNoticeMessage> result) {
		this.result = result;
	}
}
