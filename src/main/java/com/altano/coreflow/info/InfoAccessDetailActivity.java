/*
 * Shows, for one record, which users hold each kind of access (delete, read, owner, write,
 * monitor) in a six-column grid. onCreate reads tableId, recordId and entId from the Intent,
 * closes the screen if recordId or entId is empty, and otherwise sets up the adapter and grid and
 * schedules loadAccessList. loadAccessList fetches the access list, parses it with
 * AccessListParser, orders it with AccessTypeSorter off the main thread, and delivers it on the
 * main thread to AccessListCallback. buildAccessModels turns the groups into adapter rows of type
 * 0 (title), 1 (user) and 2 (expand).
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.databinding.RecyclerHolderBinding;
import com.altano.coreflow.info.adapter.InfoAccessAdapter;
import com.altano.coreflow.info.model.InfoAccess;
import com.altano.coreflow.info.model.InfoAccessModel;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.AccessListParser;
import com.altano.coreflow.proce.AccessTypeSorter;
import com.altano.coreflow.proce.CoreFlowApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/coreflow/info/access")
public class InfoAccessDetailActivity extends BaseActivity implements LabelProvider {

    public String tableId = "";
    public String entId;

    public InfoAccessAdapter adapter;
    public String recordId = "";
    public RecyclerHolderBinding binding;

    public List<InfoAccess> accessList = new ArrayList<>();

    public InfoAccessDetailActivity() {
        new HashMap<>();
    }

    /**
     * Flattens access groups into adapter rows: a title row per group, one row per user,
     * and an expand row when the group is collapsed.
     */
    public static List buildAccessModels(InfoAccessDetailActivity activity, List list) {
        // A null or empty input gives an empty list. The raw list is cast element by element to
        // InfoAccess, so any other element type throws here.
        List<InfoAccessModel> models = new ArrayList<>();
        if (!CollectionUtil.isEmpty(list)) {
            for (InfoAccess access : (List<InfoAccess>) list) {
                InfoAccessModel titleModel = new InfoAccessModel();
                titleModel.setType(0);
                // An unknown access type still adds a title row, but with no title set.
                switch (access.getType()) {
                    case "delete":
                        titleModel.setTitle(R.string.access_delete);
                        break;
                    case "read":
                        titleModel.setTitle(R.string.access_read);
                        break;
                    case "owner":
                        titleModel.setTitle(R.string.access_owner);
                        break;
                    case "write":
                        titleModel.setTitle(R.string.access_write);
                        break;
                    case "monitor":
                        titleModel.setTitle(R.string.access_monitor);
                        break;
                    default:
                        break;
                }
                models.add(titleModel);
                // A group with no users contributes only its title row.
                if (!CollectionUtil.isEmpty(access.getUsers())) {
                    // a collapsed group shows at most 15 users
                    boolean collapsed = !access.isExpand() && access.getUsers().size() > 15;
                    // For example, 20 users not expanded gives 15 user rows and one expand row.
                    // The same 20 users expanded give 20 rows. A group of exactly 15 users never
                    // gets an expand row.
                    int count = collapsed ? 15 : access.getUsers().size();
                    for (int i = 0; i < count; i++) {
                        InfoAccess.UserAccessBean bean = access.getUsers().get(i);
                        InfoAccessModel userModel = new InfoAccessModel();
                        userModel.setType(1);
                        userModel.setUserId(bean.getUserId());
                        userModel.setName(bean.getName());
                        models.add(userModel);
                    }
                    if (collapsed) {
                        InfoAccessModel expandModel = new InfoAccessModel();
                        expandModel.setType(2);
                        // The expand row carries its group, so whoever handles that row can reach
                        // the group's full user list.
                        expandModel.setInfoAccess(access);
                        models.add(expandModel);
                    }
                }
            }
        }
        return models;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.include_recycler_layout, null, false);
        int id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        // Makes a missing recyclerView fail at once with its resource name, rather than with a
        // null reference later.
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        binding = new RecyclerHolderBinding((LinearLayout) rootView, recyclerView);
        setContentView(rootView, getString(R.string.title_access_detail));

        Intent intent = getIntent();
        tableId = intent.getStringExtra("tableId");
        recordId = intent.getStringExtra("recordId");
        entId = intent.getStringExtra("entId");

        boolean hasData = true;
        // finish() does not return from onCreate, so the flag below keeps the adapter and the load
        // from running.
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(recordId)
                || TextUtils.isEmpty(entId)
        ) {
            finish();
            hasData = false;
        }

        if (hasData) {
            adapter = new InfoAccessAdapter();
            adapter.listener = new InfoAccessAdapterListener(this);
            // The grid is six columns wide. AccessDetailSpanSizeLookup decides how many columns
            // each row type takes.
            int spanCount = 6;
            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new AccessDetailSpanSizeLookup(this));
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setAdapter(adapter);
            scheduleLoad();
        }
    }

    @Override
    public String getLabel() {
        return entId;
    }

    public final void scheduleLoad() {
        // Loads 100 ms later through the activity's handler, after onCreate has returned.
        mHandler.postDelayed(this::loadAccessList, 100);
    }

    public final void loadAccessList() {
        // The progress indicator is shown before subscribing, so it covers the request, the
        // parsing and the sorting.
        showProgress();
        AccessListCallback callback = new AccessListCallback(this);
        // Both subscribeOn and the first observeOn use the IO scheduler, so the request, the
        // parsing and the sorting all stay off the main thread. Only the callback runs on the main
        // thread.
        RetrofitManager.create(CoreFlowApi.class)
                .getDataflowAccess(entId, tableId, recordId)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .map(new AccessListParser())//解析数据
                .map(new AccessTypeSorter())
                .observeOn(AndroidSchedulers.mainThread())// 需要回到主线程 执行
                .subscribe(callback);
    }


}
