/*
 * Renders the chat message list and turns assistant replies into actions. onBindViewHolder styles
 * each bubble by direction and then branches on the message type. Loading shows a progress bar;
 * app replies either list AiAppItem rows or open a single app after a delay; person replies list
 * up to three people plus a more row; sign replies open signing after a delay. Messages that
 * trigger an automatic action are switched to TYPE_TEXT while they are bound. getItemCount also
 * refreshes each message's isLast flag, which binding reads.
 */
package com.android.ayplatform.smartai.messagelist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ayplatform.smartai.ColorIds;
import com.android.ayplatform.smartai.DrawableIds;
import com.android.ayplatform.smartai.LayoutIds;
import com.android.ayplatform.smartai.MorePersonActivity;
import com.android.ayplatform.smartai.data.AiAppItem;
import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiMessageType;
import com.android.ayplatform.smartai.data.AiPersonItem;
import com.android.ayplatform.smartai.data.MessageDirection;
import com.android.ayplatform.smartai.view.ItemAppView;
import com.android.ayplatform.smartai.view.ItemMoreView;
import com.android.ayplatform.smartai.view.ItemPersonView;
import com.altano.base.utils.ScreenUtils;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.sign.SignServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;

import java.util.ArrayList;

/**
 * Adapter for the AI chat message list.
 */
