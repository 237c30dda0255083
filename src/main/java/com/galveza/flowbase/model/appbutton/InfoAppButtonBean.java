/*
 * Bundles the settings behind one app button: links to an app, a form or a URL, field mapping
 * groups, a business type, current and source tables, a source app, detail field mappings, batch
 * node info, an auto-next flag and payment strings. It nests the other Parcelable beans of this
 * package and passes them through a Parcel in one fixed order, with each nested bean writing and
 * reading its own fields. Only part of its state is written to the Parcel, so some values exist
 * only on the object that set them.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoAppButtonBean implements Parcelable {

    private InfoLinkApp linkApp;// 应用跳转
    private InfoLinkTable linkTable;// 表单跳转
    /**
     * Starts as an empty list, so getFieldGroup on a new object returns a list rather than null.
     * setFieldGroup can still replace it with null.
     */
    private List<InfoFieldGroup> fieldGroup = new ArrayList<>();
    private String resultGet;
    private String btn_sup_mul;
    private String link;// 链接跳转
    private int autoNextNode;// 自动下一节点
    private BusinessType business_type;// 业务类型
    private TableInfo current_table;//数据表
    private TableInfo source_table;//数据表
    private SourceApp source_app;
    /**
     * Has no initial value, so getField returns null until setField is called or the object is
     * rebuilt from a Parcel.
     */
    private List<DetailField> field;// 关联
    private String money;//金额;支付
    private String order;//订单号;支付
    private String merchant;//账号;支付
    private String merchantName;//商户名称;支付
    private String payType;//支付类型;支付
    private BatchNodeInfo nodeInfo;

    public InfoAppButtonBean() {

    }

    //region 序列化

    public InfoAppButtonBean(Parcel in) {
        // Reads values in the same order writeToParcel writes them. resultGet, autoNextNode and
        // the five payment strings are not read, so on a rebuilt object they are null or 0.
        linkApp = in.readParcelable(InfoLinkApp.class.getClassLoader());
        linkTable = in.readParcelable(InfoLinkTable.class.getClassLoader());
        // A fresh list is needed because readList appends into the list it is given. A list
        // written as null comes back here as an empty list rather than null.
        fieldGroup = new ArrayList<>();
        in.readList(fieldGroup, InfoFieldGroup.class.getClassLoader());
        btn_sup_mul = in.readString();
        link = in.readString();
        business_type = in.readParcelable(BusinessType.class.getClassLoader());
        current_table = in.readParcelable(TableInfo.class.getClassLoader());
        source_table = in.readParcelable(TableInfo.class.getClassLoader());
        source_app = in.readParcelable(SourceApp.class.getClassLoader());
        field = new ArrayList<>();
        in.readList(field, DetailField.class.getClassLoader());
        nodeInfo = in.readParcelable(BatchNodeInfo.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested bean is written with its class name. A null bean reads back as null, and a
        // non-null one is rebuilt through its own CREATOR.
        dest.writeParcelable(linkApp, flags);
        dest.writeParcelable(linkTable, flags);
        // writeList stores each InfoFieldGroup with its class name, which the constructor resolves
        // with InfoFieldGroup's class loader.
        dest.writeList(fieldGroup);
        dest.writeString(btn_sup_mul);
        dest.writeString(link);
        dest.writeParcelable(business_type, flags);
        dest.writeParcelable(current_table, flags);
        dest.writeParcelable(source_table, flags);
        dest.writeParcelable(source_app, flags);
        dest.writeList(field);
        // nodeInfo is written last and read last; any value added after it must also be read after
        // it.
        dest.writeParcelable(nodeInfo, flags);
    }


    //endregion

    //region 获取set

    public InfoLinkApp getLinkApp() {
        return linkApp;
    }

    public void setLinkApp(InfoLinkApp linkApp) {
        this.linkApp = linkApp;
    }

    public InfoLinkTable getLinkTable() {
        return linkTable;
    }

    public void setLinkTable(InfoLinkTable linkTable) {
        this.linkTable = linkTable;
    }

    public List<InfoFieldGroup> getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(List<InfoFieldGroup> fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    public String getResultGet() {
        return resultGet;
    }

    public void setResultGet(String resultGet) {
        this.resultGet = resultGet;
    }

    /**
     * Defaults to 0 and is not carried through a Parcel.
     */
    public int getAutoNextNode() {
        return autoNextNode;
    }

    public void setAutoNextNode(int autoNextNode) {
        this.autoNextNode = autoNextNode;
    }

    public String getBtn_sup_mul() {
        return btn_sup_mul;
    }

    public void setBtn_sup_mul(String btn_sup_mul) {
        this.btn_sup_mul = btn_sup_mul;
    }

    public BusinessType getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(BusinessType business_type) {
        this.business_type = business_type;
    }

    public TableInfo getCurrent_table() {
        return current_table;
    }

    public void setCurrent_table(TableInfo current_table) {
        this.current_table = current_table;
    }

    public TableInfo getSource_table() {
        return source_table;
    }

    public void setSource_table(TableInfo source_table) {
        this.source_table = source_table;
    }

    public SourceApp getSource_app() {
        return source_app;
    }

    public void setSource_app(SourceApp source_app) {
        this.source_app = source_app;
    }

    public List<DetailField> getField() {
        return field;
    }

    public void setField(List<DetailField> field) {
        this.field = field;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public BatchNodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(BatchNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

//endregion

    public static final Creator<InfoAppButtonBean> CREATOR = new Creator<InfoAppButtonBean>() {
        @Override
        public InfoAppButtonBean createFromParcel(Parcel in) {
            return new InfoAppButtonBean(in);
        }

        @Override
        public InfoAppButtonBean[] newArray(int size) {
            return new InfoAppButtonBean[size];
        }
    };
}
