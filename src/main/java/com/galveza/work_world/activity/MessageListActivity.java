/*
 * Shows the signed-in user's work-world messages in a paged, pull-to-refresh list, and tells the
 * caller when the list is cleared. onCreate builds the view binding. It then calls init, which
 * reads the cached user and wires the adapter, refresh listener and shimmer, then initHeadRight,
 * which adds the clear button, and finally loadMessages for the first page. loadFirst and loadNext
 * move the shared page counter and reuse loadMessages, whose callback fills messageItems, the same
 * list the adapter holds. Tapping a message opens its post detail, and a delete result from there
 * is passed on to deletePost.
 */
package com.galveza.work_world.activity;

import com.facebook.shimmer.Shimmer;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.MessageItem;
import com.altano.appresource.entity.MessageList;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.PostItem;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.view.ShimmerLoadLayout;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.MessageListAdapter;
import com.galveza.work_world.databinding.MessageListBinding;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/workworld/MessageListActivity")
public class MessageListActivity extends BaseActivity
        implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Server-reported total number of messages, refreshed by each successful load and compared
     * with messageItems.size() to decide whether more pages exist.
     */
    public int totalCount = 0;
    public MessageListBinding binding;
    /**
     * One-based page number; it is static, so all instances of this activity share it, and
     * onCreate, loadFirst and loadNext set it before each load.
     */
    public static int page = 1;
    /**
     * Backing list handed to MessageListAdapter in init; it is changed in place rather than
     * replaced, so the adapter keeps working on the same list.
     */
    public List<MessageItem> messageItems = new ArrayList<>();
    public Intent resultIntent = new Intent();
    public User user;
    public TextView clearButton;

    /**
     * Empties the local list, reports the request as finished with nothing more to load, and sets
     * RESULT_OK with clearMsg=true so the caller learns the list was cleared.
     */
    private void onClearClick(View view) {
        messageItems.clear();
        binding.activityMessageListXlv.onFinishRequest(false, false);
        resultIntent.putExtra("clearMsg", true);
        MessageListActivity.this.setResult(RESULT_OK, resultIntent);
    }

    /**
     * The list position indexes messageItems directly and is also handed to the detail page;
     * handleDeleteResult later reads an index extra from that page's result.
     */
    private void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        WorkWorldServiceUtil.navigatePostDetailPage(
                this,
                messageItems.get(position).getPi(),
                position,
                (info) -> handleDeleteResult(info));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view =
                getLayoutInflater()
                        .inflate(R.layout.qy_work_world_activity_message_list, null, false);
        // i always holds the ID being looked up, so if a view is missing the exception names that
        // ID.
        int i = R.id.activity_message_list_xlv;

        AYSwipeRecyclerView recyclerView = view.findViewById(i);
        if (recyclerView != null) {
            i = R.id.shimmerLoadLayout;
            ShimmerLoadLayout shimmerLoadLayout = view.findViewById(i);
            if (shimmerLoadLayout != null) {
                FrameLayout root = (FrameLayout) view;
                binding = new MessageListBinding(root, recyclerView, shimmerLoadLayout);
                setContentView(
                        root,
                        AppResourceUtils.getResourceString(this, R.string.qy_work_world_msg_list_title));

                // init must run before loadMessages, because init loads user from the cache and
                // loadMessages reads user.getUserid().
                init();
                initHeadRight();
                page = 1;
                loadMessages();
                return;
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initHeadRight() {
        View headerRightView = View.inflate(this, R.layout.head_right_text_ui, null);
        headerRightView.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        clearButton = (TextView) headerRightView.findViewById(R.id.head_right_doing);
        clearButton.setText(R.string.qy_resource_clear);
        clearButton.setOnClickListener(this::onClearClick);
        setHeadRightView(headerRightView);
    }

    /**
     * Passes a page size of 20 and an offset of (page - 1) * 20, so page 3 asks for messages from
     * offset 40.
     */
    public final void loadMessages() {
        WorkWorldServiceImpl.getMessageList(
                user.getUserid(),
                20,
                (page - 1) * 20,
                new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        MessageList messageList = (MessageList) result;
                        binding.shimmerLoadLayout.stop();
                        totalCount = messageList.getCount();
                        // a refresh reloads the first page, so drop what was shown before
                        if (page == 1) {
                            messageItems.clear();
                        }
                        messageItems.addAll(messageList.getResult());
                        // The second argument is true while fewer messages are held than the
                        // server total: 40 held of 45 gives true, and 45 of 45 gives false.
                        binding.activityMessageListXlv.onFinishRequest(
                                false,
                                messageItems.size() < totalCount);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        binding.shimmerLoadLayout.stop();
                        // On failure messageItems is left as it was; only the shimmer stops and
                        // the list is finished with (true, false).
                        binding.activityMessageListXlv.onFinishRequest(true, false);
                    }
                });
    }

    public final void init() {
        user = (User) Cache.get("CacheKey_USER");
        MessageListAdapter messageListAdapter = new MessageListAdapter(messageItems, this);
        binding.activityMessageListXlv.setAdapter(messageListAdapter);
        binding.activityMessageListXlv.setOnRefreshLoadLister(this);
        binding.activityMessageListXlv.setOnItemClickListener(this::onItemClick);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        // Builds the skeleton shimmer from the loading_base to loading_light colours with a 1500
        // ms animation duration.
        Shimmer skeleton = shimmerBuilder.setDuration(1500L).build();
        binding.shimmerLoadLayout.setShimmer(skeleton);
    }

    @Override
    public void loadFirst() {
        page = 1;
        loadMessages();
    }

    @Override
    public void loadNext() {
        page++;
        loadMessages();
    }

    /**
     * Acts only when the detail page returned -1, the value of RESULT_OK, together with data. Any
     * other code, missing data, a type other than delete or a null postitem is ignored.
     */
    public final void handleDeleteResult(RxResultInfo info) {
        if (info == null || info.getResultCode() != -1) {
            return;
        }
        if (info.getData() == null) {
            return;
        }
        Intent intent = info.getData();
        String type = intent.getStringExtra("type");
        PostItem item = intent.getParcelableExtra("postitem");
        // A missing index extra yields -1, which is passed on to DeletePostCallback unchanged.
        int position = intent.getIntExtra("index", -1);
        if ("delete".equals(type) && item != null) {
            WorkWorldServiceImpl.deletePost(item, new DeletePostCallback(this, position, item));
        }
    }
}
