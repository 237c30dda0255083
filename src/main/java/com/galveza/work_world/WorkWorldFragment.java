/*
 * Drives a paged feed of posts. It shows a locally cached copy first, then replaces it from the
 * server through pull-to-refresh and load-more, and lets the user publish, resend, praise, comment
 * on, delete, shield or unfollow. After onActivityCreated registers for EventBus and wires the
 * listeners, requestPostList schedules reloadData, which reads the DBFlow cache, fetches the
 * unread notice count and starts the first network load. The postList field is shared by reference
 * with PostListAdapter, and each item's status string marks it as published ("0"), failed ("1") or
 * being sent ("2"). Comment input is coordinated by hideInputFaceBox and the keyboard height
 * listener, and results from other pages update postList in place.
 */
package com.galveza.work_world;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.PostList;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.NetUtil;
import com.altano.base.utils.Utils;
import com.altano.network.HttpResponse;
import com.galveza.component.emoji.InputEmojiView;
import com.galveza.db.AppDatabase;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.galveza.entity.RefreshObject;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AlertDialog;
import com.galveza.view.ShimmerLoadLayout;
import com.galveza.work_world.adapter.PostListAdapter;
import com.galveza.work_world.photogallery.ImageBrowser;
import com.galveza.work_world.view.BottomActionDialog;
import com.galveza.work_world.view.InputBoxView;
import com.galveza.work_world.view.WorkworldNewsNotifyView;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.wkjack.rxresultx.RxResultInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.facebook.shimmer.Shimmer;
import app.icon.IconManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class WorkWorldFragment extends BaseFragment implements View.OnClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    private static final String TAG = WorkWorldFragment.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult. NEW_POSTER reads a "postitem" extra from the
     * result, and REFRESH_POSTER triggers a full reload.
     */
    public static final int NEW_POSTER = 1;
    public static final int REFRESH_POSTER = 3;
    /**
     * Modes passed to hideInputFaceBox. HIDE_INPUT_FACE and HIDE_ALL fall out of the switch and
     * also hide the emoji panel. Every other mode returns early and leaves the panel as that case
     * set it.
     */
    public static final int HIDE_INPUT_FACE = 0;
    public static final int HIDE_INPUT_EDITTEXT = 1;
    public static final int SHOW_INPUTFACE = 2;
    public static final int SHOW_INPUTBOX = 3;
    public static final int SHOW_ALL = 4;
    public static final int HIDE_ALL = 5;
    /**
     * 限制每次拉取10条帖子
     */
    private final static int perpager = 10;


    private AYTitleLayout ayTitleLayout;
    private View back;
    /**
     * Title-bar icon that opens the create-post page. Its glyph is looked up from IconManager in
     * init.
     */
    private IconTextView doing;
    /**
     * Read from the arguments in onCreate. When null, the plain title and back button are shown.
     * When set, AYTitleLayout is shown instead and onHiddenChanged refreshes the unread count.
     */
    private TitleConfig mTitleConfig;
    /**
     * Read from Cache in init. It supplies the identity for praise, cancel-praise and comment
     * requests, and the local praise entries built in updatePraiseInfo.
     */
    private User user;

    /**
     * Backing list of the adapter, passed to it by reference in init, so every add, remove or copy
     * here must be followed by a notify call. Failed posts kept by a refresh sit at the top, ahead
     * of published ones.
     */
    private final List<PostItem> postList = new ArrayList<>();

    private PostListAdapter adapter;

    private AYSwipeRecyclerView mSwipeRecyclerView;
    private InputBoxView inputBox;
    private InputEmojiView inputEmojiView;

    private WorkworldNewsNotifyView newsView;

    /**
     * When true, onKeyboardHeightChanged does not push the input box up by the keyboard height.
     */
    private boolean fromActivity;

    /**
     * Kept so a count set through setUnReadMsgCount before the views exist can be applied by init.
     */
    private int unReadMsgCount = 0;

    /**
     * Set by the comment and reply callbacks and read when the send button fires. A null
     * replyComment makes the comment a top-level one on commentPi.
     */
    private Comment replyComment;
    private PostItem commentPi;
    /**
     * True from the start of getPostList until either callback runs. requestPostList schedules
     * nothing while it is set.
     */
    private boolean isLoadingData;
    /**
     * Server total taken only from a refresh. It is compared with the list size to tell the swipe
     * view whether more pages exist.
     */
    private int postTotalCount = 0;
    private ShimmerLoadLayout shimmerLoadLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: newInstance() sets none, which leaves mTitleConfig null and
        // fromActivity false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleConfig = bundle.getParcelable("titleConfig");
            fromActivity = bundle.getBoolean("fromActivity", false);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_work_world_fragment_workworld);
        // init assigns every view field and the adapter, and registerListener later dereferences
        // them, so it must run first.
        init();
    }

    /**
     * 更新标题栏头像
     */
    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        // May run before init has assigned the title layout, hence the null check.
        if (ayTitleLayout != null) {
            ayTitleLayout.updataAvatar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so the registration must stay one-per-lifecycle.
        EventBus.getDefault().register(this);
        registerListener();
        // Data loading starts only after listeners are attached, so results arriving early still
        // reach a wired list.
        requestPostList();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the embedded variant with a title config refreshes when it becomes visible. Passing
        // true lets a result of -1 trigger a full reload.
        if (mTitleConfig != null && !hidden) {
            getUnreadNoticeCount(true);
        }
    }

    private void registerListener() {
        // Clicks are dispatched by the label string the title layout reports. Any label other than
        // the two handled here is ignored.
        ayTitleLayout.setOnViewClickListener((v, name) -> {
            switch (name) {
                case "启聊":
                    ChatServiceUtil.navigateQiChat();
                    break;
                case "个人":
                    AyPrivateServiceUtil.navigateAccountSettingsPage("");
                    break;
            }
        });

        back.setOnClickListener(v -> WorkWorldFragment.this.onBackClick(v));

        doing.setOnClickListener(v -> WorkWorldFragment.this.onCreatePostClick(v));

        newsView.setOnClickListener(this);

        mSwipeRecyclerView.setOnRefreshLoadLister(this);

        // The adapter exposes its listener as a public field, so this assignment is how post
        // actions reach MyClickCallBack.
        adapter.postActionListener = new MyClickCallBack();

        inputBox.setFaceImgClick(new FaceImageClickImp());

        inputBox.setSmsg(new SendMsgImg());

        inputEmojiView.setFaceClickInterface(new FaceClickImp());

        // 拖动列表时隐藏输入框和表情键盘
        mSwipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Starts false, so a drag before any other scroll state has been seen does not hide
            // anything.
            public boolean canHide = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides at most once per drag gesture. Any non-dragging state re-arms the flag.
                // For example, IDLE then DRAGGING hides once, and further DRAGGING reports before
                // the next IDLE do nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (canHide) {
                        canHide = false;
                        hideInputFaceBox(HIDE_ALL);
                    }
                } else {
                    canHide = true;
                }
            }
        });

    }

    /**
     * 返回键点击事件
     */
    private void onBackClick(View v) {
        getBaseActivity().Back();
    }

    /**
     * 发布动态点击事件
     */
    private void onCreatePostClick(View v) {
        // 防止快速双击
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        // On return, the created post arrives through handleCreatePostResult, which inserts it at
        // the top and sends it.
        WorkWorldServiceUtil.navigateCreatePostPage(getBaseActivity(), result -> handleCreatePostResult(result));
    }

    /**
     * SwipeRecyclerView 的刷新、加载接口实现
     */
    @Override
    public void loadFirst() {
        // Clearing isFirst stops getUnreadNoticeCount from triggering another first load. Offset 0
        // with isLoadMore false makes getPostList replace the list rather than append.
        isFirst = false;
        getPostList(null, 0, false);
    }

    @Override
    public void loadNext() {
        // The offset passed as pageIndex counts only published posts, so local draft and
        // failed posts do not shift the server offset.
        getPostList(null, getPublishedPostCount(), true);
    }

    /**
     * Counts items with status "0". For example, two failed posts above ten published ones give
     * 10, which becomes the next page offset.
     */
    private int getPublishedPostCount() {
        int count = 0;
        for (PostItem postItem : postList) {
            if (postItem.getStatus().equals("0")) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取动态列表
     */
    private void getPostList(final PostItem targetId, final int pageIndex, boolean isLoadMore) {
        // Cleared in both callbacks, so a failed request also unblocks requestPostList.
        isLoadingData = true;
        WorkWorldServiceImpl.getPostList(pageIndex, perpager, "", targetId, new AyResponseCallback<PostList>() {

            @Override
            public void onSuccess(PostList postList) {
                isLoadingData = false;
                // Only status 1200 changes the list. Any other status only stops the shimmer.
                if (postList.getStatus() == 1200) {
                    if (!isLoadMore) {
                        // 下拉刷新时即刷新返回的第一页，需要保留列表顶部发送失败的动态
                        List<PostItem> draftPostItems = new ArrayList<>();
                        // Scans from the top and keeps only the leading run of failed posts. The
                        // first item with any other status ends the scan, so items below it, or a
                        // post still being sent, are not carried into the refreshed list.
                        for (PostItem postItem : WorkWorldFragment.this.postList) {
                            if (postItem.getStatus().equals("1")) {
                                draftPostItems.add(postItem);
                            } else {
                                break;
                            }
                        }
                        savePostList(WorkWorldFragment.this.postList);
                        WorkWorldFragment.this.postList.clear();
                        WorkWorldFragment.this.postList.addAll(draftPostItems);
                        // The total is stored only on refresh. Load-more pages reuse it when
                        // deciding whether more remain.
                        postTotalCount = postList.getCount();
                    }
                    WorkWorldFragment.this.postList.addAll(postList.getResult());
                    // More pages are reported while the list, drafts included, is shorter than the
                    // total. For example, one kept draft plus ten posts against a total of 25
                    // gives 11 < 25, so loading continues.
                    mSwipeRecyclerView.onFinishRequest(false, WorkWorldFragment.this.postList.size() < postTotalCount);
                }
                shimmerLoadLayout.stop();
            }

            @Override
            public void onFail(ApiException e) {
                isLoadingData = false;
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                // Marks the request as failed with no further pages, and keeps the current list as
                // it is.
                mSwipeRecyclerView.onFinishRequest(true, false);
                shimmerLoadLayout.stop();
            }
        });
    }

    /**
     * 查询帖子
     */
    private void getPost(PostItem postItem, int index) {

        // Refetches one post and copies the first result into the existing object, so the adapter
        // keeps the same reference. Only the item at index is then redrawn.
        WorkWorldServiceImpl.getPost(postItem, new AyResponseCallback<PostList>() {
            private void refreshItem(int position) {
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onSuccess(PostList response) {
                // The response can arrive after the host activity is gone. Touching views then is
                // skipped.
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                if (response.getStatus() == 1200) {
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        // An empty result leaves the item's data unchanged, but the row is still
                        // redrawn.
                        postItem.copy(response.getResult().get(0));
                    }
                    if (mSwipeRecyclerView != null && adapter != null) {
                        // The index captured by the caller is used as is. If the list shifts
                        // before the response arrives, a different row may be redrawn.
                        mSwipeRecyclerView.post(() -> refreshItem(index));
                    }
                }
            }

            @Override
            public void onFail(ApiException apiException) {
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                ToastUtil.getInstance().showToast(apiException.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }


    /**
     * 加载本地数据
     */
    private void loadLocal() {
        // Replaces the whole in-memory list with the cached rows, reversed from the order the
        // query returns, then refreshes and scrolls to the top.
        postList.clear();
        postList.addAll(getPostList());
        Collections.reverse(postList);
        refreshAdapter();
    }

    /**
     * 点赞
     *
     * @param postItem 需要赞的动态
     */
    private synchronized void praise(final PostItem postItem) {
        // The local praise state is flipped by updatePraiseInfo regardless of the outcome. On
        // failure only a toast is shown, and the flip is not reverted.
        WorkWorldServiceImpl.praise(postItem, user, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    private synchronized void cancelPraise(final PostItem postItem) {
        WorkWorldServiceImpl.cancelPraise(postItem, user, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 点击动态列表事件，跳转详情页
     */
    @SuppressLint("NotifyDataSetChanged")
    private void startPostItemDetail(PostItem item) {
        // A tap that lands within duringTime (500 ms) of a link or nickname tap is ignored. For
        // example, a link tap at t and an item tap at t+200 opens nothing, so a span click does
        // not also open the detail page.
        if (System.currentTimeMillis() - startTime > duringTime) {
            WorkWorldServiceUtil.navigatePostDetailPage(getBaseActivity(),
                    item, postList.indexOf(item),
                    result -> handlePostDetailResult(result));
        }
    }

    /**
     * 加载页面
     */
    private void init() {
        //titlebar
        back = findViewById(R.id.back);
        doing = (IconTextView) findViewById(R.id.doing);
        // The icon glyph is resolved by name at runtime and set as the view's text.
        doing.setText(IconManager.resetLoader().getIcon("直接编辑"));
        //添加标题栏
        back.setVisibility(mTitleConfig == null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.title)).setText(R.string.qy_work_world_work_circle);
        // The plain title and back button show only without a title config, and the header layout
        // is shown only with one, so exactly one header style is visible.
        findViewById(R.id.title).setVisibility(mTitleConfig == null ? View.VISIBLE : View.GONE);
        //头部信息
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.world_head_layout);
        ayTitleLayout.renderingLayout(mTitleConfig);
        ayTitleLayout.setVisibility(mTitleConfig == null ? View.GONE : View.VISIBLE);
        // Applies any count stored before the title layout existed.
        setUnReadMsgCount(unReadMsgCount);
        // 消息通知按钮
        newsView = (WorkworldNewsNotifyView) findViewById(R.id.activity_workworld_news_notfify);
        // 列表值
        mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.activity_workworld_listview);
        // 底部输入框
        inputBox = (InputBoxView) findViewById(R.id.activity_postdetail_inputbox);
        inputEmojiView = (InputEmojiView) findViewById(R.id.activity_postdetail_inputface);

        // Read once here. Praise and comment code later dereferences it without a null check.
        user = (User) Cache.get("CacheKey_USER");
        // The adapter holds postList itself, not a copy, which is why the fragment notifies it
        // after editing the list.
        adapter = new PostListAdapter(getBaseActivity(), postList);
        mSwipeRecyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyItemChanged and full refresh calls redraw rows
        // immediately, without change animations.
        mSwipeRecyclerView.getRecyclerView().setItemAnimator(null);
        shimmerLoadLayout = (ShimmerLoadLayout) findViewById(R.id.shimmerLoadLayout);
        // Builds the loading placeholder: base and highlight colors from resources, one sweep
        // every 1500 ms. Both getPostList callbacks stop it.
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor(getResources().getColor(R.color.loading_base));
        builder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = builder.setDuration(1500).build();
        shimmerLoadLayout.setShimmer(shimmer);
        // 添加软键盘监听
        KeyboardUtils.registerSoftInputChangedListener(getBaseActivity(), keyBoardHeight -> WorkWorldFragment.this.onKeyboardHeightChanged(keyBoardHeight));
    }

    private void onKeyboardHeightChanged(int keyboardHeight) {
        // A height of zero or less means the keyboard closed. If the emoji panel is open, the box
        // stays but its extra bottom space is reset to 0. Otherwise the input box is hidden.
        if (keyboardHeight <= 0) {
            //实际键盘已收起  下次点击打开
            if (inputEmojiView != null && inputEmojiView.getVisibility() == View.VISIBLE && inputBox != null) {
                inputBox.setRlExtraViewLayout(0);
            } else {
                hideInputFaceBox(HIDE_INPUT_EDITTEXT);
            }
        } else {
            //键盘展示  有可能 表情输入可见  需隐藏表情输入
            if (inputEmojiView != null && inputEmojiView.getVisibility() == View.VISIBLE) {
                hideInputFaceBox(HIDE_INPUT_FACE);
            }
            if (inputBox != null && !fromActivity) {
                inputBox.setRlExtraViewLayout(keyboardHeight);
            }
        }
    }

    // 隐藏软键盘，功能表情键盘
    private void hideInputFaceBox(int type) {
        // Either view may be missing before init has run, so every mode is skipped then.
        if (inputBox == null || inputEmojiView == null) {
            return;
        }
        // Cases that break fall through to hiding the emoji panel after the switch. Cases that
        // return leave the panel as that case set it.
        switch (type) {
            case HIDE_INPUT_FACE:
                inputBox.setFaceIconActive(false);
                break;
            // Keeps the emoji panel state, because this mode runs when the keyboard closes with
            // the panel already gone.
            case HIDE_INPUT_EDITTEXT:
                inputBox.setFaceIconActive(false);
                inputBox.setVisibility(View.GONE);
                return;
            // 隐藏软键盘、输入框以及表情键盘
            case HIDE_ALL:
                // 先隐藏软键盘
                // 再隐藏 输入以及功能表情键盘
                hideSoftInputView();
                inputBox.setFaceIconActive(false);
                inputBox.setVisibility(View.GONE);

                break;
            // 展示表情键盘，隐藏软键盘
            case SHOW_INPUTFACE:
                // 先隐藏软键盘
                hideSoftInputView();
                inputBox.setFaceIconActive(true);
                inputEmojiView.setVisibility(View.VISIBLE);
                return;
            // 展示输入框和软键盘
            case SHOW_INPUTBOX:
                // 输入框与表情键盘都隐藏时显示输入框
                if (inputBox.getVisibility() == View.GONE && inputEmojiView.getVisibility() == View.GONE) {
                    inputBox.setVisibility(View.VISIBLE);
                }
                // The face icon stays in sync with whether the emoji panel is open.
                inputBox.setFaceIconActive(inputEmojiView.getVisibility() == View.VISIBLE ? true : false);
                showSoftInputView();
                return;
            case SHOW_ALL:
                inputBox.setFaceIconActive(true);
                inputBox.setVisibility(View.VISIBLE);
                inputEmojiView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        // Reached only by HIDE_INPUT_FACE and HIDE_ALL.
        inputEmojiView.setVisibility(View.GONE);
    }

    public void hideSoftInputView() {
        InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when the window's soft input mode is already STATE_HIDDEN. Otherwise the
        // focused view's window token is needed to hide the keyboard, so there must be a focused
        // view.
        if (getBaseActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getBaseActivity().getCurrentFocus() != null)
                // 隐藏输入法
                imm.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInputView() {
        // The input must be focusable and hold focus before showSoftInput, since the input method
        // attaches to the focused view.
        inputBox.getInput().setFocusable(true);
        inputBox.getInput().setFocusableInTouchMode(true);
        inputBox.getInput().requestFocus();
        InputMethodManager imm = (InputMethodManager) inputBox.getInput().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputBox.getInput(), 0);
    }

    /**
     * 点击图片，展示图片列表
     *
     * @param view       ImageView
     * @param clickIndex 点击图片角标
     */
    private void startImageBrowser(View view, PostItem currentPostItem, int clickIndex) {
        // clickIndex picks which of the post's pictures the browser opens on.
        ImageBrowser.show(view, currentPostItem.getPics(), clickIndex);
    }

    @Override
    public void onClick(View v) {
        // Only newsView is registered with this listener, so other views never reach the
        // navigation below.
        if (v.getId() == R.id.activity_workworld_news_notfify) {
            // The banner is hidden before navigating. The message list can also send clearMsg back
            // to confirm this.
            hideNewsView(0);
            // 跳转消息列表
            WorkWorldServiceUtil.navigateMessageListPage(getBaseActivity(), result -> handleMessageListResult(result));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {

        // Deferred through post, so the full refresh and scroll to top run after the current list
        // change finishes.
        post(() -> refreshListView());
    }

    /**
     * Window in milliseconds after a span click during which item taps are ignored. It is compared
     * against startTime.
     */
    private final long duringTime = 500;

    /**
     * Set by basicUrlClickCallBack. It starts at 0, so the first item tap is never suppressed.
     */
    private long startTime = 0;

    /**
     * The dialog closes at once. The unfollow request reloads the feed by itself when it returns.
     */
    private void onUnwatchClick(PostItem postItem, BottomActionDialog dialog, View view) {
        unwatchUser(postItem.getUserid());
        dialog.dismiss();
    }

    /**
     * The numeric post id is sent as a string. The index captured when the menu opened tells
     * shieldPost which row to remove.
     */
    private void onShieldClick(PostItem postItem, int index, BottomActionDialog dialog, View view) {
        shieldPost(postItem.getId() + "", index);
        dialog.dismiss();
    }

    /**
     * 有新动态通知
     *
     * @param needLoad 结果为-1时是否重新加载列表
     */
    private void getUnreadNoticeCount(boolean needLoad) {

        // Parses the raw JSON by hand. fastjson's getInteger returns null for a missing key, and
        // unboxing that throws, which the catch absorbs, so a malformed reply changes nothing.
        WorkWorldServiceImpl.getUnreadNoticeCount(0, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int status = jsonObject.getInteger("status");
                    int code = jsonObject.getInteger("code");
                    // Both status and code must be 200 before the result is trusted.
                    if (status == 200 && code == 200) {
                        int count = jsonObject.getInteger("result");
                        hideNewsView(count);
                        // With && binding tighter than ||, a reload starts when needLoad is set
                        // and the count is -1, or whenever isFirst is still true.
                        if (needLoad && count == -1 || isFirst) {
                            if (mSwipeRecyclerView != null) {
                                mSwipeRecyclerView.startLoadFirst();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
            }
        });

    }

    /**
     * Same request without the reload branch. It is used by reloadData, which starts the first
     * load itself.
     */
    private void getUnreadNoticeCount() {

        WorkWorldServiceImpl.getUnreadNoticeCount(0, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int status = jsonObject.getInteger("status");
                    int code = jsonObject.getInteger("code");
                    if (status == 200 && code == 200) {
                        int count = jsonObject.getInteger("result");
                        hideNewsView(count);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
            }
        });

    }

    /**
     * 隐藏通知样式
     */

    private void hideNewsView(int count) {
        // Zero or a negative value, including -1, hides the banner. A positive count is formatted
        // into the unread tip, for example 3 into the string resource's placeholder.
        if (count <= 0) {
            newsView.setVisibility(View.GONE);
        } else {
            newsView.setVisibility(View.VISIBLE);
            newsView.getNewsNum().setText(String.format(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_work_world_msg_unread_tips), count));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void postResend(PostItem postItem) {
        // Only a failed post (status "1") can be resent. It is switched to "2" and redrawn before
        // the delayed send, so it shows as sending straight away.
        if (NetUtil.isNetworkAvailable(getBaseActivity())) {
            if (postItem.getStatus().equals("1")) {
                postItem.setStatus("2");
                adapter.notifyDataSetChanged();
                sendPostDelay(postItem, postList.indexOf(postItem));
            }
        } else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_can_not_connect_server));
        }
    }

    /**
     * 创建动态提示框
     *
     * @param postItem 待删除动态
     */
    private void createDialog(PostItem postItem) {
        // The positive button is labeled cancel and only dismisses. The negative button is labeled
        // confirm and performs the delete.
        AlertDialog alertDialog = new AlertDialog(getBaseActivity());
        alertDialog.setTipTextGravity(Gravity.CENTER);
        alertDialog.setMessage(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_work_world_dialog_delete_post_msg));
        alertDialog.setPositiveButton(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_cancel), v -> alertDialog.dismiss());

        alertDialog.setNegativeButton(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_sure), v -> deleteConfirmed(alertDialog, postItem, v));
    }

    private void deleteConfirmed(AlertDialog alertDialog, PostItem postItem, View v) {
        alertDialog.dismiss();
        deletePost(postItem);
    }

    /**
     * 删除动态
     */
    private void deletePost(PostItem postItem) {
        // handlePostDetailResult passes the detail page's extra through unchecked, so a missing
        // post ends here.
        if (postItem == null) {
            return;
        }
        WorkWorldServiceImpl.deletePost(postItem, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // If the post is still in the list it is removed locally and the cache rewritten.
                // If it is already gone, the list has drifted and a full reload resyncs it.
                if (postList.remove(postItem)) {
                    savePostList(postList);
                    mSwipeRecyclerView.notifyDataSetChanged();
                } else {
                    mSwipeRecyclerView.startLoadFirst();
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 点击底部栏发评论
     *
     * @param content 评论内容
     */
    private void sendComment(PostItem postItem, String content) {
        // The input is closed before the request, so a failure leaves the box hidden with only a
        // toast shown.
        hideInputFaceBox(HIDE_ALL);
        // With replyComment null this posts a top-level comment. Otherwise it replies to that
        // comment.
        WorkWorldServiceImpl.comment(postItem, replyComment, content, user,
                new AyResponseCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        // 更新评论数据
                        getPost(postItem, postList.indexOf(postItem));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
    }


    private void handleCreatePostResult(RxResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }
        // The post built by the create page comes back in the "postitem" extra and is only used on
        // RESULT_OK.
        if (resultInfo.getResultCode() == Activity.RESULT_OK && resultInfo.getData() != null) {
            PostItem pi = resultInfo.getData().getParcelableExtra("postitem");
            createPost(pi);
        }

    }

    private void handleMessageListResult(RxResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }
        // -1 is Activity.RESULT_OK.
        if (resultInfo.getResultCode() == -1 && resultInfo.getData() != null) {
            Intent data = resultInfo.getData();
            boolean clearMsg = data.getBooleanExtra("clearMsg", false);
            if (clearMsg) {
                hideNewsView(0);
            }
            String action = data.getStringExtra("type");
            PostItem item = data.getParcelableExtra("postitem");
            if ("delete".equals(action) && item != null) {
                int position = data.getIntExtra("index", -1);
                // Both a range check on the returned index and an id match are needed before
                // removing. A changed list makes the index point at another post, and then nothing
                // is removed.
                if (postList.isEmpty() || position < 0 || position >= postList.size()) {
                    return;
                }
                PostItem postItem = postList.get(position);
                if (postItem != null && item.getId() == postItem.getId()) {
                    if (postList.remove(postItem)) {
                        savePostList(postList);
                        mSwipeRecyclerView.notifyDataSetChanged();
                    } else {
                        mSwipeRecyclerView.startLoadFirst();
                    }
                }
            }
        }

    }

    private void createPost(PostItem postItem) {
        // Marked as sending and inserted at position 0. Both the adapter and the swipe view are
        // notified before the delayed send.
        postItem.setStatus("2");
        postList.add(0, postItem);
        adapter.notifyItemInserted(0);
        mSwipeRecyclerView.notifyDataSetChanged();
        sendPostDelay(postItem, 0);
    }

    private void sendPostDelay(PostItem postItem, int index) {
        // The send starts 200 ms later through the fragment's handler.
        mHandler.postDelayed(() -> sendPostNow(postItem, index), 200);

    }

    private void sendPostNow(PostItem postItem, int index) {
        sendPost(postItem, index);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void sendPost(PostItem postItem, int index) {
        // On success the post becomes published and is placed just above the published ones. On
        // failure it becomes status "1", which enables resend. Either way the cache is rewritten
        // and the list refreshed.
        WorkWorldServiceImpl.sendPost(postItem, new AyResponseCallback<PostItem>() {

            @Override
            public void onSuccess(PostItem response) {
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                // 将发送成功的动态放置于列表第一条已发布的item处
                int successPostPosition = getSuccessPostPosition();
                // 先将postItem中的内容更新
                postItem.copy(response);
                postItem.setStatus("0");
                // Only when at least two unpublished posts sit above the published ones is the
                // post moved down to just above them. add happens before remove, so currentIndex still
                // points at the original slot when it is below successPostPosition. Example:
                // drafts at 0..2, published from 3, sent post at 0: add at 3, remove 0, and it
                // ends at 2.
                int currentIndex = postList.indexOf(postItem);
                if (successPostPosition > 1 && currentIndex >= 0) {
                    postList.add(successPostPosition, postItem);
                    postList.remove(currentIndex);
                }

                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_send_msg_success), ToastUtil.TOAST_TYPE.SUCCESS);
                // The cache is rewritten, and refreshAdapter redraws everything and scrolls back
                // to the top.
                savePostList(postList);
                refreshAdapter();
            }

            @Override
            public void onFail(ApiException e) {
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
                // 标记为发送失败
                postItem.setStatus("1");
                savePostList(postList);
                refreshAdapter();
            }
        });
    }

    /**
     * Returns the index of the first published item. If there is none, it returns the list size.
     * For example, statuses [1, 2, 0] give 2, and [1, 1] give 2.
     */
    private int getSuccessPostPosition() {
        int position = 0;
        for (PostItem postItem : postList) {
            if (postItem.getStatus().equals("0")) {
                return position;
            }
            position++;
        }
        return position;
    }

    public void savePostList(List<PostItem> postItems) {
        // Runs asynchronously: it wipes the post, picture, comment and praise tables and saves at
        // most the first 20 posts of the given list. For example, 35 posts leave 20 rows. Success
        // and error are ignored.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(databaseWrapper -> {
                    // 清空动态表
                    Delete.tables(PostItem.class, PictureEntity.class, Comment.class, Praise.class);
                    // 写入最多20条动态
                    for (PostItem p : postItems.size() > 20 ? postItems.subList(0, 20) : postItems) {
                        p.save();
                    }
                })
                .success(transaction -> {
                })
                .error((transaction, error) -> {
                })
                .build()
                .execute();
    }

    // 收到状态消息时刷新未读通知数
    private void handleReceivedMessage(ReceivedMessageEvent event) {
        try {
            // Only messages shaped "status:<number>" are considered. A non-numeric part or a
            // missing colon throws and is swallowed by the catch.
            if (event.getMessage() != null && event.getMessage().startsWith("status:")) {
                int status = Integer.parseInt(event.getMessage().split(":")[1]);
                // The count is refreshed only for values from 5500 to 5700, except 5501 to 5503.
                // For example, "status:5504" refreshes, while "status:5502" and "status:6000" do
                // nothing.
                if (status > 5700 || status < 5500 || status == 5501 || status == 5502 || status == 5503) {
                    return;
                }
                // needLoad is false, so only the banner is updated here, apart from the isFirst
                // branch.
                getUnreadNoticeCount(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code whose result only hides the unread banner.
     */
    public static final int CLEAR_MESSAGE_LIST = 4;

    private void handlePostDetailResult(RxResultInfo result) {
        if (result == null) {
            return;
        }
        // Only RESULT_OK (-1) with data is handled.
        if (result.getResultCode() != -1 || result.getData() == null) {
            return;
        }
        Intent data = result.getData();
        int index = data.getIntExtra("index", -1);
        String action = data.getStringExtra("type");
        PostItem postItem = data.getParcelableExtra("postitem");
        // The returned copy takes the local item's action value before being copied in, so only
        // the detail page's other fields overwrite the row.
        if ("normal".equals(action) && postItem != null) {
            // 更新点赞数据
            if (index < 0 || index >= postList.size()) {
                return;
            }
            postItem.setAction(postList.get(index).getAction());
            postList.get(index).copy(postItem);
        } else if ("delete".equals(action)) {
            // 删除动态
            deletePost(postItem);
            return;
        } else if ("shield".equals(action)) {
            // 屏蔽动态
            postList.remove(index);
            savePostList(postList);
        } else if ("unwatch".equals(action)) { // 取关动态
            // Unfollowing can drop many posts, so the whole list is reloaded instead of edited.
            mSwipeRecyclerView.startLoadFirst();
            return;
        }
        // Shared by the normal and shield branches, which both edit postList in place.
        mSwipeRecyclerView.notifyDataSetChanged();

    }

    /**
     * Safe to call before init: the value is stored and applied later by init.
     */
    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
        if (ayTitleLayout != null) {
            ayTitleLayout.updateUnReadMsgCount(unReadMsgCount);
        }
    }

    /**
     * Toggles the praise locally and appends or drops the current user's praise entry.
     * praiseClickCallBack has already sent the matching request using the old status.
     */
    private void updatePraiseInfo(PostItem postItem) {
        if (postItem == null || postList == null || postList.isEmpty()) {
            return;
        }
        int index = postList.indexOf(postItem);
        if (index == -1) {
            return;
        }
        // 0 means not yet praised. A new entry built from the current user is appended at the end.
        if (postItem.getPraiseStatus() == 0) {
            postItem.setPraiseStatus(1);
            Praise praise = new Praise();
            praise.setPostId(postItem.getId());
            praise.setUserId(user.getUserid());
            praise.setPraiseName(user.getRealName());
            praise.setAvatar(user.getAvatar());
            postItem.getPraise().add(postItem.getPraise().size(), praise);
        } else {
            // When removing, entries are matched by the user's real name, not by id.
            postItem.setPraiseStatus(0);
            for (int i = 0; i < postItem.getPraise().size(); i++) {
                Praise praise = postItem.getPraise().get(i);
                if (praise.getPraiseName().equals(user.getRealName())) {
                    postItem.getPraise().remove(praise);
                }
            }
        }
        if (mSwipeRecyclerView != null && adapter != null) {
            // The index found above picks the row. The redraw is posted to the list view to run
            // after the current change.
            mSwipeRecyclerView.post(() -> refreshPostItem(index));
        }
    }

    private void refreshPostItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * The adapter is always notified. The swipe view refresh and scroll to position 0 run only
     * when the list has items.
     */
    private void refreshListView() {
        adapter.notifyDataSetChanged();
        if (adapter.items.size() > 0) {
            mSwipeRecyclerView.notifyDataSetChanged();
            if (mSwipeRecyclerView.getRecyclerView().getLayoutManager() != null) {
                mSwipeRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
        }
    }

    /**
     * Reads every cached post row. Any DBFlow exception yields an empty list, so loadLocal then
     * shows nothing.
     */
    public List<PostItem> getPostList() {
        try {
            return SQLite.select().from(PostItem.class).queryList();
        } catch (Exception e) {
            String message = "DBFlow Load Local Data exception：" + e.getMessage();
            return new ArrayList<>();
        }
    }

    /**
     * Argument keys must match what onCreate reads, "titleConfig" and "fromActivity".
     */
    public static WorkWorldFragment newInstance(TitleConfig titleConfig, boolean fromActivity) {
        WorkWorldFragment fragment = new WorkWorldFragment();
        Bundle args = new Bundle();
        args.putParcelable("titleConfig", titleConfig);
        args.putBoolean("fromActivity", fromActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * fromActivity is omitted, so onCreate falls back to false.
     */
    public static WorkWorldFragment newInstance(TitleConfig titleConfig) {
        WorkWorldFragment fragment = new WorkWorldFragment();
        Bundle args = new Bundle();
        args.putParcelable("titleConfig", titleConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public static WorkWorldFragment newInstance(boolean fromActivity) {
        WorkWorldFragment fragment = new WorkWorldFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromActivity", fromActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments, so it behaves as the plain page without a title config.
     */
    public static WorkWorldFragment newInstance() {
        WorkWorldFragment fragment = new WorkWorldFragment();
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(RefreshObject event) {
        // Any non-null event reloads from offset 0, calling loadFirst directly rather than through
        // the swipe view.
        if (event != null) {
            loadFirst();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Handling is delayed 100 ms on the fragment's handler. The parsing and filtering happen
        // in handleReceivedMessage.
        mHandler.postDelayed(() -> handleReceivedMessage(event), 100);
    }


    @Override
    public void onDestroy() {
        // Matches the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 延迟加载本地数据、未读通知数并刷新列表
     */
    public void requestPostList() {
        // Skipped while a list request is in flight or the handler is missing. Otherwise
        // reloadData runs after 200 ms.
        if (!isLoadingData && mHandler != null) {
            mHandler.postDelayed(() -> reloadData(), 200);
        }
    }

    /**
     * Order matters: the cache fills the list first so something shows at once, then
     * startLoadFirst fetches page one and replaces it, keeping leading failed posts.
     */
    private void reloadData() {
        loadLocal();
        getUnreadNoticeCount();
        mSwipeRecyclerView.startLoadFirst();
    }

    /**
     * 是否尚未执行过首次加载
     */
    public boolean isFirst = true;

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case NEW_POSTER:
                createPost(data.getParcelableExtra("postitem"));
                break;
            case REFRESH_POSTER:
                mSwipeRecyclerView.startLoadFirst();
                break;
            case CLEAR_MESSAGE_LIST:
                // 隐藏消息提示
                hideNewsView(0);
                break;

        }
    }

    /* _______________________ EmojiView _______________________*/

    public class FaceClickImp implements InputEmojiView.FaceClickInterface {
        /**
         * Emoji panel taps either insert the character at the input or remove one from it,
         * depending on isAdd.
         */
        @Override
        public void faceClick(CharSequence character, boolean isAdd) {
            if (isAdd) {
                inputBox.getInput().insert(character);
            } else {
                inputBox.getInput().delete();
            }
        }

    }

    /* _______________________ InputBox _______________________*/

    public class FaceImageClickImp implements InputBoxView.FaceImgClickListener {

        @Override
        public void faceImgClick(boolean isActive) {
            // Opens the emoji panel only when the icon turns active and the panel is not already
            // visible. Any other tap hides the panel.
            hideInputFaceBox(isActive && inputEmojiView.getVisibility() != View.VISIBLE ? SHOW_INPUTFACE : HIDE_INPUT_FACE);
        }

    }

    public class SendMsgImg implements InputBoxView.MsgSendListener {

        @Override
        public void sendMsg(int spaces, int enter) {
            // Text that SpacesEnterLimit flags gets an empty-content toast and is not sent.
            if (Utils.SpacesEnterLimit(inputBox.getInput().getText().toString())) {
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_comments_content_empty));
            } else {
                //评论文本超出字数限制
                if (spaces <= 0) {
                    hideInputFaceBox(HIDE_ALL);
                    // The target post and reply come from the last comment or reply callback. The
                    // text is read before the input is cleared on the next line.
                    sendComment(commentPi, inputBox.getInput().getText().toString());
                    inputBox.getInput().setText("");
                } else {
                    ToastUtil.getInstance().showToast(String.format(AppResourceUtils.getResourceString(getContext(), R.string.qy_work_world_commonts_input_content_limit), spaces, enter), ToastUtil.TOAST_TYPE.WARNING);
                }
            }
        }
    }

    /* ______________________ adapter回调 _______________________*/

    public class MyClickCallBack implements PostListAdapter.PostActionListener {

        /**
         * 点击头像/姓名跳转个人主页
         */
        @Override
        public void senderImageCallBack(PostItem postItem) {
            AyPrivateServiceUtil.navigateColleagueDetailPage(postItem.getUserid(), postItem.getRealName(), false, true, "");
        }

        /**
         * Intentionally empty: no action is taken for this callback.
         */
        @Override
        public void showPosterDetailCallBack(PostItem postItem) {
        }

        /**
         * 点赞
         */
        @Override
        public void praiseClickCallBack(PostItem postItem) {
            hideInputFaceBox(HIDE_ALL);
            // 防止快速双击
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            // The request is chosen from the status before updatePraiseInfo flips it, so this
            // order must stay.
            if (postItem.getPraiseStatus() == 0) {
                praise(postItem);
            } else {
                cancelPraise(postItem);
            }
            updatePraiseInfo(postItem);
        }

        /**
         * 点击评论图表按钮
         */
        @Override
        public void commentClickCallBack(PostItem postItem) {
            hideInputFaceBox(SHOW_INPUTBOX);
            inputBox.getInput().setHint(R.string.qy_work_world_write_comments_hint);
            commentPi = postItem;
            // Reset so a reply target from an earlier tap is not reused for a new top-level
            // comment.
            replyComment = null;
        }

        /**
         * 回复
         */
        @Override
        public void commentReplyCallBack(Comment comment, PostItem postItem) {
            hideInputFaceBox(SHOW_INPUTBOX);
            inputBox.getInput().setHint(String.format(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_work_world_reply_hint), comment.getUserName()));
            commentPi = postItem;
            replyComment = comment;
        }

        /**
         * 删除评论
         */
        @Override
        public void commentDeleteReplyCallBack(Comment comment, PostItem postItem) {
            hideInputFaceBox(HIDE_ALL);
            deleteComment(comment, postItem);
        }

        /**
         * 点击评论的点击事件
         */
        @Override
        public void basicUrlClickCallBack(String url, String simpleSpanText, int type) {
            // Recorded before anything else, so startPostItemDetail ignores the item tap that may
            // follow this span tap.
            startTime = System.currentTimeMillis();
            if (type == 0) { // 点击URL
                // A link that chatLinkCheck accepts is not opened in the web browser.
                if (RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(url)) {
                    return;
                }
                WebBrowserParam browserParam = new WebBrowserParam();
                browserParam.setUrl(url);
                // Opens the in-app browser page through ARouter with request code 1. No case in
                // onActivityResult handles that code.
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", browserParam).navigation(getBaseActivity(), 1);
            } else { // 点击昵称
                // For a nickname span, the trimmed span text is the first argument and the url
                // without its first character is the second.
                AyPrivateServiceUtil.navigateColleagueDetailPage(simpleSpanText.trim(), url.substring(1), false, true, "");
            }
        }

        /**
         * 点击图片 全屏展示 点击的图片内容
         */
        @Override
        public void picClickCallBack(View view, PostItem postItem, int i) {
            // 在全屏浏览图片之前隐藏键盘和表情
            hideInputFaceBox(HIDE_ALL);
            startImageBrowser(view, postItem, i);
        }

        @Override
        public void deleteClickCallBack(PostItem postItem) {
            // 防止快速双击
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            // Unlike praise, the fast-click check comes first, so a rejected tap leaves the input
            // as it was.
            hideInputFaceBox(HIDE_ALL);
            createDialog(postItem);
        }

        @Override
        public void reSendPostCallBack(PostItem postItem) {
            postResend(postItem);
        }

        @Override
        public void postMenuCallBack(PostItem postItem) {
            // The index is captured when the menu opens and used later to remove the shielded
            // post.
            int index = postList.indexOf(postItem);
            BottomActionDialog dialog = new BottomActionDialog(getBaseActivity());
            View.OnClickListener onShieldListener = (v) -> onShieldClick(postItem, index, dialog, v);
            View.OnClickListener onUnwatchListener = (v) -> onUnwatchClick(postItem, dialog, v);
            dialog.findViewById(R.id.action_shield).setOnClickListener(onShieldListener);
            dialog.findViewById(R.id.action_unwatch).setOnClickListener(onUnwatchListener);
            dialog.show();
        }
    }


    /**
     * 屏蔽动态请求
     */
    private void shieldPost(String postId, int index) {
        // A progress indicator stays up until the request completes, then onCompletedHandler hides
        // it.
        getBaseActivity().showProgress();
        RetrofitManager.create(WorkWorldService.class)
                .shieldPost((String) Cache.get("CacheKey_USER_ENT_ID"), postId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponse<Boolean>(getBaseActivity()) {

                    @Override
                    public void onCompletedHandler() {
                        super.onCompletedHandler();
                        getBaseActivity().hideProgress();
                    }

                    @Override
                    public void onErrorHandler(String error) {
                        super.onErrorHandler(error);
                        ToastUtil.getInstance().showToast(error, ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onNextHandler(Boolean result) {
                        super.onNextHandler(result);
                        // Only an explicit true removes the row. A false or null result leaves the
                        // list unchanged.
                        if (result != null && result) {
                            // Removes by the index captured when the menu opened, not by looking
                            // the post up again.
                            postList.remove(index);
                            savePostList(postList);
                            mSwipeRecyclerView.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 取关用户请求
     */
    private void unwatchUser(String targetId) {
        getBaseActivity().showProgress();
        // Sends the unfollow through watchAction with action flag 1, using the cached enterprise
        // id.
        RetrofitManager.create(WorkWorldService.class)
                .watchAction((String) Cache.get("CacheKey_USER_ENT_ID"), targetId, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponse<Boolean>(getBaseActivity()) {

                    @Override
                    public void onCompletedHandler() {
                        super.onCompletedHandler();
                        getBaseActivity().hideProgress();
                    }

                    @Override
                    public void onErrorHandler(String error) {
                        super.onErrorHandler(error);
                        ToastUtil.getInstance().showToast(error, ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onNextHandler(Boolean result) {
                        super.onNextHandler(result);
                        // The feed is reloaded on any result value, true or false.
                        mSwipeRecyclerView.startLoadFirst();
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param comment 待删除评论
     * @param pi      待刷新动态
     */
    private void deleteComment(Comment comment, PostItem pi) {
        // On success the post is refetched so its comment list reflects the server.
        WorkWorldServiceImpl.deleteComment(comment, new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                getPost(pi, postList.indexOf(pi));
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }
}
