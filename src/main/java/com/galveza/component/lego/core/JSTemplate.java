/*
 * Contract that pairs a call name with the native handler that runs it.
 */
package com.galveza.component.lego.core;

/*
 * JSTemplate 业务调用模板类
 * 包含业务调用方法名、调用方法逻辑
 */
public interface JSTemplate {

    void jsToNative(JsEntity entity);

    String getJSName();

}
