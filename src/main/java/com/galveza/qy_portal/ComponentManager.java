/*
 * Turns the portal JSON into a PortalData whose component list holds one typed data object per
 * component, and builds view holders for component view types from the matching item layouts. init
 * registers each data class with its type constant in ComponentTypeRegistry. getComponentList
 * produces the data, and getViewHolder inflates the holder for a type. A null first parse throws
 * ApiException; most later parsing failures become placeholder, empty or error components instead
 * of escaping.
 */
package com.galveza.qy_portal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.component.ComponentTypeRegistry;
import com.galveza.qy_portal.component.ComponentViewHolder;
import com.galveza.qy_portal.component.PlaceholderComponentData;
import com.galveza.qy_portal.componentdata.AppContentComponentData;
import com.galveza.qy_portal.componentdata.EmptyOrErrorComponentData;
import com.galveza.qy_portal.componentdata.MessageNoticeComponentData;
import com.galveza.qy_portal.componentdata.QuickEntryComponentData;
import com.galveza.qy_portal.componentdata.WebComponentData;
import com.galveza.qy_portal.componentdata.WorkBenchComponentData;
import com.galveza.qy_portal.data.PortalData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 门户组件管理
 */
public class ComponentManager {

    /**
     * These type constants are shared by init and getViewHolder. TYPE_APP_START and
     * TYPE_DATA_CONTENT have no case in getViewHolder, so they get the unsupported-component
     * holder.
     */
    public static final int TYPE_EMPTY_ERROR = 0;
    public static final int TYPE_APP_START = 2;

    /**
     * Work Bench
     */
    public static final int TYPE_WORK_BENCH = 1;

    /**
     * Message Notice
     */
    public static final int TYPE_MESSAGE_NOTICE = 3;

    /**
     * Data Content
     */
    public static final int TYPE_DATA_CONTENT = 4;

    /**
     * Quick Entry
     */
    public static final int TYPE_QUICK_ENTRY = 7;

    public static final int TYPE_APP_CONTENT = 8;
    /**
     * Web
     */
    public static final int TYPE_WEB = 9;

