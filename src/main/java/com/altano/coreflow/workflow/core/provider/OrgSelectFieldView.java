/*
 * Renders and edits a workflow form field whose value is an organization selection, stored as a
 * JSON string with a "real" object holding "orgs" and "blacklist" maps plus "displayValue" and an
 * optional "appointId". initWidgets must run first: it inflates the text view, reads the OrgMode
 * metadata and the relation field ids, and loads the access range lists. bindReadView and
 * bindEditView then restore the stored value into whiteList, blackList and selectedEntities, or
 * fill in a configured default. New choices come from the organization navigator, from the
 * datasource picker, or from relation and datasource requests. Accepted changes are written back
 * through updateDisplayValue and pushed to dependent fields through refreshRelatedFields and
 * refreshExpression. The public lists are shared state that these paths and the asynchronous name
 * lookups all mutate.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.DatasourceCache;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interf.WorkflowConfigApi;
import com.altano.coreflow.proce.interfImpl.KeyedResultMapper;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.DataSourceActivity;
import com.altano.coreflow.workflow.TextUIEdtActivity;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.altano.coreflow.workflow.model.RelationSearchField;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgDataChangeListener;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.OrgMode;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own OrgDataChangeListener, so name lookups it starts report back here, and as its
 * own FieldFocusListener for taps on the read-only text view.
 */
public class OrgSelectFieldView extends AbstractFieldProvider implements OrgDataChangeListener, FieldFocusListener {

    // 保存最终需要渲染的数据
    public List selectedEntities = new ArrayList();

    // 白名单数据集
    public List whiteList = new ArrayList();

    // 黑名单数据集
    public List blackList = new ArrayList();

    // 访问范围白名单数据集
    public List rangeWhiteList = new ArrayList();

    // 访问范围黑名单数据集
    public List rangeBlackList = new ArrayList();

    /**
     * Datasource options for the current choice, sent to DataSourceActivity as "selectedList";
     * rebuilt from the field value, from relation responses or from fillFromJson.
     */
    public ArrayList<FlowCustomClass.Option> selectedOptions = new ArrayList<>();

    /**
     * Schema ids of fields this field controls; refreshRelatedFields empties their values and
     * notifies relationListener, and onReset re-requests them.
     */
    public List<String> relationControlFields = new ArrayList<>();

    /**
     * Schema ids of fields this field depends on; onRelationChanged ignores changes to any other
     * field, and bindEditView skips its initial datasource request while this list is non-empty.
     */
    public List<String> relationMapFields = new ArrayList<>();

    public List<String> relationSearchFields = new ArrayList<>();

    /**
     * Relation map fields rebuilt in onRelationChanged and passed both to the relation request and
     * to DataSourceActivity.
     */
    public ArrayList<Field> controlFields = new ArrayList<>();

    /**
     * Set to this in bindEditView and handed to putIntoWhiteList, so black-listed entries resolved
     * by the org service call back into getDepartmentName or getColleagueName here.
     */
    public OrgDataChangeListener orgChangeListener;

    /**
     * Never null after initWidgets, because a default OrgMode replaces a missing one, but its org
     * member can still be null.
     */
    public OrgMode orgMode;
    public WREditText textView;

    /**
     * Text shown in the text view and serialized into the field value; the clearing paths set it
     * to null.
     */
    public String displayValue = "";
    /**
     * Parent id of the first selected entity, set in onOrgResult or read back from a stored value,
     * and serialized together with the selection.
     */
    public String appointId = "";

    /**
     * True when the schema is datasource-backed, which switches picking from the organization
     * navigator to DataSourceActivity.
     */
    public boolean isDatasource = false;


    public OrgSelectFieldView() {
    }

