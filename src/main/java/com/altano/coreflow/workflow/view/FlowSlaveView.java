/*
 * Shows and edits one sub-table of a workflow node, with behaviour chosen by slave.slaveType:
 * "slave" lists rows from getSlaveItemsPage, and "associate" lists linked app records from
 * loadRelatedItems. Each screen launched here first puts the node and slave into the static
 * TempCache.obj, then starts through RxResult, and reloads the list through onDataChanged when it
 * returns RESULT_OK. onAddAction runs the add checks in a fixed order on the IO scheduler: local
 * field check, remote field check, identifier duplicate check, then buildSubmitChain. Failures
 * from that chain reach the AyResponseCallback, and error code 1006 gets a dialog instead of a
 * toast. getSlaveAddType fetches the add configuration and either opens the new-item screen
 * directly or shows a dialog of add modes.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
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
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.info.InfoAssociateAppListActivity;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.altano.coreflow.workflow.FlowBatchSlaveOperationActivity;
import com.altano.coreflow.workflow.FlowSearchSlaveItemActivity;
import com.altano.coreflow.workflow.FlowSlaveNewActivity;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.SlaveView;
import com.altano.coreflow.workflow.view.slaveitem.FlowAssociateAppItemView;
import com.altano.coreflow.workflow.view.slaveitem.FlowSlaveItemView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流的从表视图
 */
public class FlowSlaveView extends SlaveView implements ProgressDialogCallBack {
  /**
   * Page index sent as the first page when getSlaveList loads rows.
   */
  public static final int DEFAULT_INDEX = 0;
  /**
   * These three are filled only by getSlaveAddType from the remote config array; addLimit picks
   * which add options the dialog offers.
   */
  public String addTypeCode;
  public String addTypeName;
  public int addLimit;

  public FlowSlaveView(Context context) {
    super(context);
  }

  public FlowSlaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowSlaveView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void bind(Node node, Slave slave, Activity activity) {
    super.bind(node, slave, activity);
    // Rows of the "slave" type get no add button from this view at bind time.
    if ("slave".equals(slave.slaveType)) {
      addButton.setVisibility(GONE);
    }
  }

  @Override
  public void onDataChanged() {
    // Any slaveType other than these two triggers no reload.
    if ("slave".equals(slave.slaveType)) {
      getSlaveList();
    } else if ("associate".equals(slave.slaveType)) {
      getAssociateAppList();
    }
  }

