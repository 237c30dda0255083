/*
 * Supplies views for an Indicator strip from a mixed list of colleague and department entities, in
 * one of two modes chosen at construction. In avatar mode each item is a removable chip, and
 * removing a colleague chip reaches back into the OrgSearchActivity through the listener to
 * deselect that person in its results and quick list. Otherwise each item is a search row with a
 * name and avatar, plus a struck-through list of excluded names for departments. When a name is
 * missing the row requests it, and UserInfoCallback or DepartmentNameCallback later fills it in or
 * removes the item, then refreshes the adapter.
 */
package com.galveza.organizationstructure.adapter;

import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.galveza.components_tabs_viewpager.indicator.Indicator;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgSearchActivity;
import com.galveza.organizationstructure.OrgSearchAdapterListener;
import com.galveza.organizationstructure.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends Indicator.IndicatorAdapter {

    /**
     * A raw list of OrgColleaguesEntity and OrganizationStructureEntity objects; any other type
     * gets a view with nothing bound. Both callbacks remove from and edit this list directly.
     */
    public List items;
    public Context context;
    public int itemHeight = 0;
    public int itemWidth = 0;
    public boolean avatarMode = false;
    /**
     * Shared by every returned view: the width comes from 55 and the height from 70, each passed
     * through DensityUtil.dip2px.
     */
    public LinearLayout.LayoutParams layoutParams;
    /**
     * Chip removal casts this to OrgSearchAdapterListener, so it must be of that type; while it is
     * null, removal does nothing.
     */
    public SelectListener listener;
    public String entId;

    /**
     * Declares no methods and serves only as the type of listener.
     */
    public interface SelectListener {

    }

    /**
     * Both constructors build the same sizes and empty list; this one keeps avatarMode false,
     * which gives search rows.
     */
    public SearchResultAdapter(Context context) {
        this.context = context;
        itemHeight = DensityUtil.dip2px(context, 70);
        itemWidth = DensityUtil.dip2px(context, 55);
        items = new ArrayList();
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }
    public SearchResultAdapter(Context context,boolean avatarMode) {
        this.context = context;
        this.avatarMode = avatarMode;
        itemHeight = DensityUtil.dip2px(context, 70);
        itemWidth = DensityUtil.dip2px(context, 55);
        items = new ArrayList();
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (avatarMode) {
            ChipHolder holder;
            // Views are reused through their tag: a new chip view stores its holder, and a
            // recycled one reads it back.
            if (convertView == null) {
                convertView = View.inflate(context, LayoutIds.selectedItem, null);
                holder = new ChipHolder();
                holder.avatarView = convertView.findViewById(ViewIds.selectedAvatar);
                holder.closeView = convertView.findViewById(ViewIds.selectedRemove);

                convertView.setTag(holder);
            } else {
                holder = (ChipHolder) convertView.getTag();
            }
            Object item = items.get(i);
            if (item instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity colleague = (OrgColleaguesEntity) item;
                String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(colleague.getId(), entId);
                Glide.with(context)
                        .load(avatarUrl)
                        .circleCrop()
                        .placeholder(DrawableIds.avatarPlaceholder)
                        .into(holder.avatarView);
                // A new listener is set on every bind, so a reused chip removes the item it now
                // shows.
                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Deselect the colleague in the search page and refresh its list
                            OrgColleaguesEntity removed = (OrgColleaguesEntity) item;
                            OrgSearchActivity activity = ((OrgSearchAdapterListener) listener).activity;
                            activity.quickList.remove(removed);
                            // Only the first result with a matching id is reset to state 0. The
                            // colleague adapter then receives quickList as its selectedList, so
                            // its multi-select marking reads the updated selection before
                            // refreshSelectedView rebuilds the strip.
                            for (int k = 0; k < activity.results.size(); k++) {
                                if (activity.results.get(k).getId().equals(removed.getId())) {
                                    activity.results.get(k).setSelectState(0);
                                    break;
                                }
                            }
                            ColleagueSelectAdapter colleagueAdapter = activity.adapter;
                            colleagueAdapter.selectedList = activity.quickList;
                            colleagueAdapter.notifyDataSetChanged();
                            activity.refreshSelectedView();
                        }
                    }
                });

            } else if (item instanceof OrganizationStructureEntity) {
                // Department chips clear the close handler, because a recycled chip may still
                // carry one from a colleague.
                holder.closeView.setOnClickListener(null);
                Glide.with(context)
                        .load(DrawableIds.departmentAvatar)
                        .circleCrop()
                        .into(holder.avatarView);
            }

        } else {
            ItemHolder usHolder;
            if (convertView == null) {
                convertView = View.inflate(context, LayoutIds.searchItem, null);
                usHolder = new ItemHolder();
                usHolder.avatarView = convertView.findViewById(ViewIds.searchAvatar);
                usHolder.blackListLayout = convertView.findViewById(ViewIds.searchBlackListLayout);
                usHolder.nameView = convertView.findViewById(ViewIds.searchName);
                usHolder.blackNamesView = convertView.findViewById(ViewIds.searchBlackNames);

                convertView.setTag(usHolder);
            } else {
                usHolder = (ItemHolder) convertView.getTag();
            }

            try {
                Object obj = items.get(i);
                if (obj instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity colleague = (OrgColleaguesEntity) obj;
                    List<String> strings = colleague.getName();
                    // A colleague with names shows the last one. With none, its info is fetched,
                    // and UserInfoCallback appends the real name or removes the colleague before
                    // refreshing.
                    if (strings != null && strings.size() > 0) {

                        usHolder.blackListLayout.setVisibility(View.GONE);
                        usHolder.nameView.setText(strings.get(strings.size() - 1));
                    } else {
                        String userId = (String) Cache.get("CacheKey_USER_ENT_ID");
                        // The request is skipped when no private API service is available, which
                        // leaves the name blank.
                        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
                            AyPrivateServiceUtil.getAyPrivateApiService().getOtherUserInfo(userId, colleague.getId())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new UserInfoCallback(this,colleague));
                        }
                    }
                    // Colleague rows never show the excluded-names block; it is hidden again here
                    // so the fetch branch is covered too.
                    usHolder.blackListLayout.setVisibility(View.GONE);

                    String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(colleague.getId(), entId);
                    Glide.with(context)
                            .load(avatarUrl)
                            .circleCrop()
                            .placeholder(DrawableIds.avatarPlaceholder)
                            .into(usHolder.avatarView);



                } else if (obj instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity organizationStructureEntity = (OrganizationStructureEntity) obj;

                    if (organizationStructureEntity.getBlackList() != null && organizationStructureEntity.getBlackList().size() > 0) {
                        usHolder.blackListLayout.setVisibility(View.VISIBLE);
                        // The names list's string form is stripped of its brackets, so [A, B]
                        // displays as "A, B", drawn with a strike-through.
                        usHolder.blackNamesView.setText(organizationStructureEntity.getBlackNames().toString().replace("[", "").replace("]", ""));
                        usHolder.blackNamesView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        usHolder.blackListLayout.setVisibility(View.GONE);
                    }
                    usHolder.nameView.setText(organizationStructureEntity.getName());

                    Glide.with(context)
                            .load(DrawableIds.departmentAvatar)
                            .circleCrop()
                            .into(usHolder.avatarView);

                    // A department without a name requests it by its id, converted to a string,
                    // and its type. DepartmentNameCallback then stores the name or drops the item.
                    if (TextUtils.isEmpty(organizationStructureEntity.getName())) {
                        String userId = (String) Cache.get("CacheKey_USER_ENT_ID");
                        OrgServiceUtil.getOrgStructureService()
                                .getDepartMentName(userId, organizationStructureEntity.getId() + "", organizationStructureEntity.getType())
                                .subscribe(new DepartmentNameCallback(this, organizationStructureEntity));
                    }

                }

            } catch (Exception e) {
                // Any failure while binding a search row is printed, and the view is returned with
                // whatever it last showed.
                e.printStackTrace();
            }
        }

        // Every returned view, in both modes, gets the shared fixed size.
        convertView.setLayoutParams(layoutParams);

        return convertView;
    }


    /**
     * Caches the search row's child views in the view's tag.
     */
    public class ItemHolder {
        public ImageView avatarView;
        public LinearLayout blackListLayout;
        public TextView nameView;
        public TextView blackNamesView;
    }

    /**
     * Caches the chip's avatar and its remove button.
     */
    public class ChipHolder {
        public ImageView avatarView;
        public ImageView closeView;
    }
}
