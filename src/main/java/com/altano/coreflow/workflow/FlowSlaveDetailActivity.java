/*
 * Shows the rows of one sub-table in a swipeable pager, one form page per row, and opens an editor
 * for the row in view. onCreate reads the form cache key, app info and detail data from the
 * intent, and the node and sub-table from the shared TempCache slot. It then fetches the form
 * settings and hands the mapped result to SlaveDetailPagerCallback on the main thread. The header
 * edit button is shown only when the current row grants edit access. startModify puts the node and
 * row back into TempCache before launching FlowSlaveModifyActivity, and a set modified flag makes
 * Back return RESULT_OK with a hasModify extra.
 */
package com.altano.coreflow.workflow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.LoadingFragment;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.databinding.ViewPagerBinding;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemPermission;
import com.wkjack.rxresultx.RxResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FlowSlaveDetailActivity extends BaseActivity implements ProgressDialogCallBack, FormColorKey, LabelProvider {

    public ViewPagerBinding binding;
    public MainAppInfo mainAppInfo;
    public Node node;
    public Slave slave;
    public String formCacheKey;
    public FormCacheBean formCache;
    public SlavePagerAdapter pagerAdapter;
    public String slaveItemId;//被选的slaveItem
    /**
     * Stays -1 when no row in slaveItems carries slaveItemId.
     */
    public int slaveItemIndex = -1;//被选的slaveItem
    public List<SlaveItem> slaveItems = null;//用来在ViewPager中展示
    public List<InfoBlock> infoBlocks = null;
    public DetailData slaveDetail;
    /**
     * Page count limit: while slaveItems.size() is below this value, getCount adds one extra
     * loading page after the rows.
     */
    public int loadThreshold = 0;
    public TextView editButton;

    /**
     * When true, Back reports hasModify=true to the caller instead of doing the base back action.
     */
    public boolean modified = false;//有更新要返回
    public boolean modifiedNext = false;//修改后进入下一个

    //根据当前slaveItem的编辑权限显示或隐藏编辑按钮
    public static void updateEditButton(FlowSlaveDetailActivity activity) {
        // A null permission counts as no edit access; INVISIBLE keeps the button's space in the
        // header layout.
        SlaveItemPermission slaveItemPermission = activity.getCurrentSlaveItem().slaveItemPermission;
        if (slaveItemPermission != null && slaveItemPermission.access_edit) {
            activity.editButton.setVisibility(View.VISIBLE);
        } else {
            activity.editButton.setVisibility(View.INVISIBLE);
        }
        SlaveItemPermission currentPermission = activity.getCurrentSlaveItem().slaveItemPermission;
        if (currentPermission != null && currentPermission.access_edit) {
            activity.editButton.setVisibility(View.VISIBLE);
        } else {
            activity.editButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * TempCache receives a two-element array (node, row), the shape
     * FlowSlaveModifyActivity.onCreate casts back as args[0] and args[1]. The row id is put under
     * the key named by dataSource into the object returned by ParcelHelper.copy, not into
     * slaveDetail itself. The editor finishes at once if that entry is empty or "-1". modifyNext
     * is true only when some later row is editable.
     */
    public static void startModify(FlowSlaveDetailActivity activity) {
        SlaveItem item = activity.getCurrentSlaveItem();
        TempCache.obj = new Object[]{activity.node, item};
        DetailData detailData = ParcelHelper.copy(activity.slaveDetail);
        String dataSource = activity.slaveDetail.dataSource;
        String id = item.id;
        detailData.extras.put(dataSource, id);
        Intent intent = new Intent(activity, FlowSlaveModifyActivity.class);
        intent.putExtra("formCacheKey", activity.formCacheKey);
        intent.putExtra("mainAppInfo", activity.mainAppInfo);
        intent.putExtra("slaveId", activity.slave.slaveId);
        intent.putExtra("modifyNext", activity.getNextEditableIndex() != -1);
        intent.putExtra("slaveDetail", detailData);
        RxResult.in(activity).start(intent, new SlaveDetailResultCallback(activity));
    }

    /**
     * The entity id comes from mainAppInfo and the workflow, instance and node ids from the
     * current node. The raw response is passed through SlaveItemsMapFunction bound to this
     * activity.
     */
    public static Observable submitSlaveRecord(FlowSlaveDetailActivity activity) {
        String entId = activity.mainAppInfo.getEntId();
        Node node = activity.node;
        // Saves the master form (with this sub-table's id) before a row is edited.
        return FlowDataRemoteApi.submitSlaveRecord(entId, node.workflow_id, node.instance_id, node.node_id,
                activity.slave.slaveId, node.fields).map(new SlaveItemsMapFunction(activity));
    }

    /**
     * Returns the value it stores, so a caller can set the flag and use it in one expression.
     */
    public static boolean setModified(FlowSlaveDetailActivity activity, boolean modified) {
        activity.modified = modified;
        return modified;
    }

    public static boolean setModifiedNext(FlowSlaveDetailActivity activity, boolean modifiedNext) {
        activity.modifiedNext = modifiedNext;
        return modifiedNext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ViewPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();

        formCacheKey = intent.getStringExtra("formCacheKey");
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        slaveItemId = intent.getStringExtra("slaveItemId");
        slaveDetail = intent.getParcelableExtra("slaveDetail");

        // The launcher must have left a two-element array (node, sub-table) in TempCache before
        // starting this activity.
        Object[] args = (Object[]) TempCache.obj;
        node = (Node) args[0];
        slave = (Slave) args[1];

        boolean state = true;
        // Any missing key, incomplete app info, absent detail, empty detail field, or a dataType
        // of "-1" ends the activity. finish() does not stop this method, so the state flag guards
        // everything below.
        if (TextUtils.isEmpty(formCacheKey) || !FormUtil.isMainInfoComplete(mainAppInfo) || slaveDetail == null
                || TextUtils.isEmpty(slaveDetail.dataId) || TextUtils.isEmpty(slaveDetail.dataName)
                || TextUtils.isEmpty(slaveDetail.dataType) || "-1".equals(slaveDetail.dataType)
                || TextUtils.isEmpty(slaveDetail.dataStatus) || TextUtils.isEmpty(slaveDetail.dataSource)) {
            finish();
            state = false;
        }

        if (state) {
            formCache = FormCache.get().get(formCacheKey);

            slaveItems = slave.slaveItems;
            if (slaveItems == null) slaveItems = new ArrayList<>();
            // With 3 rows the limit is 3, so getCount shows just 3 pages. With 8 rows it is 9, so
            // a ninth loading page follows until the list holds 9 entries.
            loadThreshold = slaveItems.size() < 5 ? slaveItems.size() : slaveItems.size() + 1;

            //找出当前选中的slaveItem
            int count = slaveItems.size();
            // Does not break, so if ids repeat the last matching index wins.
            for (int i = 0; i < count; i++) {
                if (slaveItemId.equals(slaveItems.get(i).id)) {
                    slaveItemIndex = i;
                }
            }

            //标题
            getTitleView().setText(slave.slaveName);

            //编辑按钮
            editButton = new TextView(this);
            editButton.setText(StringIds.edit);
            editButton.setPadding(0, 0, 20, 0);
            editButton.setGravity(Gravity.CENTER);
            editButton.setTextSize(16.0F);
            editButton.setTextColor(getResources().getColor(ColorIds.headRightText));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            setHeadRightView(editButton, params);
            editButton.setOnClickListener(new SlaveDetailSubmitClickListener(this));
            // Starts hidden; updateEditButton shows it once the current row's permission is
            // checked.
            editButton.setVisibility(View.INVISIBLE);

            //监听ViewPager滑动
            binding.viewPager.addOnPageChangeListener(new SlavePageChangeListener(this));
            // Settings are requested for the "workflow" type by workflow id, version id and
            // sub-table id. They are mapped by SlaveDetailInfoFunc and delivered on the Android
            // main thread.
            InfoViewHelper.fetchFormAppSetting(mainAppInfo.getEntId(), "workflow", node.workflow_id, node.version_id, slave.slaveId)
                    .map(new SlaveDetailInfoFunc(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SlaveDetailPagerCallback(this));
        }
    }

    /**
     * Scans only the rows after the current page and returns the first with non-null permission
     * and access_edit, or -1. For example, on page 1 with row 2 lacking permission and row 3
     * editable, it returns 3. On the last row it returns -1 without scanning.
     */
    public final int getNextEditableIndex() {
        int i = binding.viewPager.getCurrentItem();
        if (i < slaveItems.size() - 1) {
            int count = slaveItems.size();
            for (int j = i + 1; j < count; j++) {
                boolean state = slaveItems.get(j).slaveItemPermission != null && slaveItems.get(j).slaveItemPermission.access_edit;
                if (state) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Precondition: the pager's current position must index slaveItems, so it must not be the
     * trailing loading page, where position equals size.
     */
    public final SlaveItem getCurrentSlaveItem() {
        int currentItem = binding.viewPager.getCurrentItem();
        return slaveItems.get(currentItem);
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public String getLabel() {
        return mainAppInfo.getEntId();
    }

    @Override
    public void Back() {
        // Returns RESULT_OK with hasModify=true and finishes; without a modification the base back
        // behaviour runs.
        if (modified) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", true);
            setResult(RESULT_OK, intent);
            this.finish();
        } else {
            super.Back();
        }
    }

    /**
     * Builds one form fragment per row, plus a trailing loading fragment whenever getCount reports
     * one more page than there are rows.
     */
    public class SlavePagerAdapter extends FragmentStatePagerAdapter {

        public SlavePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            int count = slaveItems.size();

            // The page right after the last row is the loading page; its listener is bound to this
            // activity.
            if (position == count) {
                fragment = LoadingFragment.getInstence(new SlaveLoadingListener(FlowSlaveDetailActivity.this));
            } else {
                SlaveItem slaveItem = slaveItems.get(position);

                //立即把slaveItem存进缓存
                SlaveCache.getInstance().slaveItems.put(position, slaveItem);

                fragment = new SlaveFormFragment();
                Bundle bundle = new Bundle();
                bundle.putString("formCacheKey", formCacheKey);
                bundle.putString("nodeId", node.node_id);
                bundle.putString("slaveId", slave.slaveId);
                bundle.putString("slaveName", slave.slaveName);
                bundle.putInt("getSlaveItemId", position);
                // Every row's fragment receives the same block layout; only the position differs
                // between pages.
                bundle.putParcelableArrayList("block", (ArrayList) infoBlocks);
                bundle.putParcelable("slaveDetail", slaveDetail);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so pages
            // follow changes to slaveItems or infoBlocks.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int count = slaveItems.size();
            int result = count < loadThreshold ? count + 1 : count;
            return result;
        }

    }

}
