/*
 * Lists the invitations to join one group and lets the user approve or reject the rows that are
 * still open. The group id, group name, enterprise id and group type come from the launching
 * intent. Pull-to-refresh calls loadFirst, which refills the shared data list from the server.
 * Each approve or reject tap sends an audit request. On success that request updates the row in
 * place and, when the response carries a group avatar, also refreshes the stored group and the
 * Rong IM group cache.
 */
package com.galveza.component_chat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.JsonResponseParser;
import com.galveza.component_chat.api2.ResultObjectChecker;
import com.galveza.component_chat.models.InviteMember;
import com.galveza.component_chat.utils.AyGroupUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class ControlMemberPermissionActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private AYSwipeRecyclerView listView;
    private BaseRecyclerAdapter adapter;
    /**
     * Shared by the adapter and both request callbacks; the adapter reads this field on each call,
     * so the new list assigned in init is the one it uses.
     */
    private List<com.galveza.component_chat.models.InviteMember> data = new ArrayList<>();
    private String targetId;
    private String targetName;
    private String entId;
    /**
     * Defaults to 0 when the extra is missing; it only decides whether the role line is shown in
     * each row.
     */
    private int groupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_ctrl_member_permission, getString(R.string.qy_chat_group_apply));

        targetId = getIntent().getStringExtra("targetId");
        targetName = getIntent().getStringExtra("targetName");
        entId = getIntent().getStringExtra("entId");
        groupType = getIntent().getIntExtra("groupType", 0);
        if (TextUtils.isEmpty(entId)) {
            // Falls back to the cached user enterprise id when the intent has none; the cast
            // assumes the cache stores a String under this key.
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        init();
    }

    private void init() {
        data = new ArrayList<>();
        listView = findViewById(R.id.recycler);
        listView.setShowEmpty(true);
        // Start-only swipe means pull-to-refresh with no load-more, which is why loadNext is
        // empty.
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        listView.setOnRefreshLoadLister(this);
        adapter = new BaseRecyclerAdapter<ControlMemberPermissionActivity.ViewHolder>() {
            @Override
            public int getItemCount() {
                return data.size();
            }

            @NonNull
            @Override
            public ControlMemberPermissionActivity.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ControlMemberPermissionActivity.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qy_chat_item_group_invite_manager, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ControlMemberPermissionActivity.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final com.galveza.component_chat.models.InviteMember item = data.get(position);
                if (item != null) {
                    holder.memberName.setText(item.getInviteeName());
                    // The localized format string gets the inviter name as its one argument.
                    holder.invitorName.setText(String.format(AppResourceUtils.getResourceString(ControlMemberPermissionActivity.this, R.string.qy_chat_invitor_name), item.getInviterName()));
                    // 跨空间组
                    if (!AyGroupUtils.isCrossSpaceGroup(groupType)) {
                        holder.memberRole.setVisibility(View.VISIBLE);
                        holder.memberRole.setText(item.getMainJob());
                    } else {
                        holder.memberRole.setVisibility(View.GONE);
                    }

                    Glide.with(ControlMemberPermissionActivity.this)
                            .load(item.getAvatar())
                            .circleCrop()
                            .placeholder(R.drawable.user_circle)
                            .into(holder.itemGroupManagerIv);

                    // Status "0" rows get the two action buttons. For any other status the label
                    // reads approved when the status is "1" and rejected otherwise, so "2" shows
                    // as rejected.
                    if ("0".equals(item.getStatus())) {
                        holder.statusTxt.setVisibility(View.GONE);
                        holder.btnNo.setVisibility(View.VISIBLE);
                        holder.btnOk.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusTxt.setText(AppResourceUtils.getResourceString(ControlMemberPermissionActivity.this, item.getStatus().equals("1") ? R.string.qy_chat_approved : R.string.qy_resource_rejected));
                        holder.statusTxt.setVisibility(View.VISIBLE);
                        holder.btnNo.setVisibility(View.GONE);
                        holder.btnOk.setVisibility(View.GONE);
                    }
                    // Listeners are set again on every bind because holders are recycled, and each
                    // lambda must capture the item now at this position.
                    holder.btnNo.setOnClickListener(v -> rejectMember(item, v));
                    holder.btnOk.setOnClickListener(v -> approveMember(item, v));
                    // The last row's divider runs from the start edge; every other divider is
                    // indented by 66dp converted to pixels.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
                    if (position == data.size() - 1) {
                        layoutParams.setMarginStart(0);
                    } else {
                        layoutParams.setMarginStart(DensityUtil.dip2px(ControlMemberPermissionActivity.this, 66));
                    }
                }
            }

            private void approveMember(com.galveza.component_chat.models.InviteMember item, View v) {
                // Status 1 is the approve code sent to the server; rejectMember below sends 2.
                actionMemberAudit(1, item);
            }

            private void rejectMember(com.galveza.component_chat.models.InviteMember item, View v) {
                actionMemberAudit(2, item);
            }
        };
        listView.setAdapter(adapter);
        listView.startLoadFirst();
    }

    /**
     * The progress indicator stays up until either callback hides it. The status travels as a
     * string ("1" or "2") together with the invitee id and the group name.
     */
    private void actionMemberAudit(int status, com.galveza.component_chat.models.InviteMember item) {
        showProgress();
        Rx.req(RetrofitManager.create(GroupApi.class).auditGroupInvite(entId, targetId,
                status + "", item.getInvitee(), targetName), new ResultObjectChecker()).subscribe(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                hideProgress();
                // Writing the new status into the item lets the redraw swap the buttons for the
                // approved or rejected label without fetching the list again.
                item.setStatus(status + "");
                adapter.notifyDataSetChanged();
                // 群成员审批完成后，刷新本地数据与融云缓存中的群信息
                final AyGroup currentGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(targetId)).querySingle();
                String groupAvatar = data.getString("groupAvatar");
                // Both checks are needed: with no stored group or an empty avatar, neither the
                // Rong IM cache nor the database is touched.
                if (currentGroup != null && !TextUtils.isEmpty(groupAvatar)) {
                    currentGroup.setGroupAvatar(groupAvatar);
                    Group group = new Group(currentGroup.getGroupId(), currentGroup.getGroupName(), Uri.parse(groupAvatar));
                    // 更新群信息到融云缓存
                    RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                    // 更新保存群组信息
                    AyGroup.saveOrUpData(currentGroup);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                // On failure the item's status is left as it was, so its buttons stay visible for
                // another try.
                showToast(e.message);
            }
        });
    }

    @Override
    public void loadFirst() {
        getMemberAuditList();
    }

    @Override
    public void loadNext() {

    }

    private void getMemberAuditList() {
        Rx.req(RetrofitManager.create(GroupApi.class).getGroupAudit(entId, targetId),
                new JsonResponseParser()).subscribe(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);

                // Clearing first makes a refresh replace the rows instead of appending to them.
                ControlMemberPermissionActivity.this.data.clear();
                JSONArray arr = data.getJSONArray("result");
                for (int i = 0; i < arr.size(); i++) {
                    // Each array element is serialized back to a string and parsed into an
                    // InviteMember.
                    com.galveza.component_chat.models.InviteMember inviteMember = JSON.parseObject(arr.getJSONObject(i).toJSONString(), com.galveza.component_chat.models.InviteMember.class);
                    ControlMemberPermissionActivity.this.data.add(inviteMember);
                }
                // The first argument is false here and true in onFail, which tells the swipe view
                // whether the request failed.
                listView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // The current rows stay as they were when the fetch fails.
                listView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * Looks up every row view once, so that binding only sets text, images and visibility.
     */
    public static class ViewHolder extends BaseHolder {
        private final ImageView itemGroupManagerIv;
        private final TextView memberName;
        private final TextView memberRole;
        private final TextView invitorName;
        private final TextView btnNo;
        private final TextView btnOk;
        private final TextView statusTxt;
        private final View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemGroupManagerIv = (ImageView) itemView.findViewById(R.id.item_group_manager_iv);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
            memberRole = itemView.findViewById(R.id.member_role);
            invitorName = itemView.findViewById(R.id.invitor_name);
            btnNo = itemView.findViewById(R.id.btn_no);
            btnOk = itemView.findViewById(R.id.btn_ok);
            statusTxt = itemView.findViewById(R.id.status_txt);
            dividerView = itemView.findViewById(R.id.divider);

        }
    }
}