  @Override
  public void onBottomAction() {
    Context context = getContext();
    MainAppInfo mainAppInfo = new MainAppInfo();
    // The hosting context must implement FormColorKey, LabelProvider and, in the other branch,
    // FormCacheKey; otherwise these casts throw ClassCastException.
    mainAppInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
    mainAppInfo.setEntId(((LabelProvider) context).getLabel());

    if ("associate".equals(slave.slaveType)) {
      // TempCache.obj is a single static slot, so each launch overwrites what an earlier launch
      // left there.
      TempCache.obj = new Object[] {node, slave};
      Intent intent = new Intent(context, InfoAssociateAppListActivity.class);
      intent.putExtra("mainAppInfo", mainAppInfo);
      intent.putExtra("appType", "workflow");
      RxResult.in(activity).start(intent, new RxResultCallback() {
        @Override
        public void onResult(RxResultInfo rxResultInfo) {
          if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            onDataChanged();
          }
        }
      });
    } else {
      String formCacheKey = ((FormCacheKey) context).getFormCacheKey();
      TempCache.obj = new Object[] {node, slave};
      // The detail is read from the MMKV instance named by appDetailListener's value and passed
      // through ParcelHelper.copy before its dataSource is replaced.
      DetailData detailData = ParcelHelper.copy(
          MMKV.mmkvWithID(appDetailListener.getValue())
              .decodeParcelable("detail", DetailData.class)
      );
      detailData.dataSource = slave.slaveId;
      Intent intent = new Intent(context, FlowSearchSlaveItemActivity.class);
      intent.putExtra("mainAppInfo", mainAppInfo);
      intent.putExtra("type", "workflow");
      intent.putExtra("formCacheKey", formCacheKey);
      intent.putExtra("slaveDetail", detailData);
      RxResult.in(activity).start(intent, new RxResultCallback() {
        @Override
        public void onResult(RxResultInfo rxResultInfo) {
          if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            onDataChanged();
          }
        }
      });
    }
  }

  @Override
  public SlaveItemView createItemView(Activity activity) {
    if ("slave".equals(slave.slaveType)) {
      // Any other slaveType yields null, so callers get no item view.
      return new FlowSlaveItemView(activity);
    } else if ("associate".equals(slave.slaveType)) {
      return new FlowAssociateAppItemView(activity);
    }
    return null;
  }

  @Override
  public void onAddAction(View view) {


    /**
     * 在新增前对表单字段进行校验，校验通过后才能进行新增操作。
     */
    Observable.just(Boolean.TRUE)
        .subscribeOn(Rx.createIOScheduler())
        .observeOn(Rx.createIOScheduler())

        // 主表字段校验
        .flatMap(new Function() {
          @Override
          public Object apply(Object o) {
            // verifyFields returns a pair: element 0 is the pass flag as a Boolean and element 1
            // the NodeVerifyFail describing the failure.
            Object[] booleanNodeVerifyFailObjectArray = InfoViewHelper.verifyFields(node.fields);

            /**
             *  校验未通过时在主线程处理校验失败信息，
             *  否则直接进入下一步
             */
            if (!((Boolean) booleanNodeVerifyFailObjectArray[0])) {
              // The failure is handled on the main thread by NodeVerifyFailFunction, then the
              // chain goes back to the IO scheduler for the next step.
              return Observable.just((NodeVerifyFail) booleanNodeVerifyFailObjectArray[1])
                  .subscribeOn(Rx.createIOScheduler())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(new NodeVerifyFailFunction(this))
                  .observeOn(Rx.createIOScheduler());
            } else {
              return Observable.just(true);
            }
          }
        })

        // 字段数据校验
        .flatMap(new Function() {
          @Override
          public Object apply(Object o) {
            // The previous step emits a Boolean; false skips the remote check and is passed on
            // unchanged.
            boolean b = (Boolean) o;
            List<Field> fields = null;
            if (b) {

              Node node = FlowSlaveView.this.node;
              fields = node.fields;

              String slaveTableId = null;
              if (fields != null && !fields.isEmpty()) {
                // The table id comes from the first field, so a null or empty field list, or a
                // blank id, skips the remote check.
                slaveTableId = fields.get(0).getTable_id();
              }

              if (!TextUtils.isEmpty(slaveTableId)) {
                // A node without a master record id is sent as "-1".
                String mainRecordId = TextUtils.isEmpty(FlowSlaveView.this.node.getMasterRecordId()) ? "-1" : FlowSlaveView.this.node.getMasterRecordId();
                String entId = ((LabelProvider) FlowSlaveView.this.getContext()).getLabel();
                return FlowDataRemoteApi.checkFieldsAsync(entId, mainRecordId, fields).map(new AlwaysTrueFunction(this));
              }
            }
            return Observable.just(b);
          }
        })

        // 标识符台账校验
        .flatMap(new IdentifierFilterFunction(this))
      // 校验全部通过后继续提交
      .flatMap(new Function() {
        @Override
        public Object apply(Object o) {
          // Only true reaches buildSubmitChain; false emits the string "true", so the subscriber
          // gets a normal value without a submit.
          return ((Boolean) o) ? buildSubmitChain(FlowSlaveView.this) : Observable.just("true");
        }
      })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new AyResponseCallback<String>(this) {
        /**
         * 接口请求错误的情况处理
         * @param exception exception
         */
        @Override
        public void onFail(ApiException exception) {
          // Error code 1006 opens the prohibited-submit dialog with the server message; every
          // other code becomes a toast.
          if (exception.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(FlowSlaveView.this.getContext(), exception.message);
          } else {
            activity.showToast(exception.message);
          }
        }
      });
  }
  @Override
  public void onBatchAction(View view) {
    // With no rows there is nothing to batch, so a toast is shown and no screen opens.
    if (slave.slaveItems.size() == 0) {
      ToastUtil.getInstance().showShortToast(R.string.coreflow_batch_add_not_view);
      return;
    }
    Context context = getContext();
    MainAppInfo mainAppInfo = new MainAppInfo();
    mainAppInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
    mainAppInfo.setEntId(((LabelProvider) context).getLabel());
    TempCache.obj = new Object[] {node, slave};

    String formCacheKey = ((FormCacheKey) context).getFormCacheKey();
    Intent intent = new Intent(context, FlowBatchSlaveOperationActivity.class);
    intent.putExtra("mainAppInfo", mainAppInfo);
    intent.putExtra("type", "workflow");
    // The batch screen receives the workflow id as its appId.
    intent.putExtra("appId", node.workflow_id);
    intent.putExtra("formCacheKey", formCacheKey);
    RxResult.in(activity).start(intent, new RxResultCallback() {
      @Override
      public void onResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
          onDataChanged();
        }
      }
    });
  }

  @Override
  public void showProgressDialog() {
    // The AyResponseCallback in onAddAction is built with this view as its ProgressDialogCallBack,
    // so its progress display goes to the host activity.
    activity.showProgress();
  }

  @Override
  public void hideProgressDialog() {
    activity.hideProgress();
  }

  public static Observable buildSubmitChain(FlowSlaveView view) {
    // Starts again from true on the IO scheduler, so it can run on its own as well as at the end
    // of onAddAction.
    return Observable.just(Boolean.TRUE)
        .subscribeOn(Rx.createIOScheduler())
        .observeOn(Rx.createIOScheduler())
        .flatMap(new SlaveDataLoader(view))
        .flatMap(new SlaveLoadDispatcher(view));
  }

  public static Observable requestSlaveAddType(FlowSlaveView view) {
    // Lets static helpers reach the private getSlaveAddType for a given view.
    return view.getSlaveAddType();
  }


    /**
   * 启动流程从表新增页面并注册回调监听
   *
   * <p>传给新增页的参数：</p>
   * <ul>
   *   <li>mainAppInfo：表单颜色与企业 ID</li>
   *   <li>node：当前 node 数据的拷贝</li>
   *   <li>slaveName / slaveId：从表标识</li>
   *   <li>slaveDetail：从 MMKV 缓存恢复详情数据，并写入当前 slaveId</li>
   * </ul>
   *
   * <p>结果回调：RESULT_OK → onSlaveChanged 刷新列表 + 可选 continueAdd 连续新增；
   *           1000 → setResult(-1) + finish 关闭当前页。
   * </p>
   */
  public final void startAddSlaveItem() {
    Context context = getContext();

    MainAppInfo mainAppInfo = new MainAppInfo();
      mainAppInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
      mainAppInfo.setEntId(((LabelProvider) context).getLabel());


      // 拷贝当前节点数据
      Node node = FormUtil.copyNode(FlowSlaveView.this.node);
      // form cacheKey
      String formCacheKey = ((FormCacheKey) context).getFormCacheKey();

      Intent intent = new Intent(context, FlowSlaveNewActivity.class);
      intent.putExtra("formCacheKey", formCacheKey);
      intent.putExtra("mainAppInfo", mainAppInfo);
      intent.putExtra("slaveName", slave.slaveName);
      intent.putExtra("slaveId", slave.slaveId);
      intent.putExtra("node", node);
      DetailData detailData = ParcelHelper.copy(
          MMKV.mmkvWithID(appDetailListener.getValue())
              .decodeParcelable("detail", DetailData.class)
      );
      String slaveId = slave.slaveId;
      detailData.dataSource = slave.slaveId;
      // The extras map gets the slave id paired with "-1".
      detailData.extras.put(slaveId, "-1");
      intent.putExtra("slaveDetail", detailData);


      RxResult.in(activity).start(intent, new RxResultCallback() {
          @Override
          public void onResult(final RxResultInfo rxResultInfo) {
              if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
                  onSlaveChanged();
                  Intent data = rxResultInfo.getData();
                  if (data != null) {
                      if (data.getBooleanExtra("continueAdd", false)) {
                          // Re-entering this method opens a fresh new-item screen, so the user can
                          // add rows one after another until continueAdd is false.
                          startAddSlaveItem();
                      }
                  }
              } else if (rxResultInfo.getResultCode() == 1000) {
                  // Result code 1000 closes the host activity with RESULT_OK instead of refreshing
                  // the list.
                  activity.setResult(Activity.RESULT_OK);
                  activity.finish();
              }
          }
      });
  }

  private Observable<String> getSlaveAddType() {
    String slaveTableId = "";
    // node.fields must be non-null here; an empty list sends an empty table id.
    if (node.fields.size() > 0) {
      slaveTableId = node.fields.get(0).getTable_id();
    }
    String label = ((LabelProvider) getContext()).getLabel();
    return FlowDataRemoteApi.loadInfoConfigData(label, "workflow", node.workflow_id, slaveTableId,
        node.getMasterRecordId(), node.instance_id, node.node_id, slave.slaveId, slave.slaveType)
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Function() {
          @Override
          public Object apply(Object o) {
            // The config arrives as an array of add type code, add type name and add limit, in
            // that order.
            Object[] obj = (Object[]) o;
            addTypeCode = (String) obj[0];
            addTypeName = (String) obj[1];
            addLimit = (int) obj[2];
            int fi;

            // Example: addLimit 50 gives fi 3 and three options; 0 or below gives fi 1 and opens
            // the new-item screen directly; 300 gives fi 2 and two options.
            if (addLimit > 0 && addLimit <= 200) {
              fi = 3;
            } else if (addLimit <= 0) {//直接新建
              fi = 1;
            } else {
              fi = 2;
            }

            switch (fi) {
              case 1:
                startAddSlaveItem();
                break;
              case 3:
              case 2:
                ArrayList<SlaveAddModel> slaves = new ArrayList<>();
                slaves.add(new SlaveAddModel(1, R.string.coreflow_slave_add_2));
                slaves.add(new SlaveAddModel(2, R.string.coreflow_slave_add_3));
                if (fi == 3) {
                  slaves.add(new SlaveAddModel(3, R.string.coreflow_slave_add_4));
                }

                SlaveAddDialog dialog = new SlaveAddDialog(activity);
                dialog.slaves = slaves;
                // The choice made in the dialog is handled by SlaveAddListener with this view.
                dialog.listener = new SlaveAddListener(FlowSlaveView.this);
                dialog.initViews();
                dialog.show();
                break;
            }
            // This map runs on the main thread because it opens screens and dialogs; its "true"
            // result is then moved back to the IO scheduler.
            return "true";
          }
        })
        .observeOn(Rx.createIOScheduler());
  }

  private void getAssociateAppList() {
    String label = ((LabelProvider) getContext()).getLabel();
    FlowDataRemoteApi.loadRelatedItems(label, "workflow", node.workflow_id, "", node.instance_id, node.node_id, node.version_id, slave.childAppId, slave.childType, "", 0, 15)
        .map(new Function<Object[], Object[]>() {
          @Override
          public Object[] apply(Object[] objects) {
            // Each related item is stamped with this slave's id and name before it reaches the
            // main thread.
            List<SlaveItem> slaveItems = (List<SlaveItem>) objects[1];
            for (SlaveItem slaveItem : slaveItems) {
              slaveItem.slaveId = slave.slaveId;
              slaveItem.slaveName = slave.slaveName;
            }
            return objects;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AyResponseCallback<Object[]>() {
          @Override
          public void onSuccess(Object[] o) {
            List<SlaveItem> slaveItems = (List<SlaveItem>) o[1];

            // Example: 12 items show the bottom button and keep items 0 to 4; 5 or fewer hide the
            // button and keep them all.
            if (slaveItems.size() > 5) {
              showBottomButton();
              slaveItems = slaveItems.subList(0, 5);
            } else {
              hideBottomButton();
            }
            slave.slaveItems = slaveItems;
            // Element 2 of the result says whether adding is allowed, and refreshAddButton reads
            // it.
            slave.isAdd = (Boolean) o[2];
            refreshAddButton();
            reloadItems();
          }
        });
  }

  /** 获取从表数据 */
  private void getSlaveList() {
    String label = ((LabelProvider) getContext()).getLabel();
    // The result array holds the total at 0, the rows at 1, the fields to show at 2, the router
    // list at 3 and the module routes at 4.
    FlowDataRemoteApi.getSlaveItemsPage(label, node.workflow_id, node.instance_id, node.node_id, node.todoNodeId, slave.slaveId, DEFAULT_INDEX, "", slave.getSortField(), new AyResponseCallback<Object[]>() {
      @Override
      public void onSuccess(Object[] o) {
        int total = (int) o[0];
        List<SlaveItem> slaveItems = (List<SlaveItem>) o[1];
        slave.showFields = (List) o[2];

        // A null or empty row list skips trimming and stamping and is stored as it came.
        if (slaveItems != null && slaveItems.size() > 0) {
          // 只显示五条数据
          if (slaveItems.size() > 5) {
            showBottomButton();
            slaveItems = slaveItems.subList(0, 5);
          } else {
            hideBottomButton();
          }
          for (SlaveItem slaveItem : slaveItems) {
            slaveItem.slaveId = slave.slaveId;
            slaveItem.slaveName = slave.slaveName;
            slaveItem.slaveKeyColumn = slave.slave_key;
          }
        }

        slave.slaveItems = slaveItems;

        reloadItems();
        //返回路由中有 create 类型时允许新增
        JSONArray routerListArray = (JSONArray) o[3];
        if (routerListArray != null && routerListArray.size() != 0) {
          int size = routerListArray.size();
          for (int i = 0; i < size; i++) {
            JSONObject jsonObject = routerListArray.getJSONObject(i);
            // The loop does not stop at the first "create" entry, so each matching entry sets the
            // flag and refreshes the add button again.
            if ("create".equals(jsonObject.getString("type"))) {
              node.is_slave_add = true;
              refreshAddButtonForSlave();
            }
          }
        }
        //判断是否显示批量操作
        JSONArray module_router = (JSONArray) o[4];
        // A null slaveItems counts as no rows. Batch operations show
        // only when both module routes and rows exist.
        if (module_router != null && module_router.size() != 0 && slaveItems != null && slaveItems.size() != 0) {
          setSlaveBatchOperationShow(true);
        } else {
          setSlaveBatchOperationShow(false);
        }
      }
    });
  }
}
