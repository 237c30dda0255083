/*
 * Base fragment that works with BaseActivity. On attach it stores the host and shares the host's
 * Handler, so messages sent here return through the host's doMessage. Subclasses build their view
 * in the one-argument onCreateView hook by calling setContentView, and the framework callback
 * returns that view; onDestroyView drops the references. showAddLayout shows a popup list of
 * action keys with an icon and a label for each, and passes the chosen key to popupMenuClick after
 * the popup is dismissed. post, submit, showToast and the activity-start methods forward to the
 * host.
 */
package com.altano.appresource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altano.base.utils.ScreenUtils;
import com.galveza.fontlib.IconTextView;

import app.fold.ids.AttrIds;
import app.fold.ids.LayoutIds;
import app.fold.ids.StringIds;
import app.fold.ids.ViewIds;
import app.icon.IconManager;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * Fragment基本类
 */

public class BaseFragment extends Fragment {

    //照相返回码
    public static final int CAMERA_CODE = 101;

    /**
     * Set in onAttach; null before the first attach.
     */
    private BaseActivity baseActivity;
    public LayoutInflater inflater;

    private View contentView;

    /**
     * The same Handler object as the host's, so sendMessage needs the fragment to be attached.
     */
    public Handler mHandler;
    private ViewGroup container;
    private QuickPopup addPopup;
    /**
     * Keys of the popup shown last, read by selectPopupItem when a row is picked.
     */
    private List<String> mTypes = new ArrayList<String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) activity;
        mHandler = baseActivity.mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclass hook; inflater and container are already set when it runs, so setContentView(int)
     * works inside it.
     */
    public void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the hook runs so that setContentView(int) can inflate against them.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        if (contentView == null) {
            // With no view set, the default Fragment behavior supplies the view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, findViewById returns null until a new view is created.
        contentView = null;
        container = null;
        inflater = null;
    }

    /**
     * 处理分发给当前Fragment的消息
     */
    public void doMessage(android.os.Message msg) {
    }

    /**
     * 查找子View
     */
    public View findViewById(int id) {
        if (contentView == null) {
            return null;
        } else {
            return contentView.findViewById(id);
        }
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Maps an action key to the icon name that IconManager looks up; an unknown key gives an empty
     * string.
     */
    public String getIconName(String string) {
        switch (string) {
            case "appmarket":
                return "应用市场";
            case "appcenter":
                return "页头应用中心";
            case "mysetting":
                return "个人";
            case "globalsearch":
                return "门户搜索";
            case "scan":
                return "扫码";
            case "search":
                return "蓝牙";
            case "shiftportal":
                return "切换门户";
            case "chatcontact":
                return "通讯录";
            case "chatgroup":
                return "添加评论";
            case "share":
                return "分享";
            default:
                return "";
        }
    }

    /**
     * Uses the same keys as getIconName but returns the label from string resources; an unknown
     * key gives an empty string.
     */
    public String getItemName(String string) {
        switch (string) {
            case "appmarket":
                return getResources().getString(StringIds.appMarket);
            case "appcenter":
                return getResources().getString(StringIds.appCenter);
            case "mysetting":
                return getResources().getString(StringIds.mySetting);
            case "globalsearch":
                return getResources().getString(StringIds.globalSearch);
            case "scan":
                return getResources().getString(StringIds.scan);
            case "search":
                return getResources().getString(StringIds.search);
            case "shiftportal":
                return getResources().getString(StringIds.shiftPortal);
            case "chatcontact":
                return getResources().getString(StringIds.chatContact);
            case "chatgroup":
                return getResources().getString(StringIds.chatGroup);
            case "share":
                return getResources().getString(StringIds.share);
            default:
                return "";
        }
    }

    public void load() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void out() {
    }

    /**
     * 交由宿主Activity执行任务
     */
    public final void post(Runnable worker) {
        baseActivity.post(worker);
    }

    /**
     * 以当前Fragment为目标发送消息
     */
    public void sendMessage(android.os.Message msg) {
        // The tag becomes this fragment's class name, so the host's doMessage can route the
        // message back here.
        sendMessageWithTag(msg, this.getClass());
    }

    /**
     * 向指定Fragment发送消息
     */
    public void sendMessageWithTag(android.os.Message msg, Class<? extends BaseFragment> toFragment) {
        // Message.getData creates the bundle if it is absent, so the tag always lands in the
        // message itself.
        Bundle bundle = msg.getData();
        bundle.putString("tag", toFragment.getName());
        mHandler.sendMessage(msg);
    }

    /**
     * 通过布局ID设置Fragment内容View
     */
    public void setContentView(int layoutResID) {
        // Valid only between onCreateView and onDestroyView, while inflater is set; the layout
        // root must be a ViewGroup because of the cast.
        View contentView = inflater.inflate(layoutResID, container, false);
        setContentView((ViewGroup) contentView);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void popupMenuClick(String typeName) {
    }

    public void updateUserAvatar() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Going through the host's startActivityFromFragment delivers the result to this
        // fragment's onActivityResult.
        baseActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void startActivityForResultWithNoAnim(Intent intent, int requestCode) {
        baseActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void startActivityWithNoAnim(Intent intent) {
        // Calls Fragment.startActivity directly, bypassing any override.
        super.startActivity(intent);
    }

    /**
     * 显示Toast
     */
    public void showToast(String text) {
        baseActivity.showToast(text);
    }

    /**
     * 交由宿主Activity提交任务
     */
    public void submit(Runnable worker) {
        baseActivity.submit(worker);
    }

    /**
     * 显示点击添加后的提示框
     */
    public void showAddLayout(View anchorView, List<String> names) {
        if (!mTypes.isEmpty()) {
            mTypes.clear();
        }
        // The list is replaced on each call, so positions match the rows of the popup now shown.
        mTypes.addAll(names);
        // The popup sits at the bottom with a transparent background and closes on an outside
        // touch. It is offset upward by a quarter of the anchor height (an 80 px anchor gives
        // offsetY -20) and is 50 dp plus 100 sp wide, converted to pixels.
        addPopup = QuickPopupBuilder.with(getActivity()).contentView(LayoutIds.popupLayout).config(new QuickPopupConfig().outSideTouchable(false).outSideDismiss(true).backgroundColor(0).gravity(Gravity.BOTTOM).withShowAnimation(AnimationUtils.loadAnimation(getActivity(), AttrIds.expandAnim)).withDismissAnimation(AnimationUtils.loadAnimation(getActivity(), AttrIds.collapseAnim)).offsetY((int) (-(anchorView.getHeight() + 0.0f) / 4f))).width(ScreenUtils.dp2px(getActivity(), 50.0f) + ScreenUtils.sp2px(getActivity(), 100.0f)).show(anchorView);

        View view = addPopup.getContentView();

        final ListView listView = view.findViewById(ViewIds.popupList);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int i) {
                return names.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses a recycled row and inflates a new one only when none is given.
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(LayoutIds.popupItemLayout, null, false);
                }

                IconTextView icon = view.findViewById(ViewIds.itemIcon);
                icon.setText(IconManager.resetLoader().getIcon(getIconName(names.get(i))));

                TextView itemText = view.findViewById(ViewIds.itemTitle);
                itemText.setText(getItemName(names.get(i)));

                return view;
            }
        });

        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Dismisses first and reports the choice 200 ms later, so the callback runs after the
            // dismiss has started.
            addPopup.dismiss();
            listView.postDelayed(() -> selectPopupItem(i), 200);
        });
    }

    private void selectPopupItem(int position) {
        // The position indexes mTypes, which holds the keys of the popup shown last.
        popupMenuClick(mTypes.get(position));
    }
}
