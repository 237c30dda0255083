/*
 * Binds a list of QuickEntryItem entries to RecyclerView rows in one of ten layouts: a default
 * grid, plain and two-line lists, a banner, and icon-only or image-only grid and list variants.
 * The constructor's viewType fixes one layout for the whole adapter. onCreateViewHolder pairs each
 * layout with a holder class, and onBindViewHolder fills that holder from items: it sizes grid
 * cells from the caller-set spanCount and itemWidth, colors icons from an eight-color palette and
 * passes count badges to bindBadge. Every row click and banner page click funnels into
 * handleItemClick, which switches on the item's access type to reach info or workflow pages, web
 * pages, dashboards, another portal screen, settings, Bluetooth search or the scanner, or shows a
 * toast. jumpApp and openInfoOrFlowPage pull record ids out of the item's value path, and
 * spanCount, itemWidth and showRedPoint are plain public fields read at bind time, so a change
 * reaches only rows bound afterwards.
 */
package com.galveza.qy_portal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.AppManager;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AspectRatioImageView;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ColorUtil;
import com.altano.base.utils.DensityUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.dashboard.DashboardServiceUtil;
import com.galveza.export.lego.LegoMobileParam;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.qy_portal.PortalActivity;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.QuickEntryItem;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the Resources.getDrawable calls that bindBadge makes for badge
 * backgrounds.
 */
@SuppressLint("UseCompatLoadingForDrawables")
public class QuickEntryAdapter extends BaseRecyclerAdapter {
    /**
     * item显示类型
     */
    private static final int VIEW_TYPE_LIST = 1;//列表
    private static final int VIEW_TYPE_LIST_II = 2;//列表II，类似手机系统设置的列表，有标题和子标题，右侧有箭头
    private static final int VIEW_TYPE_BANNER = 3;//banner广告栏
    /**
     * Any view type not among these constants, such as 0 or 4 through 9, is inflated as the
     * default grid layout by onCreateViewHolder.
     */
    private static final int VIEW_TYPE_GRID_ICON = 10;//icon+名字
    private static final int VIEW_TYPE_GRID_IMAGE = 11;//image+名字
    private static final int VIEW_TYPE_LIST_ICON = 12;//icon+名字
    private static final int VIEW_TYPE_LIST_IMAGE = 13;//image+名字
    private static final int VIEW_TYPE_LIST_II_ICON = 14;//icon+名字+子描述+右侧箭头
    private static final int VIEW_TYPE_LIST_II_IMAGE = 15;//image+名字+子描述+右侧箭头

    /**
     * Fixed at construction and returned by getItemViewType for every position, so one adapter
     * never mixes layouts; showing two layouts takes two adapters.
     */
    public final int viewType;
    /**
     * The adapter's only data source: rows, banner pages and click lookups all read this list by
     * index. It is final but mutable, so callers change its contents in place rather than
     * replacing it.
     */
    public final List<QuickEntryItem> items;
    public final Context context;
    /**
     * Read only while binding grid rows. At its default of 0 every threshold test below fails, so
     * the grid uses 14sp titles, 26-unit icons and, for image grids, the 1.6 aspect ratio.
     */
    public int spanCount;//每列的个数
    /**
     * Assigned straight into layout params, so it is a pixel width; at its default of 0 the grid
     * icon and image views get zero width and height until a caller sets it and the rows rebind.
     */
    public int itemWidth = 0;//item的宽度

    /**
     * Palette for icons whose item carries no color of its own; binding picks entry position % 8,
     * so colors repeat every eight rows, e.g. rows 3 and 11 share the fourth color.
     */
    public final int[] iconColors;//icon的默认颜色

