/*
 * Lists the groups a user can pick from in up to two sections, each under a title row:
 * organisation groups from the chat API and the user's own groups from the group API. The
 * organisation request runs first unless the cached needOrgGroup flag is false, and the private
 * request always follows. The private request either appends to the list or replaces it, depending
 * on how the first step ended. Each row is turned into a SocialObject. In quick-select mode a tap
 * returns the group to the calling activity; otherwise the tap adds, removes or picks the group
 * through fragmentChangeListener.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.DptGroup;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.StatusCheckedRaw;
import com.galveza.component_chat.api2.DepartmentListParser;
import com.galveza.component_chat.listener.ItemClickListener;
import com.galveza.component_chat.models.GroupManagerBean;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.db.entity.AyGroup;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerFragment extends BaseAddressFragment implements
		AYSwipeRecyclerView.OnRefreshLoadListener {
	private AYSwipeRecyclerView listview;
	private GroupManagerAdapter adapter;
	/**
	 * Shared row model for the adapter. viewType 0 is a section title, 1 a conversation, 2 an
	 * organisation group and 3 a private group.
	 */
	private List<GroupManagerBean> mGroupManagerBeanList;
	/**
	 * Set from the host activity's is_quick_select_group extra. When true, a tap ends the activity
	 * with the chosen group instead of changing the selection.
	 */
	private boolean isQuickSelectGroup = false;
	private ShimmerLoadLayout shimmerLoadLayout;
	/**
	 * Enterprise id sent with both group requests. The no-argument constructor leaves it null.
	 */
	private String entId;

	public GroupManagerFragment(){}

	@SuppressLint("ValidFragment")
	public GroupManagerFragment(String entId) {
		this.entId = entId;
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.qy_chat_activity_chat_groupmanager);
		// Pads the header by the status bar height so it is not drawn under the status bar.
		findViewById(R.id.top).setPadding(0, StatusBarParams.statusBarHeight,0,0);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here because the host activity's intent is needed. init follows so that click
		// handling sees the correct mode.
		isQuickSelectGroup = getActivity().getIntent().getBooleanExtra("is_quick_select_group", false);
		init();
	}

	@Override
	public void updateObjectEvent() {
		// Rebinds every row, so each checkbox is checked again against isItemSelect.
		adapter.notifyDataSetChanged();
	}

	private void init() {
		listview = (AYSwipeRecyclerView) findViewById(R.id.activity_chat_groupmanager_listview);
		mGroupManagerBeanList = new ArrayList<>();
		adapter = new GroupManagerAdapter();
		listview.setOnRefreshLoadLister(this);
		listview.setAdapter(adapter);
		// Only the start-side refresh is enabled. loadNext is empty, so there is no paging.
		listview.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
		findViewById(R.id.create_group).setVisibility(View.GONE);

		findViewById(R.id.orgstructure_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragmentChangeListener != null) {
					fragmentChangeListener.closeFragment();
				}
			}
		});

		// Starts the first load. This fragment, registered above as the load listener, begins the
		// group requests in loadFirst.
		listview.startLoadFirst();

		adapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onClick(Object object) {
				if (object instanceof SocialObject) {
					SocialObject obj = (SocialObject) object;
					// 选人快速入口
					if (isQuickSelectGroup) {
						String name = obj.name;
						String targetId = obj.groupId;
						Activity activity = getActivity();
						// The result is sent back on the activity's own intent, with targetId set
						// to the group id and name to its name. Nothing happens if the activity is
						// no longer available.
						if (ContextUtil.activityAvaliable(activity)) {
							Intent intent = getActivity().getIntent();
							intent.putExtra("targetId", targetId);
							intent.putExtra("name", name);
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						}
						return;
					}
					if (fragmentChangeListener != null) {
						// In multi-select mode a tap toggles the group: a selected group is
						// removed and an unselected one is added. In single mode the group goes
						// straight to checkItem.
						if (isMultiMode()) {
							if (isItemSelect(obj)) {
								fragmentChangeListener.removeParmsToSelectList(obj);
							} else {
								fragmentChangeListener.addParmsToSelectList(obj);
							}
						} else {
							fragmentChangeListener.checkItem(obj);
						}
					}

				}
			}
		});

		shimmerLoadLayout = (ShimmerLoadLayout) findViewById(R.id.shimmerLoadLayout);

		// Loading shimmer with a 1500 ms sweep between the two loading colours. The private-group
		// request calls stop on it whether it succeeds or fails.
		Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
				.setBaseColor(getResources().getColor(R.color.loading_base))
				.setHighlightColor(getResources().getColor(R.color.loading_light))
				.setDuration(1500)
				.build();

		shimmerLoadLayout.setShimmer(shimmer);
	}

	@Override
	public void loadFirst() {
		loadDptGroupConversation();
	}

	@Override
	public void loadNext() {

	}

	private void loadDptGroupConversation() {
		// needOrgGroup defaults to true when absent. When it is false, the organisation request is
		// skipped and the private load clears the list first.
		if(!Cache.get("needOrgGroup", true)) {
			loadPrivateGroupList(true);
			return;
		}
		Rx.req(RetrofitManager.create(ChatApi.class).getUserGroups(entId), new DepartmentListParser())
				.subscribe(new AyResponseCallback<List<DptGroup>>() {
					@Override
					public void onFail(ApiException e) {
						// After an organisation failure the list still holds the previous rows, so
						// the private load is told to clear them first.
						loadPrivateGroupList(true);
					}

					@Override
					public void onSuccess(List<DptGroup> dptGroupsList) {
						// Rows are rebuilt on each successful load, and a title row is added only
						// when there is at least one organisation group. For example, 2 groups
						// give 3 rows: the title, then two type-2 rows.
						mGroupManagerBeanList.clear();
						if (dptGroupsList != null && dptGroupsList.size() > 0) {
							GroupManagerBean groupManagerBean = new GroupManagerBean();
							groupManagerBean.setViewType(0);
							groupManagerBean.setGroupTitle(AppResourceUtils.getResourceString(R.string.qy_chat_my_org));
							mGroupManagerBeanList.add(groupManagerBean);

							for (DptGroup dptGroup : dptGroupsList) {
								GroupManagerBean bean = new GroupManagerBean();
								bean.setDptGroup(dptGroup);
								bean.setViewType(2);
								mGroupManagerBeanList.add(bean);
							}
						}
						// Passes false so the private groups are appended after the organisation
						// rows just added.
						loadPrivateGroupList(false);
					}
				});
	}

	/**
	 * clearCache true means the list may still hold rows from an earlier load and must be emptied.
	 * False means it already holds this load's organisation rows, which must be kept.
	 */
	private void loadPrivateGroupList(boolean clearCache) {
		Rx.req(RetrofitManager.create(GroupApi.class).getPrivateGroup(entId), new StatusCheckedRaw())
				.subscribe(new AyResponseCallback<String>() {
					@Override
					public void onFail(ApiException e) {
						// On failure the list keeps its current rows; only the shimmer and the
						// list's request state are ended.
						shimmerLoadLayout.stop();
						listview.onFinishRequest(false, false);
					}

					@Override
					public void onSuccess(String s) {
						shimmerLoadLayout.stop();
						if (clearCache)
							mGroupManagerBeanList.clear();
						// The reply is JSON whose result object holds a groupsInfo array. Each
						// entry is parsed into an AyGroup, and a title row is added only if at
						// least one exists.
						JSONObject jsonObject = JSON.parseObject(s);
						JSONObject obj = jsonObject.getJSONObject("result");
						List<AyGroup> groupList = JSON.parseArray(obj.getString("groupsInfo"), AyGroup.class);
						if (groupList != null && groupList.size() > 0) {

							GroupManagerBean groupManagerBean = new GroupManagerBean();
							groupManagerBean.setViewType(0);
							groupManagerBean.setGroupTitle(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_my_group));
							mGroupManagerBeanList.add(groupManagerBean);

							for (AyGroup ayGroup : groupList) {
								GroupManagerBean bean = new GroupManagerBean();
								bean.setGroup(ayGroup);
								bean.setViewType(3);
								// Each private group is also written to the local database as it
								// is listed.
								AyGroup.saveOrUpData(ayGroup);
								mGroupManagerBeanList.add(bean);
							}
						}
						listview.onFinishRequest(false, false);
					}
				});
	}

	/**
	 * Reads mGroupManagerBeanList directly. viewType 0 uses the title layout, and every other type
	 * uses the group row layout.
	 */
	public class GroupManagerAdapter extends BaseRecyclerAdapter {
		private ItemClickListener itemClickListener;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View view = getLayoutInflater().inflate(R.layout.qy_chat_item_group_manage_title, parent, false);
				return new TitleViewHolder(view);
			}
			View view = getLayoutInflater().inflate(R.layout.qy_chat_item_chat_object, parent, false);
			return new GroupManageViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return mGroupManagerBeanList == null ? 0 : mGroupManagerBeanList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return mGroupManagerBeanList.get(position).getViewType();
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so a row's id changes whenever rows shift.
			return position;
		}

		public void setOnItemClickListener(ItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Non-title rows become a SocialObject according to their type. An unknown type or a
			// null conversion leaves the row unbound and returns early.
			SocialObject socialObject = null;
			GroupManagerBean groupManagerBean = mGroupManagerBeanList.get(position);
			if (holder instanceof TitleViewHolder) {
				TitleViewHolder viewHolder = (TitleViewHolder) holder;
				viewHolder.titleTextView.setText(groupManagerBean.getGroupTitle());
			} else {
				if (getItemViewType(position) == 1) {//会话
					Object conversation = groupManagerBean.getConversation();
					socialObject = SocialObject.turnObject(conversation);
				} else if (getItemViewType(position) == 2) {//组织版群
					DptGroup dptGroup = groupManagerBean.getDptGroup();
					socialObject = SocialObject.turnObject(dptGroup);
				} else if (getItemViewType(position) == 3) {//私有版群
					AyGroup ayGroup = groupManagerBean.getGroup();
					socialObject = SocialObject.turnObject(ayGroup);
				}
				if (socialObject == null) return;
				SocialObject obj = socialObject;
				GroupManageViewHolder viewHolder = (GroupManageViewHolder) holder;
				boolean multiMode = isMultiMode();
				viewHolder.itemSelector.setVisibility(multiMode ? View.VISIBLE : View.GONE);
				viewHolder.itemSelector.setChecked(isItemSelect(obj));
				// The checkbox only shows state; taps are handled by the whole row.
				viewHolder.itemSelector.setClickable(false);

				viewHolder.getMainView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(obj);
						}
						// Read again after the listener runs, because the listener may have added
						// the group to the selection or removed it.
						viewHolder.itemSelector.setChecked(isItemSelect(obj));
					}
				});

				// A null or empty name shows as blank text. The avatar shows the default group
				// picture as its placeholder.
				viewHolder.itemName.setText(TextUtils.isEmpty(socialObject.name) ? "" : socialObject.name);

				Glide.with(requireContext())
						.load(socialObject.avatar)
						.centerCrop().placeholder(R.drawable.rc_default_group_portrait).into(viewHolder.itemAvatar);
			}
		}
	}

	public class TitleViewHolder extends RecyclerView.ViewHolder {
		private TextView titleTextView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleTextView = (TextView) itemView.findViewById(R.id.item_group_manager_title);
		}
	}

	public class GroupManageViewHolder extends BaseHolder {
		public CheckBox itemSelector;
		public ImageView itemAvatar;
		public TextView itemName;

		public GroupManageViewHolder(View itemView) {
			super(itemView);
			itemSelector = (CheckBox) itemView.findViewById(R.id.item_selector);
			itemAvatar = (ImageView) itemView.findViewById(R.id.item_avatar);
			itemName = (TextView) itemView.findViewById(R.id.item_name);
		}
	}

}
