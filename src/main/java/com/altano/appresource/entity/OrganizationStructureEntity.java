/*
 * Models a node in an organisation tree. JSON supplies the id, two type strings, a level, three
 * parent ids, the order, a name, a pinyin and a description, while the other fields hold view
 * state: check and expand flags, a selection state, child nodes in data and ancestor nodes in
 * parentData. The class is a recursive Parcelable: data and parentData are written and read with
 * this class's own CREATOR, so a whole subtree is flattened into one parcel. Writing and reading
 * follow one fixed field order, and the four booleans travel as single bytes. The lists start
 * empty on a new instance but can come back null from a parcel.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class OrganizationStructureEntity implements Parcelable {
    @JSONField(name = "id")
    private long id;
    /**
     * type and Type differ only in case, and each is bound from its own JSON key; the getType and
     * setType methods below work on Type, and the lowercase type field has no accessor.
     */
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "Type")
    private String Type;
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "parent")
    private long parent;
    /**
     * parent, parent_id and Parent are three separate longs bound from three JSON keys; nothing
     * here keeps them equal.
     */
    @JSONField(name = "parent_id")
    private long parent_id;
    @JSONField(name = "Parent")
    private long Parent;
    @JSONField(name = "order")
    private int order;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "pinyin")
    private String pinyin;
    @JSONField(name = "description")
    private String description;
    private int count;
    private boolean canCheck;
    private boolean canJumpColleagues;
    /**
     * canExpand is true on a newly constructed node; the Parcel constructor overwrites it with the
     * stored byte.
     */
    private boolean canExpand = true;
    private boolean isExpand;
    //checkbox选择状态
    private int selectState;
    /**
     * Child nodes of this same class; parcelling a node also parcels every descendant it holds.
     */
    private List<OrganizationStructureEntity> data = new ArrayList<>();
    /**
     * Ancestor nodes, also parcelled through this class's CREATOR, so a node's parcel carries its
     * parents alongside its children.
     */
    private List<OrganizationStructureEntity> parentData = new ArrayList<>();
    /**
     * blackList is a raw List, so the compiler does not check its element type; blackNames holds
     * the names as Strings.
     */
    private List blackList = new ArrayList();
    private List<String> blackNames = new ArrayList<>();
    private List<String> allParents = new ArrayList<>();
    public OrganizationStructureEntity() {
    }

    /**
     * The order is id, type, Type, level, parent, parent_id, Parent, order, name, pinyin,
     * description, four boolean bytes, selectState, then data, parentData, blackNames and
     * allParents, mirroring writeToParcel.
     */
    public OrganizationStructureEntity(Parcel in) {
        id = in.readLong();
        type = in.readString();
        Type = in.readString();
        level = in.readInt();
        parent = in.readLong();
        parent_id = in.readLong();
        Parent = in.readLong();
        order = in.readInt();
        name = in.readString();
        pinyin = in.readString();
        description = in.readString();
        // Each boolean was written as 1 or 0, and any non-zero byte reads back as true.
        canCheck = in.readByte() != 0;
        canJumpColleagues = in.readByte() != 0;
        canExpand = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        selectState = in.readInt();
        // Each child is rebuilt through this CREATOR and reads its own children in turn; a null
        // list written by writeTypedList comes back as null.
        data = in.createTypedArrayList(OrganizationStructureEntity.CREATOR);
        parentData = in.createTypedArrayList(OrganizationStructureEntity.CREATOR);
        blackNames = in.createStringArrayList();
        allParents = in.createStringArrayList();
    }

    /**
     * Referenced both by Android and by the constructor above for the nested child and parent
     * lists, so it must stay a public static field with this name.
     */
    public static final Creator<OrganizationStructureEntity> CREATOR = new Creator<OrganizationStructureEntity>() {
        @Override
        public OrganizationStructureEntity createFromParcel(Parcel in) {
            return new OrganizationStructureEntity(in);
        }

        @Override
        public OrganizationStructureEntity[] newArray(int size) {
            return new OrganizationStructureEntity[size];
        }
    };

    public List<String> getAllParents() {
        return allParents;
    }

    public List getBlackList() {
        return blackList;
    }

    public List<String> getBlackNames() {
        return blackNames;
    }

    public int getCount() {
        return count;
    }

    public List<OrganizationStructureEntity> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public long getParent() {
        return parent;
    }

    public List<OrganizationStructureEntity> getParentData() {
        return parentData;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getSelectState() {
        return selectState;
    }

    /**
     * Returns the capitalised Type field, filled from the JSON key "Type", not the lowercase type
     * field.
     */
    public String getType() {
        return Type;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isCanJumpColleagues() {
        return canJumpColleagues;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAllParents(List<String> allParents) {
        this.allParents = allParents;
    }

    public void setBlackList(List blackList) {
        this.blackList = blackList;
    }

    public void setBlackNames(List<String> blackNames) {
        this.blackNames = blackNames;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setCanJumpColleagues(boolean canJumpColleagues) {
        this.canJumpColleagues = canJumpColleagues;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<OrganizationStructureEntity> data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes isExpand; the matching getter is isExpand().
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setParentData(List<OrganizationStructureEntity> parentData) {
        this.parentData = parentData;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    /**
     * Writes Type; the lowercase type field has no setter.
     */
    public void setType(String Type) {
        this.Type = Type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(Type);
        dest.writeInt(level);
        dest.writeLong(parent);
        dest.writeLong(parent_id);
        dest.writeLong(Parent);
        dest.writeInt(order);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(description);
        // Booleans are written as bytes, 1 for true and 0 for false, and the constructor reads the
        // same four bytes back in the same order.
        dest.writeByte((byte)(canCheck?1:0));
        dest.writeByte((byte)(canJumpColleagues?1:0));
        dest.writeByte((byte)(canExpand?1:0));
        dest.writeByte((byte)(isExpand?1:0));
        dest.writeInt(selectState);
        // writeTypedList calls writeToParcel on each child, so a deep tree is written depth first
        // into the same parcel.
        dest.writeTypedList(data);
        dest.writeTypedList(parentData);
        dest.writeStringList(blackNames);
        dest.writeStringList(allParents);
    }

    public static Creator<OrganizationStructureEntity> getCREATOR() {
        return CREATOR;
    }
}