public class AiMessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    //上下文
    public final Context context;
    //数据源
    public final ArrayList<AiMessageItem> messages;

    public AiMessageAdapter(Context context, ArrayList messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * 打开APP
     *
     * @param item 应用
     */
    private void openAppItem(AiAppItem item) {
        navigateToApp(item);
    }

    /**
     * 应用点击
     *
     * @param aiAppItem 应用
     * @param view      视图
     */
    private void onAppItemClick(AiAppItem aiAppItem, View view) {
        navigateToApp(aiAppItem);
    }

    /**
     * 更多人点击
     *
     * @param data 数据
     * @param view 视图
     */
    private void onMorePersonClick(AiMessageItem data, View view) {
        // The whole message, with its full person list, goes to MorePersonActivity as a
        // Serializable extra under the key data.
        Intent intent = new Intent(context, MorePersonActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);

    }

    /**
     * 添加应用项
     *
     * @param parent 父布局
     * @param data   数据
     */
    public final void addAppItems(ViewGroup parent, AiMessageItem data) {
        // Elements must be AiAppItem; any other element type fails with a ClassCastException when
        // the loop reads it.
        ArrayList<AiAppItem> extra = data.getExtra();

        for (final AiAppItem item : extra) {
            // A 2-pixel, full-width divider goes before every row except the first, so three apps
            // give app, line, app, line, app.
            if (parent.getChildCount() != 0) {
                View itemLine = new View(context);
                itemLine.setBackgroundColor(context.getResources().getColor(ColorIds.dividerColor));
                parent.addView(itemLine, -1, 2);

            }


            ItemAppView view = new ItemAppView(context);
            // The second argument is the child index the row is about to take: 0, 2 and 4 for the
            // first three apps, since dividers fill the odd slots.
            view.bind(item, parent.getChildCount());
            view.setOnClickListener((view1) -> {
                onAppItemClick(item, view1);
            });

            parent.addView(view);
        }
    }

    /**
     * 添加人
     *
     * @param parent 父空间
     * @param data   数据
     */
    public final void addPersonItems(ViewGroup parent, AiMessageItem data) {
        ArrayList<AiPersonItem> extra = data.getExtra();
        for (final AiPersonItem item : extra) {
            if (parent.getChildCount() != 0) {
                View divider = new View(context);
                divider.setBackgroundColor(context.getResources().getColor(ColorIds.dividerColor));
                parent.addView(divider, -1, 2);
            }

            // Starting from an empty parent, children go person, divider, person, divider, person,
            // divider. When the fourth person arrives the count is 6, so a more row takes its
            // place and the loop stops. At most three people appear inline, and the more row opens
            // the full list.
            if (parent.getChildCount() != 6) {
                ItemPersonView view = new ItemPersonView(context);
                view.setPerson(item);
                parent.addView(view);
            } else {
                LinearLayout moreView = new ItemMoreView(context);
                moreView.setOnClickListener((View view) -> {
                    onMorePersonClick(data, view);
                });
                parent.addView(moreView);
                break;
            }

        }
    }

    public final void navigateToApp(AiAppItem item) {
        // Nothing happens for an empty id, or for an app type other than workflow or information.
        if (TextUtils.isEmpty(item.getAppId())) {
            return;
        }
        Object param;
        if ("workflow".equals(item.getAppType())) {
            param = new FlowParam(item.getAppId());

        } else if ("information".equals(item.getAppType())) {
            param = new InfoParam(item.getAppId());

        } else {
            return;
        }

        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, "");
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Every message uses one layout whatever its viewType; the differences between types are
        // applied at bind time.
        return new MessageViewHolder(LayoutInflater.from(context).inflate(LayoutIds.messageItem,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int i) {
        final AiMessageItem messageItem = messages.get(i);
        if (messageItem == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentText.getLayoutParams();
        //发送消息
        if (messageItem.getDirection() == MessageDirection.SEND_DIRECTION) {
            // The opposite rule is removed first because a recycled row may still carry it, and
            // keeping both alignments would conflict.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.contentText.setLayoutParams(layoutParams);

            // Horizontal padding mirrors between directions: 12 dp left and 18 dp right here, and
            // 18 dp left and 12 dp right for received bubbles.
            holder.contentText.setPadding(ScreenUtils.dp2px(context, 12.0F),
                    ScreenUtils.dp2px(context, 6.0F),
                    ScreenUtils.dp2px(context, 18.0F),
                    ScreenUtils.dp2px(context, 6.0F));

            holder.contentText.setBackgroundResource(DrawableIds.sendBubble);
            holder.contentText.setTextColor(context.getResources().getColor(ColorIds.sendTextColor));
        }
// 接收消息
        else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.contentText.setLayoutParams(layoutParams);

            holder.contentText.setPadding(ScreenUtils.dp2px(context, 18.0F),
                    ScreenUtils.dp2px(context, 6.0F),
                    ScreenUtils.dp2px(context, 12.0F),
                    ScreenUtils.dp2px(context, 6.0F));

            holder.contentText.setBackgroundResource(DrawableIds.receiveBubble);
            holder.contentText.setTextColor(context.getResources().getColor(ColorIds.receiveTextColor));
        }


        // 判断是否是最后一条消息
        holder.lastIndicator.setVisibility(messageItem.isLast() ? View.VISIBLE : View.GONE);

        //文字
        holder.contentText.setText(messageItem.getContent());
        //加载状态条
        holder.loadingBar.setVisibility(View.GONE);


        //  扩展
        holder.extraContainer.setVisibility(View.GONE);
        // Rows are recycled, so the progress bar and extra container are reset before the type
        // branch; without this a text message could show a stale spinner or another message's app
        // or person rows.
        holder.extraContainer.removeAllViews();

        //加载状态
        if (messageItem.getType() == AiMessageType.TYPE_LOADING) {
            holder.loadingBar.setVisibility(View.VISIBLE);

            //类型为应用
        } else if (messageItem.getType() == AiMessageType.TYPE_APP) {
            holder.extraContainer.setVisibility(View.VISIBLE);

            if (messageItem.getExtra() == null || messageItem.getExtra().size() == 0) {
                // An empty app list falls back to plain text; the container was made visible just
                // above, but it stays empty.
                messageItem.setType(AiMessageType.TYPE_TEXT);
            } else {

                //只有1个项时直接跳转
                if (messageItem.getExtra().size() == 1) {
                    final AiAppItem item = (AiAppItem) messageItem.getExtra().get(0);
                    // The type is switched to text before posting, so binding this message again
                    // does not open the app a second time; the app opens about 600 ms after the
                    // bind.
                    messageItem.setType(AiMessageType.TYPE_TEXT);

                    new Handler().postDelayed(() -> openAppItem(item), 600);

                } else {//至少2个
                    addAppItems(holder.extraContainer, messageItem);
                }

            }

            //类型为人
        } else if (messageItem.getType() == AiMessageType.TYPE_PERSON) {
            holder.extraContainer.setVisibility(View.VISIBLE);
            addPersonItems(holder.extraContainer, messageItem);


            //类型为签批
        } else if (messageItem.getType() == AiMessageType.TYPE_SIGN) {
            // Same pattern as a single app: the message is marked as text so later binds don't
            // reopen signing, and signing opens 600 ms later.
            messageItem.setType(AiMessageType.TYPE_TEXT);
            new Handler().postDelayed(SignServiceUtil::navigateToSign, 600);

        }

    }

    @Override
    public int getItemCount() {
        // Recomputes isLast for every message on each call, so after a message is appended, the
        // former last message loses its indicator when it is bound again; with three messages only
        // index 2 gets true.
        for (int i = 0; i < this.messages.size(); i++) {
            AiMessageItem message = messages.get(i);
            if (message != null) {
                message.setLast(i == this.messages.size() - 1);
            }
        }

        return this.messages != null ? messages.size() : 0;
    }
}
