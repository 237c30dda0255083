/*
 * Tells RecyclerView's DiffUtil how two lists of InfoAccessModel rows differ, so the adapter can
 * apply only the changed rows. Rows count as the same item when their type numbers match. Their
 * contents are then compared by different properties depending on that type.
 */
package com.altano.coreflow.info;

import androidx.recyclerview.widget.DiffUtil;

import com.altano.coreflow.info.model.InfoAccessModel;

import java.util.List;

public class InfoAccessDiffCallback extends DiffUtil.Callback {

    public final List oldList;
    public final List newList;

    public InfoAccessDiffCallback(InfoAccessAdapterListener infoAccessAdapter, List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the row type alone, so two rows of the same type at different positions are
        // treated as the same item.
        return ((InfoAccessModel) oldList.get(oldItemPosition)).getType() == ((InfoAccessModel) newList.get(newItemPosition)).getType();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        InfoAccessModel oldModel = (InfoAccessModel) oldList.get(oldItemPosition);
        InfoAccessModel newModel = (InfoAccessModel) newList.get(newItemPosition);

        // Rows whose types differ never count as having equal contents.
        if (oldModel.getType() == newModel.getType()) {
            int type = oldModel.getType();
            switch (type) {
                case 1:
                    // Type 1 rows match only when both userId and name are equal by equals().
                    if (oldModel.getUserId().equals(newModel.getUserId()) && oldModel.getName().equals(newModel.getName())) {
                        result = true;
                    }
                    break;
                case 0:
                    // Type 0 rows compare their titles with ==, which checks reference identity
                    // for objects rather than equals().
                    if (oldModel.getTitle() == newModel.getTitle()) {
                        result = true;
                    }
                    break;
                case 2:
                    // Type 2 rows delegate entirely to the equals() of their infoAccess values.
                    result = oldModel.getInfoAccess().equals(newModel.getInfoAccess());
                    break;
                default:
                    result = false;
            }
        }
        return result;
    }


}
