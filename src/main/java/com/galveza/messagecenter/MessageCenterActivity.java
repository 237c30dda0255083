/*
 * Hosts the message center screen without the base header view. It sets the layout with a resource
 * title, then places a MessageCenterFragment in the content panel.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;

public class MessageCenterActivity extends BaseActivity {

  @Override
  public boolean hideHeadView() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qy_messagecenter_activity_message_center,
        AppResourceUtils.getResourceString(this, R.string.qy_messagecenter_msg_center_title));
    // State loss is allowed, so the commit does not throw if it runs after state has been saved.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.contentPanel,
            MessageCenterFragment
                .newInstance(TitleConfigUtil.genTitleConfig("消息中心"),
                    false)).commitAllowingStateLoss();
  }
}
