/*
 * Shows a full-screen message search for one conversation, identified by the conversationType,
 * targetId, entId, title and isCreator intent extras. onCreate binds the views, then init sets up
 * the adapter and the idle state, with the background shown and the list hidden, and register
 * wires the listeners. Each edit of the search box runs getColleagueSearchData, which queries the
 * IM client and switches between the idle background and the result list. Tapping a result opens
 * the conversation with that message's sent time. The shortcut tips open filtered history screens
 * built from the same conversation fields, and closing the search view or tapping the background
 * finishes with the search_out exit animation.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.SearchMessageAdapter;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息搜索页面
 **/
@Route(path = "/chat/MessageSearchActivity")
public class MessageSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Raw integer form of the conversation type, converted with ConversationType.setValue wherever
     * the IM client or the group check needs it; it is 0 when the extra is absent.
     */
    private int conversationType;
    private String targetId;
    private String entId;
    private String title;
    private boolean isCreator;
    private SearchMessageAdapter adapter;
    public SearchSuperView searchView;
    public AYSwipeRecyclerView listView;
    public View backgroundView;
    public TextView topTips;
    public View divider;
    public View lastDivider;
    public TextView tipLink;
    public TextView tipFile;
    public TextView tipImage;
    public TextView tipAt;
    public TextView tipPlacard;

    /**
     * Filtered search matches; item-click positions index into this list, and it is refilled only
     * in the search success callback and cleared when the query becomes empty.
     */
    private List<Message> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Views are looked up through requireView before setContentView, so a layout that lacks
        // any of them fails at once with the resource name instead of later with a bare null.
        View root = getLayoutInflater().inflate(R.layout.qy_chat_activity_message_search, null, false);
        RelativeLayout searchBackground = requireView(root, R.id.activity_ayprivate_search_bg);
        AYSwipeRecyclerView searchList = requireView(root, R.id.activity_ayprivate_search_listview);
        // only checked for presence
        requireView(root, R.id.cccc);
        View dividerView = requireView(root, R.id.divider);
        View lastDividerView = requireView(root, R.id.last_divider);
        // The cast assumes the inflated layout root is a LinearLayout.
        LinearLayout rootLayout = (LinearLayout) root;
        SearchSuperView search = requireView(root, R.id.search);
        TextView atTip = requireView(root, R.id.tip_at);
        TextView fileTip = requireView(root, R.id.tip_file);
        TextView imageTip = requireView(root, R.id.tip_image);
        TextView linkTip = requireView(root, R.id.tip_link);
        TextView placardTip = requireView(root, R.id.tip_placard);
        TextView tips = requireView(root, R.id.top_tips);
        setContentView(rootLayout);
        searchView = search;
        listView = searchList;
        backgroundView = searchBackground;
        topTips = tips;
        divider = dividerView;
        lastDivider = lastDividerView;
        tipLink = linkTip;
        tipFile = fileTip;
        tipImage = imageTip;
        tipAt = atTip;
        tipPlacard = placardTip;
        conversationType = getIntent().getIntExtra("conversationType", 0);
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        title = getIntent().getStringExtra("title");
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        // An empty or missing entId extra falls back to the cached user enterprise id, which the
        // file and image history screens then receive.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        // init sets the adapter and the idle visibility before register attaches listeners, so the
        // first text change already finds the list configured.
        init();
        register();
    }

    /**
     * The view type is inferred from the assignment target; a missing id throws
     * NullPointerException naming the resource, and a view of another type surfaces as a
     * ClassCastException at the caller.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void register() {
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(this);

        // A search runs on every text change, not on a submit action; the text is trimmed, so a
        // query of only spaces behaves like an empty one and resets the screen.
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getColleagueSearchData(s.toString().trim());
            }
        });

        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean isOpen) {
                // Collapsing the search view closes the page; first, if the empty view is showing
                // and there are no results, it is made INVISIBLE.
                if (!isOpen) {
                    if (listView.getEmptyView().getVisibility() != View.GONE && data.isEmpty()) {
                        listView.getEmptyView().setVisibility(View.INVISIBLE);
                    }
                    finish();
                }
            }
        });

        tipLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link shortcut opens MessageColumnActivity filtered to the single
                // RC:ImgTextMsg object name; the Serializable cast selects the putExtra overload
                // that can carry the list.
                List<String> types = new ArrayList<>();
                types.add("RC:ImgTextMsg");
                Intent intent = new Intent(MessageSearchActivity.this, MessageColumnActivity.class);
                intent.putExtra("objectNameList", (Serializable) types);
                intent.putExtra("conversationType", conversationType);
                intent.putExtra("targetId", targetId);
                intent.putExtra("title", title);
                // isGroup is true only when the stored integer maps to ConversationType.GROUP; a
                // private conversation, for example, yields false.
                intent.putExtra("isGroup", Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP);
                startActivity(intent);
            }
        });

        tipFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageSearchActivity.this, FileHistoryActivity.class);
                intent.putExtra("entId", entId);
                intent.putExtra("targetId", targetId);
                intent.putExtra("isGroup", Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP);
                startActivity(intent);
            }
        });

        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageSearchActivity.this, ImageHistoryActivity.class);
                intent.putExtra("entId", entId);
                intent.putExtra("targetId", targetId);
                intent.putExtra("isGroup", Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP);
                startActivity(intent);
            }
        });

        tipAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mention shortcut filters on four object names, the text and flow variants
                // under both prefixes.
                List<String> types = new ArrayList<>();
                types.add("AY:TextAtMsg");
                types.add("AY:FlowAtMsg");
                types.add("QY:TextAtMsg");
                types.add("QY:FlowAtMsg");
                Intent intent = new Intent(MessageSearchActivity.this, MessageColumnActivity.class);
                intent.putExtra("objectNameList", (Serializable) types);
                intent.putExtra("conversationType", conversationType);
                intent.putExtra("targetId", targetId);
                intent.putExtra("title", title);
                intent.putExtra("isGroup", Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP);
                startActivity(intent);
            }
        });

        tipPlacard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announcements receive only targetId and isCreator; init hides this tip outside
                // group conversations.
                Intent intent = new Intent(MessageSearchActivity.this, GroupPlacardListActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("isCreator", isCreator);
                startActivity(intent);
            }
        });
    }

    private void init() {
        adapter = new SearchMessageAdapter(this, data);
        // Swiping is disabled because each result set comes from a single search call.
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setAdapter(adapter);
        listView.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(this, R.string.qy_resource_no_search_data));

        // Idle state: the keyboard focus is in the box, the list is hidden and the background is
        // shown until a query returns.
        searchView.editText.requestFocus();
        listView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);
        // The announcement tip and lastDivider appear only when the conversation type is GROUP.
        tipPlacard.setVisibility(Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
        lastDivider.setVisibility(Conversation.ConversationType.setValue(conversationType) == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // The keyboard is closed first, and the route is posted to the current thread's queue, so
        // the conversation opens after this click handling returns.
        closeSoftKeyboard();
        new Handler().post(() -> openSearchResult(position));
    }

    private void openSearchResult(int position) {
        Bundle bundle = new Bundle();
        // The matched message's sent time is passed as indexTime in the bundle, together with
        // needAction set to false.
        bundle.putLong("indexTime", data.get(position).getSentTime());
        bundle.putBoolean("needAction", false);
        RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.setValue(conversationType), targetId, bundle);
    }

    private void getColleagueSearchData(String newText) {
        // An empty query resets to the idle state without calling the IM client and hides the
        // count tip and divider.
        if (newText.isEmpty()) {
            data.clear();
            searchView.hideSearching();
            listView.onFinishRequest(false, false);
            backgroundView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            topTips.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }

        searchView.showSearching();

        // At most 300 matches are requested, with 0 as the begin time; the callback can arrive
        // after the user has typed more.
        RongIMClient.getInstance().searchMessages(Conversation.ConversationType.setValue(conversationType), targetId, newText, 300, 0L, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Stale responses are discarded: if results for "ab" arrive after the box already
                // holds "abc", nothing changes, and the newer request's callback updates the
                // screen.
                String newSearchText = searchView.editText.getText().toString().trim();
                if (!newText.equals(newSearchText)) {
                    return;
                }
                // The adapter receives the keyword that produced these results.
                adapter.keyword = newText;
                searchView.hideSearching();
                data.clear();
                // Only the listed object names are shown; any other match returned by the search
                // is silently dropped, so the count in the tip can be lower than the raw result
                // size.
                for (Message message : messages) {
                    if(message.getObjectName().equals("RC:TxtMsg")
                            || message.getObjectName().equals("RC:FileMsg")
                            || message.getObjectName().equals("AY:QuoteMsg")
                            || message.getObjectName().equals("RC:ImgTextMsg")
                            || message.getObjectName().equals("QY:GroupPlacard")
                            || message.getObjectName().equals("AY:TextAtMsg")
                            || message.getObjectName().equals("AY:FlowAtMsg")
                            || message.getObjectName().equals("QY:TextAtMsg")
                            || message.getObjectName().equals("QY:FlowAtMsg")
                            || message.getObjectName().equals("QY:AppUrlCard")){
                        data.add(message);
                    }
                }
                searchView.hideSearching();
                listView.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.GONE);
                // With 0 kept matches, the tip and divider are hidden and the empty view is shown;
                // with 3 matches, for example, the tip shows the formatted count 3.
                topTips.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                divider.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                topTips.setText(String.format(AppResourceUtils.getResourceString(MessageSearchActivity.this, R.string.qy_chat_search_count_msg), data.size()));
                if (data.isEmpty()) {
                    listView.getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    listView.getEmptyView().setVisibility(View.INVISIBLE);
                }
                listView.onFinishRequest(false, false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error the screen returns to the idle background, and data is left as it was.
                topTips.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                searchView.hideSearching();
                listView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.VISIBLE);
                listView.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.bg_main)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this)).navigationBarColor(R.color.bg_main).init();
    }

    @Override
    public void finish() {
        // finish closes without the default animation, then applies search_out as the exit
        // transition.
        finishWithNoAnim();
        overridePendingTransition(0, R.anim.search_out);
    }
}
