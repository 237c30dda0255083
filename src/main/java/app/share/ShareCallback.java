/*
 * Receives authorization outcomes on the UI thread, each tagged with its platform name.
 */
package app.share;

public interface ShareCallback {
    // 授权成功
    void onSuccess(String platform, Object result);

    // 授权失败
    void onFailed(String platform);

    // 取消授权
    void onCancel(String platform);
}