    /**
     * 生成门户页面组件VIewHolder
     * @param context 当前上下文
     * @param type 类型
     * @param parent 父依赖
     * @return 某种类型的VIewHolder
     */
    @NonNull
    public static ComponentViewHolder getViewHolder(Context context, ViewGroup parent, int type) {
        // Any type without a case falls to the default holder with the no-support layout. Every
        // layout is inflated with attachToRoot false, so the view is sized for parent but not
        // added to it here.
        switch (type) {
            case TYPE_EMPTY_ERROR:
                return new EmptyErrorViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.qy_portal_item_empty_error_component, parent, false));
            case TYPE_WORK_BENCH:
                return new WorkBenchViewHolder(
                        LayoutInflater
                                .from(context)
                                .inflate(R.layout.qy_portal_item_work_bench_component, parent, false));
            case TYPE_MESSAGE_NOTICE:
                return new MessageNoticeViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.qy_portal_item_message_notice_component, parent, false));
            case TYPE_QUICK_ENTRY:
                return new QuickEntryViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.qy_portal_item_quick_entry_component, parent, false));
            case TYPE_APP_CONTENT:
                return new AppContentViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.qy_portal_item_app_content_compontent, parent, false));
            case TYPE_WEB:
                return new WebViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.qy_portal_item_web_component, parent, false));
            default:
                return new ComponentTypeRegistry.DefaultComponentHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.qy_portal_item_no_support_component, parent, false));
        }
    }

    /** 数据转换：按类型解析组件列表，工作台组件包含多个企业时拆分为多个组件 */
    public static PortalData getComponentList(String jsonString) throws ApiException {
        // The whole document is first bound to PortalData for its top-level fields. A null result
        // makes the method throw ApiException.
        PortalData qyPortalPo = JSON.parseObject(jsonString, PortalData.class);
        if (null == qyPortalPo) {
            throw new ApiException(411, AppResourceUtils.getResourceString(R.string.qy_portal_empty_string));
        }
        // The bound list is replaced by a fresh one, filled below from the raw JSON. This lets
        // each element be bound to a class chosen by its "type" field.
        List<BaseComponentData> componentList = new ArrayList<>();
        qyPortalPo.setComponentList(componentList);
        try {
            // This is a second parse into a tree. An exception outside the per-element try, such
            // as a componentList value that is not an array, appends one "error" component after
            // whatever was already added.
            JSONObject jsonObject = JSON.parseObject(jsonString);
            if (jsonObject.containsKey("componentList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("componentList");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element has its own try, so one bad element becomes a placeholder and
                    // the rest still parse.
                    try {
                        JSONObject o = jsonArray.getJSONObject(i);
                        BaseComponentData object;
                        final String type = o.getString("type");
                        // A missing or empty type gives a placeholder, which keeps the element's
                        // position in the list.
                        if (TextUtils.isEmpty(type)) {
                            object = new PlaceholderComponentData();
                            componentList.add(object);
                            continue;
                        }
                        switch (type) {
                            case "appContent":
                                object = JSON.toJavaObject(o, AppContentComponentData.class);
                                break;
                            case "empty":
                            case "error":
                                object = JSON.toJavaObject(o, EmptyOrErrorComponentData.class);
                                break;
                            case "work":
                                object = JSON.toJavaObject(o, WorkBenchComponentData.class);
                                List<String> entIds = ((WorkBenchComponentData) object).getEntIds();
                                List<String> entNames = ((WorkBenchComponentData) object).getEntNames();
                                // A workbench component is split only when entIds is non-empty and
                                // has the same size as entNames; one component per enterprise then
                                // replaces the original. For example, title "Work", entIds [a, b]
                                // and entNames [X, Y] give entId a titled "Work - X" and entId b
                                // titled "Work - Y".
                                if (null != entIds && !entIds.isEmpty() && entIds.size() == entNames.size()) {
                                    for (int j = 0; j < entIds.size(); j++) {
                                        // Each split component gets only componentId, isHidden,
                                        // type, title and dataSource from the parsed object; its
                                        // other fields are not copied.
                                        WorkBenchComponentData component = new WorkBenchComponentData();
                                        component.setEntId(entIds.get(j));
                                        component.setComponentId(object.getComponentId());
                                        component.setIsHidden(object.getIsHidden());
                                        component.setType(object.getType());
                                        component.setTitle(object.getTitle() + " - " + entNames.get(j));
                                        component.setDataSource(object.getDataSource());
                                        componentList.add(component);
                                    }
                                    // Skips adding the unsplit original after its per-enterprise
                                    // copies.
                                    continue;
                                } else {
                                    // When the object is not split, its title gets the cached
                                    // user's enterprise name appended, but only if a user is
                                    // cached and that name is non-empty.
                                    User user = (User) Cache.get("CacheKey_USER");
                                    if (user != null && !TextUtils.isEmpty(user.getEntName()))
                                        object.setTitle(object.getTitle() + " - " + user.getEntName());
                                }
                                break;
                            case "message":
                                object = JSON.toJavaObject(o, MessageNoticeComponentData.class);
                                break;
                            case "access":
                                object = JSON.toJavaObject(o, QuickEntryComponentData.class);
                                // Quick-entry components whose dataSource is empty or the literal
                                // "[]" are dropped outright rather than replaced with a
                                // placeholder.
                                if (TextUtils.isEmpty(((QuickEntryComponentData) object).getDataSource()) || "[]".equals(((QuickEntryComponentData) object).getDataSource()))
                                    continue;
                                break;
                            case "custom":
                                object = JSON.toJavaObject(o, WebComponentData.class);
                                break;
                            default:
                                // Unknown type strings are bound to PlaceholderComponentData, so
                                // they still take a slot in the list.
                                object = JSON.toJavaObject(o, PlaceholderComponentData.class);
                                break;
                        }
                        componentList.add(object);
                    } catch (Exception e) {
                        // An element that fails to parse still takes its slot, as a placeholder.
                        componentList.add(new PlaceholderComponentData());
                    }
                }
            } else {
                // A document without a componentList key yields exactly one "empty" component.
                componentList.add(JSON.toJavaObject(mockEmptyOrErrorData("empty"), EmptyOrErrorComponentData.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            componentList.add(JSON.toJavaObject(mockEmptyOrErrorData("error"), EmptyOrErrorComponentData.class));
        }
        // The list always has at least one entry when the key is missing or the outer parse fails.
        // It can still be empty if the array is empty or holds only dropped quick entries.
        return qyPortalPo;
    }

    /**
     * Pairs each concrete data class with the type constant that getViewHolder switches on.
     * PlaceholderComponentData is not registered here.
     */
    public static void init() {
        ComponentTypeRegistry.getInstance().register(WorkBenchComponentData.class, TYPE_WORK_BENCH);
        ComponentTypeRegistry.getInstance().register(MessageNoticeComponentData.class, TYPE_MESSAGE_NOTICE);
        ComponentTypeRegistry.getInstance().register(QuickEntryComponentData.class, TYPE_QUICK_ENTRY);
        ComponentTypeRegistry.getInstance().register(AppContentComponentData.class, TYPE_APP_CONTENT);
        ComponentTypeRegistry.getInstance().register(EmptyOrErrorComponentData.class, TYPE_EMPTY_ERROR);
        ComponentTypeRegistry.getInstance().register(WebComponentData.class, TYPE_WEB);
    }

    /**
     * Each holder subclass adds nothing to ComponentViewHolder; its class only records which type
     * built it.
     */
    public static class WorkBenchViewHolder extends ComponentViewHolder {
        public WorkBenchViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class MessageNoticeViewHolder extends ComponentViewHolder {
        public MessageNoticeViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class QuickEntryViewHolder extends ComponentViewHolder {
        public QuickEntryViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class AppContentViewHolder extends ComponentViewHolder {
        public AppContentViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class EmptyErrorViewHolder extends ComponentViewHolder {
        public EmptyErrorViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class WebViewHolder extends ComponentViewHolder {
        public WebViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Builds minimal component JSON holding only isHidden set to 1 and the given type.
     * getComponentList binds it to EmptyOrErrorComponentData when it cannot produce a real list.
     */
    public static JSONObject mockEmptyOrErrorData(String type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isHidden", 1);
        jsonObject.put("type", type);
        return jsonObject;
    }
}
