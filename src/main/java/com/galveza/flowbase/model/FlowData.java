/*
 * Holds one row of a workflow or information list as a flat set of strings, operation lists, node
 * lists and two color maps, and moves it between Android components through the Parcelable
 * protocol. Callers fill it through the plain setters. writeToParcel then writes every field to a
 * Parcel in one fixed order, and CREATOR rebuilds a copy through the Parcel constructor, which
 * reads the fields back in that same order. Together those two methods define the wire format, so
 * the type and position of each write must match the read at the same position. The two color maps
 * are flattened by hand as a count followed by key and value pairs.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is private except urge, which is public, so it can be changed both directly and
 * through setUrge; either way writeToParcel serializes whatever list it holds at that moment.
 */
public class FlowData implements Parcelable {

    /**
     * The empty-string default only holds for objects made with the no-argument constructor; the
     * Parcel constructor overwrites it with the string that was written, so a rebuilt copy never
     * falls back to this default.
     */
    private String sc_id = "";
    /**
     * 实例Id
     **/
    private String instance_id;
    /**
     * 创建者Id
     **/
    private String created_by_id;
    /**
     * 创建者名称
     **/
    private String created_by_name;
    /**
     * 当前节点处理人Id,由;分割
     **/
    private String handler_id;
    /**
     * 当前节点处理人名称，以*号分割
     **/
    private String handler_name;
    /**
     * 工作流模板Id,只限人员选取
     **/
    private String workflow_id;

    /**
     * 工作流中催办记录
     */
    public List<Urge> urge;
    /**
     * 工作流名称
     **/
    private String workflow_title;
    /**
     * 工作流实例状态 ：*
     * 0-创建，待提交； *
     * 1-处理中；
     * *
     * 2-通过，正常结束；
     * *
     * 3-退回，正常结束；
     * *
     * 4-取消、异常结束；
     * *
     * 5-作废、异常结束；
     * *
     * 6-转交中;
     */

    private String status;
    /**
     * 代理信息
     * */
    private String commissionedUserName;
    /**
     * type -类型 : *
     * “information” 信息管理 *
     * “workflow”工作流
     */
    private String type;
    /**
     * 工作流创建时间
     */
    private String created_at;
    /**
     * 权限 标识 ：instance （实例）；admin（管理权限）
     */
    private List<Operate> opration;
    /**
     * 所有节点信息列表
     */
    private List<NodesEntity> nodes;
    /**
     * 实例节点信息
     */
    private List<MyStepsEntity> my_steps;

    /**
     * It is kept in the parcel as a single byte, 1 for true and 0 for false, and it is read back
     * as true for any non-zero byte.
     */
    private boolean checked;

    /**
     *背景色（整行）
     **/
    private String field_color;
    /**
     *字体颜色（整行）
     **/
    private String font_color;

    /**
     *有颜色标注的字段
     **/
    private Map<String,String> file_colormap = new HashMap<String,String>();
    /**
     * Both color maps start as empty HashMaps because writeToParcel calls size() and entrySet() on
     * them without a null check. Passing null to setFile_colormap or setFont_colormap would
     * therefore make the next writeToParcel throw a NullPointerException.
     */
    private Map<String,String> font_colormap = new HashMap<String,String>();

    /**
     * 在信息管理中需要显示的自定义字段  key_column 第一列字段标识名称
     */
    private String key_column;
    /**
     * Each list column is a trio: the field identifier, its display value (_value) and its label
     * (_title). The list, second and third columns follow the same pattern and are parcelled trio
     * by trio, in the order key, list, second, third.
     */
    private String key_column_value;
    private String key_column_title;

    private String list_field;
    private String list_field_value;
    private String list_field_title;

    private String second_column;
    private String second_column_value;
    private String second_column_title;

    private String third_column;
    private String third_column_value;
    private String third_column_title;

    /**
     * Board and calendar entries come as identifier and value pairs without a title; they are
     * parcelled pair by pair right after the column trios.
     */
    private String board_key_field;
    private String board_key_field_value;

    private String board_match_field;
    private String board_match_field_value;

    private String board_first_field;
    private String board_first_field_value;

    private String calendar_match_field;
    private String calendar_match_field_value;

    private String calendar_first_field;
    private String calendar_first_field_value;

    private String calendar_second_field;
    private String calendar_second_field_value;

    /**
     * The calendar dates are kept as raw strings; nothing in this class parses or checks their
     * format, so they pass through the parcel unchanged.
     */
    private String calendar_start_date;

