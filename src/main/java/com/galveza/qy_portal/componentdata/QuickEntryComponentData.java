/*
 * Fetches quick-entry data for the cached enterprise id and this component id and stores the
 * response object as it is. Success sets state 2, and failure sets state 3 with the data reset to
 * null; both notify the load listener. Every reload requests again.
 */
package com.galveza.qy_portal.componentdata;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.data.QuickEntryData;
import com.galveza.qy_portal.service.PortalService;

public class QuickEntryComponentData extends BaseComponentData {
	private QuickEntryData quickEntryData;

	public void loadData() {
		PortalService.getQuickEntries((String) Cache.get("CacheKey_USER_ENT_ID"),
			getComponentId(),
			new AyResponseCallback<QuickEntryData>() {
				@Override
				public void onFail(ApiException e) {
					super.onFail(e);
					// Reset so that a view reading getQuickEntryData after a failure gets null,
					// not the previous result.
					quickEntryData = null;
					setState(3);
					if (onComponentDataLoadListener != null) {
						onComponentDataLoadListener.onFail2(e);
					}

				}

				@Override
				public void onSuccess(QuickEntryData data) {
					super.onSuccess(quickEntryData);
					quickEntryData = data;
					setState(2);
					if (onComponentDataLoadListener != null) {
						onComponentDataLoadListener.onSuccess2(QuickEntryComponentData.this);
					}
				}
			});

	}

	@Override
	public void onReLoadData() {
		super.onReLoadData();
		loadData();
	}

	public QuickEntryData getQuickEntryData() {
		return this.quickEntryData;
	}

	public void setQuickEntryData(QuickEntryData quickEntryData) {
		this.quickEntryData = quickEntryData;
	}
}
