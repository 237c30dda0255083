/*
 * Opens a dialog listing the members currently selected in QuickSelectMember2Activity. It closes
 * the keyboard and sorts selectedItems by item type. It then shows the items through a
 * SelectedMemberAdapter, with a QuickSelectDialogCallback as the remove listener. It writes the
 * count into the header and lets a tap on the title dismiss the dialog.
 */
package com.galveza.organizationstructure;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.DensityUtil;
import com.galveza.organizationstructure.adapter.SelectedMemberAdapter;
import com.galveza.organizationstructure.databinding.StructureListBinding;
import com.galveza.organizationstructure.view.SelectDialog;

import java.util.Collections;

//ClickListener
public class QuickSelectMoreClickListener implements View.OnClickListener {

    public final QuickSelectMember2Activity activity;

    public QuickSelectMoreClickListener(QuickSelectMember2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeSoftKeyboard();
        SelectDialog dialog = new SelectDialog(activity, ThemeStyleIds.dialogThemeAttr, DensityUtil.dip2px(activity, 500.0F));
        StructureListBinding binding = StructureListBinding.inflate(activity.getLayoutInflater());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The sort is in place, so the activity's own selectedItems order changes too; the adapter
        // then receives that same list reference.
        Collections.sort(activity.selectedItems, new BaseDiscusTypeComparator(this.activity));
        SelectedMemberAdapter adapter = new SelectedMemberAdapter(activity.selectedItems);
        binding.recyclerView.setAdapter(adapter);
        adapter.removeListener = new QuickSelectDialogCallback(activity, adapter, dialog, binding);
        // The count is read once, when the dialog opens; three selected items fill the format's
        // placeholder with 3.
        binding.countText.setText(
                String.format(
                        AppResourceUtils.getResourceString(activity, OrgStrings.selectedCountFormat),
                        activity.selectedItems.size()
                )
        );
        binding.titleText.setOnClickListener(new DialogDismissListener(activity, dialog));
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }
}
