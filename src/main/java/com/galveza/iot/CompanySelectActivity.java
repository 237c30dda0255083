/*
 * Shows areas fetched from the server as an expandable list and returns the picked area name to
 * the calling activity. onCreate sets the layout, looks up views, attaches the adapter to the
 * shared list and starts the load. The fetch callback fills that list and switches between the
 * list, empty, failure and retry views. Tapping a group or a child sends a "name" extra with
 * RESULT_OK and then finishes.
 */
package com.galveza.iot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.iot.adapter.LocationExpandableAdapter;
import com.galveza.iot.databinding.QyIotCompanySelectBinding;
import com.galveza.iot.models.AreaEntity;
import com.galveza.iot.process.WulianServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectActivity extends BaseActivity {
    private ExpandableListView mElvLocation;
    private LocationExpandableAdapter adapter;
    /**
     * The adapter holds this list by reference. onSuccess appends to it, and both click handlers
     * index into it by group position.
     */
    private List<AreaEntity> list = new ArrayList<AreaEntity>();
    private ProgressBar mPb;
    private TextView mTvFailed;
    private TextView mTvEmpty;
    private RelativeLayout mRlRetry;

    private QyIotCompanySelectBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=QyIotCompanySelectBinding.inflate(getLayoutInflater());
        // The content view must be set before initView so that findViewById can find the layout's
        // views.
        setContentView(binding.getRoot());
        initView();
        // The adapter is created after the views exist and before initData, because the success
        // callback calls notifyDataSetChanged on it.
        adapter = new LocationExpandableAdapter(getApplicationContext(), list);
        mElvLocation.setAdapter(adapter);
        initData();

    }

    public void initData() {
        // The progress bar is shown for each request, and both callback branches hide it again.
        mPb.setVisibility(View.VISIBLE);

        WulianServiceImpl.getLocationList("/api/iot/item/getAreaForCategory", new AyResponseCallback<List<AreaEntity>>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                mTvEmpty.setVisibility(View.GONE);
                mTvFailed.setVisibility(View.VISIBLE);
                mElvLocation.setVisibility(View.GONE);
                mPb.setVisibility(View.GONE);
                mRlRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<AreaEntity> areaEntityList) {
                super.onSuccess(areaEntityList);
                // A non-empty result is appended to the shared list. The list is shown and the
                // adapter refreshed before the groups are expanded.
                if (areaEntityList.size() > 0) {
                    list.addAll(areaEntityList);
                    mElvLocation.setVisibility(View.VISIBLE);
                    mTvFailed.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged so the list knows the new group count. For
                    // three areas, groups 0, 1 and 2 are expanded and every child is visible at
                    // once.
                    for (int i = 0; i < list.size(); i++) {
                        mElvLocation.expandGroup(i);
                    }
                    mRlRetry.setVisibility(View.GONE);
                }else{
                    mElvLocation.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvFailed.setVisibility(View.GONE);
                    mRlRetry.setVisibility(View.VISIBLE);

                }
                mPb.setVisibility(View.GONE);
            }
        });
    }

    public void initView() {
        mElvLocation = (ExpandableListView) findViewById(R.id.elv_location);
        mRlRetry = (RelativeLayout) findViewById(R.id.rl_retry);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mTvFailed = (TextView) findViewById(R.id.tv_failed);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        // A tap on the failure text reloads by calling initData again.
        mTvFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        mElvLocation.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Intent intent = new Intent();
                // A group tap returns the area's own name.
                intent.putExtra("name", list.get(groupPosition).getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
                // Returning false leaves the click unconsumed, so the list's default expand or
                // collapse handling still runs.
                return false;
            }
        });
        mElvLocation.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                Intent intent = new Intent();
                // A child tap returns that child's entry from the area's getArea list rather than
                // the group's name. It goes under the same key, so the caller reads both cases
                // alike.
                intent.putExtra("name", list.get(groupPosition).getArea().get(childPosition));
                setResult(Activity.RESULT_OK, intent);
                finish();
                return false;
            }
        });

    }


}