    public QuickEntryAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.items = new ArrayList<>();
        // The array length of 8 is the modulus used in onBindViewHolder, so adding a palette entry
        // means growing this array and filling the new slot.
        this.iconColors = new int[8];
        iconColors[0] = context.getColor(R.color.qy_portal_quick_icon_color1);
        iconColors[1] = context.getColor(R.color.qy_portal_quick_icon_color2);
        iconColors[2] = context.getColor(R.color.qy_portal_quick_icon_color3);
        iconColors[3] = context.getColor(R.color.qy_portal_quick_icon_color4);
        iconColors[4] = context.getColor(R.color.qy_portal_quick_icon_color5);
        iconColors[5] = context.getColor(R.color.qy_portal_quick_icon_color6);
        iconColors[6] = context.getColor(R.color.qy_portal_quick_icon_color7);
        iconColors[7] = context.getColor(R.color.qy_portal_quick_icon_color8);
    }

    @Override
    public int getItemCount() {
        // A banner adapter shows all items inside a single row, so it reports one row for any
        // non-empty list and zero when empty; every other type reports one row per item.
        if (viewType == VIEW_TYPE_BANNER) {
            //banner广告栏，显示整体，作为一个item
            return items.isEmpty() ? 0 : 1;
        }
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: every row in this adapter shares the layout fixed at construction.
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder currentHolder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_layout, parent, false);
                currentHolder = new ListHolder(view);
                break;
            case VIEW_TYPE_LIST_II:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_ii_layout, parent, false);
                currentHolder = new ListIiHolder(view);
                break;
            case VIEW_TYPE_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_banner_layout, parent, false);
                currentHolder = new BannerHolder(view);
                break;
            case VIEW_TYPE_GRID_ICON:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_grid_icon_layout, parent, false);
                currentHolder = new GridIconHolder(view);
                break;
            case VIEW_TYPE_GRID_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_grid_image_layout, parent, false);
                currentHolder = new GridImageHolder(view);
                break;
            case VIEW_TYPE_LIST_ICON:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_icon_layout, parent, false);
                currentHolder = new ListIconHolder(view);
                break;
            case VIEW_TYPE_LIST_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_image_layout, parent, false);
                currentHolder = new ListImageHolder(view);
                break;
            case VIEW_TYPE_LIST_II_ICON:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_ii_icon_layout, parent, false);
                currentHolder = new ListIiIconHolder(view);
                break;
            case VIEW_TYPE_LIST_II_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_list_ii_image_layout, parent, false);
                currentHolder = new ListIiImageHolder(view);
                break;
            default:
                // Fallback for unlisted view types: the combined grid layout, whose holder can
                // show either an icon or an image per item.
                view = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_quick_entry_grid_layout, parent, false);
                currentHolder = new GridHolder(view);
        }
        return currentHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(BaseHolder baseHolder, int position) {
        super.onBindViewHolder(baseHolder, position);
        // For a banner row, position is always 0, so this reads the first item; the banner branch
        // ignores it and uses the whole list through getBannerImages. getItemCount returns 0 for
        // an empty list, which keeps this get in range.
        QuickEntryItem item = items.get(position);
        // The holder's class, fixed by onCreateViewHolder, picks the branch. Where a branch
        // toggles a view it sets both states explicitly, because RecyclerView reuses holders and a
        // recycled row would otherwise keep the previous item's state.
        if (baseHolder instanceof GridHolder) {
            GridHolder holder = (GridHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);

            // An item with no image URL shows its font icon instead; the two views share the cell,
            // and after either branch exactly one of them is visible.
            if (TextUtils.isEmpty(item.getImg())) {
                // Wider grids get smaller titles: spanCount 4 or more gives 11sp, while 3 or
                // fewer, including the unset 0, gives 14sp. The image branch repeats the same
                // rule.
                if (spanCount > 3) {
                    holder.title.setTextSize(11);
                } else {
                    holder.title.setTextSize(14);
                }
                holder.image.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                // Sizes the icon view as an itemWidth square, so a 200 px cell width gives a 200
                // by 200 px icon box.
                holder.icon.getLayoutParams().width = itemWidth;
                holder.icon.getLayoutParams().height = itemWidth;
                // Glyph size is half of 88 for two or three columns and half of 52 otherwise:
                // spanCount 3 gives 44 and spanCount 5 gives 26. An empty item color picks from
                // the palette by position, e.g. position 10 uses iconColors[2]; otherwise the
                // item's color string goes through ColorUtil.parse with "#FFFFFF" as its second
                // argument.
                holder.icon.setIconWithColor(item.getIcon(),
                        (spanCount == 2 || spanCount == 3 ? 88 : 52) / 2,
                        TextUtils.isEmpty(item.getColor()) ? iconColors[position % iconColors.length]:
                                ColorUtil.parse(item.getColor(), "#FFFFFF"));
            } else {
                if (spanCount > 3) {
                    holder.title.setTextSize(11);
                } else {
                    holder.title.setTextSize(14);
                }
                holder.icon.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.image.getLayoutParams().width = itemWidth;
                // The image view becomes an itemWidth square, matching the icon branch so that
                // cells line up whichever view they show.
                holder.image.getLayoutParams().height = itemWidth;

                // Glide loads the image URL with 4dp rounded corners and shows the placeholder
                // while loading. Because the request targets this view, a recycled cell gets the
                // new item's image.
                Glide.with(context)
                        .load(item.getImg())
                        .transform(new RoundedCorners(DensityUtil.dip2px(context, 4)))
                        .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                        .centerCrop()
                        .into(holder.image);
            }

            // The default grid passes true for both flags, so bindBadge toggles the red point's
            // parent FrameLayout rather than the point itself; this layout must keep the red point
            // inside a FrameLayout.
            bindBadge(item, holder.badge, holder.redPoint, true, true);
            holder.title.setText(item.getName());
            // The lambda captures this bind's item, and rebinding replaces the listener, so a
            // click acts on the item the row currently shows.
            holder.layout.setOnClickListener(v -> onGridItemClick(item, v));
        } else if (baseHolder instanceof ListHolder) {
            ListHolder holder = (ListHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(item.getImg())) {
                holder.image.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                // Plain list rows pass the item's color string unchanged at a fixed size of 20,
                // with no palette fallback.
                holder.icon.setIconWithColor(item.getIcon(), 20, item.getColor());
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                // List images are cropped and rounded by 4dp like grid images, with the same
                // placeholder.
                Glide.with(context)
                        .load(item.getImg())
                        .centerCrop()
                        .transform(new RoundedCorners(DensityUtil.dip2px(context, 4)))
                        .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                        .into(holder.image)
                ;
            }

            // Lists pass isGrid false, so bindBadge shows or hides the red point view directly;
            // because isIcon is true, it leaves the badge margins alone.
            bindBadge(item, holder.badge, holder.redPoint, false, true);
            holder.title.setText(item.getName());
            // The arrow follows the adapter-wide showRedPoint field, not the item, so every row in
            // one adapter shows or hides it together.
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            // The last row hides its divider: with 5 items, rows 0 to 3 show one and row 4 does
            // not. The test reads the item count at bind time.
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListItemClick(item, v));
        } else if (baseHolder instanceof ListIiHolder) {
            ListIiHolder holder = (ListIiHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(item.getImg())) {
                holder.image.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                // Two-line list icons are drawn at 24 with the raw item color.
                holder.icon.setIconWithColor(item.getIcon(), 24, item.getColor());
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                // Unlike the grid and plain list image paths, this load applies no rounded
                // corners.
                Glide.with(context)
                        .load(item.getImg())
                        .centerCrop()
                        .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                        .into(holder.image)
                ;
            }

            holder.title.setText(item.getName());
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            // With a subtitle, the left block pins to the parent's top and the image and icon
            // align to the top; without one, the block and both views center vertically.
            if (!TextUtils.isEmpty(item.getSubName())) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(item.getSubName());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.leftLayout.getLayoutParams();
                // The opposite rule is removed before the new one is added because a recycled row
                // may still carry the other item's alignment rule.
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                holder.leftLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // setLayoutParams is called after each change so the view lays out again with the
                // new gravity.
                holder.image.setLayoutParams(layoutParams1);
                layoutParams1 = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
                layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                holder.icon.setLayoutParams(layoutParams1);
            } else {
                holder.subTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.leftLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                holder.leftLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams1.gravity = Gravity.CENTER;
                holder.image.setLayoutParams(layoutParams1);
                layoutParams1 = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
                layoutParams1.gravity = Gravity.CENTER;
                holder.icon.setLayoutParams(layoutParams1);
            }

            bindBadge(item, holder.badge, holder.redPoint, false, true);
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListIiItemClick(item, v));
        } else if (baseHolder instanceof BannerHolder) {
            BannerHolder holder = (BannerHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);
            // Banner page clicks go to onBannerItemClick, which maps the page index back to items.
            holder.banner.setDelegate((BGABanner.Delegate<LinearLayout, String>) this::onBannerItemClick);
            // Autoplay runs only with two or more images, so a single image stays still.
            // getBannerImages builds a fresh list on each call, so this line and the next each
            // build one.
            holder.banner.setAutoPlayAble(getBannerImages().size() > 1);
            // The pages come from getBannerImages, one image URL per item in list order; the
            // BannerHolder's page adapter loads each one with Glide.
            holder.banner.setData(R.layout.qy_portal_item_banner_layout, getBannerImages(), null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.banner.getLayoutParams();
            layoutParams.width = DensityUtil.getDisplayWidth(context);
            // The banner spans the full display width at an 18:7 ratio with integer division: a
            // 1080 px display gives 1080 * 7 / 18 = 420 px of height.
            layoutParams.height = layoutParams.width * 7 / 18;
            holder.banner.setLayoutParams(layoutParams);
        } else if (baseHolder instanceof GridIconHolder) {
            GridIconHolder holder = (GridIconHolder) baseHolder;
            // Icon-only grid cells use a fixed glyph size of 26 whatever spanCount is, with the
            // same palette fallback as the default grid, e.g. position 9 with no color uses
            // iconColors[1].
            holder.icon.setIconWithColor(item.getIcon(), 26, TextUtils.isEmpty(item.getColor()) ? iconColors[position % iconColors.length]:
                    ColorUtil.parse(item.getColor(), "#FFFFFF"));
            // isGrid true with isIcon false makes bindBadge set RelativeLayout margins on the
            // badge and red point, so in this layout both must be children of a RelativeLayout.
            bindBadge(item, holder.badge, holder.redPoint, true, false);
            holder.title.setText(item.getName());
            holder.layout.setOnClickListener(v -> onGridIconItemClick(item, v));
        } else if (baseHolder instanceof GridImageHolder) {
            GridImageHolder holder = (GridImageHolder) baseHolder;
            holder.image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.image.getLayoutParams().width = itemWidth;
            // Three or more columns get square images shrunk by 14dp on each side: an itemWidth of
            // 300 px where 14dp converts to 42 px gives a height of 300 - 84 = 216 px. Two or
            // fewer columns, including the unset 0, use a 1.6 ratio with wrap-content height.
            if (spanCount > 2) {
                holder.image.setAspectRatio(1f);
                holder.image.getLayoutParams().height = itemWidth - DensityUtil.dip2px(context, 14) * 2;
            } else {
                holder.image.setAspectRatio(1.6f);
                holder.image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The image grid loads without rounded corners, showing the placeholder until the
            // image arrives.
            Glide.with(context)
                    .load(item.getImg())
                    .centerCrop()
                    .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                    .into(holder.image)
            ;
            bindBadge(item, holder.badge, holder.redPoint, true, false);
            holder.title.setText(item.getName());
            holder.layout.setOnClickListener(v -> onGridImageItemClick(item, v));
        } else if (baseHolder instanceof ListIconHolder) {
            ListIconHolder holder = (ListIconHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);
            // Icon-only list rows use the fixed size 20 and the raw item color, like the plain
            // list's icon path.
            holder.icon.setIconWithColor(item.getIcon(), 20, item.getColor());
            bindBadge(item, holder.badge, holder.redPoint, false, true);
            holder.title.setText(item.getName());
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListIconItemClick(item, v));
        } else if (baseHolder instanceof ListImageHolder) {
            ListImageHolder holder = (ListImageHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);
            // Image-only list rows load without rounding, unlike the plain list's image path.
            Glide.with(context)
                    .load(item.getImg())
                    .centerCrop()
                    .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                    .into(holder.image)
            ;
            bindBadge(item, holder.badge, holder.redPoint, false, true);
            holder.title.setText(item.getName());
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListImageItemClick(item, v));
        } else if (baseHolder instanceof ListIiIconHolder) {
            ListIiIconHolder holder = (ListIiIconHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);
            // The two-line icon row draws at 20, smaller than the 24 used by the combined two-line
            // layout.
            holder.icon.setIconWithColor(item.getIcon(), 20, item.getColor());
            holder.title.setText(item.getName());
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            // Only the subtitle's visibility changes here; unlike the combined two-line layout,
            // this layout is not realigned.
            if (!TextUtils.isEmpty(item.getSubName())) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(item.getSubName());
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }
            bindBadge(item, holder.badge, holder.redPoint, false, true);
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListIiIconItemClick(item, v));
        } else if (baseHolder instanceof ListIiImageHolder) {
            ListIiImageHolder holder = (ListIiImageHolder) baseHolder;
            holder.layout.setVisibility(View.VISIBLE);
            // This image load rounds its corners by 4dp, while the image-only list above does not.
            Glide.with(context)
                    .load(item.getImg())
                    .centerCrop()
                    .transform(new RoundedCorners(DensityUtil.dip2px(context, 4)))
                    .placeholder(R.drawable.qy_portal_icon_quick_entry_placeholder)
                    .into(holder.image)
            ;
            holder.title.setText(item.getName());
            holder.arrow.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(item.getSubName())) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(item.getSubName());
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }
            bindBadge(item, holder.badge, holder.redPoint, false, true);
            if (position != getItemCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(v -> onListIiImageItemClick(item, v));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this overload. The cast holds because onCreateViewHolder only returns
        // BaseHolder subclasses, and the call hands off to the typed overload above.
        onBindViewHolder((BaseHolder) holder, position);
    }

    /**
     * Each per-layout click handler forwards the item to handleItemClick, so all layouts share one
     * routing path.
     */
    private void onGridItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListIiItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    /**
     * The banner reports a page index, which indexes items directly because getBannerImages lists
     * exactly one image per item in the same order.
     */
    private void onBannerItemClick(BGABanner banner, LinearLayout layout, String s, int i) {
        handleItemClick(items.get(i));
    }

    private void onGridIconItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onGridImageItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListIconItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListImageItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListIiIconItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    private void onListIiImageItemClick(QuickEntryItem item, View view) {
        handleItemClick(item);
    }

    /**
     * Each recognised access type opens one kind of destination, and a null item returns at once.
     * The type is switched on as a String, so the null fold below keeps the switch from throwing.
     */
    public final void handleItemClick(QuickEntryItem item) {
        if (item == null) {
            return;
        }
        // A null access type is treated as empty, as in bindBadge. Unknown types fall through and
        // do nothing.
        switch (item.getAccessType() == null ? "" : item.getAccessType()) {
            case "app":
                jumpApp(item);
                break;
            case "coterie":
                // 工作圈
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    if (WorkWorldServiceUtil.getWorkCircleService() != null) {
                        WorkWorldServiceUtil.getWorkCircleService().navigateWorkCirclePage();
                    } else {
                        AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
                    }
                } else {
                    // 拦截器
                    boolean res = true;
                    // res starts true, so when no PretreatmentService is registered only the route
                    // check below can block navigation. When the service exists, its verdict on
                    // the current activity and the target route is kept.
                    PretreatmentService pretreatmentService = ARouter.getInstance().navigation(PretreatmentService.class);
                    if (pretreatmentService != null) {
                        res = pretreatmentService.onPretreatment(AppManager.getAppManager().currentActivity(), ARouter.getInstance().build("/workworld/WorkWorldActivity"));
                    }
                    //根据路由规则检查
                    try {
                        // The route check runs even after a false pretreatment result and can only
                        // lower res: a missing route throws NoRouteFoundException and sets res
                        // false, while a found route leaves res unchanged. Navigation needs both
                        // tests to pass.
                        LogisticsCenter.completion(ARouter.getInstance().build("/workworld/WorkWorldActivity"));
                    } catch (NoRouteFoundException e) {
                        res = false;
                    }
                    if (res) {
                        WorkWorldServiceUtil.navigateWorkWorldPage();
                    } else {
                        //路由不可用
                        ToastUtil.getInstance().showLongToast(R.string.qy_resource_error_router_path);
                    }
                }
                break;
            case "bluetooth":
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
                } else {
                    // The enterprise id comes from the shared cache under a fixed key and is cast
                    // to String; the item itself supplies nothing here.
                    BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                }
                break;
            case "scan":
                scanQrCode();
                break;
            case "mysetting":
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
                } else {
                    // The item's value is passed to the account settings page as its argument.
                    AyPrivateServiceUtil.navigateAccountSettingsPage(item.getValue());
                }
                break;
            case "url":
                // Web entries need a non-empty value to use as the URL, and the item's name
                // becomes the page title; an empty value shows an error toast instead of
                // navigating.
                if (!TextUtils.isEmpty(item.getValue())) {
                    LegoMobileParam legoMobileParam = new LegoMobileParam();
                    legoMobileParam.setTitle(item.getName());
                    legoMobileParam.setUrl(item.getValue());
                    AppNavigator.AppNavigatorHolder.instance.navigateLegoPage(legoMobileParam);
                } else {
                    ToastUtil.getInstance().showToast(R.string.qy_portal_link_error_load_fail, ToastUtil.TOAST_TYPE.ERROR);
                }
                break;
            case "portal":
                // Opens another portal screen with the item's portal id and name as extras,
                // calling startActivity directly on the adapter's context.
                Intent intent = new Intent(context, PortalActivity.class);
                intent.putExtra("portalId", item.getPortalId());
                intent.putExtra("portalName", item.getPortalName());
                context.startActivity(intent);
                break;
            case "chart":
                if (!TextUtils.isEmpty(item.getValue())) {
                    // The value is split on "/". Java drops trailing empty parts but keeps a
                    // leading one, so "/a/b/c" gives four parts. Values with fewer than two parts
                    // do nothing.
                    String[] split = item.getValue().split("/");
                    if (split.length > 1) {
                        String dashBoardId = "";
                        String type = "";
                        // Five parts take the second-to-last segment and four take the last:
                        // "/x/y/-42/z" gives "-42" and "/x/y/77" gives "77". Any other count
                        // leaves the id empty, which then routes as a combine chart with an empty
                        // id.
                        if (split.length == 5) {
                            dashBoardId = split[split.length - 2];
                        } else if (split.length == 4) {
                            dashBoardId = split[split.length - 1];
                        }
                        // A dash anywhere marks a single chart, and substring(1) drops the first
                        // character whatever it is: "-42" becomes "42". Ids without a dash stay
                        // whole and are typed combine.
                        if (dashBoardId.contains("-")) {
                            type = "single";
                            dashBoardId = dashBoardId.substring(1);
                        } else {
                            type = "combine";
                        }
                        // The item's own enterprise id wins; an empty one falls back to the cached
                        // user enterprise id.
                        String entId = TextUtils.isEmpty(item.getEntId()) ? (String) Cache.get("CacheKey_USER_ENT_ID") : item.getEntId();
                        // Arguments in order: title, chart id, type, the source "portal", then the
                        // item's chart origin, app id and chart module, an empty string, and the
                        // enterprise id.
                        DashboardServiceUtil.navigateDashboardDetailPage(item.getName(), dashBoardId, type, "portal", item.getChartFrom(), item.getAppId(), item.getChartModule(), "", entId);
                    }
                }
                break;
        }
    }

    private void jumpApp(QuickEntryItem item) {
        // jumpApp branches on the access show type: "add" parses a record id out of a record/
        // path, any other non-empty type goes to openInfoOrFlowPage, and an empty or null type
        // opens the value as a web URL.
        if ("add".equals(item.getAccessShowType())) {
            // 添加应用跳转
            if (TextUtils.isEmpty(item.getValue())) {
                return;
            }
            // Everything after the first "record/" forms the tail; a value without that marker
            // splits into one part, and the method returns with no feedback.
            String[] split = item.getValue().split("record/");
            if (split.length <= 1) {
                return;
            }
            String recordId;
            // The record id ends at the next slash: a tail of "123/edit" gives "123", and a tail
            // of "123" is used whole.
            if (split[1].contains("/")) {
                recordId = split[1].substring(0, split[1].indexOf("/"));
            } else {
                recordId = split[1];
            }
            // The information path is tested first, so a value containing both markers opens an
            // info page.
            if (item.getValue().contains("/app/!/information")) {
                // 信息
                InfoParam infoParam = new InfoParam(recordId);
                infoParam.setEntId(item.getEntId());
                // Both add-flows set action 1 and carry the item's enterprise id and name.
                infoParam.setAction(1);
                infoParam.setInfoTitle(item.getName());
                AppNavigator.AppNavigatorHolder.instance.navigateInfoDetail(infoParam);
            } else if (item.getValue().contains("/app/!/workflow")) {
                // 流程
                FlowParam flowParam = new FlowParam(recordId);
                flowParam.setEntId(item.getEntId());
                flowParam.setTitle(item.getName());
                flowParam.setAction(1);
                AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(flowParam);
            } else {
                AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
            }
        } else if ("list".equals(item.getAccessShowType()) || !TextUtils.isEmpty(item.getAccessShowType())) {
            openInfoOrFlowPage(item);
        } else {
            // With no show type, the value opens as a web page titled with the item's name, and an
            // empty value calls showUnsupportedToast.
            String url = item.getValue();
            if (!TextUtils.isEmpty(url)) {
                LegoMobileParam legoMobileParam = new LegoMobileParam();
                legoMobileParam.setTitle(item.getName());
                legoMobileParam.setUrl(url);
                AppNavigator.AppNavigatorHolder.instance.navigateLegoPage(legoMobileParam);
            } else {
                //没有url，给个暂时不支持的Toast
                AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
            }

        }
    }

    /**
     * Holder for the default grid, which stacks an image and an icon in one cell and shows one at
     * a time; its red point sits inside a FrameLayout that bindBadge toggles as a whole.
     */
    public static class GridHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final AspectRatioImageView image;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final TextView badge;
        public final View redPoint;

        public GridHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_grid_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_grid_image);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_grid_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_grid_title);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_grid_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_grid_red_point);
            FrameLayout redPointLayout = (FrameLayout) view.findViewById(R.id.item_quick_entry_grid_red_point_layout);
        }
    }

    /**
     * Holder for plain list rows; every bind sets the arrow from showRedPoint and the divider from
     * the row's position.
     */
    public static class ListHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final AspectRatioImageView image;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final ImageView arrow;
        public final View divider;
        public final TextView badge;
        public final View redPoint;

        public ListHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_list_image);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_list_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_title);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_arrow);
            this.divider = view.findViewById(R.id.item_quick_entry_list_divider);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_red_point);
        }
    }

    /**
     * 列表II
     */
    public static class ListIiHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final LinearLayout leftLayout;
        public final AspectRatioImageView image;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final TextView subTitle;
        public final View divider;
        public final ImageView arrow;
        public final TextView badge;
        public final View redPoint;

        public ListIiHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_ii_layout);
            this.leftLayout = (LinearLayout) view.findViewById(R.id.item_quick_entry_list_ii_left_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_list_ii_image);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_list_ii_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_title);
            this.subTitle = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_sub_title);
            this.divider = view.findViewById(R.id.item_quick_entry_list_ii_divider);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_ii_arrow);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_ii_red_point);
        }
    }

    /**
     * banner广告栏
     */
    public static class BannerHolder extends BaseHolder {
        public final LinearLayout layout;
        public final BGABanner banner;

        public BannerHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.item_quick_entry_banner_layout);
            this.banner = (BGABanner) view.findViewById(R.id.item_quick_entry_banner);
            // The banner's page adapter is installed once per holder. Each page loads its model
            // string, the URL supplied by getBannerImages, into the page's image view with Glide,
            // using the view's context and the banner placeholder.
            this.banner.setAdapter((BGABanner.Adapter<LinearLayout, String>) (banner, itemView, model, position) -> {
                ImageView imageView = itemView.findViewById(R.id.item_quick_entry_banner_img);
                Glide.with(view.getContext())
                        .load(model)
                        .placeholder(R.drawable.qy_portal_banner_placeholder_bg)
                        .into(imageView)
                ;
            });
        }
    }

    /**
     * icon+名字
     */
    public static class GridIconHolder extends BaseHolder {
        public final LinearLayout layout;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final TextView badge;
        public final View redPoint;

        public GridIconHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.item_quick_entry_grid_icon_layout);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_grid_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_grid_title);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_grid_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_grid_red_point);
        }
    }

    /**
     * image+名字
     */
    public static class GridImageHolder extends BaseHolder {
        public final LinearLayout layout;
        public final AspectRatioImageView image;
        public final TextView title;
        public final TextView badge;
        public final View redPoint;

        public GridImageHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.item_quick_entry_grid_image_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_grid_image);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_grid_title);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_grid_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_grid_red_point);
        }
    }

    /**
     * icon+名字
     */
    public static class ListIconHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final ImageView arrow;
        public final View divider;
        public final TextView badge;
        public final View redPoint;

        public ListIconHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_icon_layout);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_list_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_title);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_arrow);
            this.divider = view.findViewById(R.id.item_quick_entry_list_divider);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_red_point);
        }
    }

    /**
     * image+名字
     */
    public static class ListImageHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final AspectRatioImageView image;
        public final TextView title;
        public final ImageView arrow;
        public final View divider;
        public final TextView badge;
        public final View redPoint;

        public ListImageHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_image_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_list_image);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_title);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_arrow);
            this.divider = view.findViewById(R.id.item_quick_entry_list_divider);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_red_point);
        }
    }

    /**
     * icon+名字+子描述+右侧箭头
     */
    public static class ListIiIconHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final DynamicIconTextView icon;
        public final TextView title;
        public final TextView subTitle;
        public final View divider;
        public final ImageView arrow;
        public final TextView badge;
        public final View redPoint;

        public ListIiIconHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_ii_icon_layout);
            LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.item_quick_entry_list_ii_left_layout);
            this.icon = (DynamicIconTextView) view.findViewById(R.id.item_quick_entry_list_ii_icon);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_title);
            this.subTitle = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_sub_title);
            this.divider = view.findViewById(R.id.item_quick_entry_list_ii_divider);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_ii_arrow);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_ii_red_point);
        }
    }

    /**
     * image+名字+子描述+右侧箭头
     */
    public static class ListIiImageHolder extends BaseHolder {
        public final RelativeLayout layout;
        public final AspectRatioImageView image;
        public final TextView title;
        public final TextView subTitle;
        public final View divider;
        public final ImageView arrow;
        public final TextView badge;
        public final View redPoint;

        public ListIiImageHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.item_quick_entry_list_ii_image_layout);
            LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.item_quick_entry_list_ii_left_layout);
            this.image = (AspectRatioImageView) view.findViewById(R.id.item_quick_entry_list_ii_image);
            this.title = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_title);
            this.subTitle = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_sub_title);
            this.divider = view.findViewById(R.id.item_quick_entry_list_ii_divider);
            this.arrow = (ImageView) view.findViewById(R.id.item_quick_entry_list_ii_arrow);
            this.badge = (TextView) view.findViewById(R.id.item_quick_entry_list_ii_badge);
            this.redPoint = view.findViewById(R.id.item_quick_entry_list_ii_red_point);
        }
    }

    /**
     * Under the no-action-bar theme, scanning goes to showUnsupportedToast; otherwise the scan
     * page opens with the adapter's context, an empty string argument and a callback with an empty
     * body.
     */
    public void scanQrCode() {
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
        } else {
            QRCodeServiceUtil.navigateQRCodeScanPage(context, "", result -> {
            });
        }
    }

    /**
     * Builds a new list on each call with one entry per item, in list order and with none skipped,
     * so banner page indexes equal item indexes. An item with no banner image adds whatever
     * getLunboImg returns.
     */
    public final ArrayList<String> getBannerImages() {
        ArrayList<String> images = new ArrayList<>();
        for (QuickEntryItem item : items) {
            images.add(item.getLunboImg());
        }
        return images;
    }

    //列表右侧是否展示箭头
    public boolean showRedPoint = false;

    /**
     * Shows either a numeric badge or a bare red point for an item, chosen by access type:
     * "coterie" uses the unread count, "app" uses the to-do count, and every other type hides
     * both. With isGrid and isIcon both true, the red point's parent FrameLayout is toggled; with
     * isIcon false, the badge and red point get RelativeLayout margins.
     */
    public final void bindBadge(QuickEntryItem item, TextView badgeView, View redPoIntView, boolean isGrid,
                           boolean isIcon) {
        Drawable drawable = null;//角标背景
        // Null is folded to empty so the String switch cannot throw; empty then falls to the
        // default case.
        String accessType = item.getAccessType() == null ? "" : item.getAccessType();
        switch (accessType) {
            case "coterie":
                //工作圈角标
                if (item.getUnReadNum() > 0) {
                    // A positive count shows the numeric badge and hides the red point, so only
                    // the count is visible.
                    badgeView.setVisibility(View.VISIBLE);

                    if (isIcon && isGrid) {
                        FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                        redPointLayout.setVisibility(View.GONE);
                    } else {
                        redPoIntView.setVisibility(View.GONE);
                    }
                    // Counts 1 to 9 use a fixed 16dp circle; counts of 10 and above use a
                    // wrap-content rounded badge at least 28dp wide.
                    if (item.getUnReadNum() < 10) {
                        if (!isIcon) {
                            // Badge margins shift it up and right only when isIcon is false: 8dp
                            // each way for the circle, and 7dp up and 14dp right for the wider
                            // badge. With isIcon true, the layout's own margins stay.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                            layoutParams.setMargins(0, -DensityUtil.dip2px(context, 8), -DensityUtil.dip2px(context, 8), 0);
                        }
                        //设置一位数的圆
                        drawable = context.getResources().getDrawable(R.drawable.qy_portal_red_circle_stroke);
                        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                        layoutParams.width = DensityUtil.dip2px(context, 16);
                        layoutParams.height = DensityUtil.dip2px(context, 16);
                        badgeView.setMinWidth(DensityUtil.dip2px(context, 16));
                    } else {
                        if (!isIcon) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                            layoutParams.setMargins(0, -DensityUtil.dip2px(context, 7), -DensityUtil.dip2px(context, 14), 0);
                        }
                        //设置圆角
                        drawable = context.getResources().getDrawable(R.drawable.qy_portal_red_badge_stroke);
                        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        badgeView.setMinWidth(DensityUtil.dip2px(context, 28));
                    }
                    badgeView.setBackground(drawable);
                    // The text caps at two digits: 7 shows "7", 99 shows "99", and 150 shows "99+"
                    // in the rounded badge.
                    badgeView.setText(item.getUnReadNum() <= 99 ? item.getUnReadNum() + "" : "99+");
                } else if (item.getUnReadNum() == -1) {
                    // An unread count of exactly -1 shows a dot without a number; zero and every
                    // other negative count hide both views.
                    if (!isIcon) {
                        redPoIntView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPoIntView.getLayoutParams();
                        layoutParams.setMargins(0, -DensityUtil.dip2px(context, 4), -DensityUtil.dip2px(context, 4), 0);
                    } else if (isGrid) {
                        // In the default grid, the dot's FrameLayout is shown. The dot sits at the
                        // start and is vertically centered when the item has no image URL; beside
                        // an image, it sits at the top end.
                        FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                        redPointLayout.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redPoIntView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.gravity = TextUtils.isEmpty(item.getImg()) ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.TOP;
                        }
                    } else {
                        redPoIntView.setVisibility(View.VISIBLE);
                    }
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.GONE);
                    if (isIcon && isGrid) {
                        FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                        redPointLayout.setVisibility(View.GONE);
                    } else {
                        redPoIntView.setVisibility(View.GONE);
                    }
                }
                break;
            case "app":
                //工作待办角标
                if (item.getTodoWorkNum() > 0) {
                    // To-do counts follow the same circle, badge and 99+ rules as unread counts,
                    // but have no -1 dot case: any count of zero or below hides both views.
                    badgeView.setVisibility(View.VISIBLE);
                    if (isIcon && isGrid) {
                        FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                        redPointLayout.setVisibility(View.GONE);
                    } else {
                        redPoIntView.setVisibility(View.GONE);
                    }
                    if (item.getTodoWorkNum() < 10) {
                        if (!isIcon) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                            layoutParams.setMargins(0, -DensityUtil.dip2px(context, 8), -DensityUtil.dip2px(context, 8), 0);
                        }
                        //设置一位数的圆
                        drawable = context.getResources().getDrawable(R.drawable.qy_portal_red_circle_stroke);
                        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                        layoutParams.width = DensityUtil.dip2px(context, 16);
                        layoutParams.height = DensityUtil.dip2px(context, 16);
                        badgeView.setMinWidth(DensityUtil.dip2px(context, 16));
                    } else {
                        if (!isIcon) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                            layoutParams.setMargins(0, -DensityUtil.dip2px(context, 7), -DensityUtil.dip2px(context, 14), 0);
                        }
                        //设置圆角
                        drawable = context.getResources().getDrawable(R.drawable.qy_portal_red_badge_stroke);
                        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        badgeView.setMinWidth(DensityUtil.dip2px(context, 28));
                    }

                    badgeView.setBackground(drawable);
                    badgeView.setText(item.getTodoWorkNum() <= 99 ? item.getTodoWorkNum() + "" : "99+");
                } else {
                    badgeView.setVisibility(View.GONE);
                    if (isIcon && isGrid) {
                        FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                        redPointLayout.setVisibility(View.GONE);
                    } else {
                        redPoIntView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Any other access type, empty included, hides both the badge and the dot, which
                // clears state left over from a recycled row.
                badgeView.setVisibility(View.GONE);
                if (isIcon && isGrid) {
                    FrameLayout redPointLayout = (FrameLayout) redPoIntView.getParent();
                    redPointLayout.setVisibility(View.GONE);
                } else {
                    redPoIntView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Opens an info or workflow page whose record id is the value's last path segment. An empty
     * value, or one with fewer than two parts, returns with no feedback, and a value matching
     * neither path calls showUnsupportedToast.
     */
    public void openInfoOrFlowPage(QuickEntryItem item) {
        if (TextUtils.isEmpty(item.getValue())) {
            return;
        }
        // split drops trailing empty parts, so for a value ending in "/" the last part is the
        // segment before that slash.
        String[] split = item.getValue().split("/");
        if (split.length <= 1) {
            return;
        }
        if (item.getValue().contains("/app/!/information")) {
            // The last segment may carry a label query: "abc?labelId=9" gives record "abc" and
            // label "9", while "abc" alone gives an empty label.
            String recordId = split[split.length - 1];
            String labelId = "";
            // The test looks for "?label" but the split uses "?labelId="; a segment carrying
            // "?label" in any other form yields a single part, and the label id then stays
            // empty.
            if (recordId.contains("?label")) {
                String[] strings = recordId.split("\\?labelId=");
                recordId = strings[0];
                labelId = strings.length > 1 ? strings[1] : "";
            }
            // Unlike jumpApp's add path, this one sets no action or title and navigates through
            // navigateByParam.
            InfoParam infoParam = new InfoParam(recordId);
            infoParam.setEntId(item.getEntId());
            infoParam.setLabelId(labelId);
            //信息
            AppNavigator.AppNavigatorHolder.instance.navigateByParam(infoParam);
        } else if (item.getValue().contains("/app/!/workflow")) {
            // The workflow branch parses the record and label the same way as the information
            // branch above.
            String recordId = split[split.length - 1];
            String labelId = "";
            if (recordId.contains("?label")) {
                String[] strings = recordId.split("\\?labelId=");
                recordId = strings[0];
                labelId = strings.length > 1 ? strings[1] : "";
            }
            FlowParam flowParam = new FlowParam(recordId);
            flowParam.setEntId(item.getEntId());
            flowParam.setLabelId(labelId);
            //流程
            AppNavigator.AppNavigatorHolder.instance.navigateByParam(flowParam);
        } else {
            AppNavigator.AppNavigatorHolder.instance.showUnsupportedToast();
        }
    }
}
