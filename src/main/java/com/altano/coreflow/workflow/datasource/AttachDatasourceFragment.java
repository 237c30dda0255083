/*
 * Shows a paged, searchable list of records from the attach-datasource endpoint and lets the user
 * pick attachment values from each record. onActivityCreated reads entId, schema and the
 * pre-selected values from the arguments and starts the first load. loadFirst and loadNext wrap
 * requestPage, which fetches 100 records per page, turns them into AttachDatasourceModel rows and
 * marks the values that match earlier selections. Row taps, search (onResult) and the select-all
 * toggle (onDismiss) all end in dispatchSelectionState, which reports the all-checked flag and the
 * count to the host activity. loadCallback holds the latest request so that a new search or
 * onDetach can dispose it.
 */
package com.altano.coreflow.workflow.datasource;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.proce.DatasourceFieldsParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.datasource.adapter.AttachDatasourceAdapter;
import com.altano.coreflow.workflow.datasource.inter.CheckChangeListener;
import com.altano.coreflow.workflow.datasource.inter.DismissListener;
import com.altano.coreflow.workflow.datasource.inter.SelectCallback;
import com.altano.coreflow.workflow.datasource.inter.ValueProvider;
import com.altano.coreflow.workflow.model.AttachDatasourceModel;
import com.altano.coreflow.workflow.model.AttachDatasourceModel.ShowField;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.AttachDatasourceConfig;
import com.galveza.flowbase.model.field.metadata.AttachmentMode;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttachDatasourceFragment extends BaseFragment implements
        AYSwipeRecyclerView.OnRefreshLoadListener, SelectCallback, ValueProvider,
        DismissListener {

    /**
     * Goes into the request path as "space-" + entId; if it is empty, onActivityCreated disables
     * loading.
     */
    public String entId;
    public Schema schema;

    public AttachDatasourceAdapter adapter;
    public AYSwipeRecyclerView swipeRecyclerView;
    /**
     * Pre-selected composite keys from the "value" argument. requestPage only reads this list, and
     * only through a copy.
     */
    public ArrayList<String> selectedValues;
    /**
     * False only when the attachment mode's call type is "radio"; any other call type, null
     * included, allows multiple selection.
     */
    public boolean multiSelect;
    public AttachmentMode attachmentMode;
    /**
     * Callback of the most recent page request. onResult and onDetach dispose its subscription so
     * a stale response can't change the list.
     */
    public AyResponseCallback loadCallback;
    public String keyword;
    /**
     * Index of the last page that loaded successfully. loadNext asks for pageIndex + 1, and
     * loadFirst resets it to 0.
     */
    public int pageIndex = 0;

    public List<AttachDatasourceModel> models = new ArrayList<>();

    /**
     * Search entry point. It stops any refresh in progress, cancels the pending request, stores
     * the keyword and restarts loading from the first page. requestPage then sends the keyword as
     * "search".
     */
    @Override
    public void onResult(String value) {
        // 搜索
        if (swipeRecyclerView.isRefreshing()) {
            swipeRecyclerView.setRefreshing(false);
        }
        // Disposing here keeps an older page response from being added after the results of the
        // new keyword.
        if (loadCallback != null) {
            if (loadCallback.getDisposable() != null) {
                loadCallback.getDisposable().dispose();
            }
            loadCallback = null;
        }
        models.clear();
        adapter.notifyDataSetChanged();

        keyword = value;

        // Returns to the start-only swipe mode that initView sets before the first page loads
        // again.
        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        swipeRecyclerView.startLoadFirst();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(CoreFlowResourceIds.attachDatasourceFragmentLayout);

        initView();
    }

    public final void initView() {
        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.attachDatasourceRecyclerView);
        // With no item animator, check changes and notifyDataSetChanged redraw rows without change
        // animations.
        swipeRecyclerView.getRecyclerView().setItemAnimator(null);
        swipeRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(CoreFlowResourceIds.attachDatasourceEmptyLayout, null));
        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        DividerItemDecoration
                itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration
                .setDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.listDivider, null));
        swipeRecyclerView.addItemDecoration(itemDecoration);

        adapter = new AttachDatasourceAdapter(getContext());
        // Row check changes come back through onSelectionChanged, so the host's select-all state
        // stays in step with the adapter.
        adapter.listener = this::onSelectionChanged;
        swipeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three arguments are required. If any is missing, the list is disabled and nothing is
        // requested, so attachmentMode stays null.
        Bundle arguments = getArguments();
        entId = arguments.getString("entId");
        schema = arguments.getParcelable("schema");
        selectedValues = arguments.getStringArrayList("value");

        boolean canLoadData = true;
        if (TextUtils.isEmpty(entId) || schema == null || selectedValues == null) {
            canLoadData = false;
        } else {
            // The first data_source entry of this attachment metadata drives display fields, key
            // format and matching throughout this class.
            attachmentMode = SchemaUtil.getMetaDataModel(schema, AttachmentMode.class);
            multiSelect = !"radio".equals(attachmentMode.getCallType());
        }

        if (!canLoadData) {
            swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        } else {
            // showCheck is set before the first load so the first rows bind with the correct check
            // mode.
            adapter.showCheck = multiSelect;
            swipeRecyclerView.startLoadFirst();
        }
    }

    /**
     * Builds the query for page index, e.g. index 2 gives start 200 with paging 100. It then maps
     * the response to [total, rows] and delivers it to callback on the main thread.
     */
    public final void requestPage(final int index, AyResponseCallback<Object[]> callback) {
        String tableId = schema.getBelongs();
        String fieldId = schema.getId();
        List<Field> relationMapField = FieldUtil.getRelationMapField(schema);
        String entId = this.entId;
        String search = this.keyword;
        int paging = 100;
        final int start = paging * index;

        RequestParams requestParams = new RequestParams();
        requestParams.add("tableId", tableId);
        requestParams.add("fieldId", fieldId);
        requestParams.add("search", search == null ? "" : search);
        requestParams.add("start", String.valueOf(start));
        requestParams.add("paging", String.valueOf(paging));
        // With no relation-mapped fields, the single param "map" is an empty JSON object.
        if (CollectionUtil.isEmpty(relationMapField)) {
            requestParams.add("map", new JSONObject().toJSONString());
        } else {
            // Each mapped field is sent as "map[<field id>]". Values that look like a JSON array
            // are sent element by element after filterDatasource, and an empty array is sent as
            // "". If parsing throws, the raw string goes through PrimaryKeyUtils.filterArr
            // instead.
            for (Field item : relationMapField) {
                Schema itemSchema = item.getSchema();
                String itemId = itemSchema.getId();
                String value = FieldUtil.getFieldValue(item);
                String key = "map[" + itemId + "]";
                if (value.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            List<String> arr = new ArrayList<>();
                            JSONArray itemArr = JSON.parseArray(value);
                            for (int i = 0; i < itemArr.size(); i++) {
                                String itemValue = itemArr.getString(i);
                                arr.add(FieldUtil.filterDatasource(itemValue));
                            }
                            requestParams.add(key, arr);
                        } else {
                            requestParams.add(key, "");
                        }
                    } catch (Exception ex) {
                        value = PrimaryKeyUtils.filterArr(value);
                        requestParams.add(key, value);
                    }
                } else {
                    value = FieldUtil.filterDatasource(value);
                    requestParams.add(key, value);
                }
            }
        }
        // From how the next step reads it, the parsed response is [total, record JSONArray, field
        // definitions JSONObject].
        Rx.reqInBack(RxHttpManager.get(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/api2/datacenter/attach_datasource", requestParams))
          .map(new DatasourceFieldsParser())
          .map(new Function<Object[], Object[]>() {
              // Makes one model per record. For each display field id that has a definition in
              // fieldsJson, it adds a ShowField with that field's title and type. Ids without a
              // definition are skipped.
              @Override public Object[] apply(Object[] dataObj) {
                  Object[] objs = dataObj;
                  JSONArray recordArr = (JSONArray) objs[1];
                  JSONObject fieldsJson = (JSONObject) objs[2];
                  int recordLength = recordArr.size();
                  AttachDatasourceConfig config = attachmentMode.getData_source().get(0);
                  List<String> fieldIds = config.getDisplay_fields();
                  List<AttachDatasourceModel> result = new ArrayList<>();
                  for (int i = 0; i < recordLength; i++) {
                      JSONObject recordJson = recordArr.getJSONObject(i);
                      AttachDatasourceModel model = new AttachDatasourceModel();
                      model.setId(recordJson.getString("id"));
                      ArrayList<ShowField> showFields = new ArrayList<>();
                      for (String item : fieldIds) {
                          JSONObject fieldJson = fieldsJson.getJSONObject(item);
                          if (fieldJson == null) {
                              continue;
                          }
                          ShowField showField = new ShowField();
                          showField.setTableId(config.getTableId());
                          showField.setFieldId(item);
                          showField.setFieldName(fieldJson.getString("title"));
                          showField.setFieldType(fieldJson.getString("type"));
                          List<String> value = new ArrayList<>();
                          // A missing value becomes [""]. An array is converted element by element
                          // and joined with commas, e.g. two elements become "x,y". A scalar is
                          // converted once with the field type.
                          Object obj = recordJson.get(item);
                          if (obj == null) {
                              value.add("");
                          } else {
                              String fieldValue;
                              if (obj instanceof JSONArray) {
                                  JSONArray loopValue = (JSONArray) obj;
                                  List<String> temp = new ArrayList<>();
                                  int length = loopValue.size();
                                  for (int j = 0; j < length; j++) {
                                      String valueObj = loopValue.getString(j);
                                      temp.add(PrimaryKeyUtils.getPrimaryKey(showField.getFieldType(), valueObj));
                                  }
                                  StringBuilder sb = new StringBuilder();
                                  length = temp.size();
                                  for (int j = 0; j < length; j++) {
                                      String valueObj = temp.get(j);
                                      sb.append(valueObj);
                                      if (j != length - 1) {
                                          sb.append(",");
                                      }
                                  }
                                  fieldValue = sb.toString();
                              } else {
                                  String valueObj = recordJson.getString(item);
                                  fieldValue = PrimaryKeyUtils.getPrimaryKey(showField.getFieldType(), valueObj);
                              }
                              value.add(fieldValue);
                          }
                          showField.setValue(value);
                          showFields.add(showField);
                      }
                      model.setShowFieldList(showFields);
                      // The attach field holds the list parsed from the record's config field id.
                      // Its entries are the values a user can select, and the select-all toggle
                      // copies them as a whole.
                      String valueKey = config.getFieldId();
                      ShowField showField = new ShowField();
                      showField.setTableId(config.getTableId());
                      showField.setFieldId(valueKey);
                      String valueObj = recordJson.getString(valueKey);
                      List<String> sourceArr = JsonUtil.jsonToList(valueObj);
                      showField.setValue(sourceArr);
                      model.setAttachField(showField);
                      result.add(model);
                  }
                  // Only the total and the built models continue down the chain.
                  return new Object[] {
                    objs[0],
                    result,
                  };
              }
          })
                // 匹配已选中的附件
                .map(new Function<Object[], Object[]>() {
                    // For each value of each row it builds the same composite key as getValues. It
                    // compares only the text before the first '#' on both sides. Because the key
                    // has "#@" right after the value id, "f1#@t_fld_r9" reduces to "f1" and
                    // matches a stored "f1#@x".
                    @Override public Object[] apply(Object[] objs) {
                        Object[] dataObj = objs;
                        ArrayList<String> allSelected = new ArrayList<>();
                        // Works on a copy so that the selectedValues field is left untouched. The
                        // local list at the next loop shadows the field.
                        allSelected.addAll(selectedValues);

                        AttachDatasourceConfig config = attachmentMode.getData_source().get(0);
                        List<AttachDatasourceModel> models = (List<AttachDatasourceModel>) dataObj[1];
                        for (AttachDatasourceModel item : models) {
                            List<String> selectedValues = new ArrayList<>();
                            List<String> usedList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(allSelected)) {
                                for (String valueId : item.getAttachField().getValue()) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(valueId);
                                    sb.append("#@");
                                    sb.append(config.getTableId());
                                    sb.append("_");
                                    sb.append(config.getFieldId());
                                    sb.append("_");
                                    sb.append(item.getId());
                                    if (!TextUtils.isEmpty(config.getEntId())) {
                                        sb.append("_");
                                        sb.append(config.getEntId());
                                        sb.append("_");
                                        sb.append(config.getAppId());
                                    }
                                    String key = sb.toString();

                                    Iterator<String> iterator = allSelected.iterator();
                                    while (iterator.hasNext()) {
                                        String target = iterator.next();
                                        String targetKey = target;
                                        if (targetKey.contains("#")) {
                                            targetKey = targetKey.split("#")[0];
                                        }

                                        String tk = key;
                                        if (tk.contains("#")) {
                                            tk = tk.split("#")[0];
                                        }
                                        if (targetKey.equals(tk)) {
                                            selectedValues.add(valueId);
                                            usedList.add(target);
                                        }
                                    }
                                    // Matched entries are removed after each value, so later
                                    // values and rows can't claim them again.
                                    allSelected.removeAll(usedList);
                                }
                            }
                            item.setSelectValue(selectedValues);
                            // A row counts as checked as soon as one of its values matched.
                            item.setCheck(!CollectionUtil.isEmpty(selectedValues));
                        }

                        // Leftover entries are those that matched no row on this page. Because the
                        // copy is rebuilt from the full selectedValues for every page, the
                        // leftovers are counted per page. When the host is
                        // AttachDatasourceActivity, they are stored for its schema's table and
                        // field and posted on the EventBus.
                        FragmentActivity activity = getActivity();
                        if (activity instanceof AttachDatasourceActivity) {
                            if (allSelected.size() > 0) {
                                AttachDatasourceActivity attachActivity = ((AttachDatasourceActivity) activity);
                                String tableId = attachActivity.schema.getBelongs();
                                String fieldId = attachActivity.schema.getId();
                                attachActivity.attachHelper.setAttachLocal(tableId, fieldId, allSelected);
                                EventBus.getDefault().post(allSelected);
                            }
                        }

                        return dataObj;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    /**
     * Replaces the adapter rows with page 0. The second flag of onFinishRequest tells the list
     * whether more pages exist, e.g. total 250 with 100 rows loaded gives true. A failure reports
     * the error flag with no more pages.
     */
    @Override
    public void loadFirst() {
        loadCallback = new AyResponseCallback<Object[]>() {
            @Override
            public void onFail(ApiException e) {
                swipeRecyclerView.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(Object[] objs) {
                int total = (int) objs[0];
                List<AttachDatasourceModel> list = (List<AttachDatasourceModel>) objs[1];
                adapter.models.clear();
                if (!CollectionUtil.isEmpty(list)) {
                    adapter.models.addAll(list);
                }
                swipeRecyclerView.onFinishRequest(false, total > adapter.models.size());

                // The page counter is reset only when the request succeeds.
                pageIndex = 0;
                dispatchSelectionState();
            }
        };
        requestPage(0, loadCallback);
    }

    /**
     * The next page number is captured in a final local and written back only on success, so a
     * failed page is requested again with the same index. When total reaches the loaded row count,
     * e.g. 250 after the third page, loading more stops.
     */
    @Override
    public void loadNext() {
        final int pageIndex = this.pageIndex + 1;
        loadCallback = new AyResponseCallback<Object[]>() {

            @Override
            public void onFail(ApiException e) {
                swipeRecyclerView.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(Object[] objs) {
                int total = (int) objs[0];
                List<AttachDatasourceModel> list = (List<AttachDatasourceModel>) objs[1];
                if (!CollectionUtil.isEmpty(list)) {
                    adapter.models.addAll(list);
                }
                swipeRecyclerView.onFinishRequest(false, total > adapter.models.size());

                AttachDatasourceFragment.this.pageIndex = pageIndex;
                dispatchSelectionState();
            }
        };
        requestPage(pageIndex, loadCallback);
    }

    @Override
    public List<String> getValues() {
        List<String> result = new ArrayList<>();
        AttachDatasourceConfig config = attachmentMode.getData_source().get(0);
        for (AttachDatasourceModel item : adapter.models) {
            if (item.isCheck()) {
                List<String> selectValue = item.getSelectValue();
                if (!CollectionUtil.isEmpty(selectValue)) {
                    for (String valueId : selectValue) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(valueId);
                        sb.append("#@");
                        sb.append(config.getTableId());
                        sb.append("_");
                        sb.append(config.getFieldId());
                        sb.append("_");
                        sb.append(item.getId());
                        if (!TextUtils.isEmpty(config.getEntId())) {
                            sb.append("_");
                            sb.append(config.getEntId());
                            sb.append("_");
                            sb.append(config.getAppId());
                        }
                        result.add(sb.toString());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adapter listener set in initView; it only re-reports the selection state.
     */
    private void onSelectionChanged() {
        dispatchSelectionState();
    }

    /**
     * Select-all toggle. When every row is fully selected, it clears all checks and selections.
     * Otherwise it checks every row and selects all of its attach values. An empty list counts as
     * all checked, so only the clear branch runs.
     */
    @Override
    public void onDismiss() {
        Object[] selectionState = getSelectionState();
        boolean checked = (Boolean) selectionState[0];
        // 如果全选了，就取消全选
        if (checked) {
            for (AttachDatasourceModel item : adapter.models) {
                item.setCheck(false);
                item.setSelectValue(new ArrayList<>());
            }
        } else {
            // 如果没全选，就执行全选
            for (AttachDatasourceModel item : adapter.models) {
                item.setCheck(true);
                ArrayList<String> selects = new ArrayList<>();
                if (!CollectionUtil.isEmpty(item.getAttachField().getValue())) {
                    selects.addAll(item.getAttachField().getValue());
                }
                item.setSelectValue(selects);
            }
        }
        // 执行全选，刷新页面
        adapter.notifyDataSetChanged();
        dispatchSelectionState();
    }

    /**
     * Cancels the pending request so no callback touches the list after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (loadCallback != null) {
            if (loadCallback.getDisposable() != null) {
                loadCallback.getDisposable().dispose();
            }
            loadCallback = null;
        }
    }

    /**
     * Returns [Boolean allChecked, Integer selectedCount]. An unchecked row clears the flag. So
     * does a checked row with attach values whose selection is empty or differs in size, e.g. 2 of
     * 3 selected adds 2 to the count and clears the flag. A checked row with no attach values
     * counts as complete and adds 0. No rows gives [true, 0].
     */
    public final Object[] getSelectionState() {
        int selectedCount = 0;
        boolean allChecked = true;

        for (AttachDatasourceModel item : adapter.models) {
            if (!item.isCheck()) {
                allChecked = false;
                continue;
            } else {
                if (!CollectionUtil.isEmpty(item.getAttachField().getValue())) {
                    if (!CollectionUtil.isEmpty(item.getSelectValue())) {
                        if (item.getSelectValue().size() != item.getAttachField().getValue().size()) {
                            allChecked = false;
                            // 不break，需要统计数量
                        }
                        selectedCount += item.getSelectValue().size();
                    } else {
                        allChecked = false;
                    }
                }
            }
        }
        return new Object[] {
                allChecked,
                selectedCount,
        };
    }

    /**
     * Reports only while attached to an activity that isn't finishing, and only if that activity
     * implements CheckChangeListener.
     */
    public final void dispatchSelectionState() {
        Object[] state = getSelectionState();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if ((activity instanceof CheckChangeListener)) {
                ((CheckChangeListener) activity).onCheckChanged((Boolean) state[0], (Integer) state[1]);
            }
        }
    }
}
