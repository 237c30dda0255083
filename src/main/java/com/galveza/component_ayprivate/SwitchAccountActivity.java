/*
 * Shows the accounts available under the cached enterprise and switches the session to the one the
 * user picks. onCreate reads the current user ID from the cache before setupRecyclerView builds
 * the adapter, because the adapter receives that ID when it is constructed. setupRecyclerView then
 * starts the first load, and the list's loadFirst callback runs loadUsers, which refills the
 * shared userList in place. A tap goes through switchAccount, which ignores the current account,
 * to requestSwitchUser. On success it rewrites the cached user, clears cached organisation data,
 * opens the theme screen and closes this activity.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.SwitchUserAndEntData;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.UserListBean;
import com.altano.appresource.entity.event.SwitchUserEvent;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.adapter.UserListAdapter;
import com.galveza.component_ayprivate.databinding.RecyclerShimmerBinding;
import com.galveza.export.org.OrgServiceUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchAccountActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Shared with the UserListAdapter by reference; loadUsers refills this same instance, so the
     * adapter sees new rows without being replaced.
     */
    public List<UserListBean> userList = new ArrayList<>();
    public RecyclerShimmerBinding binding;
    /**
     * Read from the cache in onCreate and handed to the adapter; switchAccount compares the chosen
     * ID against it.
     */
    public String currentUserId;
    public User user;

    /**
     * 点击切换用户账号
     */
    private void onAccountSelected(String userId, String realName) {
        switchAccount(userId, realName);
    }

    private void onRegisterAccountClick(View v) {
        // The registration page opens only when checkDoubleClick allows it, so repeated taps do
        // not open it twice.
        if (checkDoubleClick())
            LoginServiceUtil.navigateRegisterAccountPage();
    }

    public final void setupRecyclerView() {
        // requestSwitchUser reads the User from the cache again before editing it, so this copy is
        // not what gets written back.
        user = (User) Cache.get("CacheKey_USER");

        UserListAdapter adapter = new UserListAdapter(userList, currentUserId);
        adapter.setOnUserClickListener(this::onAccountSelected);

        View view = getLayoutInflater().inflate(Layouts.listHeader, null);
        ((TextView) view.findViewById(ViewIds.headerText)).setText(AppResourceUtils.getResourceString(Strings.accountListHeader));
        binding.recyclerView.setHeadView(view);
        binding.recyclerView.setOnRefreshLoadLister(this);
        // Only pull-from-start refresh is enabled, and loadNext is empty, so the list never pages.
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        binding.recyclerView.setAdapter(adapter);

        /**
         * 设置闪动动画
         */
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor(getResources().getColor(Colors.shimmerBase));
        builder.setHighlightColor(getResources().getColor(Colors.shimmerHighlight));
        // The shimmer sweep lasts 1500 milliseconds.
        Shimmer shimmer = builder.setDuration(1500).build();
        binding.shimmerLayout.setShimmer(shimmer);
        // Starts the initial load; both outcomes of loadUsers stop the shimmer.
        binding.recyclerView.startLoadFirst();
    }

    public final void loadUsers() {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        UsersAndEntServieImpl.getUsersAndEnt(entId, new AyResponseCallback<SwitchUserAndEntData>() {
            @Override
            public void onSuccess(SwitchUserAndEntData data) {
                binding.shimmerLayout.stop();
                List<UserListBean> list = data.getUserList();
                // A null or empty result leaves the previous rows in place rather than clearing
                // them.
                if (list != null && !list.isEmpty()) {
                    userList.clear();
                    userList.addAll(list);
                }
                // Tells the list the request ended; the failure path passes true as the first
                // argument where this passes false.
                binding.recyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException ex) {
                binding.shimmerLayout.stop();
                showToast(ex.message);
                binding.recyclerView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * 进行切换
     */
    public final void requestSwitchUser(String entId, String userId, String realName) {
        // The progress indicator is hidden again in both onFail and onSuccess.
        showProgress();
        UsersAndEntServieImpl.switchUsers(entId, userId, new AyResponseCallback<String>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }

            @Override
            public void onSuccess(String s) {
                hideProgress();
                // Only the exact string true counts as success; any other reply is shown to the
                // user as a message.
                if ("true".equals(s)) {
                    EventBus.getDefault().post(new SwitchUserEvent());
                    // The cached User is edited and written back, and the separate user ID and
                    // enterprise ID keys are refreshed from it, so readers of either key see the
                    // new account. The enterprise ID stays whatever the cached user already held.
                    user = (User) Cache.get("CacheKey_USER");
                    user.setUserId(userId);
                    user.setRealName(realName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    // Organisation data cached for the previous account is dropped before the
                    // theme screen opens.
                    OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                    LoginServiceUtil.getLoginService().jumpToTheme(SwitchAccountActivity.this);
                    finish();
                } else {
                    showToast(s);
                }
            }

        });
    }

    public final void switchAccount(String userId, String realName) {
        // Picking the account that is already active does nothing; userId must be non-null because
        // equals is called on it.
        if (userId.equals(currentUserId)) {
            return;
        }
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        requestSwitchUser(entId, userId, realName);
    }

    @Override
    public void loadFirst() {
        loadUsers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerShimmerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(Strings.switchAccountTitle));
        // Must be set before setupRecyclerView, which passes it to the adapter.
        currentUserId = (String) Cache.get("CacheKey_USER_ID");
        binding.textView.setOnClickListener(v -> onRegisterAccountClick(v));
        setupRecyclerView();
    }

    @Override
    public void loadNext() {
    }
}
