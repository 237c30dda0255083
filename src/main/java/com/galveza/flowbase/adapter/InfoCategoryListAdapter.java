/*
 * Binds a flat list of beans into a RecyclerView as two kinds of rows. Item type 0 becomes a group
 * header with a title. Item type 1 becomes a child card with check marks, an unread dot, up to two
 * operate buttons, a "more" icon, a preview picture, three fields and three attribute tags. The
 * chained setters change flags that are read only while a row is bound, and neither they nor
 * updateData notify the RecyclerView, so the caller must trigger a refresh for a change to show.
 * Every click is routed by position, or by bean and operation, to one OnItemListener; while that
 * listener is null, clicks do nothing.
 */
package com.galveza.flowbase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.DrawableUtil;
import com.galveza.flowbase.R;
import com.galveza.flowbase.adapter.hold.CategoryChildHolder;
import com.galveza.flowbase.adapter.hold.CategoryGroupHolder;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.databinding.QyFlowItemCategoryChildBinding;
import com.galveza.flowbase.databinding.QyFlowItemCategoryGroupBinding;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.model.list.InfoCategoryGroupBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class InfoCategoryListAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any data arrives. updateData stores the
     * caller's list itself, so it must not be null, because getItemCount calls size on it.
     */
    private List<BaseBean> datas = new ArrayList<>();
    private OnItemListener<BaseBean> onItemListener;
    private boolean showCardButton = true;
    private boolean showMoreButton = false;
    /**
     * Only the value 1 is treated specially; any other value lays the first two field layouts side
     * by side.
     */
    private int showFieldNumber = 1;
    /**
     * When true, rows show check marks and row clicks report onItemCheck instead of onItemClick.
     */
    private boolean checkModel = false;

    /**
     * Swaps the reference only; the caller's later edits to the same list appear on the next bind.
     */
    public InfoCategoryListAdapter updateData(List<BaseBean> data) {
        this.datas = data;
        return this;
    }

    public List<BaseBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is the view type; onCreateViewHolder maps 1 to a child holder and
        // every other value to a group holder.
        return datas.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final BaseBean bean = datas.get(position);
        // A type other than 0 or 1 gets a group holder from onCreateViewHolder but is not bound
        // here.
        switch (bean.getItemType()) {
            case 0:
                bindGroupHolder(bean, holder, position);
                break;
            case 1:
                bindChildHolder(bean, holder, position);
                break;
        }
    }

    private void bindChildHolder(BaseBean bean, BaseHolder holder, int position) {
        CategoryChildHolder childHolder = (CategoryChildHolder) holder;
        // The lambda captures the position of this bind, so the listener receives the index into
        // datas as it was when the row was bound.
        holder.getMainView().setOnClickListener(view -> handleMainClick(position, view));
        final Context context = childHolder.mainFieldTv.getContext();
        final InfoCategoryChildBean childBean = (InfoCategoryChildBean) bean;
        // In check mode the card shows selection marks taken from the bean, hides the unread dot
        // and the operate buttons, and shows a right-arrow icon whose click goes to
        // handleMoreClick.
        if (checkModel) {
            childHolder.checkRoot.setVisibility(View.VISIBLE);
            childHolder.checkLineImg.setSelected(childBean.isChecked());
            childHolder.checkImg.setSelected(childBean.isChecked());
            childHolder.unread.setVisibility(View.GONE);
            childHolder.moreView.setVisibility(View.VISIBLE);
            childHolder.moreView.setIconWithColor("向右展开", 15f, "#999999");
            childHolder.operateLayout.setVisibility(View.GONE);
            childHolder.moreView.setOnClickListener(view -> handleMoreClick(position, view));
        } else {
            childHolder.checkRoot.setVisibility(View.GONE);
            childHolder.unread.setVisibility(View.VISIBLE);
            // The raw data must be an InfoData, or this cast throws. The dot shows only when
            // is_remind equals the string "true". Otherwise, background 0 clears the drawable,
            // because a recycled holder may still carry the dot from an earlier row.
            if ("true".equals(((InfoData) childBean.getRawData()).getIs_remind())) {
                final int infoUnread = R.drawable.qy_flow_info_unread;
                childHolder.unread.setBackgroundResource(infoUnread);
            } else {
                childHolder.unread.setBackgroundResource(0);
            }
            // Records whether buttons were shown, so that the operate layout is hidden and the
            // more icon is allowed only when none were shown.
            boolean isOperateLayoutShow = false;
            if (showCardButton) {
                final List<Operate> allOperate = childBean.getOperateList();
                if (!CollectionUtil.isEmpty(allOperate)) {
                    isOperateLayoutShow = true;
                    childHolder.operateLayout.setVisibility(View.VISIBLE);
                    childHolder.moreView.setVisibility(View.GONE);
                    childHolder.operateLayout.setVisibility(View.VISIBLE);
                    // Only the first two operations get buttons. A single operation goes into the
                    // second slot with operateBtn1 hidden; with three or more, the rest are not
                    // shown.
                    if (allOperate.size() == 1) {
                        childHolder.operateBtn1.setVisibility(View.GONE);
                        childHolder.operateBtn2.setVisibility(View.VISIBLE);
                        childHolder.operateBtn2.setText(allOperate.get(0).title);
                        // Each button gets its own listener that carries the bean and the
                        // operation, not the position.
                        childHolder.operateBtn2.setOnClickListener(new OperateClickListener(childBean, allOperate.get(0)));
                    } else {
                        childHolder.operateBtn1.setVisibility(View.VISIBLE);
                        childHolder.operateBtn2.setVisibility(View.VISIBLE);
                        childHolder.operateBtn1.setText(allOperate.get(0).title);
                        childHolder.operateBtn2.setText(allOperate.get(1).title);
                        childHolder.operateBtn1.setOnClickListener(new OperateClickListener(childBean, allOperate.get(0)));
                        childHolder.operateBtn2.setOnClickListener(new OperateClickListener(childBean, allOperate.get(1)));
                    }
                }
            }

            if (!isOperateLayoutShow) {
                childHolder.operateLayout.setVisibility(View.GONE);
            }

            // The more icon appears only when no operate buttons are shown and showMoreButton is
            // set. Its click passes the clicked view together with the position.
            if (!isOperateLayoutShow && showMoreButton) {
                childHolder.moreView.setVisibility(View.VISIBLE);
                childHolder.moreView.setIconWithColor("更多", 13f, ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_flow_list_more)));
                childHolder.moreView.setOnClickListener(view -> handleMoreOperateClick(position, view));
            } else {
                childHolder.moreView.setVisibility(View.GONE);
            }

        }

        // Without a preview image the picture is hidden and long main text is cut in the middle.
        // With an image, Glide loads it center-cropped, shows the default picture while loading
        // and on error, and the text is cut at the end.
        if (childBean.getPreviewImg() == null) {
            childHolder.previewPic.setVisibility(View.GONE);
            childHolder.mainFieldTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            childHolder.previewPic.setVisibility(View.VISIBLE);
            Glide.with(context).load(childBean.getPreviewImg()).centerCrop().placeholder(R.drawable.qy_flow_list_default_pic)
                   .error(R.drawable.qy_flow_list_default_pic).into(childHolder.previewPic);
            childHolder.mainFieldTv.setEllipsize(TextUtils.TruncateAt.END);
        }

        //main view
        if (!TextUtils.isEmpty(childBean.getMainField())) {
            // An empty main field clears only the text; the view stays visible and keeps whatever
            // background and colour it already had.
            childHolder.mainFieldTv.setText(childBean.getMainField());
            childHolder.mainFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context, childBean.getMainFieldBgColor()));
            childHolder.mainFieldTv.setTextColor(childBean.getMainFieldColor());
        } else childHolder.mainFieldTv.setText(null);

        //first field
        if (!TextUtils.isEmpty(childBean.getFirstField())) {
            // Unlike the main field, each of the three fields is hidden entirely when its text is
            // empty, and shown again with fresh text and colours when it is not.
            childHolder.firstFieldTv.setVisibility(View.VISIBLE);
            childHolder.firstFieldTv.setText(childBean.getFirstField());
            childHolder.firstFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context, childBean.getFirstFieldBgColor()));
            childHolder.firstFieldTv.setTextColor(childBean.getFirstFieldColor());
        } else childHolder.firstFieldTv.setVisibility(View.GONE);

        //second field
        if (!TextUtils.isEmpty(childBean.getSecondField())) {
            childHolder.secondFieldTv.setVisibility(View.VISIBLE);
            childHolder.secondFieldTv.setText(childBean.getSecondField());
            childHolder.secondFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context, childBean.getSecondFieldBgColor()));
            childHolder.secondFieldTv.setTextColor(childBean.getSecondFieldColor());
        } else childHolder.secondFieldTv.setVisibility(View.GONE);

        //third field
        if (!TextUtils.isEmpty(childBean.getThirdField())) {
            childHolder.thirdFieldTv.setVisibility(View.VISIBLE);
            childHolder.thirdFieldTv.setText(childBean.getThirdField());
            childHolder.thirdFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context, childBean.getThirdFieldBgColor()));
            childHolder.thirdFieldTv.setTextColor(childBean.getThirdFieldColor());
        } else childHolder.thirdFieldTv.setVisibility(View.GONE);

        //attr
        if (!TextUtils.isEmpty(childBean.getFirstAttr())) {
            childHolder.attributeText1.setVisibility(View.VISIBLE);
            childHolder.attributeText1.setText(childBean.getFirstAttr());
            // Attribute tags use setBackground with the three-argument DrawableUtil call, not the
            // two-argument one the fields use, and they hide when empty.
            childHolder.attributeText1.setBackground(DrawableUtil.getDrawable(context, childBean.getFirstAttrBgColor(), 10));
            childHolder.attributeText1.setTextColor(childBean.getFirstAttrColor());
        } else childHolder.attributeText1.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(childBean.getSecondAttr())) {
            childHolder.attributeText2.setVisibility(View.VISIBLE);
            childHolder.attributeText2.setText(childBean.getSecondAttr());
            childHolder.attributeText2.setBackground(DrawableUtil.getDrawable(context, childBean.getSecondAttrBgColor(), 10));
            childHolder.attributeText2.setTextColor(childBean.getSecondAttrColor());
        } else childHolder.attributeText2.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(childBean.getThirdAttr())) {
            childHolder.attributeText3.setVisibility(View.VISIBLE);
            childHolder.attributeText3.setText(childBean.getThirdAttr());
            childHolder.attributeText3.setBackground(DrawableUtil.getDrawable(context, childBean.getThirdAttrBgColor(), 10));
            childHolder.attributeText3.setTextColor(childBean.getThirdAttrColor());
        } else childHolder.attributeText3.setVisibility(View.GONE);

        // With showFieldNumber 1 the control layout stacks its children vertically. Any other
        // value, for example 2, makes it horizontal and gives the first and second field layouts
        // width 0 and weight 1, so they split the row evenly, with the second aligned to the end.
        if (showFieldNumber == 1) {
            childHolder.controlLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            childHolder.controlLayout.setOrientation(LinearLayout.HORIZONTAL);
            // One params object is shared by both field layouts, so both get the same width rule.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            childHolder.firstFieldLayout.setLayoutParams(params);
            childHolder.secondFieldLayout.setLayoutParams(params);
            childHolder.secondFieldLayout.setGravity(Gravity.END);
        }
    }

    /**
     * Shows the header title. In check mode it also shows check marks from the bean, indents the
     * title 5dp, and a click on the row reports onItemCheck; otherwise the marks are hidden and
     * the title is indented 16dp.
     */
    private void bindGroupHolder(BaseBean bean, BaseHolder holder, int position) {
        CategoryGroupHolder groupHolder = ((CategoryGroupHolder) holder);
        // The existing layout params object is changed in place, which requires the title's parent
        // to be a LinearLayout for this cast to succeed.
        final LinearLayout.LayoutParams tiTliLp = (LinearLayout.LayoutParams) groupHolder.titleTv.getLayoutParams();
        final InfoCategoryGroupBean groupBean = (InfoCategoryGroupBean) bean;
        if (checkModel) {
            groupHolder.checkRoot.setVisibility(View.VISIBLE);
            groupHolder.checkRoot.setVisibility(View.VISIBLE);
            groupHolder.checkLineImg.setSelected(bean.isChecked());
            groupHolder.checkImg.setSelected(bean.isChecked());
            holder.getMainView().setOnClickListener(view -> handleGroupCheckClick(position, view));
            tiTliLp.setMargins(DensityUtil.dip2px(groupHolder.titleTv.getContext(), 5), 0, 0, 0);
        } else {
            groupHolder.checkRoot.setVisibility(View.GONE);
            tiTliLp.setMargins(DensityUtil.dip2px(groupHolder.titleTv.getContext(), 16), 0, 0, 0);
        }
        groupHolder.titleTv.setText(groupBean.getTitle());
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must match the types returned by getItemViewType: 1 gives a child card and anything else
        // a group header.
        if (viewType == 1) {
            return new CategoryChildHolder(QyFlowItemCategoryChildBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new CategoryGroupHolder(QyFlowItemCategoryGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    /**
     * This setter and the ones below return this so that calls can be chained.
     */
    public InfoCategoryListAdapter setOnItemListener(OnItemListener<BaseBean> onItemListener) {
        this.onItemListener = onItemListener;
        return this;
    }

    public InfoCategoryListAdapter setShowCardButton(boolean showCardButton) {
        this.showCardButton = showCardButton;
        return this;
    }

    public InfoCategoryListAdapter setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
        return this;
    }

    public InfoCategoryListAdapter setShowFieldNumber(int showFieldNumber) {
        this.showFieldNumber = showFieldNumber;
        return this;
    }

    public InfoCategoryListAdapter setCheckModel(boolean checkModel) {
        this.checkModel = checkModel;
        return this;
    }

    /**
     * The same row tap either toggles selection or opens the item, depending on check mode at the
     * moment of the click.
     */
    private void handleMainClick(int position, View view) {
        if (onItemListener != null)
            if (checkModel)
                onItemListener.onItemCheck(position);
            else
                onItemListener.onItemClick(position);
    }

    /**
     * Used only by the arrow icon in check mode; it reports onItemClick, unlike a tap on the row
     * itself.
     */
    private void handleMoreClick(int position, View view) {
        if (onItemListener != null)
            onItemListener.onItemClick(position);
    }

    /**
     * Receives the clicked view along with the position, as onItemMoreOperateClick requires.
     */
    private void handleMoreOperateClick(int position, View view) {
        if (onItemListener != null)
            onItemListener.onItemMoreOperateClick(view, position);

    }

    /**
     * checkModel is tested again at click time because a header bound in check mode keeps its
     * click listener after the mode is switched off until the row is bound again.
     */
    private void handleGroupCheckClick(int position, View view) {
        if (onItemListener != null && checkModel)
            onItemListener.onItemCheck(position);
    }

    /**
     * As an inner class it reads the outer onItemListener at click time, so replacing the listener
     * also affects buttons that are already bound.
     */
    public class OperateClickListener implements View.OnClickListener {

        private BaseBean itemData;
        private Operate operate;

        public OperateClickListener(BaseBean itemData, Operate operate) {
            this.itemData = itemData;
            this.operate = operate;
        }

        @Override
        public void onClick(View view) {
            if (onItemListener != null)
                onItemListener.onItemOperateClick(itemData, operate);
        }

    }
}
