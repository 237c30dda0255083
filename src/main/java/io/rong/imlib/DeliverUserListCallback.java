/*
 * Binder stub that receives the handler's delivery-list result and forwards it to the UI thread.
 * It wraps the result in an ErrorNotifyTask or a SuccessNotifyTask, and it posts nothing when no
 * listener was given.
 */
package io.rong.imlib;

import io.rong.imlib.model.GroupMessageDeliverUser;

import java.util.List;

class DeliverUserListCallback extends IGetGroupMessageDeliverCallback.Stub {
    final DeliverListQueryTask task;

    DeliverUserListCallback(DeliverListQueryTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errorCode) {
        if (task.owner.callback != null) {
            task.owner.client.runOnUiThread(new ErrorNotifyTask(this, errorCode));
        }
    }

    @Override
    public void onSuccess(int totalCount, List<GroupMessageDeliverUser> users) {
        if (task.owner.callback != null) {
            task.owner.client.runOnUiThread(new SuccessNotifyTask(this, totalCount, users));
        }
    }
}
