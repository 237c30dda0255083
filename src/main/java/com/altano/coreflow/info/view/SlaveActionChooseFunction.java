/*
 * Rx step that stores the slave list's paging key, last search text and list position on the slave
 * view, and derives a list rule from the position. Based on that rule it either acts directly or
 * opens a SlaveAddDialog listing the allowed add options. Editable forms also look up a scan-code
 * config for this slave in the host's operates. Read-only forms never offer scanning. It returns
 * "true" on every path.
 */
package com.altano.coreflow.info.view;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.inter.OperateInfoProvider;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.galveza.flowbase.model.Operate;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public class SlaveActionChooseFunction implements Function<Object[], String> {
    public final InfoSlaveView slaveView;
    public final boolean readOnly;

    public SlaveActionChooseFunction(InfoSlaveView slaveView, boolean readOnly) {
        this.slaveView = slaveView;
        this.readOnly = readOnly;
    }

    @Override
    public String apply(Object[] objects) {
        // objects must hold a String, a String and an Integer in that order. Other types throw
        // ClassCastException, and a null third element fails when it is unboxed.
        slaveView.pageKey = (String) objects[0];
        slaveView.lastSearch = (String) objects[1];
        slaveView.listPosition = (Integer) objects[2];
        int listRule;
        // The rule is 1 for a position of 0 or less, 3 for 1 through 200, and 2 above 200. For
        // example, 150 gives 3 and 201 gives 2.
        if (slaveView.listPosition > 0 && slaveView.listPosition <= 200) {
            listRule = 3;
        } else if (slaveView.listPosition <= 0) {
            listRule = 1;
        } else {
            listRule = 2;
        }
        if (!readOnly) {
            Operate operate = FormUtil.hasScanCodeConfig(((OperateInfoProvider) slaveView.getContext()).getOperates(), slaveView.slave.slaveId, true);
            boolean hasScanConfig = operate != null;
            // With no scan config and rule 1 there is only the add-new option, so an item is added
            // directly without a dialog.
            if (!hasScanConfig && listRule == 1) {
                slaveView.addSlaveItem();
            } else {
                // Option codes are 1 new, 4 scan, 2 import and 3 data flow. SlaveAddClickListener
                // switches on these same codes.
                ArrayList<SlaveAddModel> slaves = new ArrayList<>();
                slaves.add(new SlaveAddModel(1, CoreFlowStringResourceIds.slaveAddNew));
                if (hasScanConfig) {
                    slaves.add(new SlaveAddModel(4, CoreFlowStringResourceIds.slaveAddScan));
                }
                if (listRule == 2 || listRule == 3) {
                    slaves.add(new SlaveAddModel(2, CoreFlowStringResourceIds.slaveAddImport));
                }
                if (listRule == 3) {
                    slaves.add(new SlaveAddModel(3, CoreFlowStringResourceIds.slaveAddDataFlow));
                }

                SlaveAddDialog dialog = new SlaveAddDialog(slaveView.activity);
                dialog.slaves = slaves;
                dialog.listener = new SlaveAddClickListener(slaveView, operate);
                dialog.initViews();
                dialog.show();
            }
        } else {
            // In read-only mode, rule 1 opens the sub-app detail instead of a dialog. Rules 2 and
            // 3 always list new and import, and use SlaveAddHandler rather than the scan-aware
            // listener.
            if (listRule == 1) {
                slaveView.openSubAppDetail();
            } else if (listRule == 2 || listRule == 3) {
                ArrayList<SlaveAddModel> slaves = new ArrayList<>();
                slaves.add(new SlaveAddModel(1, CoreFlowStringResourceIds.slaveAddNew));
                slaves.add(new SlaveAddModel(2, CoreFlowStringResourceIds.slaveAddImport));
                if (listRule == 3) {
                    slaves.add(new SlaveAddModel(3, CoreFlowStringResourceIds.slaveAddDataFlow));
                }
                SlaveAddDialog dialog = new SlaveAddDialog(slaveView.activity);
                dialog.slaves = slaves;
                dialog.listener = new SlaveAddHandler(slaveView);
                dialog.initViews();
                dialog.show();
            }
        }
        return "true";
    }
}
