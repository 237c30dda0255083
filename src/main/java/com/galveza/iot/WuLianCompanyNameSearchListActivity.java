/*
 * Searches companies by name and shows the results in a list that pages in more rows as the user
 * reaches its end. A text watcher on the search field enables the search text view and shows the
 * clear button. Pressing the keyboard's search action resets the page index and requests the first
 * page. Tapping the search text view starts the list's first load instead. Each request builds a
 * query URL from the trimmed text, the page offset and size, and the optional "type" intent extra.
 * The success callback fills the list shared with the adapter and tells the list whether more
 * pages remain. Tapping a row opens the home screen with that company's id and name.
 */
package com.galveza.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.ResponseCallback;
import com.galveza.iot.adapter.CompanyNameAdapter;
import com.galveza.iot.databinding.QyIotWorkflowWulianSearchListBinding;
import com.galveza.iot.models.CompanyNameDataEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页公司
 */
public class WuLianCompanyNameSearchListActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private QyIotWorkflowWulianSearchListBinding binding;

    /**
     * The same list is handed to the adapter and used by onItemClick to find the tapped row by
     * position, so results are added and cleared in place.
     */
    private List<CompanyNameDataEntity> companyList;

    private CompanyNameAdapter cnAdapter;

    /**
     * Zero-based page index: getNewData resets it to 0 and each successful response increments it,
     * so the next request starts at mIdxHD * sizeHD.
     */
    private int mIdxHD = 0;

    /**
     * Page size sent as perPage; for example with mIdxHD 2 the request asks for
     * start=30&perPage=15.
     */
    private int sizeHD = 15;

    /**
     * Optional query fragment from the intent, appended to the URL after an '&' exactly as passed.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = QyIotWorkflowWulianSearchListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        type = getIntent().getStringExtra("type");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 500 ms after every resume, so coming back from a company screen also refocuses the
        // field and reopens the keyboard.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
                binding.activityWorkflowSearchlistEdittext.requestFocus();
            }
        }, 500);

    }

    private void init() {
        companyList = new ArrayList<>();

        // Search starts disabled because the field starts empty; afterTextChanged turns it on and
        // off from then on.
        binding.activityWorkflowSearchlistTextview.setEnabled(false);
        binding.activityWorkflowSearchlistTextview.setOnClickListener(this);
        binding.activityWorkflowSearchlistListview.setOnRefreshLoadLister(this);
        binding.activityWorkflowSearchlistListview.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        cnAdapter = new CompanyNameAdapter(this);
        cnAdapter.setList(companyList);
        binding.activityWorkflowSearchlistListview.setAdapter(cnAdapter);
        binding.activityWorkflowSearchlistListview.setOnItemClickListener(this);

        binding.activityWorkflowSearchlistEdittext.addTextChangedListener(textWatcher);
        binding.activityWorkflowSearchlistClearBtn.setOnClickListener(this);
        binding.activityWorkflowSearchlistEdittext.setOnEditorActionListener(this);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a field holding only spaces counts as empty: the clear
            // button hides and search is disabled with its inactive color.
            String content = binding.activityWorkflowSearchlistEdittext.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                binding.activityWorkflowSearchlistClearBtn.setVisibility(View.GONE);
                binding.activityWorkflowSearchlistTextview.setEnabled(false);
                binding.activityWorkflowSearchlistTextview.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            } else {
                binding.activityWorkflowSearchlistClearBtn.setVisibility(View.VISIBLE);
                binding.activityWorkflowSearchlistTextview.setEnabled(true);
                binding.activityWorkflowSearchlistTextview.setTextColor(getResources().getColor(R.color.head_bg));
            }
        }
    };

    @Override
    public void loadFirst() {
        getNewData();
    }

    /**
     * Appends the next page without clearing, using the current mIdxHD as the offset.
     */
    @Override
    public void loadNext() {
        getEnterprise(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_workflow_searchlist_textview) {
            binding.activityWorkflowSearchlistListview.startLoadFirst();
        } else if (id == R.id.activity_workflow_searchlist_clearBtn) {
            binding.activityWorkflowSearchlistEdittext.getText().clear();
        }
    }

    /**
     * Returns false in every case, so the editor action is never reported as consumed; empty
     * trimmed text only shows a toast and sends no request.
     */
    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        //判断是否是搜索键
        if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(binding.activityWorkflowSearchlistEdittext.getText().toString().trim())) {
                showToast("请输入搜索内容");
            } else {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                getNewData();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(WuLianCompanyNameSearchListActivity.this, WuLianHomeActivity.class);
        // Indexes companyList directly, so it relies on the adapter showing companyList in the
        // same order.
        CompanyNameDataEntity dataEntity = companyList.get(position);
        intent.putExtra("companyId", dataEntity.getId());
        intent.putExtra("companyName", dataEntity.getName());
        startActivity(intent);
    }

    /**
     * 获取企业名称
     */
    private void getEnterprise(final boolean isRefresh) {
        // For example text "abc" with mIdxHD 1 gives name=abc&start=15&perPage=15.
        String url = "/api/iot/proj/item/searchCategoryForApp?name=" + binding.activityWorkflowSearchlistEdittext.getText().toString().trim()+"&start="+mIdxHD*sizeHD+"&perPage="+sizeHD;
        if(!TextUtils.isEmpty(type)){
            url = url+"&"+type;
        }
        showProgress();
        WulianServiceImpl.getCompanyName(url, new ResponseCallback<List<CompanyNameDataEntity>>() {
            @Override
            public void onFail(Throwable e) {
                hideProgress();
                binding.activityWorkflowSearchlistListview.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(List<CompanyNameDataEntity> data) {
                hideProgress();
                // Incremented before the more-pages test: with a total of 40, after page one 15 <
                // 40 keeps loading, and after page three 45 < 40 stops it.
                mIdxHD++;
                // A refresh clears old rows only once a response succeeds, so a failed search
                // keeps the previous results on screen.
                if (isRefresh) companyList.clear();
                int dataSize = data.size();
                if (dataSize > 0) {

                    // The total match count comes from the first item's countAll string;
                    // Integer.valueOf throws NumberFormatException if it is not a number.
                    int count = Integer.valueOf(data.get(0).getCountAll());

                    companyList.addAll(data);
                    binding.activityWorkflowSearchlistListview.onFinishRequest(false, mIdxHD * sizeHD < count);
                } else {
                    // An empty page is reported to the list the same way as a failure, with no
                    // further pages.
                    binding.activityWorkflowSearchlistListview.onFinishRequest(true, false);
                }
            }

        });
    }

    /**
     * Both loadFirst and the keyboard search action come here; after 100 ms it resets the page
     * index and requests a page that replaces the list.
     */
    private void getNewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdxHD = 0;
                getEnterprise(true);
            }
        }, 100);
    }

}
