/*
 * Lets the user choose one of two conversation display modes and one of two item modes, both
 * stored through MessageSettings. Each pair of icons works like a radio group. onCreate reads the
 * stored values and marks one icon of each pair as on. Each click handler returns early when its
 * value is already chosen; otherwise it saves the value and swaps the two icon images. The mode
 * fields mirror the stored values, which is what makes those early returns work.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.binding.MediaPanelBinding;

import app.message.MessageSettings;

/**
 * 会话显示模式设置界面。
 */
@Route(path = "/chat/ConversationSettingActivity")
public class ConversationSettingActivity extends BaseActivity {

    /**
     * Both fields hold 1 only until onCreate loads the stored values.
     */
    private int mode = 1;
    private int itemMode = 1;

    private MediaPanelBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so this call must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = MediaPanelBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot(), getString(R.string.qy_resource_conversation_show_mode));

        mode = MessageSettings.getMessageMode();
        // Only a stored 2 marks the location icon; any other value, including unexpected ones,
        // shows mode one as chosen.
        if (mode == 2) {
            binding.locationIcon.setImageResource(R.drawable.chat_icon_select_on);
            binding.favoriteIcon.setImageResource(R.drawable.chat_icon_select_off);
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.chat_icon_select_on);
            binding.locationIcon.setImageResource(R.drawable.chat_icon_select_off);
        }


        // The location icon selects mode 2 and the favorite icon selects mode 1.
        binding.locationIcon.setOnClickListener(this::selectModeTwo);
        binding.favoriteIcon.setOnClickListener(this::selectModeOne);

        itemMode = MessageSettings.getMessageItemMode();
        // Here the test is on 1, so any stored value other than 1 shows item mode two as chosen.
        if (itemMode == 1) {
            binding.videoIcon.setImageResource(R.drawable.chat_icon_select_on);
            binding.imageIcon.setImageResource(R.drawable.chat_icon_select_off);
        } else {
            binding.imageIcon.setImageResource(R.drawable.chat_icon_select_on);
            binding.videoIcon.setImageResource(R.drawable.chat_icon_select_off);
        }

        // The video icon selects item mode 1 and the image icon selects item mode 2.
        binding.videoIcon.setOnClickListener(this::selectItemModeOne);
        binding.imageIcon.setOnClickListener(this::selectItemModeTwo);

    }

    private void selectModeTwo(View v) {
        // Tapping the icon that is already on neither saves the setting again nor redraws
        // anything.
        if (mode == 2) return;
        mode = 2;
        MessageSettings.setMessageMode(2);
        binding.locationIcon.setImageResource(R.drawable.chat_icon_select_on);
        binding.favoriteIcon.setImageResource(R.drawable.chat_icon_select_off);
    }

    private void selectModeOne(View v) {
        if (mode == 1) return;
        mode = 1;
        MessageSettings.setMessageMode(1);
        binding.favoriteIcon.setImageResource(R.drawable.chat_icon_select_on);
        binding.locationIcon.setImageResource(R.drawable.chat_icon_select_off);
    }

    private void selectItemModeOne(View v) {
        if (itemMode == 1) return;
        itemMode = 1;
        MessageSettings.setMessageItemMode(1);
        binding.videoIcon.setImageResource(R.drawable.chat_icon_select_on);
        binding.imageIcon.setImageResource(R.drawable.chat_icon_select_off);
    }

    private void selectItemModeTwo(View v) {
        if (itemMode == 2) return;
        itemMode = 2;
        MessageSettings.setMessageItemMode(2);
        binding.imageIcon.setImageResource(R.drawable.chat_icon_select_on);
        binding.videoIcon.setImageResource(R.drawable.chat_icon_select_off);
    }
}
