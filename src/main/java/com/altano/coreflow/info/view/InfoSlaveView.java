/*
 * Shows one sub-table section ("slave") of an information record's node, and behaves as one of
 * three kinds chosen by slave.slaveType: "slave" sub-tables, "associate" linked apps, or child
 * apps, which are further split by childType. onDataChanged sends each kind to its own loader.
 * Every loader fills slave.slaveItems, cuts the list to five rows (showing the bottom button when
 * more arrive), and then calls reloadItems. The add, batch and bottom actions start activities
 * through RxResult and reload when they get RESULT_OK. Two of them hand node and slave over
 * through the static TempCache.obj. onAddAction runs a local check, a server check, an identifier
 * repeat check and submitChain in that order, with each stage passing a Boolean to the next.
 */
package com.altano.coreflow.info.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ParcelHelper;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.InfoAssociateAppListActivity;
import com.altano.coreflow.info.InfoBatchSlaveOperationActivity;
import com.altano.coreflow.info.InfoSlaveNewActivity;
import com.altano.coreflow.info.view.slaveitem.InfoAssociateAppItemView;
import com.altano.coreflow.info.view.slaveitem.InfoSlaveItemView;
import com.altano.coreflow.info.view.slaveitem.InfoSubappItemView;
import com.altano.coreflow.info.view.slaveitem.VerifyFailHandler;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.SlaveDataParser;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.FlowSearchSlaveItemActivity;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.SlaveView;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.appcenter.IAppConfigManagerService;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SortField;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoSlaveView extends SlaveView implements ProgressDialogCallBack {

    public final static int INITIAL_INDEX = 0;

    public String lastSearch;

    public String pageKey;

    public List<SlaveItem> allItems = new ArrayList<>();
    public List<SlaveItem> todoItems = new ArrayList<>();

    public int listPosition;

    /**
     * Last tab given to onTabSelected. Selecting the same tab again does nothing.
     */
    public String currentTab;

    public InfoSlaveView(Context context) {
        super(context);
    }


    public InfoSlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 流程提交链：校验验证 -> 数据提交
     */
    public static Observable submitChain(InfoSlaveView slaveView) {
        // Emits true on the IO scheduler and passes it through SlaveDataLoadFunction and then
        // SlaveTypeRouter, both built around the given view. Nothing runs until a caller
        // subscribes, as onAddAction does.
        return Observable.just(true)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new SlaveDataLoadFunction(slaveView))
                .flatMap(new SlaveTypeRouter(slaveView));
    }


    /**
     * 请求子表详情
     */
    public static Observable requestSlaveDetail(InfoSlaveView slaveView, boolean forceRefresh) {
        // The hosting context must implement LabelProvider, or this cast throws
        // ClassCastException; the same holds in every method that reads the ent id.
        String entId = ((LabelProvider) slaveView.getContext()).getLabel();
        // Ids are read from the bound node and slave, so bind must have run first.
        String node_id = slaveView.node.node_id;
        String workflow_id = slaveView.node.workflow_id;
        String instance_id = slaveView.node.instance_id;
        String tableId = slaveView.slave.slaveId;
        String slaveType = slaveView.slave.slaveType;

        // The app type is fixed to "information", and instance_id fills two arguments. The reply
        // is mapped on the main thread by SlaveActionChooseFunction, which carries forceRefresh,
        // and emission then returns to the IO scheduler.
        return FlowDataRemoteApi.loadInfoConfigData(
                        entId,
                        "information",
                        workflow_id,
                        node_id,
                        instance_id,
                        instance_id,
                        "",
                        tableId,
                        slaveType
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SlaveActionChooseFunction(slaveView, forceRefresh))
                .observeOn(Rx.createIOScheduler());
    }


    /**
     * 获取子应用列表数据
     */
    private void getSubAppList() {
        String entId = ((LabelProvider) getContext()).getLabel();
        String node_id = node.node_id;
        String tableId = slave.slaveId;
        String slaveName = slave.slaveName;
        String slaveKey = slave.slave_key;
        String recordId = node.instance_id;
        String appid = node.workflow_id;

        String subAppType = slave.childType;
        String subAppId = slave.childAppId;

        SortField sortField = slave.getSortField();

        AyResponseCallback<Object[]> callback = new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] o) {
                // The parser's array is read as: [0] total count, [1] the rows, [2] whether adding
                // is allowed, which is stored on slave.isAdd before refreshAddButton reads it.
                int totalSize = (int) o[0];
                List<SlaveItem> list = (List<SlaveItem>) o[1];
                slave.isAdd = (Boolean) o[2];
                // With 12 rows returned, slaveItems becomes a subList view of the first five and
                // the bottom button shows. With 5 or fewer rows, all of them are kept and the
                // button hides.
                if (list.size() > 5) {
                    showBottomButton();
                    slave.slaveItems = list.subList(0, 5);
                } else {
                    hideBottomButton();
                    slave.slaveItems = list;
                }
                refreshAddButton();
                reloadItems();
            }
        };

        // Always fetches the first page of up to 15 rows. Only five are displayed; the bottom
        // button leads to the rest.
        String page = "0";
        String size = "15";

        HashMap<String, String> params = new HashMap<>();
        // Request parameters use bracketed form keys, which the server reads as nested params.
        params.put("params[paging][perPage]", size);
        params.put("params[paging][start]", page);
        params.put("params[slaveTableId]", tableId);
        params.put("params[masterRecordId]", recordId);
        params.put("params[appId]", appid);
        /*参数 子应用id 子应用类型*/
        params.put("params[subAppType]", subAppType);
        params.put("params[subAppId]", subAppId);


        String search = "";
        if (!TextUtils.isEmpty(search)) {
            params.put("params[condition][field]", "all");
            params.put("params[condition][symbol]", "like");
            search = FieldFilterUtil.filterSpecialChar(search);
            params.put("params[condition][value]", search);
        }

        // The sort is added only when the slave defines a sort field, and it goes in as the single
        // order clause at index 0.
        if (sortField != null) {
            params.put("params[order][0][field]", sortField.getFieldId());
            params.put("params[order][0][type]", sortField.getSortBy());
        }


        // Rx.req pairs the request with SlaveDataParser, which builds the Object[] layout read in
        // onSuccess above.
        Observable<Object[]> observable = Rx.req(
                RetrofitManager.create(AppLabelApi.class)
                        .getSlaveData(
                                entId,
                                node_id,
                                params
                        ),
                new SlaveDataParser(
                        tableId,
                        slaveName,
                        slaveKey
                )
        );

        // Subscribing starts the request. Only onSuccess is overridden here.
        observable.subscribe(callback);
    }

    /**
     * Result handler for a workflow child detail page. A null result or any code other than
     * RESULT_OK leaves the list untouched.
     */
    public final void onFlowResult(RxResultInfo result) {
        if (result == null) {
            return;
        }

        if (result.getResultCode() == Activity.RESULT_OK) {
            onSlaveChanged();
        }
    }

    /**
     * Same handling as onFlowResult, used for information child apps so that each param type has
     * its own callback.
     */
    public final void onInfoResult(RxResultInfo result) {
        if (result == null) {
            return;
        }

        if (result.getResultCode() == Activity.RESULT_OK) {
            onSlaveChanged();
        }
    }

    /**
     * 打开子应用详情页（流程或信息）
     */
    public final void openSubAppDetail() {
        // The ent id comes from the hosting context, like every other request here.
        String entId = ((LabelProvider) getContext()).getLabel();
        Object param;
        IAppConfigManagerService appConfigManagerService;
        RxResultCallback callback;
        // For a "workflow" child the request carries a FlowParam with the slave name as title and
        // wf_tables as table ids. Any other childType gets an InfoParam without those two. Both
        // link back through the master table id (node_id) and master record id (instance_id).
        if ("workflow".equals(slave.childType)) {
            FlowParam flowParam = new FlowParam(activity, slave.childAppId);
            param = flowParam;
            flowParam.setEntId(entId);
            flowParam.setTitle(slave.slaveName);
            flowParam.setAction(1);
            flowParam.setMasterTableId(node.node_id);
            flowParam.setMasterRecordId(node.instance_id);
            flowParam.setTableIds(slave.wf_tables);
            appConfigManagerService = AppCenterServiceUtil.getAppConfigManagerService();
            callback = result -> onFlowResult(result);
        } else {
            InfoParam infoParam = new InfoParam(activity, slave.childAppId);
            param = infoParam;
            infoParam.setEntId(entId);
            infoParam.setAction(1);
            infoParam.setMasterTableId(node.node_id);
            infoParam.setMasterRecordId(node.instance_id);
            appConfigManagerService = AppCenterServiceUtil.getAppConfigManagerService();
            callback = result -> onInfoResult(result);
        }
        // The app config service opens the child page, and the callback chosen above refreshes
        // this view on RESULT_OK.
        appConfigManagerService.navigateChildDetailPage(param, callback);
    }

    /**
     * 加载信息子表的流程数据（childType 为 workflow 时）
     */
    public final void loadItems(String tab) {
        // The roles are swapped compared with getSubAppList: the app id is the child app, while
        // subAppId is this node's workflow and subAppType is fixed to "information".
        String entId = ((LabelProvider) getContext()).getLabel();
        String node_id = node.node_id;
        ArrayList<String> subappids = slave.wf_tables;
        String recordId = node.instance_id;
        String appid = slave.childAppId;

        String subAppType = "information";
        String subAppId = node.workflow_id;

        String page = "0";
        String size = "15";

        String searchKey = "";

        AyResponseCallback<Object[]> callback = new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] o) {
                // Each FlowData is wrapped in a new SlaveItem stamped with this slave's id and
                // name. A null or empty list yields no rows.
                int totalSize = (int) o[0];
                List<FlowData> list = (List<FlowData>) o[1];
                List<SlaveItem> slaveItems = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SlaveItem slaveItem = new SlaveItem();
                        slaveItem.slaveId = slave.slaveId;
                        slaveItem.slaveName = slave.slaveName;
                        slaveItem.flowData = list.get(i);
                        slaveItems.add(slaveItem);
                    }
                }
                // Same five-row cut as the other loaders: 7 wrapped rows show five plus the bottom
                // button.
                if (slaveItems.size() > 5) {
                    showBottomButton();
                    slave.slaveItems = slaveItems.subList(0, 5);
                } else {
                    hideBottomButton();
                    slave.slaveItems = slaveItems;
                }

                slave.isAdd = (Boolean) o[2];
                if ("all".equals(tab)) {
                    allItems.clear();
                    allItems.addAll(slaveItems);
                } else if ("todo".equals(tab)) {
                    todoItems.clear();
                    todoItems.addAll(slaveItems);
                }
                refreshAddButton();
                reloadItems();
            }
        };

        //subAppType=information

        FlowDataRemoteApi.getSubAppInstances(
                entId,
                node_id,
                page,
                size,
                subappids,
                recordId,
                appid,
                subAppType,
                subAppId,
                searchKey,
                appid,
                tab,
                callback
        );
    }

    /**
     * 刷新子表列表
     */
    private void getSlaveList() {
        // Loader for plain sub-tables. Unlike the child-app loaders, it also reads user buttons
        // and batch options from the same reply.
        String entId = ((LabelProvider) getContext()).getLabel();
        String node_id = node.node_id;
        String page = "0";
        String size = "15";
        String tableId = slave.slaveId;
        String recordId = node.instance_id;
        String appid = node.workflow_id;
        String slaveName = slave.slaveName;
        String slaveKey = slave.slave_key;
        SortField sortField = slave.getSortField();

        AyResponseCallback<Object[]> callback = new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] o) {
                // Reply layout: [0] total, [1] rows, [2] user buttons, [3] batch operations.
                int totalSize = (int) o[0];
                List<SlaveItem> list = (List<SlaveItem>) o[1];
                if (list.size() > 5) {
                    showBottomButton();
                    slave.slaveItems = list.subList(0, 5);
                } else {
                    hideBottomButton();
                    slave.slaveItems = list;
                }

                // Rows are redrawn before the button checks below, so the list appears even if
                // those checks change nothing.
                reloadItems();

                // Each button whose type is "ADD" sets node.is_slave_add and refreshes the add
                // button for sub-tables. Two "ADD" entries trigger the refresh twice.
                JSONArray userBtns = (JSONArray) o[2];
                if (userBtns != null && userBtns.size() != 0) {
                    int currentSize = userBtns.size();
                    for (int i = 0; i < currentSize; i++) {
                        JSONObject userBtn = userBtns.getJSONObject(i);
                        if ("ADD".equals(userBtn.getString("type"))) {
                            node.is_slave_add = true;
                            // 向子表新增
                            refreshAddButtonForSlave();
                        }
                    }
                }

                // Batch operations show only when the server lists at least one and at least one
                // row was returned. For example, two batch entries with zero rows keep it hidden.
                // The row test uses the full list, not the five-row cut.
                JSONArray batch = (JSONArray) o[3];
                // 判断是否有批量操作和所选子表数据长度不为0
                if (batch == null || batch.size() == 0 || list.size() == 0) {
                    setSlaveBatchOperationShow(false);
                } else {
                    setSlaveBatchOperationShow(true);
                }
            }
        };
        // The node's fields go along with the sort field, so the call can use both when fetching
        // rows.
        FlowDataRemoteApi.getSlaveItemsWithButtons(
                entId,
                node_id,
                page,
                size,
                tableId,
                recordId,
                appid,
                "",
                slaveName,
                slaveKey,
                sortField,
                node.fields, callback);

    }


    /**
     * 获取关联应用列表数据
     */
    private void getAssociateAppList() {
        // Loader for linked apps: it fetches the first 15 related records with no search, field or
        // sort filter.
        String entId = ((LabelProvider) getContext()).getLabel();
        String recordId = node.instance_id;


        String subAppId = slave.childAppId;
        String subAppType = slave.childType;
        String appId = node.workflow_id;


        String searchKey = "";
        String sortBy = "";
        String field = "";

        Observable<Object[]> observable = FlowDataRemoteApi.loadRelatedItems(entId,
                "information",
                appId,
                recordId,
                searchKey,
                field,
                sortBy,
                subAppId,
                subAppType,
                "",
                0,
                15
        )
                .map(new Function<Object[], Object[]>() {
                    // Related items are stamped with this slave's id and name so that they carry
                    // the same identity as rows from the other loaders.
                    @Override
                    public Object[] apply(Object[] obj) throws Exception {
                        List<SlaveItem> slaveItemList = (List<SlaveItem>) obj[1];
                        for (SlaveItem item : slaveItemList) {
                            item.slaveId = slave.slaveId;
                            item.slaveName = slave.slaveName;
                        }
                        return obj;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        observable
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] o) {
                        // Unlike the other loaders, this one neither reads an add flag nor
                        // refreshes the add button.
                        List<SlaveItem> list = (List<SlaveItem>) o[1];
                        if (list.size() > 5) {
                            showBottomButton();
                            slave.slaveItems = list.subList(0, 5);
                        } else {
                            hideBottomButton();
                            slave.slaveItems = list;
                        }

                        reloadItems();
                    }
                });
    }


    @Override
    public void onBottomAction() {

        // The hosting context must also implement FormColorKey, or this cast fails.
        Context context = getContext();
        final MainAppInfo appInfo = new MainAppInfo();
        appInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
        appInfo.setEntId(((LabelProvider) context).getLabel());
        Node temNode = FormUtil.copyNode(node);

        // 关联应用
        if ("associate".equals(slave.slaveType)) {
            // Node and slave are placed in the static TempCache.obj before the activity starts.
            // Any later action that sets the slot overwrites it.
            TempCache.obj = new Object[]{node, slave};
            Intent intent = new Intent(context, InfoAssociateAppListActivity.class);
            intent.putExtra("mainAppInfo", appInfo);
            intent.putExtra("appType", "information");
            RxResult.in(activity).start(intent, new RxResultCallback() {
                @Override
                public void onResult(RxResultInfo result) {
                    // RESULT_OK reloads through onDataChanged, which routes back to the loader for
                    // this slave's kind.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onDataChanged();
                    }
                }
            });
        } else {
            TempCache.obj = new Object[]{node, slave};
            // The stored detail is read from the MMKV store named by appDetailListener's value,
            // and dataSource is set only on the ParcelHelper.copy result.
            DetailData detailData = MMKV.mmkvWithID(appDetailListener.getValue())
                    .decodeParcelable("detail", DetailData.class);
            detailData = ParcelHelper.copy(detailData);

            // 子表关联数据
            detailData.dataSource = slave.slaveId;
            Intent intent = new Intent(context, FlowSearchSlaveItemActivity.class);
            intent.putExtra("mainAppInfo", appInfo);
            intent.putExtra("type", "information");
            intent.putExtra("slaveDetail", detailData);
            // On RESULT_OK the search screen's choice triggers a reload, as in the associate
            // branch.
            RxResult.in(activity).start(intent, new RxResultCallback() {
                @Override
                public void onResult(RxResultInfo result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onDataChanged();
                    }
                }
            });
        }

    }

    @Override
    public void onBatchAction(View view) {
        // The check runs on the displayed rows; with none it only shows a toast and opens nothing.
        if (slave.slaveItems.size() == 0) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.noSlaveItemsTip);
        } else {
            Context context = getContext();
            final MainAppInfo appInfo = new MainAppInfo();
            appInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
            appInfo.setEntId(((LabelProvider) context).getLabel());
            // Here the live node goes into TempCache.obj, unlike onBottomAction, which builds a
            // FormUtil.copyNode copy.
            Node temNode = node;
            TempCache.obj = new Object[]{temNode, slave};
            Intent intent = new Intent(context, InfoBatchSlaveOperationActivity.class);
            intent.putExtra("mainAppInfo", appInfo);
            intent.putExtra("type", "information");
            intent.putExtra("appId", node.workflow_id);
            RxResult.in(activity).start(intent, new RxResultCallback() {
                @Override
                public void onResult(RxResultInfo result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onDataChanged();
                    }
                }
            });
        }
    }

    @Override
    public SlaveItemView createItemView(Activity activity) {
        // Same split as onDataChanged: "slave", "associate", and every other value, null included,
        // falls to the child-app item view.
        if ("slave".equals(slave.slaveType)) {
            return new InfoSlaveItemView(activity);
        } else if ("associate".equals(slave.slaveType)) {
            return new InfoAssociateAppItemView(activity);
        }
        return new InfoSubappItemView(activity);
    }

    @Override
    public void onTabSelected(String tab) {
        if (!tab.equals(currentTab)) {
            if ("all".equals(tab)) {
                if (allItems == null || allItems.size() <= 0) {
                    loadItems(tab);
                } else {
                    slave.slaveItems = allItems;
                    reloadItems();

                }
            } else {
                if (todoItems == null || todoItems.size() <= 0) {
                    loadItems(tab);
                } else {
                    slave.slaveItems = todoItems;
                    reloadItems();
                }
            }
        }

        // Set even while a load is still pending, so a quick repeat tap does not start a second
        // request.
        currentTab = tab;
    }

    @Override
    public void showProgressDialog() {
        // ProgressDialogCallBack is implemented by delegating to the hosting activity. onAddAction
        // passes this view to its AyResponseCallback.
        activity.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        activity.hideProgress();
    }

    /**
     * A false from any stage flows through the later stages untouched, and the chain ends by
     * emitting the string "true" without submitting.
     */
    @Override
    public void onAddAction(View v) {
        // 执行提交验证的完整流程
        Observable.just(true)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean bool) throws Exception {
                        // 校验字段，失败时交给校验失败处理
                        Object[] verifyResult = InfoViewHelper.verifyFields(node.fields);
                        // verifyFields returns [0] a pass flag and, on failure, [1] a
                        // NodeVerifyFail. VerifyFailHandler maps that failure on the main thread
                        // to the Boolean the next stage gets.
                        if (!((Boolean) verifyResult[0])) {
                            return Observable.just((NodeVerifyFail) verifyResult[1])
                                    .subscribeOn(Rx.createIOScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new VerifyFailHandler(this))
                                    .observeOn(Rx.createIOScheduler());
                        }
                        return Observable.just(true);
                    }
                })
                .flatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean bool) throws Exception {
                        if (bool) {
                            List<Field> fields = node.fields;
                            // The server field check runs only when the first field has a
                            // non-empty table id. A null or empty field list skips it.
                            if (!TextUtils.isEmpty(fields != null && !fields.isEmpty() ? fields.get(0).getTable_id() : null)) {
                                // A record without an instance id, such as a new one, is checked
                                // with record id "-1".
                                String recordId = TextUtils.isEmpty(node.instance_id) ? "-1" : node.instance_id;
                                return FlowDataRemoteApi.checkFieldsAsync(((LabelProvider) getContext()).getLabel(), recordId, fields);
                            }
                        }
                        return Observable.just(bool);
                    }
                })
                .flatMap(new IdentifierCheck(this))
                .flatMap(new Function<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> apply(Boolean bool) throws Exception {
                        // Only a true result reaches submitChain, which performs the data load and
                        // type routing for this view.
                        if (bool) {
                            return submitChain(InfoSlaveView.this);
                        }
                        return Observable.just("true");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(this) {
                    @Override
                    public void onFail(ApiException e) {
                        // Error code 1006 opens the prohibited-submit dialog with the server
                        // message. Every other failure shows the message as a toast.
                        if (e.code == 1006) {
                            FormDialogUtil.showProhibitedSubmit(InfoSlaveView.this.getContext(), e.message);
                        } else {
                            activity.showToast(e.message);
                        }
                    }


                });

    }

    @Override
    public void bind(Node node, Slave slave, Activity activity) {
        // Sub-tables start with the add button hidden; getSlaveList can bring add back when the
        // server sends an "ADD" button. Linked apps refresh it now, and child apps do so in their
        // loaders.
        super.bind(node, slave, activity);

        if ("slave".equals(slave.slaveType)) { // 向子表关联数据
            addButton.setVisibility(View.GONE);
        } else if ("associate".equals(slave.slaveType)) {
            refreshAddButton();
        }
    }

    @Override
    public void onDataChanged() {
        // The single entry point for reloading; action results with RESULT_OK come back here.
        if ("slave".equals(slave.slaveType)) { // 向子表关联数据
            getSlaveList();
        } else if ("associate".equals(slave.slaveType)) { // 关联应用
            getAssociateAppList();
        } else { // 子应用
            if ("workflow".equals(slave.childType)) { // 流程调用信息
                List<String> hasTodo = node.subAppHasTodo;
                loadItems(hasTodo != null && hasTodo.size() > 0 ? "all" : "");
            } else {
                getSubAppList();
            }
        }
    }

    /**
     * Opens the screen for a new sub-table row, with the same context requirements as
     * onBottomAction.
     */
    public final void addSlaveItem() {
        Context context = getContext();
        final MainAppInfo appInfo = new MainAppInfo();
        appInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
        appInfo.setEntId(((LabelProvider) context).getLabel());

        MMKV mmkv = MMKV.mmkvWithID(appDetailListener.getValue());
        DetailData detailData = mmkv.decodeParcelable("detail", DetailData.class);
        detailData = ParcelHelper.copy(detailData);

        // 子表关联数据
        detailData.dataSource = slave.slaveId;
        // On the copied detail, this slave's id is mapped to "-1" in the extras.
        detailData.extras.put(slave.slaveId, "-1");

        Intent intent = new Intent(context, InfoSlaveNewActivity.class);
        // The same appInfo is sent under both "app" and "mainAppInfo".
        intent.putExtra("app", appInfo);

        intent.putExtra("mainAppInfo", appInfo);
        // Node and slave go as FormUtil copies, so the new-row screen works on its own objects.
        intent.putExtra("node", FormUtil.copyNode(node));
        intent.putExtra("slave", FormUtil.copySlave(slave));
        intent.putExtra("slaveDetail", detailData);


        RxResult.in(activity).start(intent, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    onSlaveChanged();
                    // After refreshing, a true "continueAdd" extra reopens this screen for another
                    // row. Each round starts through a new RxResult call.
                    Boolean b = result.getData().getBooleanExtra("continueAdd", false);
                    if (b) {
                        addSlaveItem();
                    }
                }
            }
        });
    }

}
