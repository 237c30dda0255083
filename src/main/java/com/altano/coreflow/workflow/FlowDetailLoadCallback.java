/*
 * Fills the flow detail screen once its detail request succeeds. It reads and writes the
 * activity's public fields directly: it locks the flow when the first node reports payment
 * success, sets the title, and arranges the operation buttons for the bottom or top layout. It
 * then fills the node adapter, starts the next-user lookup for the current node, and scrolls to
 * the last node. Finally it shows or hides the result remark. Failure either shows an in-page
 * error or closes the screen.
 */
package com.altano.coreflow.workflow;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.inter.impl.NextUserPresenter;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.RichTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fills the flow detail screen once the detail request succeeds: lock state, title, operate
 * buttons, node list and remark.
 */
public class FlowDetailLoadCallback extends AyResponseCallback<String> {
    /**
     * Every view and state value the callback touches lives on this activity.
     */
    public final FlowDetailActivity activity;

    public FlowDetailLoadCallback(FlowDetailActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String o) {
        // 判断是否是待支付的单子
        if (activity.currentOperate != null) {
            // Only the first node is checked for the payment result field.
            FlowNode node = null;
            Iterator<FlowNode> iterator = activity.nodes.iterator();
            if (iterator.hasNext()) {
                node = iterator.next();
            }
            // If nodes is empty, node stays null and no value is read.
            String value = node == null ? null : InfoDataUtils.getFieldValue(node.fields, activity.currentOperate.detail.getResultGet());
            // Any other value leaves isLocked as it was; it is never set back to false here.
            if (value != null && "支付成功".equals(value)) {
                activity.isLocked = true;
            }
        }

        // A null title would render as the text "null", so it is replaced with an empty string
        // first.
        if (activity.extraText == null) activity.extraText = "";
        // The HTML title is parsed to plain text and then passed through RichTextUtil.filterValue.
        activity.titleView.setText(RichTextUtil.filterValue(String.valueOf(Html.fromHtml(activity.extraText))));

        // The "bottom" layout uses a grid of operations plus an optional footer with main and
        // secondary buttons. Otherwise the top operate view and more button are used.
        if ("bottom".equals(activity.operateModel.getType())) {
            // emptyView is made visible here and hidden again only when the six-column list ends
            // up empty.
            activity.emptyView.setVisibility(View.VISIBLE);
            List<Operate> operateList = FlowOperateUtil.getMoreOperate(activity.operateModel);
            Operate mainButton = activity.operateModel.getMainButton();
            Operate secondaryButton = activity.operateModel.getSecondaryButton();
            if (mainButton == null && secondaryButton == null) {
                // With no footer buttons the grid has six columns. Six or more operations are cut
                // to five, and a "more" entry fills the sixth cell. For example, eight operations
                // show as five plus "more".
                if (operateList.size() >= 6) {
                    // subList returns a view of the original list, so the add below also inserts
                    // into the list that getMoreOperate returned.
                    operateList = operateList.subList(0, 5);
                    // The extra "more" entry is built from the literal shown and the
                    // moreOperateTitle string.
                    operateList.add(new Operate("搜索应用", activity.getString(CoreFlowStringResourceIds.moreOperateTitle)));
                }
                activity.operateAdapter = new OperateAdapter(activity, operateList);
                activity.gridView.setNumColumns(6);
                activity.gridView.setAdapter(activity.operateAdapter);
                activity.footerView.setVisibility(View.GONE);
                // Only in this branch does an empty list hide emptyView. The footer branch always
                // keeps it visible.
                if (operateList.isEmpty()) {
                    activity.emptyView.setVisibility(View.GONE);
                }
            } else {
                // With footer buttons the grid has three columns, so the list is cut to two plus
                // "more".
                if (operateList.size() >= 3) {
                    // For example, four operations show as two plus "more". Exactly two are shown
                    // as they are.
                    operateList = operateList.subList(0, 2);
                    operateList.add(new Operate("搜索应用", activity.getString(CoreFlowStringResourceIds.moreOperateTitle)));
                }
                activity.operateAdapter = new OperateAdapter(activity, operateList);
                activity.gridView.setNumColumns(3);
                activity.gridView.setAdapter(activity.operateAdapter);
                activity.footerView.setVisibility(View.VISIBLE);

                // With both buttons, the secondary sits on the left and the main on the right.
                // With main only, the right button stands alone with bgMainOnly. With secondary
                // only, the left stands alone with bgSecondaryOnly.
                if (mainButton != null) {
                    if (secondaryButton != null) {
                        activity.leftButton.setVisibility(View.VISIBLE);
                        activity.leftButton.setBackgroundResource(DrawableIds.bgSecondary);
                        activity.leftButton.setText(secondaryButton.title);
                        activity.rightButton.setVisibility(View.VISIBLE);
                        activity.rightButton.setBackgroundResource(DrawableIds.bgMain);
                    } else {
                        activity.leftButton.setVisibility(View.GONE);
                        activity.rightButton.setVisibility(View.VISIBLE);
                        activity.rightButton.setBackgroundResource(DrawableIds.bgMainOnly);
                    }
                    activity.rightButton.setText(mainButton.title);
                } else {
                    activity.leftButton.setVisibility(View.VISIBLE);
                    activity.leftButton.setBackgroundResource(DrawableIds.bgSecondaryOnly);
                    activity.leftButton.setText(secondaryButton.title);
                    activity.rightButton.setVisibility(View.GONE);
                }
            }
            // The top-style controls never show in the bottom layout.
            activity.operateView.setVisibility(View.GONE);
            activity.moreButton.setVisibility(View.GONE);
            activity.operateLayout.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            // actionType 1 hides both the more button and the operate view.
            if (activity.actionTypeValue != 1) {
                // The more button appears only when getMoreOperate yields at least one operation.
                if (FlowOperateUtil.getMoreOperate(activity.operateModel).isEmpty()) {
                    activity.moreButton.setVisibility(View.GONE);
                } else {
                    activity.moreButton.setVisibility(View.VISIBLE);
                }

                Operate showButton = activity.operateModel.getShowButton();
                if (showButton == null) {
                    activity.operateView.setVisibility(View.GONE);
                } else {
                    activity.operateView.setVisibility(View.VISIBLE);
                    String icon = FlowOperateUtil.getOperateIcon(showButton);
                    activity.operateView.iconView.setText(icon);
                    // Throws if showButton.type is null.
                    boolean isComment = "COMMENT".equals(showButton.type.toUpperCase());
                    // The action part shows only for a COMMENT operation when retryCount is above
                    // zero.
                    activity.operateView.setActionVisible(isComment && activity.retryCount > 0);
                }
            } else {
                activity.operateView.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
            }

            // actionType 2 hides the whole operate layout.
            if (activity.actionTypeValue == 2) {
                activity.operateLayout.setVisibility(View.GONE);
            } else {
                activity.operateLayout.setVisibility(View.VISIBLE);
                // While saving an unlocked flow, the submit button takes the operate title and the
                // back button is hidden.
                if (activity.isSaving && !activity.isLocked) {
                    // This assumes operate is non-null whenever isSaving is set.
                    activity.submitButton.setText(activity.currentOperate.title);
                    activity.backButton.setVisibility(View.GONE);
                }
            }
        }

        // One model per node, in node order, each tagged with the activity's operateMode.
        List<FlowNodeModel> models = new ArrayList<>();
        for (FlowNode node : activity.nodes) {
            FlowNodeModel model = new FlowNodeModel();
            model.setNode(node);
            model.setNodeVersion(activity.operateMode);
            models.add(model);
        }

        // Models are appended to the items the adapter already holds, and the adapter is then
        // attached.
        activity.adapter.getItems().addAll(models);
        activity.adapter.detailValueSupplier = activity.detailListener;
        activity.recyclerView.setAdapter(activity.adapter);

        // The presenter updates the same adapter. Its workflowId is set from the activity's entId.
        NextUserPresenter nextUserPresenter = new NextUserPresenter(activity.adapter);
        nextUserPresenter.workflowId = activity.entId;
        Node currentNode = activity.getCurrentNode();
        // Node ids containing "-1" skip the next-user lookup.
        if (currentNode != null && !currentNode.node_id.contains("-1")) {
            nextUserPresenter.loadNextNodeUsers(currentNode);
        }
        // Scrolls to the last node. With an empty list the position is -1.
        activity.recyclerView.scrollToPosition(activity.adapter.getItems().size() - 1);
        if (!TextUtils.isEmpty(activity.resultMessage)) {
            // The remark is built from the remarkFormat string and resultMessage and rendered as
            // legacy HTML. rootLayout shows only when a message exists.
            String remarkTemplate = activity.getString(CoreFlowStringResourceIds.remarkFormat);
            String remark = String.format(remarkTemplate, activity.resultMessage);
            activity.errorText.setText(Html.fromHtml(remark, Html.FROM_HTML_MODE_LEGACY));
            activity.rootLayout.setVisibility(View.VISIBLE);
        } else {
            activity.rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(ApiException e) {
        // Code 1007 shows an in-page error state. Any other failure shows a toast and closes the
        // screen.
        if (e.code == 1007) {
            // The screen stays open here, unlike every other failure.
            activity.showErrorState(activity.getString(CoreFlowStringResourceIds.failStateMessage));
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            activity.finish();
        }

    }
}
