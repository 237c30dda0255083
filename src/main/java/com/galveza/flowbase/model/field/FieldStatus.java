/*
 * Integer codes for a field's mode: edit, new, view and scan. Field.status starts at view.
 */
package com.galveza.flowbase.model.field;

public class FieldStatus {
    public static final int STATUS_EDIT = 0;//新增或编辑
    public static final int STATUS_NEW = 1;//新增
    public static final int STATUS_VIEW = 2;//查看
    public static final int STATUS_SCAN_QRCODE = 3; //扫码
}
