/*
 * Grid adapter over a NextNodeUser's display list, with a trailing add button when isAdd is true.
 * Each item is drawn according to its runtime type: colleague, org unit, role, ungrouped role
 * group or child role group. A colleague or org unit with no name gets it fetched asynchronously;
 * the callback fills the name in and refreshes the grid. Tapping an avatar offers deletion when
 * the node allows it, and tapping add opens an org or role-group picker. The picker result
 * replaces the node's white, black and display lists. After each change, NextUserUtil recomputes
 * the node and the listener, cast to NextUserHolder, rebuilds assignees, refreshes the grid and
 * updates the tip.
 */
package com.altano.coreflow.workflow.view.nextuser.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.workflow.core.utils.NextUserUtil;
import com.altano.coreflow.workflow.view.nextuser.NextUserHolder;
import com.altano.coreflow.workflow.view.nextuser.listener.NextUserListener;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.flowbase.model.node.NodeType;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.view.AlertDialog;
import com.galveza.view.CornerImageView;
import com.wkjack.rxresultx.RxResultInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the hosting activity. When the node has no entId, the code casts this activity to
 * LabelProvider, so it must implement that interface.
 */
public class NextUserAdapter<T extends FragmentActivity> extends BaseAdapter {

   public T activity;
   public NextUserListener listener;
   public NextNodeUser nextNodeUser;


   public NextUserAdapter(T activity, NextNodeUser nextNodeUser) {

      this.activity = activity;
      this.nextNodeUser = nextNodeUser;
   }

