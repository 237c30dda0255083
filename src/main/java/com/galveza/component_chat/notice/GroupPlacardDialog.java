/*
 * Shows one group announcement in a dialog that can only be closed through its own controls. Every
 * way out (tapping a link in the text, the read button, the close icon) first records the
 * announcement as seen through ImApi.saveGroupPlacard, using placardMessage's group id and id, and
 * then dismisses. placardMessage must therefore be assigned before the user can tap anything. The
 * read button also reads the local group row to decide whether the current user may act on the
 * announcement, then opens the detail screen with that flag and the message.
 */
package com.galveza.component_chat.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.LinkMethod;
import com.galveza.component_chat.GroupPlacardDetailActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.view.AYEllipsizeTextView;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import app.icon.IconManager;

import java.util.Arrays;

public class GroupPlacardDialog extends AppCompatDialog {

    public IconTextView iconView;
    public TextView titleView, subInfoView;
    public AYEllipsizeTextView descView;
    public IconTextView closeView;
    public TextView readButton;
    public CloseListener closeListener;

    public GroupPlacardMessage placardMessage;

    public GroupPlacardDialog(Context context, String groupId) {
        super(context);
        this.initView(context, groupId);
    }

    public interface CloseListener {
        void onClose();
    }

    public final void initView(Context context, String groupId) {
        // A ColorDrawable with value 0 is fully transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.qy_chat_layout_group_placard_dialog);
        iconView = findViewById(R.id.icon);
        closeView = findViewById(R.id.close_itv);
        titleView = findViewById(R.id.title);
        subInfoView = findViewById(R.id.sub_info);
        descView = findViewById(R.id.desc);
        readButton = findViewById(R.id.read_btn);
        iconView.setText(IconManager.resetLoader().getIcon("群公告"));
        closeView.setText(IconManager.resetLoader().getIcon("关闭"));
        descView.setMovementMethod(LinkMethod.getInstance());
        // Status 0 means a web link, opened in the browser route unless the app-center service
        // claims it. Any other status means a person mention: the first character of targetID is
        // dropped (for example "x42" becomes "42") and the trimmed content is passed as the name.
        descView.setAvi((targetID, content, status) -> {
            if (status == 0) {
                if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(targetID)) {//不属于应用中心全局链接才跳转
                    WebBrowserParam param = new WebBrowserParam();
                    param.setUrl(targetID);
                    param.setUrlTitle(AppResourceUtils.getResourceString(R.string.qy_resource_link));
                    ARouter.getInstance()
                            .build("/anyuan_android/WebBrowserActivity")
                            .withParcelable("webBrowserParam", param)
                            .navigation();
                }
            } else {
                AyPrivateServiceUtil.navigateColleagueDetailPage(content.trim(), targetID.substring(1), false, true, "");
            }
            // Runs after either branch, so opening a link or a profile also marks the announcement
            // as seen.
            ImApi.saveGroupPlacard(placardMessage.getGroup_id(), placardMessage.getId());
            dismiss();
        });
        // Back presses and outside taps are blocked, so the seen-marking in the three handlers
        // cannot be skipped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        readButton.setOnClickListener(v -> {
            //跳转详情
            ImApi.saveGroupPlacard(placardMessage.getGroup_id(), placardMessage.getId());
            // The dialog is dismissed first, but the constructor's context is still used
            // afterwards to start the detail activity.
            dismiss();
            boolean canAction = false;
            // If no local row exists for groupId, canAction stays false and the detail screen
            // opens read-only.
            AyGroup group = new Select()
                    .from(AyGroup.class).where(AyGroup_Table.groupId.is(groupId)).querySingle();
            if (group != null) {
                // A null cached id makes the creator equality false, and the admin check below is
                // skipped.
                String userId = (String) Cache.get("CacheKey_USER_ID");
                // The creator can always act; otherwise the user may act when an entry of the
                // stored admin text equals their id.
                canAction = group.getCreator().equals(userId);
                // Whitespace, commas, semicolons, pipes, quotes and brackets all act as
                // separators. For example, the admin text ["a1","b2"] splits into "", "a1", "b2",
                // so user "b2" matches; the leading empty entry cannot match because userId is
                // non-empty here.
                if (!canAction && !TextUtils.isEmpty(group.getGroupAdmin()) && !TextUtils.isEmpty(userId))
                    canAction = Arrays.asList(group.getGroupAdmin().split("[\\s,;|\"\\[\\]]+")).contains(userId);
            }
            Intent intent = new Intent(context, GroupPlacardDetailActivity.class);
            intent.putExtra("can_action", canAction);
            intent.putExtra("item", placardMessage);
            context.startActivity(intent);
        });

        closeView.setOnClickListener(v -> {
            ImApi.saveGroupPlacard(placardMessage.getGroup_id(), placardMessage.getId());
            // The listener is optional and runs before dismissal.
            if (closeListener != null)
                closeListener.onClose();
            dismiss();
        });
    }
}
