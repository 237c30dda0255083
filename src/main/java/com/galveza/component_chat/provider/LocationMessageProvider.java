/*
 * Renders location messages as a map thumbnail with the POI name, and opens a map at the message's
 * coordinates on tap. The constructor may replace the static thumbnail dimensions with integer
 * resources looked up by name. Each bind sizes the image to half of those values in dp, and loads
 * a local file thumbnail through Glide with rounded corners, or shows the default location
 * drawable otherwise. Both the tap on the rounded layout and the framework's item click end in
 * onItemClick, and SelectBind adds the message operation menu.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.view.RoundedView;
import com.galveza.export.component_map.MapServiceUtil;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.glide.RoundedCornersTransform;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class LocationMessageProvider extends BaseMessageItemProvider<LocationMessage> {
    private static final String TAG = "LocationMessageItemProvider";
    /**
     * The defaults are 408 by 240. These fields are static, so a value read by any constructor
     * applies to every instance from then on.
     */
    private static int THUMB_WIDTH = 408;
    private static int THUMB_HEIGHT = 240;

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof LocationMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_location_message, parent, false);
        view.setTag(R.layout.qy_chat_item_location_message, new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder currentViewHolder, ViewHolder viewHolder2, LocationMessage locationMessage, UiMessage uiMessage, int position, List<UiMessage> totalUiMessage, IViewProviderListener<UiMessage> currentViewHolderListener) {
        ViewHolderEx holderEx = (ViewHolderEx) currentViewHolder.getConvertView().getTag(R.layout.qy_chat_item_location_message);
        if (isShowRight) {
            // Right side: the second corner shrinks after a message from the same sender and the
            // third before one; the left side uses the first and fourth corners.
            holderEx.mLayout.setRadius(bigCorner, isSamePerson ? smallCorner : bigCorner, isNextSamePerson ? smallCorner : bigCorner, bigCorner);
        } else {
            holderEx.mLayout.setRadius(isSamePerson ? smallCorner : bigCorner, bigCorner, bigCorner, isNextSamePerson ? smallCorner : bigCorner);
        }
        Uri uri = locationMessage.getImgUri();
        ViewGroup.LayoutParams layoutParams = holderEx.img.getLayoutParams();
        // Half of each value is converted from dp with integer division. The defaults give a
        // height of 120dp and a width of 204dp, and an odd width such as 409 would also give 204.
        layoutParams.height = RongUtils.dip2px(THUMB_HEIGHT / 2);
        layoutParams.width = RongUtils.dip2px(THUMB_WIDTH / 2);
        holderEx.img.setLayoutParams(layoutParams);
        // Only URIs with the "file" scheme are loaded. A null URI or any other scheme, such as
        // http, shows the default drawable without a request.
        if (uri != null && "file".equals(uri.getScheme())) {
            Context context = IMCenter.getInstance().getContext();
            // All four corners use a 5dp radius. The default drawable is used both while loading
            // and on failure.
            int radius = ScreenUtils.dip2px(context, 5f);
            RoundedCornersTransform transform = new RoundedCornersTransform(radius, radius, radius, radius);
            Glide.with(holderEx.img)
                    .load(uri)
                    .transform(transform)
                    .error(R.drawable.rc_ic_location_item_default)
                    .placeholder(R.drawable.rc_ic_location_item_default)
                    .into(holderEx.img);

        } else {
            holderEx.img.setImageResource(R.drawable.rc_ic_location_item_default);
        }
        holderEx.title.setText(locationMessage.getPoi());
        // A tap on the rounded layout goes through onRootClick to onItemClick, which opens the
        // map.
        holderEx.mLayout.setOnClickListener(v -> onRootClick(currentViewHolder, locationMessage, uiMessage, position, totalUiMessage, currentViewHolderListener, v));
        // SelectBind attaches the operation menu to the rounded layout. After an option is
        // handled, the active selection is cleared.
        SelectBind bind = new SelectBind(holderEx.mLayout, uiMessage);
        bind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, currentViewHolder.getContext(), uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        bind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, LocationMessage locationMessage) {
        // Every location message has the same fixed summary text.
        String content = context.getResources().getString(R.string.rc_message_content_location);
        return new SpannableString(content);
    }

    @Override
    public boolean onItemClick(ViewHolder currentViewHolder, LocationMessage locationMessage, UiMessage uiMessage, int position, List<UiMessage> totalUiMessage, IViewProviderListener<UiMessage> currentViewHolderListener) {
        // Latitude, longitude and POI name are passed; the two remaining arguments are null.
        // Returning true marks the click as consumed.
        MapServiceUtil.navigateMapView(locationMessage.getLat(), locationMessage.getLng(), locationMessage.getPoi(), null, null);
        return true;
    }

    /**
     * Holds the view lookups of qy_chat_item_location_message, made once when the item view is
     * created.
     */
    public static class ViewHolderEx {
        public ImageView img;
        public TextView title;
        public RoundedView mLayout;

        public ViewHolderEx(View itemView) {
            img = itemView.findViewById(R.id.rc_img);
            title = itemView.findViewById(R.id.rc_content);
            mLayout = itemView.findViewById(R.id.rc_layout);
        }
    }

    public LocationMessageProvider() {
        super();
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
        // If the IM context is not available yet, the current static sizes are kept.
        Context context = IMCenter.getInstance().getContext();
        if (context != null) {
            Resources res = context.getResources();
            try {
                // getIdentifier returns 0 when no integer resource has that name, and
                // getInteger(0) throws NotFoundException, which is caught. Because the width is
                // read first, a missing height resource still leaves a newly read width in place.
                THUMB_WIDTH = res.getInteger(res.getIdentifier("rc_location_thumb_width", "integer", context.getPackageName()));
                THUMB_HEIGHT = res.getInteger(res.getIdentifier("rc_location_thumb_height", "integer", context.getPackageName()));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This adapts the click listener's arguments to onItemClick; the clicked View is ignored.
     */
    private void onRootClick(ViewHolder currentViewHolder, LocationMessage o, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener, View v) {
        onItemClick(currentViewHolder, o, uiMessage, i, list, iViewProviderListener);
    }
}