    private String calendar_end_date;

    private String calendar_current_date;

    private String subapp_list_value;

    /**
     * 图片
     */
    private String image_column_value;
    /**
     * 应用卡片可操作的事件
     */
    private List<Operate> access_button;

    /**
     * 信息卡片可操作的事件
     */
    private List<Operate> appcard_button;
    /**
     * 门户
     */
    private String portal_title_value;
    private String portal_content_value;
     /**
        * 分组字段标识
        * */
    private String group_field;
    /**
     * 分组字段值
     * */
    private String group_field_value;

    /**
     * 可转交人
     */
    private String real_handler;
    /**
     * 操作按钮
     */
    private List<Operate> data_button;
    /**
     * 回退信息
     */
    private String backInfo;

    public List<Operate> getAccess_button() {
        return access_button;
    }

    public void setAccess_button(List<Operate> access_button) {
        this.access_button = access_button;
    }

    public String getImage_column_value() {
        return image_column_value;
    }

    public void setImage_column_value(String image_column_value) {
        this.image_column_value = image_column_value;
    }

    public String getSubapp_list_value() {
        return subapp_list_value;
    }

    public void setSubapp_list_value(String subapp_list_value) {
        this.subapp_list_value = subapp_list_value;
    }

    public String getBoard_key_field() {
        return board_key_field;
    }

    public void setBoard_key_field(String board_key_field) {
        this.board_key_field = board_key_field;
    }

    public String getBoard_key_field_value() {
        return board_key_field_value;
    }

    public void setBoard_key_field_value(String board_key_field_value) {
        this.board_key_field_value = board_key_field_value;
    }

    public String getBoard_match_field() {
        return board_match_field;
    }

    public void setBoard_match_field(String board_match_field) {
        this.board_match_field = board_match_field;
    }

    public String getBoard_match_field_value() {
        return board_match_field_value;
    }

    public void setBoard_match_field_value(String board_match_field_value) {
        this.board_match_field_value = board_match_field_value;
    }

    public String getBoard_first_field() {
        return board_first_field;
    }

    public void setBoard_first_field(String board_first_field) {
        this.board_first_field = board_first_field;
    }

    public String getBoard_first_field_value() {
        return board_first_field_value;
    }

    public void setBoard_first_field_value(String board_first_field_value) {
        this.board_first_field_value = board_first_field_value;
    }

    public String getCalendar_match_field() {
        return calendar_match_field;
    }

    public void setCalendar_match_field(String calendar_match_field) {
        this.calendar_match_field = calendar_match_field;
    }

    public String getCalendar_match_field_value() {
        return calendar_match_field_value;
    }

    public void setCalendar_match_field_value(String calendar_match_field_value) {
        this.calendar_match_field_value = calendar_match_field_value;
    }

    public String getCalendar_first_field() {
        return calendar_first_field;
    }

    public void setCalendar_first_field(String calendar_first_field) {
        this.calendar_first_field = calendar_first_field;
    }

    public String getCalendar_first_field_value() {
        return calendar_first_field_value;
    }

    public void setCalendar_first_field_value(String calendar_first_field_value) {
        this.calendar_first_field_value = calendar_first_field_value;
    }

    public String getCalendar_second_field_value() {
        return calendar_second_field_value;
    }

    public void setCalendar_second_field_value(String calendar_second_field_value) {
        this.calendar_second_field_value = calendar_second_field_value;
    }

    public String getCalendar_second_field() {
        return calendar_second_field;
    }

    public void setCalendar_second_field(String calendar_second_field) {
        this.calendar_second_field = calendar_second_field;
    }

    public String getCalendar_start_date() {
        return calendar_start_date;
    }

    public void setCalendar_start_date(String calendar_start_date) {
        this.calendar_start_date = calendar_start_date;
    }

    public String getCalendar_end_date() {
        return calendar_end_date;
    }

    public void setCalendar_end_date(String calendar_end_date) {
        this.calendar_end_date = calendar_end_date;
    }

    public String getCalendar_current_date() {
        return calendar_current_date;
    }

