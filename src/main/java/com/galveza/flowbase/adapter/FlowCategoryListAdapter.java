/*
 * A RecyclerView adapter that shows one flat list mixing group header rows (item type 0) and child
 * rows (item type 1), picking holder and binder from each bean's getItemType. Display options are
 * set through chainable setters and are read only when a row is bound, so a change reaches rows
 * that are bound after it. Every tap is sent to a single OnItemListener. In check mode a row tap
 * becomes a check event. Otherwise the row reports item clicks, operate buttons, the more view and
 * the urge tag through separate callbacks. updateData stores the caller's list and sends no change
 * notification itself.
 */
package com.galveza.flowbase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.DrawableUtil;
import com.galveza.flowbase.R;
import com.galveza.flowbase.adapter.hold.CategoryGroupHolder;
import com.galveza.flowbase.adapter.hold.FlowCategoryChildHolder;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.databinding.QyFlowItemCategoryGroupBinding;
import com.galveza.flowbase.databinding.QyFlowItemFlowCategoryChildBinding;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.FlowCategoryChildBean;
import com.galveza.flowbase.model.list.InfoCategoryGroupBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FlowCategoryListAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * The backing list; the positions handed to the listener index into it. updateData replaces it
     * with the caller's own list, and a null list would fail in getItemCount.
     */
    private List<BaseBean> datas = new ArrayList<>();

    /**
     * When true, rows show check indicators and taps report checks; in child rows it also hides
     * the operate buttons and turns the more view into an item-click arrow.
     */
    private boolean checkModel = false;
    /**
     * A value of 1 stacks the child row's field layouts vertically; any other value puts the first
     * and second field layouts side by side.
     */
    private int showFieldNumber = 1;

    private OnItemListener<BaseBean> onItemListener;

    /**
     * When false, operate buttons stay hidden even if the bean carries some, which lets the more
     * view appear instead.
     */
    private boolean showCardButton = true;
    /**
     * Only has an effect on child rows that show no operate buttons and are not in check mode.
     */
    private boolean showMoreButton = false;

    /**
     * Routes a child-row tap to onItemCheck in check mode and to onItemClick otherwise; it does
     * nothing while no listener is set.
     */
    private void dispatchItemClickOrCheck(int pos, View view) {
        if (onItemListener != null) {
            if (checkModel) {
                onItemListener.onItemCheck(pos);
            } else {
                onItemListener.onItemClick(pos);
            }
        }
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
        // This value decides both which holder onCreateViewHolder builds and which binder
        // onBindViewHolder runs, so the two switches must stay in step.
        return datas.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BaseBean baseBean = datas.get(position);
        // Any type other than 0 or 1 binds nothing, while onCreateViewHolder still builds a group
        // holder for it.
        switch (baseBean.getItemType()) {
            case 0: {
                bindGroupHolder(baseBean, holder, position);
                break;
            }
            case 1: {
                bindChildHolder(baseBean, holder, position);
                break;
            }
            default:
                break;
        }


    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets a child holder; every other value falls through to the group holder.
        if (viewType == 1) {
            return new FlowCategoryChildHolder(QyFlowItemFlowCategoryChildBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            return new CategoryGroupHolder(QyFlowItemCategoryGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    /**
     * The casts require the bean of a type-0 row to be an InfoCategoryGroupBean. In check mode the
     * check area is shown, both check images mirror the bean's checked flag and the title margin
     * shrinks to 5 dp. Otherwise the check area is gone and the title margin widens to 16 dp.
     */
    private void bindGroupHolder(BaseBean mData, BaseHolder holder, int position) {
        CategoryGroupHolder categoryGroupHolder = (CategoryGroupHolder) holder;
        InfoCategoryGroupBean groupBean = (InfoCategoryGroupBean) mData;

        if (checkModel) {
            ((CategoryGroupHolder) holder).checkRoot.setVisibility(View.VISIBLE);
            categoryGroupHolder.checkRoot.setVisibility(View.VISIBLE);
            ((CategoryGroupHolder) holder).checkLineImg.setSelected(mData.isChecked());
            ((CategoryGroupHolder) holder).checkImg.setSelected(mData.isChecked());
            // notifyItemCheck tests checkModel again when the click happens, so a listener left on
            // a recycled header after check mode is turned off does nothing.
            holder.getMainView().setOnClickListener(v -> {
                notifyItemCheck(position, v);
            });

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGroupHolder.titleTv.getLayoutParams();
            // The margin is changed on the title's existing params object, so it applies when the
            // title is next laid out.
            layoutParams.setMargins(DensityUtil.dip2px(categoryGroupHolder.titleTv.getContext(), 5f), 0, 0, 0);

        } else {
            categoryGroupHolder.checkRoot.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGroupHolder.titleTv.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(categoryGroupHolder.titleTv.getContext(), 16f), 0, 0, 0);
        }

        ((CategoryGroupHolder) holder).titleTv.setText(groupBean.getTitle());
    }

    /**
     * The casts require the bean of a type-1 row to be a FlowCategoryChildBean. Each optional view
     * is explicitly set visible or gone in both branches, because holders are recycled and a view
     * shown for one row would otherwise stay shown for the next.
     */
    private void bindChildHolder(BaseBean baseBean, BaseHolder holder, int position) {
        FlowCategoryChildBean mData = (FlowCategoryChildBean) baseBean;
        FlowCategoryChildHolder tmpHolder = (FlowCategoryChildHolder) holder;

        // The position is captured when the row is bound, and the listener receives that value on
        // click.
        tmpHolder.getMainView().setOnClickListener((v) -> {
            dispatchItemClickOrCheck(position, v);
        });

        Context context12 = tmpHolder.mainFieldTv.getContext();

        if (checkModel) {
            tmpHolder.checkRoot.setVisibility(View.VISIBLE);
            tmpHolder.checkLineImg.setSelected(mData.isChecked());
            tmpHolder.checkImg.setSelected(mData.isChecked());
        } else {
            tmpHolder.checkRoot.setVisibility(View.GONE);
        }

        // Without a preview image the main text is ellipsized in the middle so both of its ends
        // stay readable; with an image it is cut at the end.
        if (mData.getPreviewImg() == null) {
            tmpHolder.previewPic.setVisibility(View.GONE);
            tmpHolder.mainFieldTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            tmpHolder.previewPic.setVisibility(View.VISIBLE);
            Glide.with(context12).load(mData.getPreviewImg()).centerCrop().placeholder(R.drawable.qy_flow_list_default_pic)
                   .error(R.drawable.qy_flow_list_default_pic).into(tmpHolder.previewPic);
            tmpHolder.mainFieldTv.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The main field view is never hidden; an empty or null main field only clears its text.
        if (!TextUtils.isEmpty(mData.getMainField())) {
            tmpHolder.mainFieldTv.setText(mData.getMainField());
            tmpHolder.mainFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context12, mData.getMainFieldBgColor()));
            tmpHolder.mainFieldTv.setTextColor(mData.getMainFieldColor());
        } else {
            tmpHolder.mainFieldTv.setText(null);
        }

        // The first, second and third fields share one pattern: hidden when null or empty,
        // otherwise given text, a background drawable built from their background color, and a
        // text color.
        if (!TextUtils.isEmpty(mData.getFirstField())) {
            tmpHolder.firstFieldTv.setVisibility(View.VISIBLE);
            tmpHolder.firstFieldTv.setText(mData.getFirstField());
            tmpHolder.firstFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context12, mData.getFirstFieldBgColor()));
            tmpHolder.firstFieldTv.setTextColor(mData.getFirstFieldColor());
        } else {
            tmpHolder.firstFieldTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getSecondField())) {
            tmpHolder.secondFieldTv.setVisibility(View.VISIBLE);
            tmpHolder.secondFieldTv.setText(mData.getSecondField());
            tmpHolder.secondFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context12, mData.getSecondFieldBgColor()));
            tmpHolder.secondFieldTv.setTextColor(mData.getSecondFieldColor());
        } else {
            tmpHolder.secondFieldTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getThirdField())) {
            tmpHolder.thirdFieldTv.setVisibility(View.VISIBLE);
            tmpHolder.thirdFieldTv.setText(mData.getThirdField());
            tmpHolder.thirdFieldTv.setBackgroundDrawable(DrawableUtil.getDrawable(context12, mData.getThirdFieldBgColor()));
            tmpHolder.thirdFieldTv.setTextColor(mData.getThirdFieldColor());
        } else {
            tmpHolder.thirdFieldTv.setVisibility(View.GONE);
        }

        // The five attribute tags follow the same show-or-hide pattern but build their backgrounds
        // with the three-argument DrawableUtil overload.
        if (!TextUtils.isEmpty(mData.getAttr1())) {
            tmpHolder.attributeText1.setVisibility(View.VISIBLE);

            tmpHolder.attributeText1.setText(mData.getAttr1());
            tmpHolder.attributeText1.setBackground(DrawableUtil.getDrawable(context12, mData.getAttr1BgColor(), 10));
            tmpHolder.attributeText1.setTextColor(mData.getAttr1Color());
        } else {
            tmpHolder.attributeText1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getAttr2())) {
            tmpHolder.attributeText2.setVisibility(View.VISIBLE);

            tmpHolder.attributeText2.setText(mData.getAttr2());
            tmpHolder.attributeText2.setBackground(DrawableUtil.getDrawable(context12, mData.getAttr2BgColor(), 10));
            tmpHolder.attributeText2.setTextColor(mData.getAttr2Color());

        } else {
            tmpHolder.attributeText2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getAttr3())) {
            tmpHolder.attributeText3.setVisibility(View.VISIBLE);
            tmpHolder.attributeText3.setText(mData.getAttr3());
            tmpHolder.attributeText3.setBackground(DrawableUtil.getDrawable(context12, mData.getAttr3BgColor(), 10));
            tmpHolder.attributeText3.setTextColor(mData.getAttr3Color());
        } else {
            tmpHolder.attributeText3.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getAttr4())) {
            tmpHolder.attributeText4.setVisibility(View.VISIBLE);

            tmpHolder.attributeText4.setText(mData.getAttr4());
            tmpHolder.attributeText4.setBackground(DrawableUtil.getDrawable(context12, mData.getAttr4BgColor(), 10));
            tmpHolder.attributeText4.setTextColor(mData.getAttr4Color());
        } else {
            tmpHolder.attributeText4.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getAttr5())) {
            tmpHolder.attributeText5.setVisibility(View.VISIBLE);

            tmpHolder.attributeText5.setText(mData.getAttr5());
            tmpHolder.attributeText5.setBackground(DrawableUtil.getDrawable(context12, mData.getAttr5BgColor(), 10));
            tmpHolder.attributeText5.setTextColor(mData.getAttr5Color());
        } else {
            tmpHolder.attributeText5.setVisibility(View.GONE);
        }

        if (showFieldNumber == 1) {
            tmpHolder.controlLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            tmpHolder.controlLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A single zero-width, weight-1 params object is shared by both field layouts, so each
            // takes an equal half of the control row.
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tmpHolder.firstFieldLayout.setLayoutParams(layoutParams);
            tmpHolder.secondFieldLayout.setLayoutParams(layoutParams);
            tmpHolder.secondFieldLayout.setGravity(Gravity.END);
        }

        // In check mode the more view becomes an arrow that reports a plain item click, so an item
        // can still be opened while row taps check it. A tap on attributeText2 reports a check,
        // and the operate buttons are hidden.
        if (checkModel) {
            tmpHolder.moreView.setVisibility(View.VISIBLE);
            tmpHolder.moreView.setIconWithColor("向右展开", 15f, "#999999");
            tmpHolder.moreView.setOnClickListener(v -> {
                notifyItemClick(position, v);
            });
            tmpHolder.attributeText2.setOnClickListener(v -> {
                notifyItemCheck(position, v);
            });
            tmpHolder.operateLayout.setVisibility(View.GONE);
        } else {
            // Buttons are shown only when card buttons are allowed and the bean's list is
            // non-empty.
            if (!showCardButton || CollectionUtil.isEmpty(mData.getAppcardBtns())) {
                tmpHolder.operateLayout.setVisibility(View.GONE);
            } else {
                List<Operate> btns = mData.getAppcardBtns();
                if (!CollectionUtil.isEmpty(btns)) {
                    tmpHolder.operateLayout.setVisibility(View.VISIBLE);

                    // A single button goes into the second slot with the first slot hidden. With
                    // two or more, only the buttons at index 0 and 1 are shown; a list of 3 shows
                    // the first two.
                    if (btns.size() == 1) {
                        tmpHolder.operateBtn1.setVisibility(View.GONE);
                        tmpHolder.operateBtn2.setVisibility(View.VISIBLE);

                        tmpHolder.operateBtn2.setText(btns.get(0).title);
                        tmpHolder.operateBtn2.setOnClickListener(new OperateClickListener(mData, btns.get(0)));
                    } else {
                        tmpHolder.operateBtn1.setVisibility(View.VISIBLE);
                        tmpHolder.operateBtn1.setText(btns.get(0).title);
                        tmpHolder.operateBtn1.setOnClickListener(new OperateClickListener(mData, btns.get(0)));

                        tmpHolder.operateBtn2.setVisibility(View.VISIBLE);
                        tmpHolder.operateBtn2.setText(btns.get(1).title);
                        tmpHolder.operateBtn2.setOnClickListener(new OperateClickListener(mData, btns.get(1)));
                    }
                } else {
                    tmpHolder.operateLayout.setVisibility(View.GONE);
                }
            }

            // This negates the same condition as the operate-button block, so the more view can
            // appear only on rows without operate buttons, and then only when showMoreButton is
            // set.
            if (!showCardButton || CollectionUtil.isEmpty(mData.getAppcardBtns())) {
                if (showMoreButton) {
                    tmpHolder.moreView.setVisibility(View.VISIBLE);
                    // setIconWithColor takes a color string, so the color resource is turned into
                    // one first.
                    tmpHolder.moreView.setIconWithColor("更多", 13f, ColorParseUtil.toColorStr(context12.getResources().getColor(R.color.qy_flow_flow_list_more)));
                    tmpHolder.moreView.setOnClickListener((v) -> {
                        notifyMoreOperateClick(position, v);
                    });
                } else {
                    tmpHolder.moreView.setVisibility(View.GONE);
                }
            } else {
                tmpHolder.moreView.setVisibility(View.GONE);
            }
            // Outside check mode a tap on attributeText2 reports an urge with the tapped view and
            // position, replacing the check listener set on this view by an earlier check-mode
            // bind.
            tmpHolder.attributeText2.setOnClickListener((v) -> {
                notifyUrge(position, v);
            });
        }
    }

    /**
     * 点击具体的item
     */
    private void notifyItemClick(int position, View v) {
        if (onItemListener != null) {
            onItemListener.onItemClick(position);
        }
    }

    /**
     * 查看更多操作点击
     */
    private void notifyMoreOperateClick(int position, View v) {
        if (onItemListener != null) {
            onItemListener.onItemMoreOperateClick(v, position);
        }
    }

    /**
     * 通知催办点击
     */
    private void notifyUrge(int position, View v) {
        if (onItemListener != null) {
            onItemListener.onItemUrge(v, position);
        }
    }

    /**
     * 调用实际的选中逻辑
     */
    private void notifyItemCheck(int position, View v) {
        // Unlike dispatchItemClickOrCheck, this drops the event when check mode is off at click
        // time.
        if (onItemListener != null && checkModel) {
            onItemListener.onItemCheck(position);
        }
    }

    /**
     * Stores the caller's list as is; the caller must notify the adapter itself for bound rows to
     * change.
     */
    public FlowCategoryListAdapter updateData(List<BaseBean> datas) {
        this.datas = datas;
        return this;
    }

    public FlowCategoryListAdapter setCheckModel(boolean checkModel) {
        this.checkModel = checkModel;
        return this;
    }

    public FlowCategoryListAdapter setOnItemListener(OnItemListener<BaseBean> onItemListener) {
        this.onItemListener = onItemListener;
        return this;
    }

    public FlowCategoryListAdapter setShowCardButton(boolean showCardButton) {
        this.showCardButton = showCardButton;
        return this;
    }

    public FlowCategoryListAdapter setShowFieldNumber(int showFieldNumber) {
        this.showFieldNumber = showFieldNumber;
        return this;
    }

    public FlowCategoryListAdapter setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
        return this;
    }

    /**
     * Holds the bean and the operation chosen when the row was bound, and reads the adapter's
     * current listener only when the click happens, so a listener replaced later still receives
     * the click.
     */
    public class OperateClickListener implements View.OnClickListener {
        private BaseBean itemData;
        private Operate operate;

        public OperateClickListener(BaseBean itemData, Operate operate) {
            this.itemData = itemData;
            this.operate = operate;
        }

        @Override
        public void onClick(View v) {
            if (onItemListener != null) {
                onItemListener.onItemOperateClick(itemData, operate);
            }
        }
    }


}
