/*
 * Shows the items of one slave as pages in a view pager, with a header button that edits the
 * current item. onCreate checks the launch extras, copies the cached slave items, selects the one
 * matching slaveItemId, then fetches the form setting through SlaveDetailLoader and
 * InfoSlaveLoadCallback. verifyAndSubmit chains local field checks, IdentifierFilterFunction, a
 * remote field check and an update, then openModifyActivity starts InfoSlaveModifyActivity. Items
 * and the slave reach the fragments and the modify screen through the shared SlaveCache, keyed by
 * pager position or by CACHE_SLAVE. onActivityResult writes the edited item back and can move on
 * to the next editable item.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.LoadingFragment;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.databinding.ViewPagerBinding;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveDetailActivity extends BaseActivity implements ProgressDialogCallBack, FormColorKey, LabelProvider {

    public static final int DEFAULT_POSITION = 0;

    public ViewPagerBinding binding;
    public SlavePagerAdapter pagerAdapter;
    public String slaveName;
    /**
     * Built in onCreate as a separate list from slave.slaveItems, and its indexes match pager
     * positions.
     */
    public List<SlaveItem> slaveItems = null;
    public MainAppInfo mainAppInfo;
    /**
     * Set after a successful modify result, so Back reports hasModify to the caller.
     */
    public boolean hasModified = false;
    public Node node;
    public Slave slave;
    public List<InfoBlock> blocks = null;
    /**
     * Stays -1 when no item id equals slaveItemId.
     */
    public int selectedIndex = -1;//当前选择的从表子项
    public String slaveItemId;
    public TextView rightActionView;
    public List<Field> fields;
    public DetailData slaveDetail;
    /**
     * Serves as the request code and as the SlaveCache key for the item and slave handed to the
     * modify screen. This keeps them apart from the positional keys 0 to size-1 that the adapter
     * writes.
     */
    private static final int CACHE_SLAVE = 1000;


    /**
     * Decides whether the adapter adds a trailing loading page, as traced in getCount.
     */
    public int pageLimit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ViewPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        node = intent.getParcelableExtra("node");
        slaveItemId = intent.getStringExtra("slaveItemId");
        int getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        // The int extra is a SlaveCache key rather than an item id, and defaults to 0.
        slave = SlaveCache.getInstance().getSlave(getSlaveItemId);
        fields = SlaveCache.getInstance().fields;
        slaveDetail = intent.getParcelableExtra("slaveDetail");
        //check the required param valid
        boolean valid = FormUtil.isMainInfoComplete(mainAppInfo) && node != null
                && !TextUtils.isEmpty(node.workflow_id) && !TextUtils.isEmpty(node.instance_id)
                && !TextUtils.isEmpty(node.node_id) && !TextUtils.isEmpty(slaveItemId)
                && slaveDetail != null && !TextUtils.isEmpty(slaveDetail.dataId)
                && !TextUtils.isEmpty(slaveDetail.dataName) && !TextUtils.isEmpty(slaveDetail.dataType)
                && !"-1".equals(slaveDetail.dataType) && !TextUtils.isEmpty(slaveDetail.dataStatus)
                && !TextUtils.isEmpty(slaveDetail.dataSource) && slave != null;
        // If any required extra or cached value is missing, the screen closes and none of the
        // setup below runs.
        if (!valid) {
            finish();
        } else {
            slaveItems = new ArrayList<>();
            List<SlaveItem> list = slave.slaveItems;
            if (list != null) {
                // Copying into a new list means that later set calls leave slave.slaveItems
                // untouched.
                for (int i = 0, len = list.size(); i < len; i++) {
                    slaveItems.add(list.get(i));
                }
            }

            // With 3 items pageLimit is 3, but with 7 items it is 8, which is one more than the
            // count.
            pageLimit = this.slaveItems.size() < 5 ? this.slaveItems.size() : this.slaveItems.size() + 1;

            // When several items share the id, the last match wins, and slaveName stays null when
            // none match.
            for (int i = 0, len = this.slaveItems.size(); i < len; i++) {
                if (slaveItemId.equals(this.slaveItems.get(i).id)) {
                    selectedIndex = i;
                    slaveName = this.slaveItems.get(i).slaveName;
                }
            }

            getTitleView().setText(slaveName);

            //set right action view
            rightActionView = new TextView(this);
            rightActionView.setText(CoreFlowStringResourceIds.editLabel);
            rightActionView.setPadding(0, 0, 20, 0);
            rightActionView.setGravity(Gravity.CENTER);
            rightActionView.setTextSize(16);
            rightActionView.setTextColor(getResources().getColor(ColorIds.headRightTextColor));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            setHeadRightView(rightActionView, layoutParams);
            rightActionView.setOnClickListener(new SlaveDetailClickListener(this));

            // Stays hidden until refreshRightView finds the current item editable.
            rightActionView.setVisibility(View.INVISIBLE);

            //set listener
            binding.viewPager.addOnPageChangeListener(new SlaveDetailPageListener(this));

            //fetch specific info data
            InfoViewHelper.fetchFormAppSetting(mainAppInfo.getEntId(), "information", node.workflow_id, "0", slave.slaveId)
                    .map(new SlaveDetailLoader(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InfoSlaveLoadCallback(this));
        }
    }

    public final void openModifyActivity() {
        int position = binding.viewPager.getCurrentItem();
        // The current page must be an item page, because the trailing loading page has position
        // size, and get would throw there.
        SlaveItem slaveItem = this.slaveItems.get(position);
        DetailData mSlaveDetail = ParcelHelper.copy(slaveDetail);
        // The copy's extras map gets the item id under the key named by dataSource.
        mSlaveDetail.extras.put(slaveDetail.dataSource, slaveItem.id);
        // The modify screen receives CACHE_SLAVE as getSlaveItemId, so it finds this item and
        // slave under that key.
        SlaveCache.getInstance().slaveItems.put(CACHE_SLAVE, slaveItem);
        SlaveCache.getInstance().slaves.put(CACHE_SLAVE, slave);
        Intent intent = new Intent(this, InfoSlaveModifyActivity.class);
        intent.putExtra("mainAppInfo", mainAppInfo);
        intent.putExtra("getSlaveItemId", CACHE_SLAVE);
        intent.putExtra("node", node);
        // Tells the modify screen whether any later item is editable.
        intent.putExtra("modifyNext", findNextEditableIndex() != -1);
        intent.putExtra("slaveDetail", mSlaveDetail);
        startActivityForResult(intent, CACHE_SLAVE);
    }

    @Override
    public void Back() {
        // After any edit, the caller gets RESULT_OK with hasModify, and otherwise the default back
        // handling runs.
        if (hasModified) {
            Intent intent = new Intent();
            intent.putExtra("hasModify", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.Back();
        }
    }

    //刷新右侧按钮的可见性
    public static void refreshRightView(InfoSlaveDetailActivity activity) {
        // Like openModifyActivity, this needs the pager to be on an item page.
        int position = activity.binding.viewPager.getCurrentItem();
        boolean editable = activity.isEditable(activity.slaveItems.get(position));
        activity.rightActionView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Scans the items after the current page and returns the first editable index, or -1. For
     * example, with four items, current page 1 and only item 3 editable, it returns 3.
     */
    public final int findNextEditableIndex() {
        int currentPosition = binding.viewPager.getCurrentItem();
        if (currentPosition == this.slaveItems.size() - 1) {
            return -1;
        }
        for (int i = currentPosition + 1, len = this.slaveItems.size(); i < len; i++) {
            if (isEditable(this.slaveItems.get(i))) {
                return i;
            }
        }
        return -1;
    }

    //判断当前的子表项是否是可编辑的
    public final boolean isEditable(SlaveItem slaveItem) {
        // Needs a non-null node, and an item whose permission is null counts as not editable.
        return node.is_current_node && slaveItem.slaveItemPermission != null && slaveItem.slaveItemPermission.access_edit;
    }

    //check the required fields valid、check the identifierFieldMap。
    public final void verifyAndSubmit() {
        // Every step emits a Boolean, and false carries through to the end without submitting or
        // opening the modify screen.
        Observable.just(true)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        Boolean completeDataIndexValid = (Boolean) o;
                        // verifyFields returns the pass flag at index 0, and on failure the
                        // NodeVerifyFail at index 1. That failure goes to NodeVerifyFailHandler on
                        // the main thread, and its result continues on the IO scheduler.
                        Object[] objects = InfoViewHelper.verifyFields(fields);
                        if (!((boolean) objects[0])) {
                            return Observable.just((NodeVerifyFail) objects[1])
                                    .subscribeOn(Rx.createIOScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new NodeVerifyFailHandler(this))
                                    .observeOn(Rx.createIOScheduler());
                        } else {
                            return Observable.just(true);
                        }
                    }
                })
                .flatMap(new IdentifierFilterFunction(this))
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean s) {
                        if (s) {
                            // Inside this step, fields means node.fields, which shadows the
                            // activity's fields.
                            List<Field> fields = node.fields;
                            String tableId = null;
                            if (fields != null && !fields.isEmpty()) {
                                tableId = fields.get(0).getTable_id();
                            }
                            // The remote check runs only when the first node field has a table id.
                            // Its result becomes true, and an error ends the chain in onFail.
                            if (!TextUtils.isEmpty(tableId)) {
                                return FlowDataRemoteApi.checkFieldsAsync(mainAppInfo.getEntId(), node.instance_id, fields).map(b -> true);
                            }
                        }
                        return Observable.just(s);
                    }
                })
                .flatMap(s -> submitIfConfirmed((Boolean) s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Boolean>(this) {
                    @Override
                    public void onSuccess(@NonNull Boolean aBoolean) {
                        // Only a completed submit opens the modify screen for the current item.
                        if (aBoolean) openModifyActivity();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // API errors end the chain here and are shown as a toast.
                        showToast(e.message);
                    }
                });
    }

    private ObservableSource submitIfConfirmed(Boolean confirmed) {
        // A false value skips the update call.
        if (confirmed) {
            return submitFields();
        } else {
            return Observable.just(false);
        }
    }

    public final Observable<Boolean> submitFields() {
        // The update sends the activity's fields with the detail's status and the node's ids, and
        // any response becomes true.
        return FlowDataRemoteApi.updateInfoData(slaveDetail.dataStatus, node.node_id, node.instance_id, node.workflow_id, "", "", fields, "")
                .map(s -> true);
    }

    @Override
    public void showProgressDialog() {
        // Connects ProgressDialogCallBack to BaseActivity's progress display.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public String getLabel() {
        // The label is the entId of mainAppInfo.
        return mainAppInfo.getEntId();
    }

    /**
     * Gives one InfoSlaveFragment per item, plus a LoadingFragment at position size when getCount
     * adds that page.
     */
    public class SlavePagerAdapter extends FragmentStatePagerAdapter {


        public SlavePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // This position exists only when getCount returns size + 1.
            if (position == slaveItems.size()) {
                fragment = LoadingFragment.getInstence(new SlaveDetailLoadingListener(InfoSlaveDetailActivity.this));
            } else {
                SlaveItem si = slaveItems.get(position);
                // The fragment reads its item from SlaveCache under the position passed as
                // getSlaveItemId.
                SlaveCache.getInstance().slaveItems.put(position, si);
                fragment = new InfoSlaveFragment();
                Bundle b = new Bundle();
                b.putString("slaveId", slave.slaveId);
                b.putString("slaveName", slave.slaveName);
                b.putInt("getSlaveItemId", position);
                // blocks must be null or an ArrayList, or this cast throws a ClassCastException.
                b.putParcelableArrayList("block", (ArrayList<? extends Parcelable>) blocks);
                b.putParcelable("slaveDetail", slaveDetail);
                fragment.setArguments(b);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // With 3 items and pageLimit 3 there are 3 pages. With 7 items and pageLimit 8 there
            // are 8 pages, and the last one is the loading page.
            return slaveItems.size() < pageLimit ? slaveItems.size() + 1 : slaveItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, and that rebuild is how
            // an edited item is redrawn.
            return POSITION_NONE;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the modify screen started with CACHE_SLAVE.
        if (resultCode == Activity.RESULT_OK && requestCode == CACHE_SLAVE) {
            // Replaces the current item with the one stored under CACHE_SLAVE, then rebuilds the
            // pages.
            SlaveItem item = SlaveCache.getInstance().getSlaveItem(CACHE_SLAVE);
            this.slaveItems.set(binding.viewPager.getCurrentItem(), item);
            pagerAdapter.notifyDataSetChanged();
            hasModified = true;
            // A true modifyNext with a later editable item moves the pager and opens the next
            // edit. A false one goes back with hasModify, and a missing extra leaves the screen as
            // it is.
            if (data != null && data.hasExtra("modifyNext")) {
                if (data.getBooleanExtra("modifyNext", false)) {
                    int nextIndex = findNextEditableIndex();
                    if (nextIndex != -1) {
                        binding.viewPager.setCurrentItem(nextIndex);
                        openModifyActivity();
                    }
                } else {
                    //不继续修改下一项，返回
                    Back();
                }
            }

        }
    }

}
