/*
 * Drives an editable preview card whose title, subtitle and footer show fields the user picks,
 * with the choices kept in the shared CardFieldState singleton rather than in the fragment.
 * onCreateView binds the card layout and replays the stored sort fields onto it, and
 * refreshSortFields does the same for a freshly loaded list. Tapping the content or footer area
 * opens a picker over the available card fields, and confirming writes a copy of the pick into the
 * shared list and redraws that slot. Tapping the count view instead shows progress and queries
 * calendar results, handing this fragment to the response callback.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.View;

import app.icon.IconManager;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.ItemCardBinding;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.view.CardFieldSelectDialog;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import java.util.List;

public class SelectFieldFragment extends BaseFragment implements View.OnClickListener {
    public String bizType;
    public String appId;
    public ItemCardBinding layoutBinding;

    /**
     * The business type and app id are read back in onCreate; arguments are kept across fragment
     * recreation, so this factory should be used instead of the constructor.
     */
    public static SelectFieldFragment newInstance(String entId, String bizType, String appId) {
        SelectFieldFragment fragment = new SelectFieldFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("type", bizType);
        args.putString("appId", appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null and are passed as null to the calendar query.
        if (getArguments() != null) {
            bizType = getArguments().getString("type");
            appId = getArguments().getString("appId");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(CoreFlowResourceIds.itemCard, null);
        layoutBinding = ItemCardBinding.bind(inflate);
        setContentView(layoutBinding.getRoot());
        layoutBinding.contentLayout.setOnClickListener(this);
        layoutBinding.footerLayout.setOnClickListener(this);
        layoutBinding.countView.setOnClickListener(this);

        String iconStr = IconManager.resetLoader().getIcon("编辑字段");
        layoutBinding.iconView.setText(iconStr);
        layoutBinding.footerIcon.setText(iconStr);

        // Labels one, five and six get fixed strings, while labels two to four are filled per
        // selected field by showSelectedTitle.
        layoutBinding.cardBinding.labelFive.setText(CoreFlowStringResourceIds.cardLabelFive);
        layoutBinding.cardBinding.labelOne.setText(CoreFlowStringResourceIds.cardLabelOne);
        layoutBinding.cardBinding.labelSix.setText(CoreFlowStringResourceIds.cardLabelSix);

        // Restores the previously chosen fields from the shared state so a recreated view shows
        // the same card.
        for (CardFieldSelectBean selectBean : CardFieldState.getInstance().sortFields) {
            showSelectedTitle(selectBean);
        }
    }

    /**
     * Shows the calendar card fields loaded again (restore from the server).
     */
    public final void refreshSortFields(List<CardFieldSelectBean> sortFields) {
        for (CardFieldSelectBean selectBean : sortFields) {
            showSelectedTitle(selectBean);
        }
    }

    /**
     * Each property key drives one card slot and its matching label: firstField sets the title and
     * label two, matchField the subtitle and label three, secondField the footer and label four.
     * Unknown properties change nothing, a null property throws because switching on a null String
     * raises NullPointerException, and layoutBinding must not yet have been cleared by
     * onDestroyView.
     */
    public final void showSelectedTitle(CardFieldSelectBean selectBean) {
        String selectedTitle = selectBean.getTitle();
        String property = selectBean.getProperty();
        switch (property) {
            case "firstField": {
                layoutBinding.titleView.setText(selectedTitle);
                layoutBinding.cardBinding.labelTwo.setText(selectedTitle);
            }
            break;
            case "matchField": {
                layoutBinding.subtitleView.setText(selectedTitle);
                layoutBinding.cardBinding.labelThree.setText(selectedTitle);
            }
            break;
            case "secondField": {
                layoutBinding.footerText.setText(selectedTitle);
                layoutBinding.cardBinding.labelFour.setText(selectedTitle);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.contentLayout) {
            // The bean currently stored for the slot is handed to the picker along with the
            // property key the result will be saved under.
            showFieldPicker("firstField", CardFieldState.getInstance().findByProperty(CardFieldState.getInstance().sortFields, "firstField"));
        } else if (id == ViewIds.footerLayout) {
            showFieldPicker("secondField", CardFieldState.getInstance().findByProperty(CardFieldState.getInstance().sortFields, "secondField"));
        } else if (id == ViewIds.countView) {
            // 日历
            getBaseActivity().showProgress();
            FlowDataRemoteApi.queryInstanceResult(null, bizType, appId, "calendar")
                    .subscribe(new CardCalendarCallback(this));
        }
    }

    /**
     * Builds a picker over every available card field; the type argument is carried into
     * confirmSelection so the pick is stored under that property.
     */
    public final void showFieldPicker(String type, CardFieldSelectBean bean) {
        List<CardFieldBean> fields = CardFieldState.getInstance().cardFields;
        CardFieldSelectDialog fieldSelectPopup = new CardFieldSelectDialog(getContext(), fields, bean);
        // 取消按钮
        fieldSelectPopup.addRightButton(getString(CoreFlowStringResourceIds.cancel), (view) -> {
            dismissPopup(fieldSelectPopup, view);
        });
        // 确定按钮
        fieldSelectPopup.addLeftButton(getString(CoreFlowStringResourceIds.confirm), (view) -> {
            confirmSelection(fieldSelectPopup, type, view);
        });
    }

    public static void dismissPopup(CardFieldSelectDialog fieldSelectPopup, View view) {
        fieldSelectPopup.dialog.dismiss();
    }

    /**
     * A new bean is built from the pick's title, table and field, so the shared list does not
     * receive the dialog's own object; with nothing picked, an empty bean still replaces the slot.
     * The property must be set before showSelectedTitle, which chooses the slot from it.
     */
    public final void confirmSelection(CardFieldSelectDialog fieldSelectPopup, String type, View view) {
        CardFieldSelectBean selected = fieldSelectPopup.selected;
        CardFieldSelectBean selectedBean = selected != null ? new CardFieldSelectBean(selected.getTitle(), selected.getTable(), selected.getField())
                : new CardFieldSelectBean();
        selectedBean.setProperty(type);
        CardFieldState.getInstance().replaceByProperty(CardFieldState.getInstance().sortFields, selectedBean);
        showSelectedTitle(selectedBean);
        fieldSelectPopup.dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放binding
        layoutBinding = null;
    }
}
