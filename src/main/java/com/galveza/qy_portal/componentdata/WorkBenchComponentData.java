/*
 * Loads a work-bench list whose query depends on the selected tab and on the running or finished
 * choice, and keeps the items in a list the view reads. setSelectTab and setGroupCheckIdReal
 * trigger an immediate load, while onActivityResult only records new values from a successful
 * returned Intent. Each load updates isLoading, the state and the list, then notifies the load
 * listener. A reload refetches only after a first success.
 */
package com.galveza.qy_portal.componentdata;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.service.PortalService;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchComponentData extends BaseComponentData {
    private int selectTab;//0:todo 1:recently 2:started
    /**
     * Compared against R.id.running; any other value, including the default 0, means finished.
     */
    private int groupCheckId;
    private int count = 0;
    private boolean isLoadFirst = false;
    private boolean isLoading = false;
    private List<String> entIds = new ArrayList<>();
    private List<String> entNames = new ArrayList<>();
    private List data = new ArrayList<>();

    public void loadData() {
        int filter = 0;
        //todo、recently、started
        String type = "todo";
        //进行中(running) 已办结(finished)
        String status = "";
        switch (selectTab) {
            case 0:
                type = "todo";
                filter = 4;
                break;
            case 1:
                type = "recently";
                if (groupCheckId == R.id.running) {
                    status = "running";
                } else {
                    status = "finished";
                }
                filter = 3;
                break;
            case 2:
                type = "started";
                if (groupCheckId == R.id.running) {
                    status = "running";
                } else {
                    status = "finished";
                }
                filter = 3;
                break;
            default:
                break;
        }
        isLoading = true;
        // Prefers this component's own enterprise id and falls back to the cached user enterprise
        // id when it is null or empty.
        PortalService.getWorkBenchList(TextUtils.isEmpty(getEntId()) ? (String) Cache.get("CacheKey_USER_ENT_ID") : getEntId(),
                type, status,
                getComponentId(),
                1,
                filter,
                new AyResponseCallback<WorkBenchComponentData>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        isLoading = false;
                        data.clear();
                        setState(3);
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onFail2(e);
                        }
                    }

                    @Override
                    public void onSuccess(WorkBenchComponentData dataObj) {
                        super.onSuccess(dataObj);
                        isLoadFirst = true;

                        // The list is cleared before the new items are added, so it holds only
                        // this response's items.
                        data.clear();
                        setState(2);
                        isLoading = false;
                        data.addAll(dataObj.getData());
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onSuccess2(WorkBenchComponentData.this);
                        }
                    }
                });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Matches only the request code that this component's position produced, for example
            // 313 for position 3. The new tab and group values take effect at the next load,
            // defaulting to tab 0 and R.id.running when the Intent lacks them.
            if (requestCode == (getPositionInPortal() + COMPONENT_RESULT_OFFSET)) {
                selectTab = data.getIntExtra("selectTab", 0);
                groupCheckId = data.getIntExtra("groupCheckId", R.id.running);
            }
        }
    }

    @Override
    public void onReLoadData() {
        super.onReLoadData();
        // Skipped until a first load succeeds, so a reload does not fetch for a component that has
        // never loaded.
        if (isLoadFirst) {
            loadData();
        }
    }


    public int getCount() {
        return count;
    }

    public List getData() {
        return data;
    }

    public List<String> getEntIds() {
        return entIds;
    }

    public List<String> getEntNames() {
        return entNames;
    }

    public int getGroupCheckId() {
        return groupCheckId;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List data) {
        this.data = data;
    }

    public void setEntIds(List<String> entIds) {
        this.entIds = entIds;
    }

    public void setEntNames(List<String> entNames) {
        this.entNames = entNames;
    }

    /**
     * Stores the value without loading, unlike setGroupCheckIdReal below.
     */
    public void setGroupCheckId(int groupCheckId) {
        this.groupCheckId = groupCheckId;
    }

    public void setGroupCheckIdReal(int groupCheckId) {
        this.groupCheckId = groupCheckId;
        loadData();
    }


    /**
     * Reloads right away so the list follows the new tab.
     */
    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
        loadData();
    }
}
