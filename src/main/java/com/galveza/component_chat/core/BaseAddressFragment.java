/*
 * Base for the fragments of a contact-selection screen hosted by BaseSelectActivity. Each fragment
 * reads the host's selected list: onActivityCreated fetches it and registers on EventBus, and
 * onDestroy unregisters. An UpdateEvent with code 0 re-reads the list and asks the subclass to
 * redraw through updateObjectEvent. Code 1 passes its parameter to updateEntIdEvent. isItemSelect
 * tests membership by key, and navigation and selection changes go out through the
 * FragmentChangeListener set by the host.
 */
package com.galveza.component_chat.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseFragment;
import com.galveza.component_chat.BaseSelectActivity;
import com.galveza.component_chat.models.SocialObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAddressFragment extends BaseFragment {
    /**
     * Values passed as fragmentType to FragmentChangeListener.loadNewFragment to pick which
     * fragment to open.
     */
    public static int FRAG_TAG_NEARLY_CHAT =1;//最近聊天
    public static int FRAG_TAG_GOLLEAGUE = 2;//通讯录
    public static int FRAG_TAG_ADDRESS_OGR = 3;//单部门通讯录选人
    public static int FRAG_TAG_GOLLEAGUE_SEARCH = 4;//通讯录搜索
    public static int FRAG_TAG_ORG_SEARCH = 5;//通讯录搜索
    public static int FRAG_TAG_GROUP = 6;//群
    public static int FRAG_TAG_SHARE_SEARCH = 7;//转发




    /**
     * 是否在多选模式
     * @return
     */
    public boolean isMultiMode() {
        // The fragment must be attached to a BaseSelectActivity; otherwise the cast fails.
        return ((BaseSelectActivity) getActivity()).isMultiMode();
    }

    /**
     * 切换frag的监听事件
     */
    public interface FragmentChangeListener{
        /**
         * 打开二级Fragment
         * @param fragmentType Fragment类型,取值FragmentTag
         */
        void loadNewFragment(int fragmentType);

        /**
         * 关闭Fragment
         */
        void closeFragment();

        /**
         * 切换到多选模式
         * @param isMultiMode 多选模式是否开启
         */
        void setMultiMode(boolean isMultiMode);

        /**
         * @param data 选中条目
         */
        void addParmsToSelectList(SocialObject data);


        /**
         * @param data 取消选中条目
         */
        void removeParmsToSelectList(SocialObject data);

        /**
         * 初始化添加列表到选人集合中
         * @param initSelectModel
         */
        void addListToSelectList(List<SocialObject> initSelectModel);

        /**
         * @param mData 选中条目
         */
        void checkItem(SocialObject mData);
    }
    /**
     * 获取fragment监听事件
     * @return
     */
    public FragmentChangeListener getListener() {
        return fragmentChangeListener;
    }
    /**
     * 用来描述Fragment的更新事件
     */
    public static class UpdateEvent{
        /**
         * Event code: 0 refreshes the selection, 1 carries an enterprise id in parms.
         * onUpdateEvent ignores any other value.
         */
        public int event = 0;

        public String parms = "";

        public UpdateEvent(int event){
            this.event = event;
        }
        public UpdateEvent() {

        }
        public UpdateEvent(int event,String parms){
           this.event = event;
           this.parms = parms;
        }

    }

    /**
     * 当Activity的右上角boss点击时使用
     */
    public abstract void updateObjectEvent();

    /**
     * 当Activity的右上角企业点击时使用
     */
    public void updateEntIdEvent(String entId) {}
    /**
     * Set by the host through setChangeListener; getListener returns null until then.
     */
    public FragmentChangeListener fragmentChangeListener;//给主界面切换Fragment的监听器
    /**
     * Filled from the host in onActivityCreated and re-read on each code-0 event. isItemSelect
     * iterates it, so it must not be called before onActivityCreated.
     */
    private List<SocialObject> selectList;//已经选中的列表


    public void setChangeListener(FragmentChangeListener fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
    }

    /**
     * 判断该条目选中状态
     * @param info 条目
     * @return 结果
     */
    public boolean isItemSelect(SocialObject info){
        if (info==null){
            return false;
        }
        for (SocialObject object:selectList){
            // Matching is by getKey equality, so two objects with the same key count as one
            // selection; null entries in the list are skipped.
            if (object != null && object.getKey().equals(info.getKey())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectList = ((BaseSelectActivity) getActivity()).getSelectList();
        // Paired with unregister in onDestroy; the fragment receives UpdateEvents only between
        // these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Events are ignored while the fragment is detached or hosted by another activity type.
        if (getActivity() instanceof BaseSelectActivity){
            if (event.event == 0){
                selectList = ((BaseSelectActivity) getActivity()).getSelectList();
                updateObjectEvent();
            }else if (event.event == 1){
                updateEntIdEvent(event.parms);
            }

        }
    }
}
