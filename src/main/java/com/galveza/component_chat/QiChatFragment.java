/*
 * Draws a title bar from a TitleConfig passed in the arguments, or from a default generated for
 * "启聊", above a ConversationListFragmentEx child. Title taps come back as the tapped item's text
 * and are matched as strings to finish the page, open account settings or open the colleague
 * address book. The config is read in onCreate and the layout is set in onCreateView. The title
 * and the list are wired in onActivityCreated, once the views exist.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;

/**
 * 启聊: the header of the chat home (its title config, else the local "启聊" one: 个人, 通讯录) over the
 * conversation list. The main screen's chat tab and QiChatActivity show it.
 */
public class QiChatFragment extends BaseFragment {

    /**
     * Public so the host can reach the list; it is set in onActivityCreated and is null before
     * that.
     */
    public ConversationListFragmentEx conversationList;
    private TitleConfig titleConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleConfig = getArguments().getParcelable(TitleConfig.TITLE_CONFIG);
        }
        // Covers both cases: no arguments, and arguments that hold no parcel under TITLE_CONFIG.
        if (titleConfig == null) {
            titleConfig = TitleConfigUtil.genTitleConfig("启聊");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_qi_chat);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AYTitleLayout titleLayout = (AYTitleLayout) findViewById(R.id.head_relative);
        titleLayout.renderingLayout(titleConfig);
        titleLayout.setOnViewClickListener((view, text) -> onTitleMenuClick(text));
        // The child fragment manager keeps the list across recreation, so the list is looked up
        // first and added only when absent; commitNow makes it usable before this method returns.
        conversationList = (ConversationListFragmentEx) getChildFragmentManager().findFragmentById(R.id.qi_chat_list);
        if (conversationList == null) {
            conversationList = new ConversationListFragmentEx();
            getChildFragmentManager().beginTransaction().add(R.id.qi_chat_list, conversationList).commitNowAllowingStateLoss();
        }
    }

    /**
     * Matches the exact label text, so any other text does nothing.
     */
    private void onTitleMenuClick(String menuType) {
        switch (menuType) {
            case "返回":
                getBaseActivity().finish();
                break;
            case "个人":
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "通讯录":
                ChatServiceUtil.navigateChatAddress(getBaseActivity(), null, null, null, null, null,
                        BaseAddressFragment.FRAG_TAG_GOLLEAGUE, null, null, null, null, null);
                break;
        }
    }
}
