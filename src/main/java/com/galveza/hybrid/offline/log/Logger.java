package com.galveza.hybrid.offline.log;

/**
 * Desc: 自定义日志输出
 */
public interface Logger {
    /**
     * 自定义Debug日志
     *
     * @param tag     日志Tag
     * @param message 日志信息
     */
    void d(String tag, String message);

    /**
     * 自定义Error日志
     *
     * @param tag     日志Tag
     * @param message 日志信息
     */
    void e(String tag, String message);

    /**
     * 自定义Error日志
     *
     * @param tag 日志tag
     * @param e   error
     */
    void e(String tag, Throwable e);

    /**
     * 自定义Info日志
     *
     * @param tag     日志Tag
     * @param message 日志信息
     */
    void i(String tag, String message);

}
