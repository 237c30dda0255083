/*
 * Edits the list card layout held in the shared CardFieldState singleton, and keeps nothing of its
 * own beyond its arguments and views. onCreateView wires the two switches to write straight into
 * cardConfig, then refreshRows builds one clickable row per slot, tagged with its property name.
 * Tapping a row opens the field picker, whose confirm writes a bean for that slot into
 * selectFields and rebuilds the rows. The reset button reloads both selectFields and cardConfig
 * from the server's list answer and then rebuilds the rows.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.R;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.view.CardFieldSelectDialog;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;
import com.galveza.flowbase.util.UIEngineUtil;

/**
 * List view card: one row per card slot (title, three fields, three properties, and the picture
 * field in picture mode), each chosen through the field picker into CardFieldState.selectFields;
 * the two switches go into CardFieldState.cardConfig. CardConfigureActivity saves both.
 */
public class InfoFieldConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * PROPERTIES and LABELS are parallel arrays: the slot at index i is labelled LABELS[i]. An
     * entry added, removed or moved in one must be matched in the other, because refreshRows pairs
     * them by index even when it skips picField.
     */
    public static final String[] PROPERTIES = {"keyColumn", "firstField", "secondField", "thirdField",
            "firstPropertyField", "secondPropertyField", "thirdPropertyField", "picField"};
    public static final int[] LABELS = {R.string.info_card_key_column, R.string.coreflow_card_label_one,
            R.string.info_card_second_field, R.string.info_card_third_field, R.string.info_card_first_property,
            R.string.info_card_second_property, R.string.info_card_third_property, R.string.info_card_pic_field};

    public String entId;
    public String type;
    public String appId;
    public boolean listMode;
    public LinearLayout rowsLayout;
    public CheckBox showTitleCheck;
    public CheckBox showMoreCheck;

    /**
     * The arguments go into a Bundle so a fragment the system recreates gets the same values,
     * which onCreate reads back.
     */
    public static InfoFieldConfigFragment newInstance(String entId, String type, String appId, boolean listMode) {
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("type", type);
        args.putString("appId", appId);
        args.putBoolean("listMode", listMode);
        InfoFieldConfigFragment fragment = new InfoFieldConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the strings stay null and listMode stays false, which hides the
        // picture slot.
        if (getArguments() != null) {
            entId = getArguments().getString("entId");
            type = getArguments().getString("type");
            appId = getArguments().getString("appId");
            listMode = getArguments().getBoolean("listMode");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(CoreFlowResourceIds.fragmentFieldConfig, null, false);
        setContentView(root);
        rowsLayout = root.findViewById(R.id.field_config_rows);
        showTitleCheck = root.findViewById(R.id.field_config_show_title);
        showMoreCheck = root.findViewById(R.id.field_config_show_more);
        root.findViewById(R.id.field_config_reset).setOnClickListener(this);
        // Each switch writes to whatever cardConfig object is current when it is flipped, so after
        // a reset replaces cardConfig the switches edit the new one.
        showTitleCheck.setOnCheckedChangeListener((b, checked) -> CardFieldState.getInstance().cardConfig.setShowFieldTitle(checked));
        showMoreCheck.setOnCheckedChangeListener((b, checked) -> CardFieldState.getInstance().cardConfig.setShowMore(checked));
        refreshRows();
    }

    /** Rebuilds the slot rows and switches from CardFieldState; the picture slot only in picture mode. */
    public final void refreshRows() {
        rowsLayout.removeAllViews();
        CardFieldState state = CardFieldState.getInstance();
        for (int i = 0; i < PROPERTIES.length; i++) {
            String property = PROPERTIES[i];
            if ("picField".equals(property) && !listMode) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 24, 24, 24);
            // onClick uses the property name in this tag to tell a slot row from the reset button,
            // and to know which slot to edit.
            row.setTag(property);
            row.setOnClickListener(this);
            TextView label = new TextView(getContext());
            label.setText(LABELS[i]);
            label.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(getContext());
            CardFieldSelectBean selected = state.findByProperty(state.selectFields, property);
            // A slot that is missing from selectFields, or whose bean has a null title, shows the
            // hint text instead of a field name.
            value.setText(selected == null || selected.getTitle() == null ? getString(CoreFlowStringResourceIds.cardFieldHint) : selected.getTitle());
            row.addView(label);
            row.addView(value);
            rowsLayout.addView(row);
        }
        // If setting a switch here changes its state, its listener writes back into cardConfig the
        // same value it was just given, so the state does not change.
        showTitleCheck.setChecked(state.cardConfig.isShowFieldTitle());
        showMoreCheck.setChecked(state.cardConfig.isShowMore());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.field_config_reset) {
            // Back to the app's default list card.
            getBaseActivity().showProgress();
            // The progress shown above is hidden in both onSuccess and onFail, so each path must
            // keep its hideProgress call.
            FlowDataRemoteApi.queryInstanceResult(entId, type, appId, "list")
                    .subscribe(new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject listJson = JSON.parseObject(result);
                            // The slot list and the switch settings are both replaced as whole
                            // objects from the same answer, so edits made on this screen before
                            // the reset are dropped.
                            CardFieldState.getInstance().selectFields = CardUtil.parseCardList(listJson);
                            CardFieldState.getInstance().cardConfig = UIEngineUtil.parseCardConfig(listJson);
                            refreshRows();
                            getBaseActivity().hideProgress();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            // The base callback's failure handling runs first, and the rows and
                            // the shared state stay as they were.
                            super.onFail(e);
                            getBaseActivity().hideProgress();
                        }
                    });
        } else if (v.getTag() instanceof String) {
            // Only slot rows carry a String tag, so any other view routed here does nothing.
            showFieldPicker((String) v.getTag());
        }
    }

    public final void showFieldPicker(String property) {
        CardFieldState state = CardFieldState.getInstance();
        // The picker opens with every available field, plus the slot's current bean, which is null
        // for a slot not chosen yet.
        CardFieldSelectDialog dialog = new CardFieldSelectDialog(getContext(), state.cardFields,
                state.findByProperty(state.selectFields, property));
        dialog.addRightButton(getString(CoreFlowStringResourceIds.cancel), view -> dialog.dialog.dismiss());
        dialog.addLeftButton(getString(CoreFlowStringResourceIds.confirm), view -> {
            CardFieldSelectBean picked = dialog.selected;
            // A new bean is built from the picked title, table and field, so setting the property
            // below changes only the stored copy and not the object the dialog holds. With nothing
            // picked, an empty bean is stored for the slot.
            CardFieldSelectBean bean = picked != null ? new CardFieldSelectBean(picked.getTitle(), picked.getTable(), picked.getField())
                    : new CardFieldSelectBean();
            bean.setProperty(property);
            // A slot the saved card did not have yet is added; a known one is replaced.
            if (state.findByProperty(state.selectFields, property) == null) {
                state.selectFields.add(bean);
            } else {
                state.replaceByProperty(state.selectFields, bean);
            }
            // Rows are rebuilt before the dialog closes, so the slot shows its new value at once.
            refreshRows();
            dialog.dialog.dismiss();
        });
    }
}
