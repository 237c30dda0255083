/*
 * Asks the user for the workflow node to send an instance back to, then posts that rejection to
 * the server. With exactly one node, the constructor hides the spinner, subtitle and hint,
 * preselects that node and puts it in the title. Otherwise it fills the spinner with node titles
 * and tracks the selected node. Confirm refuses an empty selection and dismisses. When a callback
 * is present, it reaches the FlowInstanceOperateHandler through that callback, reads the
 * enterprise, workflow and instance ids, and calls repulseInstance with the node key. The parsed
 * result goes to OperateResultCallback on the main thread.
 */
package com.altano.coreflow.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.R;
import com.altano.coreflow.entity.RollbackNode;
import com.altano.coreflow.inter.operate.impl.DialogCallbackHolder;
import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.altano.coreflow.inter.operate.impl.OperateResultCallback;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.VerifyCodeParser;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RollbackDialog implements View.OnClickListener {

    /**
     * A plain holder; the static getters only read its fields.
     */
    public static class Params {
        public Context context;
        public List<RollbackNode> nodes;
        public String message;
        public RollbackCallback callback;

        public static Context getContext(Params params) {
            return params.context;
        }

        public static List<RollbackNode> getNodes(Params params) {
            return params.nodes;
        }

        public static String getMessage(Params params) {
            return params.message;
        }
    }

    /**
     * No methods are declared, but onClick casts the callback to DialogCallbackHolder, so any
     * callback given must be one.
     */
    public interface RollbackCallback {
    }

    public RollbackDialog.Params params;
    public AlertDialog alertDialog;
    public View contentView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public Spinner spinner;
    /**
     * Stays null until a node is chosen; confirm rejects null with a toast.
     */
    public RollbackNode selectedNode;

    public RollbackDialog(final Params params) {
        this.params = params;
        initViews(Params.getContext(params));
        // nodes must be non-null. An empty list takes the spinner branch with no entries, so
        // selectedNode stays null and confirm only shows the toast.
        if(Params.getNodes(params).size() == 1) {
            spinner.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);

            selectedNode = Params.getNodes(params).get(0);

            String titleFmt = Params.getContext(params).getString(R.string.i18n_coreflow_bizReject);
            // The format receives the message first, then the node title.
            titleView.setText(String.format(titleFmt, Params.getMessage(params), selectedNode.getTitle()));
        } else {
            List<String> items = new ArrayList<>();
            for(RollbackNode node : Params.getNodes(params)) {
                items.add(node.getTitle());
            }

            // The labelled block only scopes the adapter to the spinner setup.
            spinnerSetting:
            {
                // A text view id of 0 makes ArrayAdapter treat the whole item layout as the
                // TextView, so that layout's root must be one.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Params.getContext(params), R.layout.coreflow_layout_spinner_item, 0, items);
                adapter.setDropDownViewResource(R.layout.coreflow_layout_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setBackgroundColor(Color.TRANSPARENT);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Moves the dropdown down by 50 pixels; the call exists only from API 16.
                    spinner.setDropDownVerticalOffset(50);
                }
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions match node indexes because items was built from nodes in
                    // the same order.
                    RollbackDialog.this.selectedNode = params.nodes.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedNode = null;
                }
            });
        }
    }

    public final void initViews(Context context) {
        alertDialog = new AlertDialog.Builder(context, R.style.coreflow_AlertDialogB).create();
        // Tapping outside the dialog dismisses it without any request.
        alertDialog.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, R.layout.coreflow_layout_dialog_rollback, null);

        titleView = contentView.findViewById(R.id.coreflow_rollback_title);
        subtitleView = contentView.findViewById(R.id.coreflow_rollback_subtitle);
        hintView = contentView.findViewById(R.id.coreflow_rollback_hint);
        spinner = contentView.findViewById(R.id.coreflow_rollback_node_spinner);

        TextView confirmView = contentView.findViewById(R.id.coreflow_rollback_confirm);
        confirmView.setOnClickListener(this);

        // Taps on the content background dismiss; the confirm view handles its own clicks.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.coreflow_rollback_confirm) {
            if(selectedNode == null) {
                ToastUtil.getInstance().showShortToast(R.string.i18n_coreflow_noValidStep);
                // Returning here keeps the dialog open so the user can pick a node.
                return;
            }

            // The dialog closes before the request, so its outcome is reported only through
            // OperateResultCallback.
            alertDialog.dismiss();
            RollbackCallback callback = params.callback;
            if(callback != null) {
                RollbackNode node = selectedNode;
                // The handler supplies the ids that identify the instance being sent back.
                FlowInstanceOperateHandler handler = ((DialogCallbackHolder) callback).host.operate;
                String entId = handler.entId;
                String workflowId = handler.appId;
                String instanceId = handler.instanceId;
                String key = node.getKey();
                // The response is mapped by VerifyCodeParser and observed on the Android main
                // thread before OperateResultCallback receives it.
                Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).repulseInstance(entId, workflowId, instanceId, key))
                        .map(new VerifyCodeParser()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OperateResultCallback(handler));
            }
        }
    }
}