    @Override
    public void initWidgets(Activity activity) {

        // Registers this provider as the value listener held by the base class.
        this.valueListener = this;

        // Inflates into the base class inputLayout using the base class activity, not the
        // parameter passed in.
        View rootView = View.inflate(this.activity, CoreFlowResourceIds.orgFieldLayout, inputLayout);
        textView = rootView.findViewById(ViewIds.wrEditText);
        // Typing is disabled; changes are made only through the pickers that the click handler
        // opens.
        textView.setOnlyRead(true);

        orgMode = SchemaUtil.getMetaDataModel(field.getSchema(), OrgMode.class);
        if (orgMode == null) {
            orgMode = new OrgMode();
        }
        // The three relation id lists are appended without being cleared, so they assume
        // initWidgets runs once per instance.
        relationMapFields.addAll(SchemaUtil.getRelationMapFields(field.getSchema()));
        relationControlFields.addAll(SchemaUtil.getRelationControlFields(field.getSchema()));
        relationSearchFields.addAll(SchemaUtil.getRelationSearchFields(field.getSchema()));

        this.isDatasource = SchemaUtil.isDatasource(this.field.getSchema());
        try {
            //访问范围
            if (orgMode.org != null && orgMode.org.range != null) {
                JSONObject rangeValue = JSON.parseObject(orgMode.org.range);
                rangeWhiteList.addAll(OrgServiceUtil.getOrgStructureService().parseWhiteList(rangeValue.getJSONObject("orgs")));
                rangeBlackList.addAll(OrgServiceUtil.getOrgStructureService().parseBlackList(rangeValue.getJSONObject("blacklist")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindReadView(Activity activity, LinearLayout inputLayout, Field field) {

        // Read mode restores the stored value without notifying dependents, then lets the
        // read-more controller measure the lines.
        textView.setReadClickListener(fieldClickHandler);
        restoreFromFieldValue();
        refreshTextView();
        ((ReadMoreController) interaction).checkLines(textView);
    }

    // 获取离职人员和已删除组织人员判断是否在组织内在displayValue中移除列表数据
    @Override
    public void getDepartmentName(OrganizationStructureEntity parent, OrganizationStructureEntity bean) {
        // The enterprise id comes from the global cache; BlackNameCallback gets the entity and its
        // parent so it can update them once the department name arrives.
        String label = (String) Cache.get("CacheKey_USER_ENT_ID");
        OrgServiceUtil.getOrgStructureService().getDepartMentName(label, "" + bean.getId(), bean.getType())
                .subscribe(new BlackNameCallback(this, bean, parent));
    }

    @Override
    public void bindEditView(Activity activity, LinearLayout inputLayout, Field field) {
        textView.setReadClickListener(fieldClickHandler);
        // Single selection shows one ellipsized line and the collapsed layout; multiple selection
        // fixes the view at exactly three top-aligned lines.
        if ("radio".equals(orgMode.org.type)) {
            ((ReadMoreController) interaction).applyLayout(false);
            textView.setWrMaxLines(1);
            textView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        } else {
            ((ReadMoreController) interaction).applyLayout(true);
            textView.setWrMinLines(3);
            textView.setWrMaxLines(3);
            textView.setWrGravity(Gravity.TOP | Gravity.START);
            textView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }

        this.orgChangeListener = this;

        if (!isDatasource) {
            // A configured default is applied only when the field has no value yet, and the method
            // then returns, so the restore step below runs only for fields that already hold a
            // value.
            if (TextUtils.isEmpty(this.field.getValue().getValue()) && orgMode.defaultX != null) { //判断特殊判断
                if ("org_user".equals(orgMode.defaultX.getType())) {
                    // 默认当前用户
                    User user = (User) Cache.get("CacheKey_USER");
                    String entId = ((LabelProvider) this.activity).getLabel();
                    String userId = user.getUserId();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("nodes[0][id]", userId);
                    map.put("nodes[0][type]", "member");
                    map.put("nodes[0][checked]", "true");
                    map.put("nodes[0][parent_id]", "");
                    map.put("job", "mainJob");
                    map.put("entId", entId);
                    map.put("userId", userId);
                    Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).getOrganizationParents(entId, map))
                            .map(new KeyedResultMapper(userId))
                            .map(new OrgDisplayNameMapper(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OrgSelectCallback(this, userId));
                } else if ("customer".equals(orgMode.defaultX.getType())) {
                    // 默认自定义
                    Observable.just(OrgServiceUtil.getOrgStructureService().parseDefValueForCustom(orgMode.defaultX.getValue()))
                            .subscribeOn(Rx.createIOScheduler())
                            .observeOn(Rx.createIOScheduler())
                            .flatMap(new OrgDisplayLoader(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FieldValueCallback(this));

                }
                return;
            } else {
                // 组织接口获取已选组织解析
                restoreFromFieldValue();
                refreshTextView();
                if (1 == formInfo.getStatus()) {
                    refreshRelatedFields();
                    refreshExpression();
                }
            }
        } else {
            // For datasource-backed fields, an existing value is restored exactly as in the
            // non-datasource branch.
            if (!TextUtils.isEmpty(this.field.getValue().getValue())) {
                // 组织接口获取已选组织解析
                restoreFromFieldValue();
                refreshTextView();
                if (1 == formInfo.getStatus()) {
                    refreshRelatedFields();
                    refreshExpression();
                }
            } else {
                // With no value and status 1, the relation flag is computed first; if mapped
                // fields exist, the data arrives later through onRelationChanged instead.
                if (1 == formInfo.getStatus()) {
                    this.field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(this.field);
                    if (!relationMapFields.isEmpty()) {
                        return;
                    }
                } else {
                    // With any other status, the request is skipped when either relation list is
                    // non-empty, and the flag is computed only when it is not.
                    if (!relationMapFields.isEmpty() || !relationControlFields.isEmpty())
                        return;
                    this.field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(this.field);
                }
                // Asks the datasource for the field's initial options.
                requestOrgData();
            }

        }

    }

    @Override
    public void refreshEditState() {
        // Editability decides both whether the expand control shows and whether tapping the text
        // view reacts.
        boolean isEditable = MetaDataDecodeUtil.isChange(orgMode, field.table_id);

        if (!isEditable) {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (textView != null)
                textView.setEnableClick(false);
        } else {
            ((ReadMoreController) interaction).setExpandVisible(true);
            if (textView != null)
                textView.setEnableClick(true);
        }

        // The field is hidden when its metadata marks it "0" or the per-table display check does
        // not return 1; otherwise it is shown.
        if (orgMode.getDisplayable().equals("0") || MetaDataDecodeUtil.isDisplayable(orgMode, field.table_id) != 1) {
            this.setDisplay(false);
        } else {
            this.setDisplay(true);

            // The arrow icon shows only when the field is required, the per-table check returns 1
            // and the field is editable.
            if (this.required == 0 || MetaDataDecodeUtil.isRequired(orgMode, field.table_id) != 1 || !isEditable) {
                ((ReadMoreController) interaction).setArrowIcon(false);
            } else {
                ((ReadMoreController) interaction).setArrowIcon(true);
            }
        }
    }

    @Override
    public void onFieldFocus(Field field) {
        // Opens the full text read-only in TextUIEdtActivity, but only while the expand icon is on
        // screen, that is, when the text does not fit.
        hideKeyboard();
        if (expandIcon.isShown()) {
            String entId = ((LabelProvider) activity).getLabel();
            Intent intent = new Intent(activity, TextUIEdtActivity.class);
            intent.putExtra("entId", entId);
            intent.putExtra("title", field.getFormTitle());
            intent.putExtra("content", textView.getWrText());
            intent.putExtra("isEdit", false);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFieldBlur(Field field) {
        hideKeyboard();
        // Opens a picker only when the metadata allows changes for this table; otherwise the tap
        // does nothing beyond hiding the keyboard.
        if (MetaDataDecodeUtil.isChange(orgMode, field.table_id)) {
            if (!isDatasource) {
                openOrgNavigator();
            } else {
                // Rebuilt from the current field value so the picker opens with the present choice
                // marked.
                selectedOptions.clear();
                selectedOptions.addAll(FieldOptionUtil.getOptionByDatasourceFieldValue(field.getSchema(), field.getValue().getValue()));
                String entId = ((LabelProvider) activity).getLabel();
                Intent intent = new Intent(activity, DataSourceActivity.class);
                intent.putExtra("entId", entId);
                intent.putExtra("title", this.field.getFormTitle());
                intent.putExtra("schema", this.field.getSchema());
                // The datasource picker is always opened for a single choice here.
                intent.putExtra("isMult", false);
                intent.putParcelableArrayListExtra("controlFields", controlFields);
                intent.putParcelableArrayListExtra("selectedList", selectedOptions);
                ArrayList<Field> displayFields = new ArrayList<>();
                if (activity instanceof FieldListProvider) {
                    displayFields.addAll(((FieldListProvider) activity).getDisplayFields());
                }

                // The display fields go through DatasourceCache rather than the intent.
                DatasourceCache.get().setFieldList(displayFields);
                //增加放大镜进行自定义搜索
                if (this.field.showMagnifier) {
                    //构造判断对象
                    List<RelationSearchField> list = JsonUtil.jsonToList(this.field.getSchema().getRelationSearchFields(), RelationSearchField.class);
                    if (!list.isEmpty()) {
                        //存在设置
                        intent.putExtra("showMagnifier", true);
                        intent.putParcelableArrayListExtra("magnifierField", new ArrayList(list));
                    }
                }
                if (activity instanceof ParamProvider) {
                    intent.putExtra("datasourceMap", ((ParamProvider) activity).getHeaders());
                }
                // RxResult starts the activity and delivers its result to OptionResultCallback.
                RxResult.in(activity).start(intent, new OptionResultCallback(this));
            }
        }
    }

    @Override
    public void onReset() {
        // 重新请求受本字段控制的关联字段
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // Notifies relationListener so the fields this one controls are requested again.
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    public final void openOrgNavigator() {
        // Builds six flags from the display kind and selection type. Flags 0, 4, 2, 1 and 3 are
        // passed to the navigator in that order, and flag 5 only gates range mode. For example,
        // "name" with "radio" gives false, false, true, true, false, true. An unknown display kind
        // or a null org leaves all six false.
        String entId = ((LabelProvider) activity).getLabel();
        boolean[] orgRangeH = new boolean[6];

        if (orgMode.org != null) {
            String codomain = orgMode.org.display;
            String selectType = orgMode.org.type;

            if (codomain.equals("name")) {
                if (selectType.equals("radio")) {
                    orgRangeH[0] = false;
                    orgRangeH[1] = false;
                    orgRangeH[2] = true;
                    orgRangeH[3] = true;
                    orgRangeH[4] = false;
                } else {
                    orgRangeH[0] = true;
                    orgRangeH[1] = false;
                    orgRangeH[2] = true;
                    orgRangeH[3] = false;
                    orgRangeH[4] = true;
                }
                orgRangeH[5] = true;
            } else if (codomain.equals("role")) {
                if (selectType.equals("radio")) {
                    orgRangeH[0] = true;
                    orgRangeH[1] = true;
                    orgRangeH[2] = false;
                    orgRangeH[3] = false;
                    orgRangeH[4] = true;
                } else {
                    orgRangeH[0] = true;
                    orgRangeH[1] = false;
                    orgRangeH[2] = false;
                    orgRangeH[3] = false;
                    orgRangeH[4] = true;
                }
            } else if (codomain.equals("member")) {
                if (selectType.equals("radio")) {
                    orgRangeH[0] = false;
                    orgRangeH[1] = false;
                    orgRangeH[2] = true;
                    orgRangeH[3] = true;
                    orgRangeH[4] = false;
                } else {
                    orgRangeH[0] = true;
                    orgRangeH[1] = false;
                    orgRangeH[2] = true;
                    orgRangeH[3] = false;
                    orgRangeH[4] = true;
                }
                orgRangeH[5] = true;
            }
        }

        // 判断是否开启范围选择
        boolean openRangeModel = orgRangeH[5] && (!rangeWhiteList.isEmpty() || !rangeBlackList.isEmpty());

        // The chosen result comes back through onOrgResult.
        OrgServiceUtil.navigateOrgPage(activity,
                (ArrayList) whiteList, (ArrayList) blackList, (ArrayList) rangeWhiteList, (ArrayList) rangeBlackList,
                orgMode.org.isAccess, true, orgRangeH[0], orgRangeH[4], orgRangeH[2], orgRangeH[1], orgRangeH[3], openRangeModel, entId, richActivityResult -> onOrgResult(richActivityResult));
    }


    // 刷新子表单字段以及相关的必填项与计算式
    public final void refreshRelatedFields() {
        // Notifies the parent form and sends a calculation event before clearing any values.
        parentListener.onFieldChanged(field);
        sendCalculateEvent(field);

        if (relationControlFields != null && relationControlFields.size() > 0) {
            // When a relation request is pending, every controlled field in this table row is
            // emptied; otherwise only the ids that FlowCache lists for clearing are emptied. Cache
            // keys take the form id + "_" + table_id.
            if (field.isNeedSendRelationRequest) {
                for (String key : relationControlFields) {
                    Field f = FlowCache.getInstance().getField(key + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                List<String> list2 = FlowCache.getInstance().getClearControlFields();
                if (list2 != null && list2.size() > 0) {
                    for (String key : list2) {
                        Field f = FlowCache.getInstance().getField(key + "_" + field.table_id);
                        if (f != null && f.getValue() != null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            // Dependents are re-requested only after their old values have been emptied.
            relationListener.onValuesChanged(field, relationControlFields);
        }
        //如果控制的有流程，需要再次计算
        if (provider != null && field.isNextStepRelation) {
            provider.relateNextStep(field, null);
        }
        // updateFieldState runs once for each non-empty display or required rule list, so twice
        // when both are set.
        if (provider != null && field.display != null && field.display.size() > 0) {
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }
    }

    @Override
    public void onConditionMatched(Field field) {
        String fieldId = field.getSchema().getId();
        // The match rule is checked with the schema id of the field that changed, not with this
        // field's id.
        if (ConditionUtil.matchRule(orgMode, fieldId)) {
            checkDisplay();
        }
    }

    @Override
    public void onRelationChanged(Field changedField) {
        //自身有关联字段
        if (relationMapFields == null || !field.table_id.equals(changedField.table_id)) {
            return;
        }
        //是否含有该关联字段
        if (!relationMapFields.contains(changedField.getSchema().getId())) {
            return;
        }

        // Both lists are emptied first, so a changed parent never leaves stale options behind.
        controlFields.clear();
        selectedOptions.clear();
        controlFields.addAll(FieldUtil.getRelationMapField(field));
        // The request goes out only while this field is editable and the changed field asked for
        // it; missing headers leave type, recordId and appId null.
        if (editable && changedField.isNeedSendRelationRequest) {
            Map headers = null;
            if (activity instanceof ParamProvider) {
                headers = ((ParamProvider) activity).getHeaders();
            }
            if (null == headers) {
                headers = new HashMap<>();
            }
            ArrayList<Field> displayFields = new ArrayList<>();
            if (activity instanceof FieldListProvider) {
                displayFields.addAll(((FieldListProvider) activity).getDisplayFields());
            }
            InfoViewHelper.fetchDatasource(
                    ((LabelProvider) activity).getLabel(),
                    field.getSchema(),
                    controlFields,
                    displayFields,
                    5,
                    0,
                    "",
                    (String) headers.get("type"),
                    (String) headers.get("recordId"),
                    (String) headers.get("appId"),
                    new RelationRequestCallback(this)
            );
        }
    }

    // 把用户的真实姓名追加到同事实体
    public static Object appendUserName(OrgColleaguesEntity data, Object o) {
        // Adds the real name only when the response is a User; the entity is returned either way.
        if (o instanceof User) {
            User user = (User) o;
            data.getName().add(user.getRealName());
        }
        return data;
    }

    private void onOrgResult(RxResultInfo result) {
        // A cancelled or empty result leaves the selection and the field value untouched.
        if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // The returned white list replaces both whiteList and selectedEntities, so the two
            // stay in step.
            whiteList.clear();
            selectedEntities.clear();
            if (data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                whiteList.addAll((ArrayList) data.getParcelableArrayListExtra("whiteList"));
                selectedEntities.addAll((ArrayList) data.getParcelableArrayListExtra("whiteList"));
            }

            // The black list is replaced, and when it is non-empty the org service merges it into
            // selectedEntities, reporting back through orgChangeListener.
            blackList.clear();
            if (data.getParcelableArrayListExtra("blackList") != null && data.getParcelableArrayListExtra("blackList").size() > 0) {
                blackList.addAll((ArrayList) data.getParcelableArrayListExtra("blackList"));
                OrgServiceUtil.getOrgStructureService().putIntoWhiteList(orgChangeListener, selectedEntities, blackList);
            }

            String tempId = "";
            // appointId comes from the first selected entity: a parentId for a colleague, or
            // getParent() turned into text for a structure (a parent of 12 becomes "12"); it stays
            // empty for any other type or an empty selection.
            if (!selectedEntities.isEmpty()) {
                if (selectedEntities.get(0) instanceof OrgColleaguesEntity) {
                    tempId = ((OrgColleaguesEntity) selectedEntities.get(0)).getParentId();
                } else if (selectedEntities.get(0) instanceof OrganizationStructureEntity) {
                    tempId = ((OrganizationStructureEntity) selectedEntities.get(0)).getParent() + "";
                }
            }
            appointId = tempId;
            // The display text is recomputed from the full selection, then saved, shown and
            // propagated.
            displayValue = OrgServiceUtil.getOrgStructureService().getDisplayValue(selectedEntities);

            updateDisplayValue();
            refreshRelatedFields();
            refreshExpression();
        }
    }

    public final void parseSelectedValue(String fieldValue) {
        // Text from "#@" onward is dropped before parsing, so "{...}#@x" parses only "{...}". Any
        // failure, including a null value, is printed and swallowed.
        try {
            if (fieldValue.contains("#@")) {
                fieldValue = fieldValue.substring(0, fieldValue.indexOf("#@"));
            }
            JSONObject jsonObj = JSON.parseObject(fieldValue);
            //取出real
            JSONObject dataObj = jsonObj.getJSONObject("real");
            displayValue = jsonObj.getString("displayValue");

            // A value without "appointId" keeps the previous appointId.
            if (jsonObj.containsKey("appointId")) {
                appointId = jsonObj.getString("appointId");
            }

            String orgsJson = dataObj.getString("orgs");
            // An empty "orgs" hides a read-only field and leaves the lists and the value as they
            // were.
            if (FieldFilterUtil.isFieldEmpty(orgsJson)) {
                if (!editable) {
                    this.setDisplay(false);
                }
            } else {
                String blackJson = dataObj.getString("blacklist");
                // Entries are appended, so callers clear the lists beforehand, as fillFromJson and
                // requestOrgData do.
                parseOrgLists(orgsJson, blackJson, false);
                updateDisplayValue();
                refreshRelatedFields();
                refreshExpression();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseOrgLists(String whiteStr, String blackStr, boolean isRangeModel) {
        // The white string is a JSON object whose values are single elements; every element goes
        // to the range list or to both whiteList and selectedEntities.
        try {
            JSONObject jsonOrgWhiteList = JSON.parseObject(whiteStr);
            for (String key : jsonOrgWhiteList.keySet()) {
                JSONObject obj = jsonOrgWhiteList.getJSONObject(key);
                Object item = OrgServiceUtil.getOrgStructureService().parseElement(obj);
                if (isRangeModel) {
                    rangeWhiteList.add(item);
                } else {
                    whiteList.add(item);
                    selectedEntities.add(item);
                }
            }

            // The black string nests one level deeper: each outer value is an object whose inner
            // values are elements. A parse error stops the loop and leaves the lists partly
            // filled.
            if (!FieldFilterUtil.isFieldEmpty(blackStr)) {
                JSONObject jsonOrgBlackList = JSON.parseObject(blackStr);
                for (String key : jsonOrgBlackList.keySet()) {
                    JSONObject obj = jsonOrgBlackList.getJSONObject(key);
                    for (String inner : obj.keySet()) {
                        JSONObject objInner = obj.getJSONObject(inner);
                        Object item = OrgServiceUtil.getOrgStructureService().parseElement(objInner);
                        if (isRangeModel) {
                            rangeBlackList.add(item);
                        } else {
                            blackList.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestOrgData() {
        // Missing headers become an empty map, so type, recordId and appId are sent as null.
        Map headers = null;
        if (activity instanceof ParamProvider) {
            headers = ((ParamProvider) activity).getHeaders();
        }
        if (null == headers) {
            headers = new HashMap<>();
        }
        ArrayList<Field> displayFields = new ArrayList<>();
        if (activity instanceof FieldListProvider) {
            displayFields.addAll(((FieldListProvider) activity).getDisplayFields());
        }
        String entId = ((LabelProvider) activity).getLabel();
        Schema schema = field.getSchema();
        InfoViewHelper.requestDatasource(
                entId,
                schema.getBelongs(),
                schema.getId(),
                null,
                displayFields,
                5,
                0,
                "",
                (String) headers.get("type"),
                (String) headers.get("recordId"),
                (String) headers.get("appId")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {

                    @Override
                    public void onFail(ApiException e) {
                        selectedOptions.clear();
                        selectedEntities.clear();
                        whiteList.clear();
                        blackList.clear();
                        displayValue = null;
                        field.getValue().setValue("");
                        updateDisplayValue();
                        refreshRelatedFields();
                        refreshExpression();
                    }

                    @Override
                    public void onSuccess(Object[] response) {
                        // 获取关联数据
                        if (FieldUtil.isNeedSendRelationRequest(field)) {
                            field.isNeedSendRelationRequest = true;
                            selectedOptions.clear();
                            selectedEntities.clear();
                            whiteList.clear();
                            blackList.clear();
                            displayValue = null;
                            List<FlowCustomClass.Option> item = (List<FlowCustomClass.Option>) response[1];
                            if ((boolean) response[2]) {
                                selectedOptions.addAll(item);
                                // Only a single option is applied as the selection; with zero or
                                // several options they are kept, but nothing is parsed or
                                // displayed.
                                if (item.size() == 1) {
                                    FlowCustomClass.Option option = item.get(0);
                                    parseSelectedValue(option.value);
                                }
                            } else {
                                // When the flag is false, the field value is emptied and the
                                // display is refreshed.
                                field.getValue().setValue("");
                                updateDisplayValue();
                            }
                        } else {
                            // Without a pending relation request, the current state is simply
                            // re-serialized.
                            updateDisplayValue();
                        }
                        refreshRelatedFields();
                        refreshExpression();
                    }
                });
    }

    public final void updateDisplayValue() {
        // Only an editable field rewrites its stored value, from the entities, the display text
        // and appointId; read-only fields keep what they loaded.
        if (editable) {
            field.getValue().setValue(OrgServiceUtil.getOrgStructureService().toORGString(selectedEntities, displayValue, appointId));
        }

        refreshTextView();
    }

    // 还原已存在的值
    public final void restoreFromFieldValue() {
        try {
            // Follows the same "#@" and JSON layout as parseSelectedValue, but uses the org
            // service list parsers, adds black list entries to selectedEntities by map, and
            // notifies no dependents.
            String fieldValue = FieldUtil.getFieldValue(field);
            if (fieldValue.contains("#@")) {
                fieldValue = fieldValue.substring(0, fieldValue.indexOf("#@"));
            }
            JSONObject jsonObj = JSON.parseObject(fieldValue);
            //取出real
            JSONObject dataObj = jsonObj.getJSONObject("real");
            displayValue = jsonObj.getString("displayValue");
            if (jsonObj.containsKey("appointId")) {
                appointId = jsonObj.getString("appointId");
            }
            JSONObject obj = JsonUtil.toObject(dataObj.get("orgs"));
            // The lists are appended without clearing, so calling this twice duplicates entries.
            if (obj != null && !obj.isEmpty()) {
                List<Object> resultWhiteList = OrgServiceUtil.getOrgStructureService().parseWhiteList(dataObj.getJSONObject("orgs"));
                this.whiteList.addAll(resultWhiteList);
                selectedEntities.addAll(resultWhiteList);

                List<Object> resultBlackList = OrgServiceUtil.getOrgStructureService().parseBlackList(dataObj.getJSONObject("blacklist"));
                this.blackList.addAll(resultBlackList);

                Map<String, List<Object>> blackMapSet = OrgServiceUtil.getOrgStructureService().parseBlackListToMap(dataObj.getJSONObject("blacklist"));
                OrgServiceUtil.getOrgStructureService().addBlackToDisplayList(selectedEntities, blackMapSet);
            }
        } catch (Exception ex) {
            // 解析失败时忽略
        }
    }

    public final void refreshTextView() {
        textView.setWrText(displayValue);
        // Read-only fields also get the value color applied.
        if (!editable) {
            applyColorValue(textView);
        }
    }

    @Override
    public void getColleagueName(OrganizationStructureEntity parent, OrgColleaguesEntity bean) {
        String label = (String) Cache.get("CacheKey_USER_ENT_ID");
        // A cached real handler, when present, replaces the colleague's own id for the lookup.
        String u_id = bean.getId();
        // 存在真实处理人时使用真实处理人
        if (!TextUtils.isEmpty(FlowAgentRealHandlerCacheUtil.getReal_handler())) {
            u_id = FlowAgentRealHandlerCacheUtil.getReal_handler();
        }
        // The lookup is skipped entirely when the private API service is absent.
        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
            AyPrivateServiceUtil.getAyPrivateApiService().getOtherUserInfo(label, u_id).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (result instanceof User) {
                                User user = (User) result;
                                // A user without a real name is dropped from the selection;
                                // otherwise the name is added to the entity.
                                if (TextUtils.isEmpty(user.getRealName())) {
                                    selectedEntities.remove(bean);
                                } else {
                                    bean.getName().add(user.getRealName());
                                }
                                // The parent's black names receive the real name even when it is
                                // empty.
                                if (parent != null) {
                                    parent.getBlackNames().add(user.getRealName());
                                }
                                // Recomputes and saves the display text after each lookup that
                                // succeeds.
                                displayValue = OrgServiceUtil.getOrgStructureService().getDisplayValue(selectedEntities);
                                updateDisplayValue();
                            }
                        }
                    });
        }
    }



    @Override
    public void fillFromJson(JSONObject dataObj) {
        // Only the first stored value is used; an empty list clears the selection. Relation
        // requests are disabled so that restoring does not clear dependent fields.
        if (dataObj.containsKey(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            List<String> fieldValue = JsonUtil.jsonToList(dataObj.getString(field.getSchema().getId()));
            List<FlowCustomClass.Option> list = new ArrayList<>();
            // Each stored string becomes an option holding the raw value and the result of
            // FieldUtil.removeDatasource on it.
            for (int i = 0; i < fieldValue.size(); i++) {
                list.add(new FlowCustomClass.Option(fieldValue.get(i), FieldUtil.removeDatasource(fieldValue.get(i))));
            }
            // Cleared first because parseSelectedValue appends to these lists.
            selectedOptions.clear();
            selectedEntities.clear();
            whiteList.clear();
            blackList.clear();
            displayValue = null;
            if (!list.isEmpty()) {
                selectedOptions.add(list.get(0));
                parseSelectedValue(list.get(0).value);
            } else {
                // An empty list saves the cleared selection and notifies dependents.
                updateDisplayValue();
                refreshRelatedFields();
                refreshExpression();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh only re-runs the display check.
        checkDisplay();
    }


    //获取用户信息
    public final Observable<Object> fetchUserInfo(String finalEntId, OrgColleaguesEntity item) {
        // The response is applied to the colleague entity by ColleagueEntityApplier.
        return AyPrivateServiceUtil.getAyPrivateApiService().getOtherUserInfo(finalEntId, item.getId()).map(new ColleagueEntityApplier(item));
    }


    //组织名称
    public final Observable<Object> fetchDepartmentName(final String finalEntId, final OrganizationStructureEntity item) {

        // Sets the entity's name from the response string and emits the same entity, so
        // subscribers receive the updated object.
        return OrgServiceUtil.getOrgStructureService().getDepartMentName(finalEntId, "" + item.getId(), item.getType())
                .map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        item.setName((String) value);
                        return item;
                    }
                });

    }
}
