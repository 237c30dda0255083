/*
 * Base for selection screens. Subclasses say whether several items may be chosen, expose the
 * current selection, and receive the finished list from the bottom bar, while also listening for
 * fragment changes.
 */
package com.galveza.component_chat;

import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.view.SelectBottomView;

import java.util.List;

public abstract class BaseSelectActivity extends BaseActivity implements BaseAddressFragment.FragmentChangeListener,
        SelectBottomView.OnSelectCompleteListener {
    public abstract boolean isMultiMode();
    public abstract List<SocialObject> getSelectList();

    @Override
    public abstract void onSelectComplete(List<SocialObject> selectList);
}
