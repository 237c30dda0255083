/*
 * Holds the activity, the selected-member adapter, the dialog and its binding, serving as the
 * adapter's remove listener. QuickSelectMoreClickListener builds one per dialog it opens. The
 * class declares no methods of its own, only the four references it keeps.
 */
package com.galveza.organizationstructure;

import com.galveza.organizationstructure.adapter.SelectedMemberAdapter;
import com.galveza.organizationstructure.databinding.StructureListBinding;
import com.galveza.organizationstructure.view.SelectDialog;

public class QuickSelectDialogCallback implements SelectedMemberAdapter.RemoveListener {

    public final QuickSelectMember2Activity activity;
    public final SelectedMemberAdapter adapter;
    public final SelectDialog dialog;
    public final StructureListBinding binding;

    public QuickSelectDialogCallback(QuickSelectMember2Activity activity, SelectedMemberAdapter adapter, SelectDialog dialog, StructureListBinding binding) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
        this.binding = binding;
    }
}
