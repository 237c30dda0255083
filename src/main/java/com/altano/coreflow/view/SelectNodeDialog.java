/*
 * Builds and at once shows an alert dialog for choosing a node from a radio-style list and
 * entering a remark, then reports the choice through the callback on confirm. Only the
 * roll-back-to-any-node mode shows the list. The other modes use an empty list, so confirm then
 * passes a null node. The list adapter updates selectedIndex on row taps, and the confirm handler
 * reads it.
 */
package com.altano.coreflow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.R;
import com.galveza.flowbase.model.node.Node;

import java.util.ArrayList;
import java.util.List;

public class SelectNodeDialog {
    public OnNodeSelectedListener callback;
    public TextView titleView;
    public ListView listView;
    public TextView emptyTip;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView remarkView;
    public TextView messageView;
    public EditText inputView;
    public TextView descView;
    public List<Node> nodes;
    public AlertDialog dialog;
    /**
     * Starts at 0, so the first node is preselected whenever the list has entries.
     */
    public int selectedIndex = 0;

    public interface OnNodeSelectedListener {
        void onNodeSelected(Node selectedNode, String remark);
    }

    public enum RollBackMode {
        ROLL_BACK_PREVIOUS_NODE, ROLL_BACK_ANY_NODE, GET_BACK
    }

    public SelectNodeDialog(Context context, String title, List<Node> nodes, RollBackMode mode, String remark, OnNodeSelectedListener callback) {
        this.callback = callback;
        this.dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme).create();
        // show runs before setContentView because an alert dialog installs its own layout when
        // first shown, and setting the content afterwards replaces that layout.
        this.dialog.show();
        Window window = this.dialog.getWindow();
        window.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_node, null));
        // Clearing these flags lets the input field take focus and bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        titleView = window.findViewById(R.id.title);
        listView = window.findViewById(R.id.list);
        emptyTip = window.findViewById(R.id.empty);
        cancelButton = window.findViewById(R.id.cancel);
        confirmButton = window.findViewById(R.id.confirm);
        messageView = window.findViewById(R.id.message);
        remarkView = window.findViewById(R.id.remark);
        descView = window.findViewById(R.id.desc);
        inputView = window.findViewById(R.id.input);

        switch (mode) {
            case ROLL_BACK_PREVIOUS_NODE:
            case GET_BACK:
                // An empty list makes getCount return 0 and makes confirm send a null node.
                this.nodes = new ArrayList<>();
                listView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.GONE);
                break;

            case ROLL_BACK_ANY_NODE:
                this.nodes = nodes;
                break;
        }

        if (TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
        }
        // The remark text is filled in even when its view is hidden.
        remarkView.setText(context.getString(R.string.dsn_remark, remark));
        messageView.setText(context.getString(R.string.dsn_select_node, title));
        inputView.setHint(context.getString(R.string.dsn_input_node, title));
        descView.setText(context.getString(R.string.dsn_input_node_desc, title));

        titleView.setText(title);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SelectNodeDialog.this.callback != null) {
                    // With an empty list the node is null, and the remark is the input's trimmed
                    // text, which may be empty.
                    SelectNodeDialog.this.callback.onNodeSelected(
                            SelectNodeDialog.this.nodes.size() == 0 ? null : SelectNodeDialog.this.nodes.get(selectedIndex),
                            inputView.getText().toString().trim()
                    );
                }
                // The dialog is dismissed after the callback, whether or not a callback is set.
                dialog.dismiss();
            }
        });

        // More than three nodes caps the list at 110 dp, so the list scrolls instead of growing
        // the dialog.
        if (this.nodes.size() > 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(context, 110);
        }
        listView.setAdapter(new NodeListAdapter(context));
    }

    /**
     * Shows the dialog again only when it exists and is not already showing, for example after it
     * was dismissed.
     */
    public void show2() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * @description 节点列表adapter
     */
    private class NodeListAdapter extends BaseAdapter {
        private final Context context;

        private NodeListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a node.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise it inflates a new one.
            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(context);
                view = inflate.inflate(R.layout.item_select_node, null, false);
            }

            ImageView checkBox = view.findViewById(R.id.checked);
            checkBox.setImageResource(selectedIndex == position ? R.drawable.ic_radio2 : R.drawable.ic_radio_normal);
            ((TextView) view.findViewById(R.id.text)).setText(nodes.get(position).node_name);

            // The listener is reattached on every bind so that it always carries the row's current
            // position. notifyDataSetChanged then redraws all rows, so only the tapped row shows
            // as checked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
