/*
 * Builds and immediately shows a styled AlertDialog whose window content is replaced by a custom
 * layout holding an expandable list of card fields, a title view and a button bar. The adapter
 * gets the field groups and the preselected bean, and every group is expanded up front. This class
 * listens for both click kinds: group clicks are swallowed, and child clicks toggle the single
 * selection. The current choice lives in the public selected field and is copied into the adapter
 * before each refresh. Callers add buttons afterwards through addLeftButton and addRightButton.
 */
package com.altano.coreflow.info.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowExtraResourceIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.CardFieldExpandableAdapter;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import java.util.ArrayList;
import java.util.List;

public class CardFieldSelectDialog implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    public AlertDialog dialog;
    public CardFieldExpandableAdapter adapter;
    public ExpandableListView listView;
    public LinearLayout buttonBar;
    public TextView titleView;
    public Context context;
    /**
     * Each group's getChild() list holds the selectable CardFieldSelectBean items, so a click's
     * group and child positions index straight into it.
     */
    public List<CardFieldBean> cardFields = new ArrayList<>();
    /**
     * Current choice, or null when nothing is selected; onChildClick keeps adapter.selectedBean
     * equal to it.
     */
    public CardFieldSelectBean selected;

    public CardFieldSelectDialog(Context context, List<CardFieldBean> cardFields, CardFieldSelectBean selected) {
        this.context = context;
        this.cardFields = cardFields;
        this.selected = selected;
        dialog = (new AlertDialog.Builder(context, CoreFlowExtraResourceIds.dialogStyle)).create();

        dialog.setView(new EditText(context));

        // The dialog is shown before its window content is replaced, so the custom layout set next
        // is the one that stays on screen.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(CoreFlowResourceIds.layoutCardSelectDialog);

        // These lookups search the custom layout, so they only work after setContentView above.
        listView = window.findViewById(ViewIds.expandableList);
        buttonBar = window.findViewById(ViewIds.buttonBar);
        titleView = window.findViewById(ViewIds.titleView);

        adapter = new CardFieldExpandableAdapter(context, cardFields);
        adapter.setSelectedBean(selected);
        listView.setAdapter(adapter);

        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        // All groups start expanded; because onGroupClick consumes group clicks, they cannot be
        // collapsed later.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Adds a button with a 10-pixel left margin to the end of the button bar; nothing is drawn
     * between it and the previous view.
     */
    public void addLeftButton(String name, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        // Zero width with weight 1 makes buttons share the bar evenly; with two buttons each takes
        // half of it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        params.setMargins(10, 0, 0, 0);
        button.setLayoutParams(params);
        button.setBackground(null);
        button.setText(name);
        button.setTextColor(context.getResources().getColor(ColorIds.colorButtonText));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);
        button.setLayoutParams(params);

        buttonBar.addView(button);
    }

    /**
     * Same as addLeftButton but with a 10-pixel right margin, and a 1-pixel vertical divider is
     * appended after the button, separating it from any view added later.
     */
    public void addRightButton(String name, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        params.setMargins(0, 0, 10, 0);
        button.setLayoutParams(params);
        button.setBackground(null);
        button.setText(name);
        button.setTextColor(context.getResources().getColor(ColorIds.colorButtonText));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);

        buttonBar.addView(button);

        View dividerH = new View(context);
        dividerH.setBackgroundColor(context.getResources().getColor(ColorIds.colorDivider));
        dividerH.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        buttonBar.addView(dividerH);

    }

    /**
     * Returning true marks the click as handled, so the list never runs its own expand or collapse
     * for a group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // With no groups there is nothing to index; the click is reported as handled and the
        // selection is left unchanged.
        if (cardFields == null || cardFields.size() == 0) {
            return true;
        }
        // Two beans match when both table and field are equal. Tapping the selected child again
        // clears the selection; tapping any other child replaces it.
        CardFieldSelectBean childBean = cardFields.get(groupPosition).getChild().get(childPosition);

        // 再次点击已选中的字段则取消选中
        if (selected != null
                && childBean.getTable().equals(selected.getTable())
                && childBean.getField().equals(selected.getField())
        ) {
            selected = null;
        } else {
            selected = childBean;
        }
        // The adapter reads its own selectedBean when drawing rows, so it is updated before the
        // refresh.
        adapter.selectedBean = selected;
        adapter.notifyDataSetChanged();
        // False leaves the click unconsumed for the list's default handling.
        return false;
    }


}
