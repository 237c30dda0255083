/*
 * Chat conversation fragment that runs the base class's configCustomView each time its view is
 * created, right after super.onViewCreated.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveza.component_chat.core.ConversationBaseFragment;

public class ConversationFragmentEx extends ConversationBaseFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configCustomView();
    }

}
