package com.galveza.flowbase.model.field;

/**
 * 工作提供者的一些方法
 */
public interface IWorkProvider extends IProvider {

    // 枚举类型
    public enum WORKTYPE {
        STRING,
        NUMBER,
        IDENTIFIER,
        /**
         * TEXT and RICHTEXT differ only in how HTML is shown. Field.getWorkProviderType never
         * returns RICHTEXT.
         */
        TEXT,// html 显示 html
        RICHTEXT,// html 显示 文本
        ZONE,
        RADIO,
        MULTIPLE,
        ATTACH,
        DATETIME,
        ORG,
        LOC,
        USERINFO,
        LABEL
    }

    /**
     * 获取workProvide 的类型
     */
    public WORKTYPE getWorkProviderType();


}
