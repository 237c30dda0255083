/*
 * Row view for one person. setPerson loads a round avatar, shows the name and wires the phone and
 * chat buttons to that person. The phone button opens the dialer with the person's number, or
 * shows a toast when there is none. The chat button posts a ChatActionEvent on the default
 * EventBus for a private-chat handler to pick up.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.ayplatform.smartai.data.AiPersonItem;
import com.android.ayplatform.smartai.DrawableIds;
import com.android.ayplatform.smartai.ViewIds;
import com.android.ayplatform.smartai.LayoutIds;
import com.android.ayplatform.smartai.StringIds;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.galveza.db.entity.AyUserInfo;

import org.greenrobot.eventbus.EventBus;

public class ItemPersonView extends LinearLayout {

    public ImageView avatarView;
    public TextView nameView;
    public ImageView phoneButton;
    public ImageView chatButton;

    public ItemPersonView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemPersonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. For
     * example, a phone of "123" becomes the URI "tel:123".
     */
    private void dialPhone(AiPersonItem item,View view){
        if(item != null && !TextUtils.isEmpty(item.getUserPhone())){
            Uri uri = Uri.parse("tel:" + item.getUserPhone());
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            getContext().startActivity(it);
        }else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(StringIds.NO_PHONE_NUMBER));
        }
    }

    /**
     * item cannot be null here, because setPerson returns before wiring listeners for a null item.
     * Without an IM id, the tap does nothing.
     */
    private void startChat(AiPersonItem item,View view){
        if(!TextUtils.isEmpty(item.getUserImId())){
            // Only the IM id and user name are copied into the AyUserInfo that travels with the
            // event.
            AyUserInfo userInfo = new AyUserInfo();
            userInfo.imuserid = item.getUserImId();
            userInfo.username = item.getUserName();
            EventBus.getDefault().post(new ChatActionEvent(getContext(), ChatActionEvent.CHAT_ACTION_START_PRIVATE, userInfo));
        }
    }

    /**
     * Every constructor calls this, and the layout must provide all four ids looked up here.
     */
    public final void initViews(Context context){
        LayoutInflater.from(context).inflate(LayoutIds.ITEM_PERSON,this);
        avatarView = findViewById(ViewIds.AVATAR);
        nameView = findViewById(ViewIds.USER_NAME);
        phoneButton = findViewById(ViewIds.PHONE);
        chatButton = findViewById(ViewIds.CHAT);
    }

    public void setPerson(AiPersonItem item){
        if(item == null) return;
        // Glide shows the default avatar until the image loads, then crops the image to a circle.
        Glide.with(getContext())
                .load(item.getUserAvatar())
                .circleCrop()
                .placeholder(DrawableIds.DEFAULT_AVATAR)
                .into(avatarView);
        nameView.setText(item.getUserName());
        // Both listeners capture this item, so binding a new item replaces them with ones for that
        // person.
        phoneButton.setOnClickListener(v->this.dialPhone(item,v));
        chatButton.setOnClickListener(v->this.startChat(item,v));
    }

}
