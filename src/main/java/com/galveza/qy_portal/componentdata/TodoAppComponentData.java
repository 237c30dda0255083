/*
 * Fetches the to-do list for the cached enterprise id with fixed query arguments and keeps the
 * items in a list the view reads. Each load updates isLoading, the state and the list, then
 * notifies the load listener. A reload refetches only once a first load has succeeded, so a
 * component that never loaded or has only failed stays as it is.
 */
package com.galveza.qy_portal.componentdata;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.data.TodoAppData;
import com.galveza.qy_portal.service.PortalService;

import java.util.ArrayList;
import java.util.List;

public class TodoAppComponentData extends BaseComponentData {
    private List<TodoAppData> todoAppDataList = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Becomes true on the first success and stays true, so later failures do not stop reloads.
     */
    private boolean isLoadFirst = false;

    public void loadData() {
        isLoading = true;
        PortalService.getAppTodoList((String) Cache.get("CacheKey_USER_ENT_ID"), "all", "", 1, 3,
                new AyResponseCallback<TodoAppComponentData>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        isLoading = false;
                        setState(3);
                        // Clearing on failure keeps the view from showing old items next to the
                        // failed state.
                        todoAppDataList.clear();
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onFail2(e);
                        }
                    }

                    @Override
                    public void onSuccess(TodoAppComponentData data) {
                        super.onSuccess(data);
                        isLoadFirst = true;
                        // Cleared before copying so the list holds only this response's items; the
                        // listener gets this instance, not the response.
                        todoAppDataList.clear();
                        setState(2);
                        isLoading = false;
                        // A null response list leaves the component empty.
                        if (data.getTodoAppDataList() != null) {
                            todoAppDataList.addAll(data.getTodoAppDataList());
                        }
                        if (onComponentDataLoadListener != null) {
                            onComponentDataLoadListener.onSuccess2(TodoAppComponentData.this);
                        }
                    }
                }
        );
    }


    @Override
    public void onReLoadData() {
        super.onReLoadData();
        if (isLoadFirst) {
            loadData();
        }
    }

    public List<TodoAppData> getTodoAppDataList() {
        return todoAppDataList;
    }

    public void setTodoAppDataList(List<TodoAppData> todoAppDataList) {
        this.todoAppDataList = todoAppDataList;
    }

    public boolean isLoading() {
        return isLoading;
    }

}
