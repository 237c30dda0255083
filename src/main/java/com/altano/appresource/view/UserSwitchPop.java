/*
 * A popup listing the user accounts available for switching, with a switch on tap. Showing it
 * calls loadUser, which fetches the list at most once every 20 seconds, reads currentUser from the
 * cache and refills userDataList for the inline adapter. Tapping another user's row dismisses the
 * popup and calls switchUsers behind a progress dialog. On "true" it updates the cached user,
 * posts SwitchUserEvent and routes to the main activity.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.appresource.entity.SwitchUserAndEntData;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.UserListBean;
import com.altano.appresource.entity.event.SwitchUserEvent;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.ToastUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ScreenUtils;
import com.galveza.view.CustomProgressDialog;
import com.galveza.view.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class UserSwitchPop extends BasePopupWindow {

    /**
     * Created lazily by showProgress and nulled by hideProgress, so each switch request may build
     * a new dialog.
     */
    private CustomProgressDialog mProgressDialog;
    private BaseAdapter adapter;
    private List<UserListBean> userDataList;
    /**
     * Millisecond time of the last list request. Zero allows an immediate request; it is reset to
     * zero after a successful switch so the next show reloads.
     */
    private long lastRequestTime = 0;
    /**
     * Assigned in loadUser before the list is filled, so whenever rows exist it has been read from
     * the cache; getView and the click handler rely on this.
     */
    private User currentUser;


    private void onUserItemClick(AdapterView parent, View view, int position, long id) {
        UserListBean item = userDataList.get(position);
        // Taps do nothing when only one entry exists or when the row is the current user. The
        // popup is dismissed before the switch response arrives.
        if (userDataList.size() == 1 || item.getUid().equals(currentUser.getUserId())) {
            return;
        }
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        requestSwitchUser(entId, item);
        dismiss();

    }

    private void hideProgress() {
        try {
            // If dismiss throws, the exception is ignored and the field keeps the old dialog.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Must run after setContentView, since it looks up the list inside the content view; the
     * constructor keeps that order.
     */
    private void init() {
        userDataList = new ArrayList<>();
        ListView menuList = getContentView().findViewById(R.id.rc_list_dialog_popup_options);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return userDataList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position rather than the bean; rows read userDataList directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.popup_options_with_avatar_item, null, false);
                }

                UserListBean menuItem = userDataList.get(position);

                // The current-user mark appears only when there is more than one entry and the
                // row's uid matches. The tips view below shows only when the list has a single
                // entry.
                convertView.findViewById(R.id.is_current).setVisibility(userDataList.size() > 1 && currentUser.getUserId().equals(menuItem.getUid()) ? View.VISIBLE : View.INVISIBLE);
                convertView.findViewById(R.id.tips).setVisibility(userDataList.size() > 1 ? View.GONE : View.VISIBLE);
                ImageView imageView = convertView.findViewById(R.id.avatar);
                Glide.with(getContext()).load(menuItem.getAvatar()).circleCrop().placeholder(R.drawable.user_circle).into(imageView);

                TextView titleView = convertView.findViewById(R.id.rc_dialog_popup_item_name);
                titleView.setText(menuItem.getTitle());

                return convertView;
            }
        };
        menuList.setAdapter(adapter);

        menuList.setOnItemClickListener((parent, view, position, id) -> {
            onUserItemClick(parent, view, position, id);
        });

    }


    private void jumpToMainActivity(boolean needCheckAppNotice) {
        // After a switch, needCheckAppNotice is passed as true.
        ARouter.getInstance().build("/anyuan_android/MainActivity")
                .withBoolean("needCheckAppNotice", needCheckAppNotice)
                .navigation();
    }

    private void requestSwitchUser(String entId, UserListBean item) {
        showProgress();
        UsersAndEntServieImpl.switchUsers(entId, item.getUid(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                // The service reports success as the string "true"; any other string is shown to
                // the user as the message.
                if ("true".equals(s)) {
                    // 重置
                    lastRequestTime = 0;
                    // The cached User object is updated in place and written back. Its entId is
                    // kept as is, not taken from the id sent with the request.
                    currentUser.setUserId(item.getUid());
                    currentUser.setRealName(item.getTitle());
                    currentUser.setAvatar(item.getAvatar());
                    Cache.put("CacheKey_USER", currentUser);
                    Cache.put("CacheKey_USER_ID", currentUser.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", currentUser.getEntId());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent());
                    jumpToMainActivity(true);

                } else {
                    ToastUtils.showToast(getContext(), s);
                }
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                ToastUtils.showToast(getContext(), e.message, 4);
            }
        });

    }

    private void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(getContext());
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
            }

        } catch (Exception e) {
        }
    }

    public void loadUser() {

        // The timestamp is stored before the response arrives, so a failed request also blocks
        // retries. For example, after a request at time t, a call at t+19,999 ms returns early and
        // one at t+20,000 proceeds.
        long now = System.currentTimeMillis();
        //20s 内再点击，屏蔽请求
        if (now < lastRequestTime + 1000 * 20) {
            return;
        }
        lastRequestTime = now;

        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        UsersAndEntServieImpl.getUsersAndEnt(entId, new AyResponseCallback<SwitchUserAndEntData>() {
            @Override
            public void onSuccess(SwitchUserAndEntData data) {
                List<UserListBean> userList = data.getUserList();
                currentUser = (User) Cache.get("CacheKey_USER");
                // A null or empty result keeps the previous entries.
                if (userList == null || userList.isEmpty()) return;

                userDataList.clear();
                userDataList.addAll(userList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(ApiException exception) {
                ToastUtils.showToast(getContext(), exception.message, 4);
            }
        });

    }

    @Override
    public void showPopupWindow(View anchor) {
        // The list arrives asynchronously, so the popup may first appear with the previous
        // entries.
        loadUser();
        // Width is 60 dp plus 130 sp in pixels; height is capped at 260 dp.
        setWidth(ScreenUtils.dp2px(getContext(), 60) + ScreenUtils.sp2px(getContext(), 130));
        setMaxHeight(ScreenUtils.dp2px(getContext(), 260));
        setOutSideDismiss(true);
        setOutSideTouchable(true);
        setBackgroundColor(0);
        // The cast applies before the integer division: an anchor 100 px high gives -100/4 = -25,
        // and one 30 px high gives -30/4 = -7, shifting the popup up by about a quarter of the
        // anchor.
        int offsetY = (int) -(0.0f + anchor.getHeight()) / 4;
        setOffsetY(offsetY);

        super.showPopupWindow(anchor);
    }

    public UserSwitchPop(Context context) {
        super(context);
        setContentView(R.layout.popup_options_content);
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.qy_view_pop_bottom_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.qy_view_pop_bottom_out));
        init();
    }
}
