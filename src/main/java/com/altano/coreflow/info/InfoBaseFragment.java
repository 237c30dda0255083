/*
 * Base fragment for info screens that holds a listener that receives a label index and a selected
 * count.
 */
package com.altano.coreflow.info;

import com.altano.appresource.BaseFragment;

public class InfoBaseFragment extends BaseFragment {

    public CheckChangeListener checkChangeListener;

    public interface CheckChangeListener {
        void checkChange(int labelIndex, int selectedCount);
    }
}
