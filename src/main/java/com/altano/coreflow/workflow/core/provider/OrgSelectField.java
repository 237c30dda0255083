/*
 * Displays and edits a form field whose value is either a selection of people and departments (the
 * "name" info type) or, for other info types, one attribute copied from the person-picking field
 * named by belongsToUser. For "name", loadValue parses the stored JSON into the selected and
 * displayed lists. onFieldBlur opens the org picker, and handleSelectResult rewrites those lists
 * and serializes them back through syncTextValue. With single choice, it also loads the chosen
 * user's appointments so one can be picked in a bottom sheet and saved by saveAppointment. For
 * other types, onTextChanged pulls one attribute out of the source field's JSON row. initWidgets
 * must run before binding, because the bind methods and callbacks read the userInfoModel, editText
 * and config lists it sets up.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.TextUIEdtActivity;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.models.Appointment;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.view.MoreLabelLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgDataChangeListener;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.UserinfoModel;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrgSelectField extends AbstractFieldProvider implements OrgDataChangeListener, FieldFocusListener
{
    /**
     * Read-only text box inflated in initWidgets; it shows either displayValue or the raw field
     * value and opens the viewer or picker when clicked.
     */
    public WREditText editText;
    /**
     * Hidden as soon as a picker result arrives in handleSelectResult.
     */
    public View divider; // 分割线
    /**
     * Metadata parsed from the field schema; initWidgets replaces a null result with an empty
     * UserinfoModel, so later code reads it without null checks.
     */
    public UserinfoModel userInfoModel;
    /**
     * Set to this in bindEditView and handed to the org service's putIntoWhiteList when blacklist
     * entries are merged into the display list.
     */
    public OrgDataChangeListener orgChangeListener; // 选人器回调的监听

    /**
     * Superset of selectedWhiteList: it also receives blacklist entries merged by the org service,
     * and it is what toORGString serializes and getDisplayValue names.
     */
    public List displayedWhiteList = new ArrayList(); // 显示的组织架构数据
    public List selectedWhiteList = new ArrayList(); // 挑选的组织架构数据
    public List selectedBlackList = new ArrayList(); // 挑选黑名单
    /**
     * The config lists are filled once in initWidgets from chooseRange and are passed to the
     * picker as its allowed range.
     */
    public List configWhiteList = new ArrayList(); // 配置白名单
    public List configBlackList = new ArrayList(); // 配置黑名单
    /**
     * Appointments of the chosen user, filled by the fetch callbacks; appointmentAdapter reads
     * positions from this list.
     */
    public List<Appointment> appointments = new ArrayList<>();
    /**
     * Holds at most one appointment, because saveAppointment clears it before adding the selected
     * one.
     */
    public List<Appointment> selectedAppointments = new ArrayList<>();
    /**
     * Becomes true only in initWidgets, for the "name" info type with chooseType "multiple".
     */
    public boolean multiple = false; // 是否多选
    public String displayValue = ""; // 值
    /**
     * Id of the chosen appointment; it is written into the serialized value next to displayValue.
     */
    public String appointId = ""; // 任职id

    /**
     * Position in appointments highlighted in the dialog; -1 means none is chosen, and
     * onItemSelected toggles it.
     */
    public int selectedIndex = -1;
    /**
     * When the expand icon is visible, opens TextUIEdtActivity read-only with the field title and
     * current text, so long selections can be read in full.
     */
    @Override
    public void onFieldFocus(Field field)
    {
        hideKeyboard();
        if (expandIcon.isShown())
        {
            String entId = ((LabelProvider) activity).getLabel();
            Intent intent = new Intent(activity, TextUIEdtActivity.class);
            intent.putExtra("entId", entId);
            intent.putExtra("title", field.getFormTitle());
            intent.putExtra("content", editText.getWrText());
            intent.putExtra("isEdit", false);
            activity.startActivity(intent);
        }
    }

    // 可修改时打开选人器
    @Override
    public void onFieldBlur(Field field)
    {
        hideKeyboard();
        // The picker opens only when the metadata allows this field to change for its table_id.
        // isAccess comes from the chooseRange JSON's "isAccess" flag. An empty range gives false,
        // and parse errors give false. A missing key also gives false: getBoolean returns null,
        // unboxing it throws, and the catch sets false.
        if (MetaDataDecodeUtil.isChange(userInfoModel, field.table_id))
        {
            boolean isAccess;
            try
            {
                String chooseRange = userInfoModel.getChooseRange();
                if (!TextUtils.isEmpty(chooseRange))
                {
                    isAccess = JSON.parseObject(chooseRange).getBoolean("isAccess");
                }
                else
                {
                    isAccess = false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                isAccess = false;
            }
            // 选人元数据且选择范围的白名单或黑名单为空
            boolean nameWithoutFullRange = "name".equals(userInfoModel.getInfoType())
                && (configWhiteList.isEmpty() || configBlackList.isEmpty());
            String entId = ((LabelProvider) activity).getLabel();
            // The picker receives the current selection, the configured range and the choice mode,
            // and the picker's activity result is delivered to handleSelectResult.
            OrgServiceUtil.navigateOrgPage(activity, (ArrayList) selectedWhiteList, (ArrayList) selectedBlackList,
                (ArrayList) configWhiteList, (ArrayList) configBlackList, isAccess, true, multiple, multiple, true,
                !multiple, !multiple, nameWithoutFullRange, entId, info -> handleSelectResult(info));
        }
    }

    /**
     * Registers this provider as its own value listener, parses the metadata and inflates the
     * layout into inputLayout. Expand support is limited to the "name" type. The configured white
     * and black lists are read from the chooseRange JSON, and those lists are appended to, not
     * replaced. Parse errors are printed and leave the config lists as they were.
     */
    @Override
    public void initWidgets(Activity act)
    {
        this.valueListener = this;
        userInfoModel = SchemaUtil.getMetaDataModel(field.getSchema(), UserinfoModel.class);
        if (userInfoModel == null)
        {
            userInfoModel = new UserinfoModel();
        }

        if ("name".equals(userInfoModel.getInfoType()))
        {
            this.multiple = "multiple".equals(userInfoModel.getChooseType());
        }

        // 资源id
        int resId = CoreFlowResourceIds.orgSelectFieldLayout;
        // Passing inputLayout as the root attaches the inflated layout to it, so the views below
        // are found inside the field container.
        View view = View.inflate(act, resId, inputLayout);
        this.editText = view.findViewById(ViewIds.orgSelectEditText);
        divider = view.findViewById(ViewIds.orgSelectDivider);

        // Typing is disabled; text arrives only from the picker, a default, or another field's
        // change.
        editText.setOnlyRead(true);

        // 控制编辑框是否支持展开(只有选人元数据支持展开)
        if ("name".equals(userInfoModel.getInfoType()))
        {
            ((ReadMoreController) interaction).setExpandVisible(true);
        }
        else
        {
            ((ReadMoreController) interaction).setExpandVisible(false);
        }

        // 获取配置信息
        try
        {
            String chooseRange = userInfoModel.getChooseRange();
            if (!TextUtils.isEmpty(chooseRange))
            {
                // The metadata string wraps an object whose "chooseRange" key holds "orgs" and
                // "blacklist"; without that inner key, no config lists are filled.
                JSONObject jsonObject = JSON.parseObject(chooseRange);
                JSONObject chooseRangeObj = jsonObject.getJSONObject("chooseRange");
                if (null != chooseRangeObj)
                {
                    configWhiteList
                        .addAll(OrgServiceUtil.getOrgStructureService().parseWhiteList(chooseRangeObj.getJSONObject("orgs")));
                    configBlackList
                        .addAll(OrgServiceUtil.getOrgStructureService().parseBlackList(chooseRangeObj.getJSONObject("blacklist")));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Loads the stored JSON before refreshing the text, because refreshDisplayText shows
     * displayValue for the "name" type. It then applies the color value and lets the read-more
     * controller check the line count.
     */
    @Override
    public void bindReadView(Activity activity, LinearLayout container, final Field field)
    {
        editText.setReadClickListener(fieldClickHandler);
        loadValue(field.getValue().getValue());
        refreshDisplayText();
        applyColorValue(editText);
        ((ReadMoreController) interaction).checkLines(editText);

    }

    // 获取同事的真实姓名
    @Override
    public void getColleagueName(OrganizationStructureEntity deptList, final OrgColleaguesEntity entity)
    {
        // The enterprise id comes from the cache. When no private API service is registered, the
        // lookup is skipped and the entity keeps its current name; otherwise BlackListUserCallback
        // receives the user info together with the entity and its department list.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        if (AyPrivateServiceUtil.getAyPrivateApiService() != null)
        {
            AyPrivateServiceUtil.getAyPrivateApiService().getOtherUserInfo(entId, entity.getId()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlackListUserCallback(this, entity, deptList));
        }
    }

    /**
     * Observable form of the colleague lookup, attaching the fetched user to the entity through
     * OrgColleaguesAttachFunction; unlike getColleagueName, it does not check whether the service
     * exists.
     */
    public final Observable<Object> fetchUserInfo(String entId, final OrgColleaguesEntity entity)
    {
        return AyPrivateServiceUtil.getAyPrivateApiService()
            .getOtherUserInfo(entId, entity.getId())
            .map(new OrgColleaguesAttachFunction(entity));
    }

    // 获取部门的名字
    @Override
    public void getDepartmentName(final OrganizationStructureEntity parentEntity, final OrganizationStructureEntity entity)
    {
        // The department lookup uses the cached enterprise id and the entity's id and type;
        // OrgNameCallback receives the result along with the entity and its parent.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        OrgServiceUtil.getOrgStructureService().getDepartMentName(entId, "" + entity.getId(), entity.getType()).subscribe(
            new OrgNameCallback(this, entity, parentEntity));
    }


    /**
     * Maps the department-name response, cast to String, onto the entity and emits that same
     * entity, so callers receive the renamed object and not a copy.
     */
    public final Observable<Object> fetchDepartmentName(String entId, final OrganizationStructureEntity entity)
    {
        return OrgServiceUtil.getOrgStructureService().getDepartMentName(entId, "" + entity.getId(), entity.getType()).map(new Function()
        {
            @Override
            public Object apply(Object o)
            {
                String s = (String) o;
                entity.setName(s);
                return entity;
            }
        });
    }


    /**
     * Wires the click handler and read mode and registers this provider as the org change
     * listener. For "name" with an empty value and a configured default, it fills the value
     * asynchronously from the current user or a fixed customer value. Otherwise it loads and shows
     * the stored value; relations and expressions are refreshed only when the form status is 1.
     * Other info types refresh relations first and then show the raw value.
     */
    @Override
    public void bindEditView(final Activity activity, LinearLayout container, final Field field)
    {
        editText.setReadClickListener(fieldClickHandler);
        ((ReadMoreController) interaction).setReadMode(editText, multiple);
        this.orgChangeListener = this;
        String infoType = userInfoModel.getInfoType();
        if ("name".equals(infoType))
        {
            // Reads this.field, the provider's own field, not the method parameter.
            if (TextUtils.isEmpty(this.field.getValue().getValue()) && userInfoModel.getDefaultX() != null)
            {
                final UserinfoModel.DefaultEntity defaultEntity = userInfoModel.getDefaultX();
                String type = defaultEntity.getType();
                if ("current_user".equals(type))
                {
                    String entId = ((LabelProvider) this.activity).getLabel();
                    User user = (User) Cache.get("CacheKey_USER");
                    // An agent's real handler id, when present, takes precedence over the
                    // logged-in user's id from the cache.
                    String userId = FlowAgentRealHandlerCacheUtil.getReal_handler();
                    if (TextUtils.isEmpty(userId))
                    {
                        userId = user.getUserId();
                    }
                    // The user data is parsed into appointments by AppointmentParser;
                    // CurrentUserDefaultCallback then handles the result on the main thread.
                    Observable call = InfoViewHelper.fetchUserData(entId, userId)
                        .map(new AppointmentParser(this))
                        .observeOn(AndroidSchedulers.mainThread());
                    call.subscribe(new CurrentUserDefaultCallback(this, userId));
                }
                else if ("customer".equals(type))
                {
                    // The default value is mapped to display data on an IO scheduler through
                    // OrgDisplayMapper, and the result is delivered on the main thread to
                    // SelectionResultCallback.
                    Observable call = Observable.just(defaultEntity.getValue())
                        .subscribeOn(Rx.createIOScheduler())
                        .observeOn(Rx.createIOScheduler())
                        .flatMap((Function) new OrgDisplayMapper(this))
                        .observeOn(AndroidSchedulers.mainThread());
                    call.subscribe(new SelectionResultCallback(this));
                }
                else
                {
                    // Any other default type leaves the field empty and skips loading and relation
                    // refreshes.
                    return;
                }
            }
            else
            {
                loadValue(this.field.getValue().getValue());
                refreshDisplayText();
                // Relations and expressions are recalculated only for form status 1; other
                // statuses just show the loaded text.
                if (1 == formInfo.getStatus())
                {
                    refreshRelations();
                    refreshExpression();
                }
            }
        }
        else
        {
            refreshRelations();
            refreshExpression();

            editText.setWrText(this.field.getValue().getValue());
        }
    }

    // 读同事附加真实姓名
    public static Object addRealName(OrgColleaguesEntity entity, Object object)
    {
        // Adds the user's real name to the entity's name list only when the fetched object is a
        // User; anything else returns the entity unchanged.
        if (object instanceof User)
        {
            User user = (User) object;
            // name属性就是真实姓名
            entity.getName().add(user.getRealName());
        }
        return entity;
    }

    /**
     * Returns "" only for an empty array. resolveAppointInfo always returns five slots, so indices
     * 0 to 4 are in range, but a slot that was never filled yields null.
     */
    public final String pickDepartmentName(String[] names, int index)
    {
        return names.length > 0 ? names[index] : "";
    }

    /**
     * Tapping the highlighted label clears the choice, and any other label moves it. For example,
     * with selectedIndex 2, tapping 2 gives -1 and tapping 0 gives 0. The adapter is then told to
     * redraw the highlight.
     */
    private void onItemSelected(View view, int position, int id)
    {
        if (selectedIndex == position)
        {
            selectedIndex = -1;
        }
        else
        {
            selectedIndex = position;
        }
        appointmentAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only when this field shows an attribute of a person chosen in another field. value is
     * that field's JSON row, and key is an appointment id that selects which appointment's
     * departments and role are used. The attribute named by infoType is copied into this field,
     * and then relations, expressions and the text are refreshed. Parse errors are printed and
     * leave the field unchanged.
     */
    @Override
    public void onTextChanged(final Field field, String value, String key)
    {
        String infoType = userInfoModel.getInfoType();
        String fieldType = "";
        // A JSON infoType carries a "type" for extended attributes and an "id" whose last
        // underscore part names the attribute. For example, an id "ext_a_hobby" reduces infoType
        // to "hobby", and an id without "_" keeps the JSON string.
        if (infoType.contains("{"))
        {
            org.json.JSONObject json = null;
            try
            {
                json = new org.json.JSONObject(infoType);
                fieldType = json.optString("type");
                String id = json.optString("id");
                String[] split = id.split("_");
                if (split.length > 1)
                {
                    infoType = split[split.length - 1];
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        if (infoType.equals("name"))
        {
            return;
        }
        // Ignores changes from any field other than the one configured as the user source.
        if (!field.getSchema().getId().equals(userInfoModel.getBelongsToUser()))
        {
            return;
        }
        try
        {
            // An empty source value returns early, so the previous text stays shown.
            if (FieldFilterUtil.isFieldEmpty(value))
            {
                return;
            }

            JSONObject row = JSON.parseObject(value);
            List<Appointment> appointment = JSON.parseArray(row.getString("appoint"), Appointment.class);
            List<Appointment.BaseUserBean> baseUserBeanList = JSON.parseArray(row.getString("role"), Appointment.BaseUserBean.class);
            Object extendInfo = row.get("extendInfo");
            String[] appoint = resolveAppointInfo(appointment, baseUserBeanList, key);
            String text = "";
            switch (infoType)
            {
                case "entryTime":
                    text = row.getString("entryTime");
                    break;
                case "duty":
                    text = row.getString("duty");
                    break;
                case "email":
                    text = row.getString("email");
                    break;
                case "tel":
                    text = row.getString("tel");
                    break;
                case "qq":
                    text = row.getString("qq");
                    break;
                case "birthday":
                    text = row.getString("birthday");
                    break;
                case "phone":
                    text = row.getString("phone");
                    break;
                case "sex":
                    // Sex codes "0" and "1" become localized strings; any other value is shown as
                    // stored.
                    text = row.getString("sex");
                    switch (text)
                    {
                        case "0":
                            text = activity.getString(StringIds.sexZero);
                            break;
                        case "1":
                            text = activity.getString(StringIds.sexOne);
                            break;
                        default:
                            break;
                    }
                    break;
                case "address":
                    text = row.getString("address");
                    break;
                case "idNumber":
                    text = row.getString("idNumber");
                    break;
                case "directLeader":
                    text = row.getString("directLeader");
                    break;
                case "mainJob":
                    // The text check avoids reading a missing mainJob object; when it is absent,
                    // text stays "".
                    if (!value.contains("mainJob"))
                    {
                        break;
                    }
                    Object mainJob = row.get("mainJob");
                    JSONObject job = JsonUtil.toObject(mainJob);
                    text = job.getString("name");
                    break;
                case "role":
                    // role, noMainJob and the three department levels come from the slots built by
                    // resolveAppointInfo: 0 to 2 for department levels, 3 for role, and 4 for the
                    // other appointments.
                    text = pickDepartmentName(appoint, 3);
                    break;
                case "noMainJob":
                    text = pickDepartmentName(appoint, 4);
                    break;
                case "firstLevelDepartment":
                    text = pickDepartmentName(appoint, 0);
                    break;
                case "secondLevelDepartment":
                    text = pickDepartmentName(appoint, 1);
                    break;
                case "thirdLevelDepartment":
                    text = pickDepartmentName(appoint, 2);
                    break;
                default:
                    // Any other attribute is read from extendInfo. For the "multiple" type, a JSON
                    // array string is joined with single spaces, so ["a","b"] becomes "a b". Other
                    // types pass through PrimaryKeyUtils.getPrimaryKey.
                    JSONObject extendInfo1 = JsonUtil.toObject(extendInfo);
                    if (fieldType.equals("multiple"))
                    {
                        text = extendInfo1.getString(infoType);
                        if (!TextUtils.isEmpty(text))
                        {
                            if (text.startsWith("["))
                            {
                                try
                                {
                                    List<String> strings = JSON.parseArray(text, String.class);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (int i = 0, size = strings.size(); i < size; i++)
                                    {
                                        String string = strings.get(i);
                                        stringBuffer.append(string);
                                        if (i != size - 1)
                                        {
                                            stringBuffer.append(" ");
                                        }

                                    }
                                    text = stringBuffer.toString();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else
                    {
                        text = extendInfo1.getString(infoType);
                        text = PrimaryKeyUtils.getPrimaryKey(fieldType, text);
                    }
            }
            // The extracted text becomes this field's value before the dependent fields are
            // refreshed, so they see the new value.
            this.field.getValue().setValue(text);
            refreshRelations();
            refreshExpression();
            editText.setWrText(this.field.getValue().getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds five slots: 0 to 2 are the department levels, 3 is the role name and 4 joins the
     * names of the non-first appointments. With an empty key, the first appointment and first role
     * are used; otherwise the appointment and role whose id equals key are used. Missing levels
     * become "". Unmatched slots stay null.
     */
    public final String[] resolveAppointInfo(List<Appointment> appointment, List<Appointment.BaseUserBean> baseUserBeanList, String key)
    {
        String[] appoint = new String[5];
        if (appointment == null || appointment.size() == 0)
        {
            return appoint;
        }
        for (int i = 0; i < appointment.size(); i++)
        {
            Appointment onePointment = appointment.get(i);
            if (FieldFilterUtil.isFieldEmpty(key))
            {
                if (i == 0)
                {
                    appoint[0] = onePointment.getDepartment().get(0).getName();
                    appoint[1] = onePointment.getDepartment().size() >= 2 ? onePointment.getDepartment().get(1).getName() : "";
                    appoint[2] = onePointment.getDepartment().size() >= 3 ? onePointment.getDepartment().get(2).getName() : "";
                }
            }
            else
            {
                if (key.equals(onePointment.getId()))
                {
                    if (onePointment.getDepartment() == null || onePointment.getDepartment().size() == 0)
                    {
                        // A matched appointment without departments returns at once, skipping the
                        // appointment join and the role lookup.
                        return appoint;
                    }
                    appoint[0] = onePointment.getDepartment().get(0).getName();
                    appoint[1] = onePointment.getDepartment().size() >= 2 ? onePointment.getDepartment().get(1).getName() : "";
                    appoint[2] = onePointment.getDepartment().size() >= 3 ? onePointment.getDepartment().get(2).getName() : "";
                }
            }

            // 拼接任职：
            if (i == 0)
            {
                // 主任职拼接为空；
                appoint[4] = "";
            }
            else
            {
                // Each later appointment adds its name and a space, so appointments A, B and C
                // give "B C ".
                appoint[4] = appoint[4] + onePointment.getName() + " ";
            }
        }
        // No roles means an empty role name rather than null.
        if (baseUserBeanList == null || baseUserBeanList.size() == 0)
        {
            appoint[3] = "";
            return appoint;
        }
        if (FieldFilterUtil.isFieldEmpty(key))
        {
            appoint[3] = baseUserBeanList.get(0).getName();
            return appoint;
        }
        else
        {
            for (Appointment.BaseUserBean baseUserBean : baseUserBeanList)
            {
                if (key.equals(baseUserBean.getId()))
                {
                    appoint[3] = baseUserBean.getName();
                    break;
                }
            }
        }
        return appoint;
    }

    /**
     * 同步value和显示
     *
     * @param fillName 为true时显示displayValue，否则显示所选组织架构的名字
     */
    public final void syncTextValue(boolean fillName)
    {
        // The field value is rewritten only when the field is editable; the shown text is updated
        // in every case. handleSelectResult passes false, so the text becomes the names of the
        // displayed list.
        if (editable)
        {
            field.getValue()
                .setValue(OrgServiceUtil.getOrgStructureService().toORGString(displayedWhiteList, displayValue, appointId));
        }
        editText.setWrText(fillName
            ? displayValue : OrgServiceUtil.getOrgStructureService().getDisplayValue(displayedWhiteList));
    }

    /**
     * Non-"name" types show the raw stored value; "name" shows displayValue taken from the stored
     * JSON.
     */
    public final void refreshDisplayText()
    {
        if (!"name".equals(userInfoModel.getInfoType()))
        {
            editText.setWrText(field.getValue().getValue());
        }
        else
        {
            editText.setWrText(displayValue);
        }
    }

    /**
     * Shows the user's appointments as labels in a bottom sheet backed by appointmentAdapter.
     * Tapping a label toggles selectedIndex, and Save hands tableId on to saveAppointment.
     * Touching outside closes the sheet without saving.
     */
    public final void showAppointDialog(Context context, final String tableId)
    {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogView = View.inflate(context, CoreFlowResourceIds.appointmentDialog, null);

        TextView title = dialogView.findViewById(ViewIds.appointmentDialogTitle);
        TextView save = dialogView.findViewById(ViewIds.appointmentDialogSave);
        MoreLabelLayout mll = dialogView.findViewById(ViewIds.appointmentLabelLayout);
        title.setText(StringIds.appointmentDialogTitle);
        mll.setAdapter(appointmentAdapter);
        save.setOnClickListener(v -> saveAppointment(tableId, dialog, v));

        mll.setOnItemSelectListener((view, position, id) -> onItemSelected(view, position, id));

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Expects an object with "displayValue", an optional "appointId", and "real" holding "orgs"
     * and "blacklist". Parsed white entries go into both the selected and displayed lists, and
     * blacklist entries are kept and merged into the displayed list. The lists are appended to,
     * not cleared. A value that is not such an object ends in the catch, keeping whatever was set
     * before the failure.
     */
    public final void loadValue(String value)
    {
        try
        {
            JSONObject jsonObject = JSON.parseObject(value);
            displayValue = jsonObject.getString("displayValue");
            // appointId keeps its previous value when the key is absent.
            if (jsonObject.containsKey("appointId"))
            {
                appointId = jsonObject.getString("appointId");
            }
            JSONObject real = jsonObject.getJSONObject("real");
            JSONObject orgs = JsonUtil.toObject(real.get("orgs"));
            // Blacklist parsing is skipped when there are no orgs, so an empty "orgs" leaves both
            // lists unchanged.
            if (orgs != null && !orgs.isEmpty())
            {
                List<Object> whites = OrgServiceUtil.getOrgStructureService().parseWhiteList(real.getJSONObject("orgs"));
                selectedWhiteList.addAll(whites);
                displayedWhiteList.addAll(whites); // 已选、展示用户
                selectedBlackList
                    .addAll(OrgServiceUtil.getOrgStructureService().parseBlackList(real.getJSONObject("blacklist")));
                // 加入展示名单
                Map<String, List<Object>> blackMap = OrgServiceUtil.getOrgStructureService()
                    .parseBlackListToMap(real.getJSONObject("blacklist"));
                OrgServiceUtil.getOrgStructureService().addBlackToDisplayList(displayedWhiteList, blackMap);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Renders one label per appointment, reusing row views through ItemViewHolder tags. The label
     * at selectedIndex gets the selected background and text color. The count is 0 while
     * appointments is null.
     */
    public MoreLabelLayout.LabelAdapter appointmentAdapter = new MoreLabelLayout.LabelAdapter()
    {
        @Override
        public int getCount()
        {
            return appointments == null ? 0 : appointments.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder holder = null;
            View cv = null;
            if (convertView == null)
            {
                holder = new ItemViewHolder();
                cv = View.inflate(activity, CoreFlowResourceIds.appointmentLabelItem, null);
                holder.label = cv.findViewById(ViewIds.appointmentLabel);
                cv.setTag(holder);
            }
            else
            {
                holder = (ItemViewHolder) convertView.getTag();
                cv = convertView;
            }

            Appointment appointment = appointments.get(position);
            holder.label.setText(appointment.getName());
            if (selectedIndex == position)
            {
                holder.label.setBackgroundResource(DrawableIds.appointmentLabelSelected);
                holder.label.setTextColor(activity.getResources().getColor(ColorIds.selectedLabelText));
            }
            else
            {
                holder.label.setTextColor(activity.getResources().getColor(ColorIds.normalLabelText));
                holder.label.setBackgroundResource(DrawableIds.appointmentLabelNormal);
            }
            return cv;
        }
    };

    /**
     * Caches the label view of an appointment row so reused rows skip findViewById.
     */
    public static class ItemViewHolder
    {
        public TextView label;
    }

    /**
     * When a label is chosen, stores its id as appointId and reserializes the value with it. It
     * then notifies the change listener with tableId and appointId and refreshes relations. The
     * dialog closes whether or not anything was chosen.
     */
    public final void saveAppointment(String tableId, BottomSheetDialog dialog, View v)
    {
        selectedAppointments.clear();
        if (selectedIndex > -1)
        {
            selectedAppointments.add(appointments.get(selectedIndex));
            this.appointId = selectedAppointments.get(0).getId();
            field.getValue().setValue(OrgServiceUtil.getOrgStructureService().toORGString(displayedWhiteList, displayValue, appointId));
            changeListener.onTextChanged(field, tableId, appointId);
            refreshRelations();
        }
        dialog.dismiss();
    }


    /**
     * Notifies the parent listener and sends a calculate event. It updates next-step handlers when
     * this field drives them, and updates field state when display or required rules exist. If
     * both rule lists are non-empty, updateFieldState runs twice.
     */
    public final void refreshRelations()
    {
        parentListener.onFieldChanged(field);

        sendCalculateEvent(field);
        // 下一步处理人
        if (provider != null && field.isNextStepRelation)
        {
            provider.relateNextStep(field, null);
        }

        // 联动显示隐藏
        if (provider != null && field.display != null && field.display.size() > 0)
        {
            provider.updateFieldState(field, null);

        }

        // 联动必填
        if (provider != null && field.required != null && field.required.size() > 0)
        {
            provider.updateFieldState(field, null);
        }
    }

    /**
     * Handles only an OK result with data. The white list is replaced from "whiteList", and the
     * black list is replaced from "blackList" and merged into the displayed list. In single-choice
     * mode, the first chosen person's user data is fetched so an appointment can be picked. The
     * value and text are then synced, and relations and expressions refreshed.
     */
    public final void handleSelectResult(RxResultInfo myActivityResult)
    {
        if (null != myActivityResult && myActivityResult.getResultCode() == Activity.RESULT_OK && myActivityResult.getData() != null)
        {
            Intent data = myActivityResult.getData();

            // 选人器返回的显示的list
            selectedWhiteList.clear();
            displayedWhiteList.clear();
            // Both lists are cleared first, so a result with no "whiteList" leaves the selection
            // empty.
            if (data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0)
            {
                selectedWhiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                displayedWhiteList.addAll(data.getParcelableArrayListExtra("whiteList")); // 已选、展示用户
            }

            // 选前黑名单
            selectedBlackList.clear();
            if (data.getParcelableArrayListExtra("blackList") != null && data.getParcelableArrayListExtra("blackList").size() > 0)
            {
                selectedBlackList.addAll(data.getParcelableArrayListExtra("blackList"));
                // 加入展示列表
                OrgServiceUtil.getOrgStructureService()
                    .putIntoWhiteList(this.orgChangeListener, displayedWhiteList, selectedBlackList);
            }

            // 隐藏分割线
            divider.setVisibility(View.GONE);

            if (!multiple)
            {
                if (selectedWhiteList.size() > 0)
                {
                    // Single-choice results are expected to hold OrgColleaguesEntity items; the
                    // first item's id is used both as the user id to fetch and as the tableId
                    // passed to the callback.
                    OrgColleaguesEntity first = (OrgColleaguesEntity) selectedWhiteList.get(0);
                    String tableId = first.getId();
                    String entId = ((LabelProvider) activity).getLabel();
                    Observable call = InfoViewHelper.fetchUserData(entId, tableId).observeOn(AndroidSchedulers.mainThread());
                    call.subscribe(new AppointmentSelectCallback(this, tableId));
                }
            }

            // 存到对应的field并刷新显示
            syncTextValue(false);
            refreshRelations();
            refreshExpression();
        }
    }

    @Override
    public void refreshEditState()
    {
        // Click handling and the expand icon follow whether the metadata allows this field to
        // change for its table_id.
        boolean temp = MetaDataDecodeUtil.isChange(userInfoModel, this.field.table_id);
        if (!temp)
        {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (editText != null) {
                editText.setEnableClick(false);
            }
        }
        else
        {
            ((ReadMoreController) interaction).setExpandVisible(true);
            if (editText != null) {
                editText.setEnableClick(true);
            }
        }
        String displayable = userInfoModel.getDisplayable();

        // Displayable "0" makes the box INVISIBLE, which keeps its space, and skips the display
        // and arrow checks.
        if (displayable.equals("0"))
        {
            if (editText != null)
            {
                editText.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // When the table-level display check is not 1, the field is hidden and the arrow state
            // is left untouched.
            if (MetaDataDecodeUtil.isDisplayable(userInfoModel, this.field.table_id) == 1)
            {
                setDisplay(true);
            }
            else
            {
                setDisplay(false);
                return;
            }
            // The arrow appears only when the field is required, the metadata marks it required
            // for this table, and it can change.
            if (required != 0 && MetaDataDecodeUtil.isRequired(userInfoModel, this.field.table_id) == 1 && temp)
            {
                ((ReadMoreController) interaction).setArrowIcon(true);
            }
            else
            {
                ((ReadMoreController) interaction).setArrowIcon(false);
            }
        }
    }

    /**
     * Re-evaluates visibility when the changed field's schema id matches a display rule in this
     * field's metadata.
     */
    @Override
    public void onConditionMatched(Field field)
    {
        String key = field.getSchema().getId();
        if(ConditionUtil.matchRule(userInfoModel, key)) {
            checkDisplay();
        }
    }

    @Override
    public void onReset()
    {
    }

    /**
     * A refresh only re-runs the display check; the value and the lists are kept.
     */
    @Override
    public void onRefresh()
    {
        checkDisplay();
    }
}
