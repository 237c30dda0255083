/*
 * Takes the result of a user-info request for the timeline screen and writes it into that
 * activity's head views, then starts the first page load of the activity's list. On failure it
 * shows a toast, makes the head visible, stops the shimmer placeholder and ends the list's pending
 * request instead of loading.
 */
package com.galveza.work_world.activity;

import android.text.TextUtils;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.bumptech.glide.Glide;
import com.galveza.work_world.R;

/**
 * Fills the timeline's head with the person's name, signature, sex and avatar, then loads the posts.
 */
public class OtherUserInfoCallback extends AyResponseCallback<Object> {
    public final PersonalDynamicActivity activity;

    public OtherUserInfoCallback(PersonalDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof User) {
            User user = (User) o;
            activity.nameView.setText(TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName());
            activity.signatureView.setText(TextUtils.isEmpty(user.getSign()) ? "" : user.getSign().trim());
            // Sex "0" picks the male icon; any other value, null included, picks the female icon.
            activity.sexView.setImageResource("0".equals(user.getSex()) ? R.drawable.male_icon : R.drawable.female_icon);
            Glide.with(activity).load(user.getAvatar()).circleCrop().placeholder(R.drawable.user_circle).into(activity.avatarView);
        }
        // This also runs when the result is not a User, so the posts still load and the head views
        // are left untouched.
        activity.recyclerView.startLoadFirst();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
        activity.headView.setVisibility(android.view.View.VISIBLE);
        activity.shimmerLayout.stop();
        activity.recyclerView.onFinishRequest(true, false);
    }
}
