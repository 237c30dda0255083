/*
 * Shows a paged list of companies fetched through WulianServiceImpl.getCompanyName with a query
 * URL built by hand. onCreate binds the layout, reads the optional "type" extra and creates
 * companyList before init wires the header, adapter and swipe view. mIdxHD counts loaded pages and
 * sets the start offset. loadFirst, and a name picked through onActivityResult, reset it to 0 and
 * refetch, while loadNext appends. The search icon opens a search screen, the header opens a
 * picker, and a row opens WuLianHomeActivity for that company.
 */
package com.galveza.iot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.ResponseCallback;
import com.altano.base.utils.FastClickUtil;
import com.galveza.iot.adapter.CompanyNameAdapter;
import com.galveza.iot.databinding.QyIotWulianCompanyNameListBinding;
import com.galveza.iot.models.CompanyNameDataEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/iot/WuLianCompanyNameActivity")
public class WuLianCompanyNameActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    public final static int SEARCH_BACK_REFRESH = 2064;
    public final static int COMPANY_SELECT = 1;
    public final static int COMPANY_BAOJING_COMFIRM = 2080;

    private QyIotWulianCompanyNameListBinding binding;
    private ImageView mBack;
    private LinearLayout mLlHead;
    private ImageView doing;
    private TextView head_title;
    /**
     * Pages loaded so far. The start offset is sizeHD * mIdxHD, so after two pages the next
     * request asks for start=30.
     */
    private int mIdxHD = 0;
    private int sizeHD = 15;
    private String type;


    /**
     * Raw list passed to cnAdapter through setList and changed in place by the request callbacks.
     * Rows are cast back to CompanyNameDataEntity when read.
     */
    private List companyList;
    private CompanyNameAdapter cnAdapter;

    private String currentCity = "";

    private void init() {

        mLlHead = findViewById(R.id.ll_head);
        doing = findViewById(R.id.doing);
        doing.setImageResource(R.drawable.search2);
        doing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click check keeps a quick double tap from opening the search screen
                // twice. The type extra is passed along.
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(WuLianCompanyNameActivity.this, WuLianCompanyNameSearchListActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }

            }
        });
        head_title = findViewById(R.id.head_title);
        head_title.setText("甘肃省");

        binding.aySwipeView.setOnRefreshLoadLister(this);

        // mBack is never bound to a view
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mLlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CompanySelectActivity.class);
                // The picker's reply comes back in onActivityResult under COMPANY_SELECT.
                startActivityForResult(intent, COMPANY_SELECT);
            }
        });
        binding.aySwipeView.startLoadFirst();
        cnAdapter = new CompanyNameAdapter(this);
        cnAdapter.setList(companyList);
        binding.aySwipeView.setAdapter(cnAdapter);
        binding.aySwipeView.setOnItemClickListener(this);
    }

    @Override
    public View createHeadView(String title) {
        return View.inflate(this, R.layout.qy_iot_company_head, null);
    }

    @Override
    public void loadFirst() {
        mIdxHD = 0;

        getEnterprise(true,currentCity);
    }

    @Override
    public void loadNext() {
        getEnterprise(false,currentCity);
    }

    public void getEnterprise(final boolean isRefresh, String app) {
        // app is the name chosen in the picker and starts empty. start is sizeHD * mIdxHD, so page
        // 0 asks for 0 and page 1 for 15, while perPage stays fixed at 15 in the string. A
        // non-empty type is appended after "&" unchanged, so the extra must carry its own
        // key=value text.
        String url = "/api/iot/proj/item/searchCategoryForApp?app=" + app + "&start=" + sizeHD*mIdxHD + "&perPage=15";
        if (!TextUtils.isEmpty(type)) {
            url += "&" + type;
        }

        showProgress();
        WulianServiceImpl.getCompanyName(url, new ResponseCallback<List<CompanyNameDataEntity>>() {
            @Override
            public void onSuccess(List<CompanyNameDataEntity> companyNameEntities) {
                hideProgress();
                if (isRefresh) {
                    companyList.clear();
                }
                // Advances on every successful reply, including an empty one.
                mIdxHD++;
                if (companyNameEntities.size() > 0) {
                    // The total count is read from the first row. More pages remain while mIdxHD *
                    // sizeHD is below it. With countAll 40, pages 1 and 2 (15, 30) keep load-more
                    // on and page 3 (45) ends it.
                    Integer countAll = Integer.valueOf(companyNameEntities.get(0).getCountAll());
                    companyList.addAll(companyNameEntities);
                    binding.aySwipeView.onFinishRequest(false, mIdxHD*sizeHD >= countAll ? false : true);
                } else {
                    // An empty page is reported with the same arguments as a failure.
                    binding.aySwipeView.onFinishRequest(true, false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                hideProgress();
                binding.aySwipeView.onFinishRequest(true, false);
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for COMPANY_SELECT with data changes currentCity and the header title
        // and reloads from offset 0.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMPANY_SELECT) {
                if (data != null){
                    String name = data.getStringExtra("name");
                    currentCity = name;
                    head_title.setText(name);
                    mIdxHD = 0;
                    getEnterprise(true,currentCity);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = QyIotWulianCompanyNameListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        type=getIntent().getStringExtra("type");
        // companyList must exist before init, which hands it to the adapter.
        companyList = new ArrayList();
        init();
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(this, WuLianHomeActivity.class);
        // position indexes companyList, the list the adapter shows.
        CompanyNameDataEntity companyNameDataEntity = (CompanyNameDataEntity) companyList.get(position);
        intent.putExtra("companyId", companyNameDataEntity.getId());
        intent.putExtra("companyName", companyNameDataEntity.getName());
        startActivity(intent);
    }
}
