/*
 * A ListView adapter over ORGUser rows showing avatar, name, main job label and a selection icon.
 * Rows are reused through a UserRowHolder kept in the view tag. The icon state is read from
 * selectedUsers and selectedIds, which this adapter reads but never changes. actionType, fixed at
 * construction, chooses between the remove-mode icon rules and the rules for every other action.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.ORGUser;
import com.galveza.component_chat.MemberListActivity;
import com.galveza.component_chat.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class OrgUserListAdapter extends BaseAdapter  {
	
	public final Context context;
	public final List<ORGUser> selectedUsers;
	public final List<ORGUser> users;
	public final int actionType;


	public final ArrayList<String> selectedIds;
	public OrgUserListAdapter(Context context, List<ORGUser> users, List<ORGUser> selectedUsers, ArrayList<String> selectedIds, int actionType) {
		this.context = context;
		this.users = users;
		this.selectedUsers = selectedUsers;
		this.selectedIds = selectedIds;
		this.actionType = actionType;
	}

	@Override
	public int getCount() {
		// A null users list gives zero rows, so getView's users.get is only reached when the list
		// exists.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int i) {
		return users == null ? null : users.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so ids follow positions rather than users when the list
		// changes.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final UserRowHolder holder;
		// A new row is inflated and its child views cached in the tag once; recycled rows skip the
		// findViewById calls.
		if (view == null) {
			holder = new UserRowHolder();
			view = View.inflate(context, R.layout.qy_chat_item_ayprivate_alluser, null);
			holder.avatar = (ImageView) view.findViewById(R.id.item_ayprivate_alluser_photo);
			holder.selectIcon = (ImageView) view.findViewById(R.id.item_ayprivate_alluser_select);
			// Visible by default; the non-remove branch below may hide it, but remove mode never
			// does, so it stays visible there.
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.nameText = (TextView) view.findViewById(R.id.item_ayprivate_alluser_name);
			holder.jobContainer = (LinearLayout) view.findViewById(R.id.item_ayprivate_alluser_job);
			view.setTag(holder);
		} else {
			holder = (UserRowHolder) view.getTag();
		}
		final ORGUser user = users.get(position);

		holder.nameText.setText(user.getUserName());
		String avatarUrl = user.getAvatar();
		// A null URL is turned into an empty string before it is handed to Glide, and the
		// placeholder is set as the image while loading.
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarUrl = "";
		}
		((RequestBuilder) ((RequestBuilder) Glide.with(context).load(avatarUrl).circleCrop())
				.placeholder(R.drawable.user_circle)).into(holder.avatar);
		// Clears the job label left by an earlier use of a recycled row, or labels would pile up.
		holder.jobContainer.removeAllViews();
		// getMainJobName must not return null, since isEmpty is called on it directly.
		if (!user.getMainJobName().isEmpty()) {
			holder.jobContainer.setVisibility(View.VISIBLE);
			TextView jobTv = new TextView(context);
			jobTv.setText(user.getMainJobName());
			jobTv.setTextColor(context.getResources().getColor(R.color.dark_bg));
			jobTv.setPadding(2, 0, 2, 0);
			jobTv.setTextSize(11);
			jobTv.setSingleLine(true);
			holder.jobContainer.addView(jobTv);
		} else {
			holder.jobContainer.setVisibility(View.GONE);
		}
		// Example: a selected user whose id is in selectedIds is an existing member and gets a
		// hidden icon (INVISIBLE keeps its space); a selected new user gets the yes icon; an
		// unselected one gets the default icon.
		if (actionType != MemberListActivity.ACTION_REMOVE) {
			// Membership is List.contains, so it depends on ORGUser.equals.
			if (selectedUsers.contains(user)) {
				if (selectedIds.contains(user.getUserId())) {	//已存在的成员不可操作，隐藏选择图标
					holder.selectIcon.setVisibility(View.INVISIBLE);
				} else {
					holder.selectIcon.setImageResource(R.drawable.qy_chat_select_yes);
					holder.selectIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.selectIcon.setImageResource(R.drawable.qy_chat_select_default);
				holder.selectIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// Remove mode only switches between the yes and no icons.
			if (selectedUsers.contains(user)) {     //从选择列表判断
				holder.selectIcon.setImageResource(R.drawable.qy_chat_select_yes);
			} else {
				holder.selectIcon.setImageResource(R.drawable.qy_chat_select_no);
			}
		}

		return view;
	}
	
	
	/**
	 * Caches one row's child views so getView can rebind without looking them up again.
	 */
	public static class UserRowHolder {

		public ImageView selectIcon;
		public ImageView avatar;
		public TextView nameText;
		public LinearLayout jobContainer;
	}
	
}
