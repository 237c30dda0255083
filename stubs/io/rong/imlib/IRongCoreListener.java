// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the listener of a group message's delivery list.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.GroupMessageDeliverUser;

public interface IRongCoreListener {

    interface IGetGroupMessageDeliverListCallback {
        void onSuccess(int totalCount, List<GroupMessageDeliverUser> deliverUserList);

        void onError(IRongCoreEnum.CoreErrorCode code);
    }
}
