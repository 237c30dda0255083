/*
 * Shows the user's recent private and group chat conversations as a pickable list, with a header
 * that opens search or the colleague picker. onCreateView sets the layout and onActivityCreated
 * wires the views through init, which starts the first load. loadFirst asks RongIM for
 * conversations, matches each target against the local DBFlow user and group tables, and refills
 * objectList, which the adapter renders. Taps, cancel and the multi-select button are all
 * forwarded to fragmentChangeListener. The onlyNeedGroup flag drops private chats and the
 * colleague entry.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.StatusBarParams;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.ContextUtil;
import com.galveza.component_chat.adapter.RecentChatObjectAdapter;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class NearlyChatFragment extends BaseAddressFragment implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private View toColleague;

    private TextView cancel;

    private View search;

    private TextView multMode;

    private AYSwipeRecyclerView contentList;

    /**
     * Created once in init and never reassigned: the RongIM callback refills it in place and the
     * adapter renders the same instance.
     */
    private List<SocialObject> objectList;

    private RecentChatObjectAdapter adapter;

    /**
     * When true, private conversations (the transfer assistant included) are left out and the
     * colleague header entry is hidden; it is read on every load but only once when the header is
     * built.
     */
    private boolean onlyNeedGroup = false;

    /**
     * Builds a placeholder user for the transfer-assistant conversation from the localized display
     * name and the given portrait. It is added only if that name is non-empty and private chats
     * are allowed.
     */
    private void addTransmissionAssistantData(String picture) {
        AyUserInfo userInfo = new AyUserInfo();
        userInfo.imuserid = "qy_single_transfer_assistant";
        userInfo.username = AppResourceUtils.getResourceString(R.string.qy_chat_transfer_assistant);
        userInfo.portrait = picture;
        if (!TextUtils.isEmpty(userInfo.username) && !onlyNeedGroup) {
            SocialObject object = SocialObject.turnObject(userInfo);
            objectList.add(object);
        }
    }

    /**
     * Fetches private and group conversations and rebuilds objectList from them, then reports
     * success to the list. On error the request is finished as failed and the previous items stay.
     */
    private void getRecentChatMembers() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A result that arrives after the hosting activity is gone is dropped without
                // finishing the request.
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                // A null result keeps the old items but still finishes the request.
                if (conversations != null) {
                    objectList.clear();
                    for (Conversation conversation : conversations) {
                        // The transfer assistant is matched ignoring case. A non-empty portrait
                        // stored locally replaces the one carried by the conversation.
                        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                                && "qy_single_transfer_assistant".equalsIgnoreCase(conversation.getTargetId())) {
                            String picture = conversation.getPortraitUrl();
                            AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class)
                                    .where(AyUserInfo_Table.imuserid.is(conversation.getTargetId()))
                                    .querySingle();
                            if (ayUserInfo != null && !TextUtils.isEmpty(ayUserInfo.portrait)) {
                                picture = ayUserInfo.portrait;
                            }
                            addTransmissionAssistantData(picture);
                            continue;
                        }
                        // Conversations whose ids carry these prefixes are never listed. The check
                        // is case-sensitive, so "Galveza_1" is not skipped.
                        if (conversation.getTargetId().startsWith("galveza_")
                                || conversation.getTargetId().startsWith("qy_notice_")
                                || conversation.getTargetId().startsWith("extra_notice_")) {
                            continue;
                        }
                        BaseModel item = null;
                        SocialObject object;
                        // A conversation with no local record still appears under its own
                        // conversation title. It is dropped only when neither source gives a name.
                        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                            AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class)
                                    .where(AyUserInfo_Table.imuserid.is(conversation.getTargetId()))
                                    .querySingle();
                            if (ayUserInfo == null) {
                                ayUserInfo = new AyUserInfo();
                                ayUserInfo.imuserid = conversation.getTargetId();
                                ayUserInfo.username = conversation.getConversationTitle();
                            }
                            item = ayUserInfo;
                            // Group-only mode filters here, after the lookup; the group branch
                            // below has no such filter.
                            if (TextUtils.isEmpty(ayUserInfo.username) || onlyNeedGroup) {
                                continue;
                            }
                        } else {
                            AyGroup ayGroup = new Select().from(AyGroup.class)
                                    .where(AyGroup_Table.groupId.is(conversation.getTargetId()))
                                    .querySingle();
                            if (ayGroup == null) {
                                ayGroup = new AyGroup();
                                ayGroup.setGroupId(conversation.getTargetId());
                                ayGroup.setGroupName(conversation.getConversationTitle());
                            }
                            item = ayGroup;
                            if (TextUtils.isEmpty(ayGroup.getGroupName())) {
                                continue;
                            }
                        }
                        object = SocialObject.turnObject(item);
                        objectList.add(object);
                    }
                }
                contentList.onFinishRequest(false, false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                contentList.onFinishRequest(true, false);
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * findViewById works here because onCreateView has already set the content view. The adapter
     * wraps objectList so later refills show after a notify, and the list is limited to
     * pull-to-refresh before the first load starts.
     */
    private void init() {
        //查找控件
        cancel = (TextView) findViewById(R.id.cancel);
        multMode = (TextView) findViewById(R.id.mult_mode);
        contentList = (AYSwipeRecyclerView) findViewById(R.id.content_list);
        //初始化数据
        objectList = new ArrayList<>();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.closeFragment();
                }
            }
        });

        multMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.setMultiMode(true);
                    // INVISIBLE rather than GONE keeps the button's space, so surrounding views do
                    // not shift once multi-select is on.
                    multMode.setVisibility(View.INVISIBLE);
                }
            }
        });

        adapter = new RecentChatObjectAdapter(this, objectList);
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(this);
        contentList.setHeadView(initHeadView());
        contentList.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        contentList.setOnRefreshLoadLister(this);
        contentList.startLoadFirst();
    }

    /**
     * Builds the list header; each of its two entries asks the listener to open the fragment with
     * the matching tag.
     */
    private View initHeadView() {
        View head = View.inflate(getActivity(), R.layout.qy_chat_head_nearly_chat, null);
        search = head.findViewById(R.id.linear_1);
        toColleague = head.findViewById(R.id.linear_2);
        if (onlyNeedGroup) {
            toColleague.setVisibility(View.GONE);
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_SHARE_SEARCH);
                }
            }
        });
        toColleague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.loadNewFragment(FRAG_TAG_GOLLEAGUE);
                }
            }
        });

        return head;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void loadFirst() {
        getRecentChatMembers();
    }

    /**
     * Nothing to page: the list runs in ONLY_START mode and the whole conversation list arrives in
     * one callback.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_nearly_chat);
        View view = findViewById(R.id.top);
        // Pushes the top bar below the status bar by the height kept in StatusBarParams.
        view.setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
    }

    /**
     * Without a listener nothing happens. In multi-select mode a tap only toggles the row's
     * checkbox; otherwise the tapped object goes straight to the listener.
     */
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        if (fragmentChangeListener != null) {
            if (isMultiMode()) {
                if (viewHolder instanceof RecentChatObjectAdapter.ChatObjectHolder) {
                    CheckBox selector = ((RecentChatObjectAdapter.ChatObjectHolder) viewHolder).selector;
                    selector.setChecked(!selector.isChecked());
                }
            } else {
                fragmentChangeListener.checkItem(objectList.get(position));
            }
        }
    }

    @Override
    public void updateObjectEvent() {
        adapter.notifyDataSetChanged();
    }

    public void cancelItemSelector() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Affects the header only if called before onActivityCreated; loads started later honour it
     * either way.
     */
    public void setOnlyNeedGroup(boolean onlyNeedGroup) {
        this.onlyNeedGroup = onlyNeedGroup;
    }
}
