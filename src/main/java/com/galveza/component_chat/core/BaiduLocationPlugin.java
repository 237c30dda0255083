/*
 * Adds a location-sharing entry to the chat input's plugin panel. On click it saves the open
 * conversation's type and target, then opens the map picker through MapServiceUtil with a
 * callback. When the picker returns RESULT_OK with data, handleLocationResult builds a
 * LocationMessage from the returned coordinates, label and snapshot path and sends it to the saved
 * target. The result arrives only through that callback; onActivityResult does nothing.
 */
package com.galveza.component_chat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.R;
import com.galveza.export.component_map.MapServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class BaiduLocationPlugin implements IPluginModule {

    private String targetId;
    private Conversation.ConversationType conversationType;

    /**
     * 创建并且初始化插件
     */
    public BaiduLocationPlugin() {
    }

    @Override
    public String obtainIconText(Context context) {
        return context.getResources().getString(R.string.plugin_icon_loc);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppResourceUtils.getResourceString(context, R.string.qy_resource_location);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension, int pluginModuleIndex) {
        // Saved here and read later by handleLocationResult, so the message goes to the
        // conversation that was open when the plugin was clicked.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        MapServiceUtil.navigateMapLocation(
                currentFragment.requireActivity(),
                true,
                null,
                AppResourceUtils.getResourceString(currentFragment.getActivity(), R.string.qy_resource_send),
                0,
                0,
                null,
                0,
                info -> handleLocationResult(currentFragment, info)
        );
    }

    private void handleLocationResult(Fragment currentFragment, RxResultInfo info) {
        int result = info.getResultCode();
        // Any other result code, such as a cancel, sends nothing.
        if (Activity.RESULT_OK == result) {
            Intent data = info.getData();
            if (data == null) {
                return;
            }
            // Coordinates missing from the result default to 0.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String mapAddress = data.getStringExtra("address");
            String name = data.getStringExtra("name");
            //获取位置截图
            String map = data.getStringExtra("locPath");
            Uri uri = Uri.parse("file://" + map);
            // The label is the point's name unless that name equals one of the two generic place
            // strings (current place or located place); in that case the address is used. For
            // example, a name equal to the current-place text sends the address instead.
            LocationMessage locationMessage = LocationMessage.obtain(
                    latitude,
                    longitude,
                    !name.equals(AppResourceUtils.getResourceString(currentFragment.getActivity(), R.string.qy_resource_current_place)) && !name.equals(AppResourceUtils.getResourceString(currentFragment.getActivity(), R.string.qy_resource_locate_place)) ? name : mapAddress,
                    uri);
            Message myMessage = Message.obtain(targetId, conversationType, locationMessage);
            // Sent with null push content and null callbacks.
            RongIM.getInstance().sendLocationMessage(myMessage, null, null, null);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