    public void setCalendar_current_date(String calendar_current_date) {
        this.calendar_current_date = calendar_current_date;
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * so the read order lives in one place only, and newArray just allocates an empty array of the
     * requested size.
     */
    public static final Creator<FlowData> CREATOR = new Creator<FlowData>() {
        @Override
        public FlowData createFromParcel(Parcel in) {
            return new FlowData(in);
        }

        @Override
        public FlowData[] newArray(int size) {
            return new FlowData[size];
        }
    };

    public String getKey_column() {
        return key_column;
    }

    public void setKey_column(String key_column) {
        this.key_column = key_column;
    }

    public String getKey_column_value() {
        return key_column_value;
    }

    public void setKey_column_value(String key_column_value) {
        this.key_column_value = key_column_value;
    }

    public String getList_field_title() {
        return list_field_title;
    }

    public void setList_field_title(String list_field_title) {
        this.list_field_title = list_field_title;
    }

    public String getSecond_column() {
        return second_column;
    }

    public void setSecond_column(String second_column) {
        this.second_column = second_column;
    }

    public String getSecond_column_value() {
        return second_column_value;
    }

    public void setSecond_column_value(String second_column_value) {
        this.second_column_value = second_column_value;
    }

    public String getSecond_column_title() {
        return second_column_title;
    }

    public void setSecond_column_title(String second_column_title) {
        this.second_column_title = second_column_title;
    }

    public String getThird_column() {
        return third_column;
    }

    public void setThird_column(String third_column) {
        this.third_column = third_column;
    }

    public String getThird_column_value() {
        return third_column_value;
    }

    public void setThird_column_value(String third_column_value) {
        this.third_column_value = third_column_value;
    }

    public String getThird_column_title() {
        return third_column_title;
    }

    public void setThird_column_title(String third_column_title) {
        this.third_column_title = third_column_title;
    }

    public String getKey_column_title() {
        return key_column_title;
    }

    public void setKey_column_title(String key_column_title) {
        this.key_column_title = key_column_title;
    }

    public String getList_field() {
        return list_field;
    }

    public void setList_field(String list_field) {
        this.list_field = list_field;
    }

    public String getList_field_value() {
        return list_field_value;
    }

    public void setList_field_value(String list_field_value) {
        this.list_field_value = list_field_value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getCreated_by_id() {
        return created_by_id;
    }

    public void setCreated_by_id(String created_by_id) {
        this.created_by_id = created_by_id;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    /**
     * Returns the raw delimited string; nothing here splits it into individual ids, so callers
     * must split it themselves.
     */
    public String getHandler_id() {
        return handler_id;
    }

    public void setHandler_id(String handler_id) {
        this.handler_id = handler_id;
    }

    public String getHandler_name() {
        return handler_name;
    }

    public void setHandler_name(String handler_name) {
        this.handler_name = handler_name;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    public List<Urge> getUrge() {
        return urge;
    }

    public void setUrge(List<Urge> urge) {
        this.urge = urge;
    }

    public String getWorkflow_title() {
        return workflow_title;
    }

    public void setWorkflow_title(String workflow_title) {
        this.workflow_title = workflow_title;
    }

    /**
     * Status codes are held as strings, so callers compare text rather than ints; no conversion
     * happens in this class.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Operate> getOpration() {
        return opration;
    }

    public void setOpration(List<Operate> opration) {
        this.opration = opration;
    }

    public List<NodesEntity> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesEntity> nodes) {
        this.nodes = nodes;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<MyStepsEntity> getMy_steps() {
        return my_steps;
    }

    public void setMy_steps(List<MyStepsEntity> my_steps) {
        this.my_steps = my_steps;
    }

    public String getField_color() {
        return field_color;
    }

    public void setField_color(String field_color) {
        this.field_color = field_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    /**
     * Returns the stored map itself rather than a copy, so entries a caller adds to it are
     * included by the next writeToParcel.
     */
    public Map<String, String> getFile_colormap() {
        return file_colormap;
    }

    /**
     * Stores the caller's map by reference; it must not be null, for the reason given at the
     * field.
     */
    public void setFile_colormap(Map<String, String> file_colormap) {
        this.file_colormap = file_colormap;
    }

    public Map<String, String> getFont_colormap() {
        return font_colormap;
    }

    public void setFont_colormap(Map<String, String> font_colormap) {
        this.font_colormap = font_colormap;
    }

    public List<Operate> getAppcard_button() {
        return appcard_button;
    }

    public void setAppcard_button(List<Operate> appcard_button) {
        this.appcard_button = appcard_button;
    }

    public String getPortal_title_value() {
        return portal_title_value;
    }

    public void setPortal_title_value(String portal_title_value) {
        this.portal_title_value = portal_title_value;
    }

    public String getPortal_content_value() {
        return portal_content_value;
    }

    public void setPortal_content_value(String portal_content_value) {
        this.portal_content_value = portal_content_value;
    }

    public String getGroup_field() {
        return group_field;
    }

    public void setGroup_field(String group_field) {
        this.group_field = group_field;
    }

    public String getGroup_field_value() {
        return group_field_value;
    }

    public void setGroup_field_value(String group_field_value) {
        this.group_field_value = group_field_value;
    }

    public String getCommissionedUserName() {
        return commissionedUserName;
    }

    public void setCommissionedUserName(String commissionedUserName) {
        this.commissionedUserName = commissionedUserName;
    }

    public String getReal_handler() {
        return real_handler;
    }

    public void setReal_handler(String real_handler) {
        this.real_handler = real_handler;
    }

    public List<Operate> getData_button() {
        return data_button;
    }

    public void setData_button(List<Operate> data_button) {
        this.data_button = data_button;
    }

    public String getBackInfo() {
        return backInfo;
    }

    public void setBackInfo(String backInfo) {
        this.backInfo = backInfo;
    }

    /**
     * Leaves every field at its default: sc_id is empty, both color maps are empty, checked is
     * false and every other reference is null.
     */
    public FlowData() {
    }

    /**
     * Returns 0, which declares that the flattened form holds no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores no field names, so each write below is matched only by position with the read
     * at the same place in the Parcel constructor. Inserting, removing or reordering one line here
     * without the same change there shifts every later field and corrupts the copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sc_id);
        dest.writeString(instance_id);
        dest.writeString(created_by_id);
        dest.writeString(created_by_name);
        dest.writeString(handler_id);
        dest.writeString(handler_name);
        dest.writeString(workflow_id);
        // A typed list stores no class name per element, so the reader has to know the element
        // type; the constructor supplies Urge.CREATOR for this slot.
        dest.writeTypedList(urge);
        dest.writeString(workflow_title);
        dest.writeString(status);
        dest.writeString(commissionedUserName);
        dest.writeString(type);
        dest.writeString(created_at);
        // opration, access_button, appcard_button and data_button are all Operate typed lists, and
        // each is read back with Operate.CREATOR at its own position.
        dest.writeTypedList(opration);
        // Unlike the typed lists, nodes and my_steps go through writeList, which tags each element
        // with its type. The reader therefore needs a class loader rather than a CREATOR.
        dest.writeList(nodes);
        dest.writeList(my_steps);
        // A boolean has no direct slot here, so it is written as one byte.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(field_color);
        dest.writeString(font_color);
        // The map is flattened by hand: first the entry count, then key and value for each entry
        // in the map's iteration order. For example, a map with one entry "name" to "#FF0000"
        // becomes the int 1 followed by the two strings, and the reader loops once to rebuild it.
        dest.writeInt(file_colormap.size());
        for (Map.Entry<String, String> item : file_colormap.entrySet()) {
            dest.writeString(item.getKey());
            dest.writeString(item.getValue());
        }
        // The font map uses the same count-then-pairs layout and comes after every file-map pair,
        // so the reader must consume all fileSize pairs before it reads this count.
        dest.writeInt(font_colormap.size());
        for (Map.Entry<String, String> item : font_colormap.entrySet()) {
            dest.writeString(item.getKey());
            dest.writeString(item.getValue());
        }
        // The column trios and then the board and calendar pairs are written in the same order in
        // which the Parcel constructor reads them.
        dest.writeString(key_column);
        dest.writeString(key_column_value);
        dest.writeString(key_column_title);
        dest.writeString(list_field);
        dest.writeString(list_field_value);
        dest.writeString(list_field_title);
        dest.writeString(second_column);
        dest.writeString(second_column_value);
        dest.writeString(second_column_title);
        dest.writeString(third_column);
        dest.writeString(third_column_value);
        dest.writeString(third_column_title);
        dest.writeString(board_key_field);
        dest.writeString(board_key_field_value);
        dest.writeString(board_match_field);
        dest.writeString(board_match_field_value);
        dest.writeString(board_first_field);
        dest.writeString(board_first_field_value);
        dest.writeString(calendar_match_field);
        dest.writeString(calendar_match_field_value);
        dest.writeString(calendar_first_field);
        dest.writeString(calendar_first_field_value);
        dest.writeString(calendar_second_field);
        dest.writeString(calendar_second_field_value);
        dest.writeString(calendar_start_date);
        dest.writeString(calendar_end_date);
        dest.writeString(calendar_current_date);
        dest.writeString(subapp_list_value);
        dest.writeString(image_column_value);
        // Two Operate typed lists are written back to back here; if either were dropped, the
        // reader would take the next list's data for it.
        dest.writeTypedList(access_button);
        dest.writeTypedList(appcard_button);
        dest.writeString(portal_title_value);
        dest.writeString(portal_content_value);
        dest.writeString(group_field);
        dest.writeString(group_field_value);
        dest.writeString(real_handler);
        dest.writeTypedList(data_button);
        // backInfo is the last value in the stream; any new field should be added after it here
        // and after its read in the constructor.
        dest.writeString(backInfo);
    }

    /**
     * Rebuilds a copy by reading the fields in exactly the order writeToParcel wrote them; it is
     * reached through CREATOR.createFromParcel.
     */
    public FlowData(Parcel in) {
        sc_id = in.readString();
        instance_id = in.readString();
        created_by_id = in.readString();
        created_by_name = in.readString();
        handler_id = in.readString();
        handler_name = in.readString();
        workflow_id = in.readString();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written, so
        // urge keeps its null-ness across the parcel.
        this.urge = in.createTypedArrayList(Urge.CREATOR);
        workflow_title = in.readString();
        status = in.readString();
        commissionedUserName = in.readString();
        type = in.readString();
        created_at = in.readString();
        opration = in.createTypedArrayList(Operate.CREATOR);
        // readList fills an existing list instead of returning one, so a fresh ArrayList is
        // created first. As a result, a null nodes list on the writing side comes back as an empty
        // list rather than null.
        nodes = new ArrayList<NodesEntity>();
        in.readList(nodes, NodesEntity.class.getClassLoader());

        my_steps = new ArrayList<MyStepsEntity>();
        // The element class's loader is passed so that readList can resolve the type tags that
        // writeList stored for each element.
        in.readList(my_steps, MyStepsEntity.class.getClassLoader());
        // Any non-zero byte becomes true, matching the 1 or 0 written for checked.
        checked = in.readByte() != 0;
        field_color = in.readString();
        font_color = in.readString();
        int fileSize = in.readInt();
        // The count also serves as the initial capacity, and the loop then reads exactly fileSize
        // key and value pairs. A count of 0 gives an empty map and reads no strings, which keeps
        // the next readInt aligned with the font map's count.
        file_colormap = new HashMap<String, String>(fileSize);
        for(int i = 0; i < fileSize; i++) {
            String fileKey = in.readString();
            String fileValue = in.readString();
            // Because the stream was written from a map, keys are distinct; if a key did repeat,
            // put would keep the later value.
            file_colormap.put(fileKey,fileValue);
        }
        int fontSize = in.readInt();
        // Same layout as the file map; the map is recreated here, so the default empty map from
        // the field initializer is replaced.
        font_colormap = new HashMap<String,String>(fontSize);
        for(int i = 0; i < fontSize; i++){
            String fontKey = in.readString();
            String fontValue = in.readString();
            font_colormap.put(fontKey,fontValue);
        }
        key_column = in.readString();
        key_column_value = in.readString();
        key_column_title = in.readString();

        list_field = in.readString();
        list_field_value = in.readString();
        list_field_title = in.readString();

        second_column = in.readString();
        second_column_value = in.readString();
        second_column_title = in.readString();

        third_column = in.readString();
        third_column_value = in.readString();
        third_column_title = in.readString();

        board_key_field = in.readString();
        board_key_field_value = in.readString();
        board_match_field = in.readString();
        board_match_field_value = in.readString();
        board_first_field = in.readString();
        board_first_field_value = in.readString();

        calendar_match_field = in.readString();
        calendar_match_field_value = in.readString();
        calendar_first_field = in.readString();
        calendar_first_field_value = in.readString();
        calendar_second_field = in.readString();
        calendar_second_field_value = in.readString();
        calendar_start_date = in.readString();
        calendar_end_date = in.readString();
        calendar_current_date = in.readString();
        subapp_list_value = in.readString();

        image_column_value = in.readString();
        // The three Operate lists are read with the same CREATOR, in the order access_button,
        // appcard_button and then data_button, which comes after the portal, group and handler
        // strings.
        access_button = in.createTypedArrayList(Operate.CREATOR);
        appcard_button = in.createTypedArrayList(Operate.CREATOR);
        portal_title_value = in.readString();
        portal_content_value = in.readString();
        group_field = in.readString();
        group_field_value = in.readString();
        real_handler = in.readString();
        data_button = in.createTypedArrayList(Operate.CREATOR);
        // This is the final read and must stay paired with the final write in writeToParcel.
        backInfo = in.readString();
    }
}