   @Override
   public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      // The add button takes one extra slot after the last user; with 3 items and isAdd true the
      // count is 4, and position 3 is the button.
      if (nextNodeUser.isAdd()) {
         return nextNodeUser.getDisplayList().size() + 1;
      }
      return nextNodeUser.getDisplayList().size();
   }

   @Override
   public Object getItem(int position) {
      // Returns no item object; getView reads entries straight from the display list by position.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // The slot at index size() is the add button (type 1), and every earlier slot is a user
      // (type 0). With two view types, recycled views are handed back only to the same type, so
      // the tag casts in getView match.
      if (position == nextNodeUser.getDisplayList().size()) return 1;
      return 0;
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      if (getItemViewType(position) == 0) {
         UserItemHolder holder;
         // Children are looked up once per inflated view and cached in its tag, so recycled views
         // skip findViewById.
         if (convertView == null) {
            convertView = View.inflate(activity, CoreFlowResourceIds.nextUserItem, null);
            holder = new UserItemHolder();
            holder.icon = (ImageView) convertView.findViewById(ViewIds.userAvatar);
            holder.blackNamesLayout = (LinearLayout) convertView.findViewById(ViewIds.blackNamesLayout);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.userName);
            holder.blackNamesView = (TextView) convertView.findViewById(ViewIds.blackNames);

            convertView.setTag(holder);
         } else {
            holder = (UserItemHolder) convertView.getTag();
         }
         Object item = nextNodeUser.getDisplayList().get(position);
         if (item instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity bean = (OrgColleaguesEntity) item;
            List<String> name = bean.getName();
            if (!CollectionUtil.isEmpty(name)) {
               // The last entry of the name list is shown; OrgColleagueCallback appends the
               // fetched real name to the end, so it appears here on the next refresh.
               final String _name = name.get(name.size() - 1);
               holder.nameView.setText(_name);
            } else {
               String entId = nextNodeUser.getEntId();
               // An empty entId falls back to the activity's label, which requires the activity to
               // be a LabelProvider.
               if (TextUtils.isEmpty(entId)) entId = ((LabelProvider) activity).getLabel();
               // The name is fetched only when the service exists; otherwise the name view keeps
               // whatever text it had before.
               if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
                  AyPrivateServiceUtil.getAyPrivateApiService().getOtherUserInfo(entId, bean.getId())
                          .subscribeOn(AndroidSchedulers.mainThread())
                          .subscribe(new OrgColleagueCallback(this,bean));
               }
            }
            holder.blackNamesLayout.setVisibility(View.GONE);
            String userId = bean.getId();
            // The avatar URL is built from the colleague's user id, and the default avatar shows
            // until it loads.
            final String imgUrl = LoadAvatarUtils.getLoadAvatarUrl(userId);
            ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(imgUrl).circleCrop()).placeholder(DrawableIds.defaultAvatar)).into(holder.icon);
         } else if (item instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity bean = (OrganizationStructureEntity) item;
            if (!CollectionUtil.isEmpty(bean.getBlackList())) {
               // The list is turned into its string form without brackets, so a list holding A and
               // B reads "A, B".
               String users = bean.getBlackNames().toString().replace("[", "").replace("]", "");
               holder.blackNamesLayout.setVisibility(View.VISIBLE);
               holder.blackNamesView.setText(users);
               // setFlags replaces the paint flags with strike-through only, marking these names
               // as excluded.
               holder.blackNamesView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
               holder.blackNamesLayout.setVisibility(View.GONE);
            }
            holder.nameView.setText(bean.getName());
            ((RequestBuilder) Glide.with(activity).load(DrawableIds.departmentIcon).circleCrop()).into(holder.icon);

            // A blank department name is fetched by id and type; OrgStructureNameCallback stores
            // the name and refreshes the grid.
            if (TextUtils.isEmpty(bean.getName())) {
               String entId = nextNodeUser.getEntId();
               if (TextUtils.isEmpty(entId)) entId = ((LabelProvider) activity).getLabel();
               OrgServiceUtil.getOrgStructureService().getDepartMentName(entId, bean.getId() + "", bean.getType())
                       .subscribe(new OrgStructureNameCallback(this,bean));
            }

         } else if (item instanceof RGRoleItem) {
            RGRoleItem bean = (RGRoleItem) item;
            holder.nameView.setText(bean.getUserName());
            holder.blackNamesLayout.setVisibility(View.GONE);

            ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
               .load(bean.getAvatar())
               .circleCrop())
               .placeholder(DrawableIds.defaultAvatar))
               .into(holder.icon);
         } else if (item instanceof RGUnGroupItem) {
            RGUnGroupItem bean = (RGUnGroupItem) item;
            holder.nameView.setText(bean.getTitle());
            // An empty joined string means there are no excluded users, so the strike-through row
            // is hidden.
            if (!TextUtils.isEmpty(joinUserNames(bean.getBlackList()))) {
               holder.blackNamesLayout.setVisibility(View.VISIBLE);
               holder.blackNamesView.setText(joinUserNames(bean.getBlackList()));
               holder.blackNamesView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
               holder.blackNamesLayout.setVisibility(View.GONE);
            }

            ((RequestBuilder) Glide.with(activity).load(DrawableIds.roleGroupIcon).circleCrop()).into(holder.icon);
         } else if (item instanceof RGChildItem) {
            RGChildItem bean = (RGChildItem) item;
            holder.nameView.setText(bean.getTitle());
            if (!TextUtils.isEmpty(joinUserNames(bean.getBlackList()))) {
               holder.blackNamesLayout.setVisibility(View.VISIBLE);
               holder.blackNamesView.setText(joinUserNames(bean.getBlackList()));
               holder.blackNamesView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
               holder.blackNamesLayout.setVisibility(View.GONE);
            }
            ((RequestBuilder) Glide.with(activity).load(DrawableIds.roleGroupIcon).circleCrop()).into(holder.icon);

         }

         // The click listener is set on every bind, because a recycled view can now stand for a
         // different position.
         holder.icon.setOnClickListener(v -> onItemClick(position, v));
      } else {
         AddButtonHolder buttonHolder;
         if (convertView == null) {
            convertView = View.inflate(activity, CoreFlowResourceIds.nextUserAddItem, null);
            buttonHolder = new AddButtonHolder();
            buttonHolder.imageView = (CornerImageView) convertView.findViewById(ViewIds.addButton);
            convertView.setTag(buttonHolder);
         } else {
            buttonHolder = (AddButtonHolder) convertView.getTag();
         }

         // The add button is rebound on every call, like the user items, since the recycled view
         // is reused.
         buttonHolder.imageView.setOnClickListener(v -> this.onAddClick(v));
      }

      return convertView;
   }

   /**
    * Avatar taps do nothing unless the node allows deleting users.
    */
   private void onItemClick(int position, View v) {

      if (!this.nextNodeUser.isDeleteUser()) return;
      showDeleteDialog(position);
   }

   /**
    * Picks the picker from the node config. No config opens the org picker with onOrgResult. An
    * assembly of null or "1" opens the org picker with onRangeResult. Assembly "2" opens the
    * role-group picker, and any other value opens nothing. The platform id is the node's entId, or
    * the activity label when entId is empty.
    */
   private void onAddClick(View v) {
      String uid = this.nextNodeUser.getEntId();
      String platformId;
      if (TextUtils.isEmpty(uid)) {
         platformId = ((LabelProvider) this.activity).getLabel();
      } else {
         platformId = uid;
      }
      if (this.nextNodeUser.getNextNodeConfig() != null) {
         String assembly = this.nextNodeUser.getNextNodeConfig().getAssembly();
         if (assembly != null && !"1".equals(assembly)) {
            if ("2".equals(assembly)) {
               // Only RGGroupItem entries of the range white list contribute their group ids to
               // the role-group picker.
               ArrayList roleGroupIds = new ArrayList<>();
               if (!CollectionUtil.isEmpty(this.nextNodeUser.getRangeWhiteList())) {
                  for (Parcelable e : this.nextNodeUser.getRangeWhiteList()) {
                     if (e instanceof RGGroupItem) {
                        roleGroupIds.add(((RGGroupItem) e).getGroupId());
                     }
                  }
               }

               OrgServiceUtil.navigateRoleGroupPage(this.activity, this.nextNodeUser.getWhiteList(), roleGroupIds, false, true, platformId, info -> onDisplayResultReceived(info));
            }
         } else {
            // A sub-flow node gets single selection, so both selection flags are false; every
            // other node type may pick several.
            boolean isSubFlow = NodeType.SUB_FLOW.equals(this.nextNodeUser.getNextNodeType());
            boolean multiple = !isSubFlow;
            OrgServiceUtil.navigateOrgPage(this.activity, this.nextNodeUser.getWhiteList(), this.nextNodeUser.getBlackList(), this.nextNodeUser.getRangeWhiteList(), this.nextNodeUser.getRangeBlackList(), false, true, multiple, multiple, true, false, isSubFlow, platformId, info -> onRangeResult(info));
         }
      } else {
         boolean isSubFlow = NodeType.SUB_FLOW.equals(this.nextNodeUser.getNextNodeType());
         boolean multiple = !isSubFlow;
         OrgServiceUtil.navigateOrgPage(this.activity, this.nextNodeUser.getWhiteList(), this.nextNodeUser.getBlackList(), this.nextNodeUser.getRangeWhiteList(), this.nextNodeUser.getRangeBlackList(), false, true, multiple, multiple, true, false, isSubFlow, platformId, info -> onOrgResult(info));
      }
   }

   /**
    * If the result has no data, the lists are left as they are, but the update and refresh steps
    * below still run.
    */
   public final void onDisplayResultReceived(RxResultInfo info) {
      // The white, black and display lists are replaced entirely,
      // and each item's own black list is merged into the node black list.
      if (info != null && info.getResultCode() == Activity.RESULT_OK) {

         Intent data = info.getData();
         if (data != null) {
            this.nextNodeUser.getWhiteList().clear();
            this.nextNodeUser.getBlackList().clear();
            this.nextNodeUser.getDisplayList().clear();
            ArrayList<Parcelable> displayScrollData = data.getParcelableArrayListExtra("displayScrollData");
            if (displayScrollData != null) {
               this.nextNodeUser.getWhiteList().addAll(displayScrollData);
               this.nextNodeUser.getDisplayList().addAll(displayScrollData);
               Iterator i = displayScrollData.iterator();

               while (i.hasNext()) {
                  // Each returned entry is cast to RGBaseItem, so the picker must return only that
                  // type.
                  RGBaseItem item = (RGBaseItem) i.next();
                  this.nextNodeUser.getBlackList().addAll(item.getBlackList());
               }
            }

            // The method becomes "manual" even when no list came back and the lists are now empty.
            this.nextNodeUser.AssignedMethods = "manual";
         }

         // Recomputes the node first, then rebuilds assignees on the holder's node, then redraws
         // the grid and tip from that state.
         NextUserUtil.updateNextNodeUser(this.nextNodeUser);
         if (this.listener != null) {
            NextUserHolder holder = (NextUserHolder) this.listener;
            NextUserUtil.rebuildAssignTo(holder.model.getNextNodeUser());
            holder.adapter.notifyDataSetChanged();
            holder.updateEmptyView();
         }
      }
   }

   private void onRangeResult(RxResultInfo info) {
      // Unlike onDisplayResultReceived, this handler reads the result code without a null check on
      // info.
      if (info.getResultCode() == Activity.RESULT_OK) {
         this.onSelectResultReceived(info);
      }
   }

   private void onOrgResult(RxResultInfo info) {
      if (info.getResultCode() == Activity.RESULT_OK) {
         this.onSelectResultReceived(info);
      }
   }

   /**
    * Replaces the lists with the returned white list. The method is set to "manual" only when that
    * list is non-empty. The returned black list is passed, together with the display list, to
    * putIntoWhiteList. The update steps run even when there is no data.
    */
   public final void onSelectResultReceived(RxResultInfo info) {
      Intent data = info.getData();
      if (data != null) {
         this.nextNodeUser.getWhiteList().clear();
         this.nextNodeUser.getBlackList().clear();
         this.nextNodeUser.getDisplayList().clear();
         ArrayList<Parcelable> whiteList = data.getParcelableArrayListExtra("whiteList");
         if (!CollectionUtil.isEmpty(whiteList)) {
            this.nextNodeUser.getWhiteList().addAll(whiteList);
            this.nextNodeUser.getDisplayList().addAll(whiteList);
            this.nextNodeUser.AssignedMethods = "manual";
         }

         ArrayList<Parcelable> blackList = data.getParcelableArrayListExtra("blackList");
         if (!CollectionUtil.isEmpty(blackList)) {
            this.nextNodeUser.getBlackList().addAll(blackList);
            OrgServiceUtil.getOrgStructureService().putIntoWhiteList(null, this.nextNodeUser.getDisplayList(), this.nextNodeUser.getBlackList());
         }
      }

      NextUserUtil.updateNextNodeUser(this.nextNodeUser);
      if (this.listener != null) {
         NextUserHolder holder = (NextUserHolder) this.listener;
         NextUserUtil.rebuildAssignTo(holder.model.getNextNodeUser());
         holder.adapter.notifyDataSetChanged();
         holder.updateEmptyView();
      }

   }

   /**
    * Joins user names with "、"; for A, B and C this gives "A、B、C", and an empty list gives "".
    */
   public final String joinUserNames(List<RoleBean> roleBeanList) {
      StringBuilder sb = new StringBuilder();
      for (RoleBean roleBean : roleBeanList) {
         // indexOf finds the first equal element, which is used to tell whether this is the last
         // entry.
         int index = roleBeanList.indexOf(roleBean);
         sb.append(roleBean.getUserName());
         if (index != roleBeanList.size() - 1) sb.append("、");
      }
      return sb.toString();
   }

   /**
    * The button labelled cancel only dismisses the dialog; the button labelled confirm removes the
    * entry.
    */
   public final void showDeleteDialog(final int position) {
      final AlertDialog alertDialog = new AlertDialog(activity);
      alertDialog.setTipTextGravity(Gravity.CENTER);
      alertDialog.setMessage(CoreFlowStringResourceIds.deleteConfirmMessage);
      alertDialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.dialogCancel),
              v -> {
                 alertDialog.dismiss();
              });
      alertDialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.dialogConfirm),
              v -> {
                 alertDialog.dismiss();
                 // The same index is removed from the display and white lists, which relies on
                 // both lists holding the same items in the same order, as the result handlers
                 // fill them.
                 nextNodeUser.getDisplayList().remove(position);
                 nextNodeUser.getWhiteList().remove(position);
                 NextUserUtil.updateNextNodeUser(nextNodeUser);
                 if (listener != null) {
                    NextUserHolder holder = (NextUserHolder) listener;
                    NextUserUtil.rebuildAssignTo(holder.model.getNextNodeUser());
                    holder.adapter.notifyDataSetChanged();
                    holder.updateEmptyView();
                 }
              });
   }

   /**
    * Cached child views of one user cell, stored in the cell's tag.
    */
   public static class UserItemHolder {
      public ImageView icon;
      public TextView nameView;
      public LinearLayout blackNamesLayout;
      public TextView blackNamesView;
   }

   public static class AddButtonHolder {
      public CornerImageView imageView;
   }
}
