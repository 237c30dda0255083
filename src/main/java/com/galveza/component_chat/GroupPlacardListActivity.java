/*
 * Shows a group's placards (announcements) in a list that can be refreshed and paged, fetched from
 * the chat API using the group's enterprise id from the local DBFlow database. The list view calls
 * loadFirst and loadNext, which both request through getGroupPlacardList with offset zero or the
 * current item count. The response callback replaces or extends the shared data list that the
 * adapter reads. Tapping an item updates its status, then opens the detail screen. The result of
 * that screen, or of the write screen, either reloads the list or removes the tapped row.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.AYTextView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.GroupPlacardListParser;
import com.galveza.component_chat.models.GroupPlacardListBean;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.view.ShimmerLoadLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

public class GroupPlacardListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener,
        AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Shared by the adapter, the response callback and the click handler; the adapter reads this
     * field on every call, so reassigning it in init is still seen.
     */
    private List<GroupPlacardMessage> data = new ArrayList<>();

    private String targetId;
    private boolean isCreator;
    private AYSwipeRecyclerView listView;
    private BaseRecyclerAdapter adapter;
    private ShimmerLoadLayout shimmerLoadLayout;
    private View iconWrite;
    /**
     * Index of the last tapped row, kept so onActivityResult can remove that row when the detail
     * screen reports a deletion.
     */
    private int position = 0;

    /**
     * Used for both the write screen and the detail screen, so onActivityResult handles their
     * results the same way.
     */
    private static final int VIEW_DETAIL = 4081;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_group_placard_list);
        targetId = getIntent().getStringExtra("targetId");
        // Defaults to false, which hides the write icon and is passed on to the detail screen as
        // can_action.
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        init();
        register();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        data = new ArrayList<>();
        listView = findViewById(R.id.group_placard_list_view);
        iconWrite = findViewById(R.id.icon_write);
        iconWrite.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        listView.setShowEmpty(true);
        listView.setEmptyType(R.drawable.no_data, AppResourceUtils.getResourceString(this, R.string.qy_chat_no_placard));
        // BOTH turns on pull-to-refresh and load-more, which call back into loadFirst and
        // loadNext.
        listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        listView.setOnRefreshLoadLister(this);
        listView.setOnItemClickListener(this);
        adapter = new BaseRecyclerAdapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return data.size();
            }

            @Override
            @NonNull
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_group_placard, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                GroupPlacardMessage item = data.get(position);
                if (item != null) {
                    holder.desc.setmText(item.getDesc());
                    holder.title.setText(item.getTitle());
                    // Only a settop value of exactly "0" hides the top tip; any other value shows
                    // it.
                    holder.topTips.setVisibility(item.getSettop().equals("0") ? View.GONE : View.VISIBLE);
                    // Any status other than the exact string "true", null included, gets a bold
                    // title and the level1 text colour.
                    if (!"true".equals(item.getStatus())) {
                        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                        holder.desc.setTextColor(getResources().getColor(R.color.text_content_level1));
                    } else {
                        holder.title.setTypeface(Typeface.DEFAULT);
                        holder.desc.setTextColor(getResources().getColor(R.color.text_content_level2));
                    }
                    holder.sub_info.setText(item.getCreator_name() + "      " + item.getCreated_at());
                    // The divider is hidden only on the last row; with three items, only position
                    // 2 hides it.
                    holder.divider.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        };

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        iconWrite.setOnClickListener(this::onWriteClicked);
        listView.setAdapter(adapter);

        shimmerLoadLayout = findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();

        shimmerLoadLayout.setShimmer(shimmer);
        // Starts the first load. The shimmer is stopped in both the success and the failure
        // callback.
        listView.startLoadFirst();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onWriteClicked(View view) {
        Intent intent = new Intent(this, WriteGroupPlacardActivity.class);
        intent.putExtra("targetId", targetId);
        startActivityForResult(intent, VIEW_DETAIL);
    }

    private void register() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void loadFirst() {
        getGroupPlacardList(0);
    }

    @Override
    public void loadNext() {
        // The offset is the number of items already held, so with 20 loaded the next request
        // starts at index 20.
        getGroupPlacardList(data.size());
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder bundleViewHolder) {
        this.position = position;
        GroupPlacardMessage item = data.get(position);
        // Only an item whose status is not yet "true" is reported through ImApi and changed
        // locally. The change is applied in place, so later taps skip this step.
        if (!"true".equals(item.getStatus())) {
            ImApi.saveGroupPlacard(item.getGroup_id(), item.getId());
            item.setStatus("true");
            adapter.notifyItemChanged(position);
        }
        Intent intent = new Intent(this, GroupPlacardDetailActivity.class);
        intent.putExtra("can_action", isCreator);
        intent.putExtra("item", item);
        startActivityForResult(intent, VIEW_DETAIL);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A null intent reloads from the start, and an intent
        // with delete=true removes the row at the stored position. Any other intent leaves the
        // list as is.
        if (requestCode == VIEW_DETAIL && resultCode == RESULT_OK) {
            if (data == null) {
                listView.startLoadFirst();
            } else if (data.getBooleanExtra("delete", false)) {
                this.data.remove(position);
                listView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the row's views once when the row layout is inflated, so binding only sets their
     * values.
     */
    public static class ViewHolder extends BaseHolder {
        public TextView title;
        public TextView topTips;
        public TextView sub_info;
        public AYTextView desc;
        public View divider;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            topTips = view.findViewById(R.id.top_tips);
            sub_info = view.findViewById(R.id.sub_info);
            desc = view.findViewById(R.id.desc);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * index is both the request offset and the marker for a fresh load: zero means the list is
     * replaced instead of extended.
     */
    private void getGroupPlacardList(final int index) {
        final String target = this.targetId;
        AyResponseCallback<GroupPlacardListBean> callback = new AyResponseCallback<GroupPlacardListBean>() {
            @Override
            public void onFail(ApiException e) {
                shimmerLoadLayout.stop();
                super.onFail(e);
                showToast(e.message);
                // Failure ends the request with true and false, while success passes false and
                // whether more pages remain.
                listView.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(GroupPlacardListBean groupPlacardBean) {
                shimmerLoadLayout.stop();
                super.onSuccess(groupPlacardBean);
                if (index == 0) {
                    // Clearing only on offset zero makes a refresh replace the list and a
                    // load-more append to it.
                    data.clear();
                }
                data.addAll(groupPlacardBean.getGroupPlacardMessageList());
                // More pages remain while fewer items are held than the server's count. For
                // example, with a count of 45, holding 40 gives true and holding 45 gives false.
                listView.onFinishRequest(false, data.size() < groupPlacardBean.getCount());
            }
        };

        boolean isMobile = ImApi.isConnecting;
        // The group row for targetId supplies the enterprise id the placard request needs.
        AyGroup ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(target)).querySingle();

        // Without a local group row, no request is made. The failure callback runs directly, so
        // the shimmer stops, the error toast shows and the list ends its load.
        if (ayGroup == null) {
            callback.onFail(new ApiException(AppResourceUtils.getResourceString(R.string.qy_chat_data_error)));
            return;
        }

        // The raw response is mapped to a GroupPlacardListBean by GroupPlacardListParser before it
        // reaches the callback.
        Rx.req(RetrofitManager.create(ChatApi.class).getGroupPlacards(ayGroup.getEntId(), target, index))
                .map(new GroupPlacardListParser())
                .subscribe(callback);
    }

}
