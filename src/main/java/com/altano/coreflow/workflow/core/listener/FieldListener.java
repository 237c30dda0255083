package com.altano.coreflow.workflow.core.listener;

/*
 * 监听者接口
 *
 * */
public interface FieldListener {
}
