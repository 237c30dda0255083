/*
 * Handles the h5CurrentSearchType bridge call by passing the page's "type" string to the global
 * search service.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.globalsearch.GlobalSearchServiceUtil;
import com.galveza.export.globalsearch.IGlobalSearchService;

public class CurrentSearchTypeJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "h5CurrentSearchType";
    }

    @Override
    public void jsToNative() {
        IGlobalSearchService service = GlobalSearchServiceUtil.getGlobalSearchService();
        // A null service means no search module is available, so a short toast is shown and the
        // page gets no reply.
        if (service == null) {
            ToastUtil.getInstance().showShortToast(R.string.qy_lego_module_not_integrated);
            return;
        }

        String type = data.optString("type");
        service.setSearchType(context, type);
    }
}
