/*
 * Lists monitoring items for the company named in the hosting activity's intent, with paging, a
 * search box that filters by text, and a poll every 3 seconds for live readings. getJianCe loads
 * pages into list, and each accepted reply clears timeList and calls getAlwaysData, which posts
 * the codes of the listed items and fills timeList. The adapter holds both lists by reference, so
 * they are only changed in place. onResume starts a Timer whose task posts 4001 to handler on the
 * main thread, where polling continues while list has entries. requestGeneration drops replies
 * from first-page requests that a newer one has replaced, so a superseded query's results are not
 * shown.
 */
package com.galveza.iot.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.ResponseCallback;
import com.galveza.iot.R;
import com.galveza.iot.WuLianJianCeDetailActivity;
import com.galveza.iot.adapter.WuLianJianCeAdapter;
import com.galveza.iot.models.JianCeDataEntity;
import com.galveza.iot.models.JianCeTimeData;
import com.galveza.iot.process.WulianServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WuLianJianCeFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {

    private EditText searchContent;
    private TextView searchButton;
    private ImageView searchDelete;
    private WuLianJianCeAdapter jcAdapter;
    private List<JianCeDataEntity> list;
    private List<JianCeTimeData> timeList;
    private Timer timer;
    private String companyId;
    private String companyName;
    private AYSwipeRecyclerView mSwipeRecyclerView;
    private ImageView backIcon;
    private TextView title;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_iot_fragment_home_wulian_jiance);
        companyId = getActivity().getIntent().getStringExtra("companyId");
        // companyName is shown as the title and is also sent with every list request.
        companyName = getActivity().getIntent().getStringExtra("companyName");
        trim = "";
        list = new ArrayList<>();
        timeList = new ArrayList<>();
        // listId has to exist before init, because the first load started there can reach
        // getAlwaysData.
        listId = new ArrayList<>();
        init();
    }

    /**
     * Runs on the main thread; the timer posts 4001 here because the list and adapter must not be
     * touched from the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4001) {
                // Once the list is empty the timer is cancelled and polling stays off until the
                // next onResume. The adapter is still refreshed on the run that cancels it.
                if (list.size() > 0) {
                    getAlwaysData();
                } else if (timer != null) {
                    timer.cancel();
                }
                jcAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * ArrayList.toString turns the quoted codes into a JSON array, for example codes A1 and B2
     * give ["A1", "B2"]. An empty list sends [].
     */
    private void getAlwaysData() {
        listId.clear();
        for (int i = 0; i < list.size(); i++) {
            listId.add("\"" + list.get(i).getCode() + "\"");
        }
        System.out.println("==========" + listId.toString());
        WulianServiceImpl.getJianCeTimeData(RequestBody.create(MediaType.parse("application/json"), listId.toString()), new ResponseCallback<List<JianCeTimeData>>() {
            @Override
            public void onSuccess(List<JianCeTimeData> response) {
                // The readings are replaced in place so the adapter's reference stays valid.
                timeList.clear();
                timeList.addAll(response);
                jcAdapter.notifyDataSetChanged();
            }

            // On failure the previous readings stay on screen until the next successful poll.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void init() {
        backIcon = (ImageView) findViewById(R.id.wulian_jiance_back_icon);
        title = (TextView) findViewById(R.id.wulian_jiance_title);
        title.setText(companyName);
        mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.wulian_jiance_refreshRecyclerView);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        jcAdapter = new WuLianJianCeAdapter(getContext());
        // The adapter keeps references to list and timeList, so neither field may be reassigned
        // after this point.
        jcAdapter.setList(list);
        timeList.clear();
        jcAdapter.setTimeList(timeList);
        mSwipeRecyclerView.setAdapter(jcAdapter);
        mSwipeRecyclerView.setOnItemClickListener(this);
        searchContent = (EditText) findViewById(R.id.activity_wulian_jiance_searchlist_edittext);
        searchButton = (TextView) findViewById(R.id.activity_wulian_jiance_searchlist_textview);
        searchDelete = (ImageView) findViewById(R.id.activity_wulian_jiance_searchlist_clearBtn);
        searchContent.addTextChangedListener(textWatcher);

        // The button stays disabled until the textWatcher sees non-blank text.
        searchButton.setEnabled(false);

        searchButton.setOnClickListener(this);
        searchDelete.setOnClickListener(this);
        searchContent.setOnEditorActionListener(this);
        // The first load reads the search box, so it starts once the box is found (it was started
        // before, when searchContent was still null).
        mSwipeRecyclerView.startLoadFirst();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }


    // 监听搜索输入框内容
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                searchButton.setText("搜索");
                searchDelete.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
                searchButton.setTextColor(getResources().getColor(R.color.head_bg));
            } else {
                searchDelete.setVisibility(View.GONE);
                searchButton.setEnabled(false);
                searchButton.setText("搜索");
                searchButton.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            }
            mIdxHD = 1;

            getJianCe(true);
        }
    };

    /**
     * Next page to request, counted from 1.
     */
    private int mIdxHD = 1;
    private int sizeHD = 15;
    /**
     * Raised once per first-page load and captured by each request so late replies can be
     * recognised.
     */
    private int requestGeneration;

    public void getJianCe(boolean isFirstLoad) {
        // A first-page load makes the replies of earlier requests stale, so they are ignored.
        if (isFirstLoad) {
            requestGeneration++;
        }
        final int generation = requestGeneration;
        // The requested page is captured so that the next index is computed from the page actually
        // asked for, even if mIdxHD is reset while the request is in flight.
        final int page = mIdxHD;
        WulianServiceImpl.getJianCeData(page, 15,companyName,searchContent.getText().toString(), new ResponseCallback<List<JianCeDataEntity>>() {
            @Override
            public void onSuccess(List<JianCeDataEntity> response) {
                if (generation != requestGeneration) {
                    return;
                }
                // The old readings are cleared because the rows may have changed, and
                // getAlwaysData below fetches readings for the current rows.
                timeList.clear();

                if (isFirstLoad) {
                    list.clear();
                }

                // The page index is set past the requested page on every success, including empty
                // responses, so loadNext always asks for the page after the last one returned.
                mIdxHD = page + 1;
                if (response.size() > 0) {
                    // Only the first entry's flag is read to decide whether another page exists.
                    boolean hasNextPage = response.get(0).isHasNextPage();
                    list.addAll(response);
                    mSwipeRecyclerView.onFinishRequest(false, hasNextPage);
                } else {
                    mSwipeRecyclerView.onFinishRequest(true, false);
                }
                // Readings are fetched right away instead of waiting for the next timer tick. This
                // runs even when list is empty.
                getAlwaysData();
            }

            @Override
            public void onFail(Throwable t) {
                if (generation != requestGeneration) {
                    return;
                }
                mSwipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }


    @Override
    public void loadFirst() {
        mIdxHD = 1;
        getJianCe(true);
    }

    @Override
    public void loadNext() {
        // This does not raise the generation, so a later first-page load makes a pending next-page
        // reply stale. After page 1 succeeds, mIdxHD is 2 and this asks for page 2.
        getJianCe(false);
    }

    private ArrayList<String> listId;
    private String idArray = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button's label selects its mode: "搜索" runs the search, anything else clears and
        // reloads.
        if (id == R.id.activity_wulian_jiance_searchlist_textview) {
            if (searchButton.getText().toString().equals("搜索")) {
                searchButton.setText("取消");
                InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                trim = searchContent.getText().toString().trim();
                mIdxHD = 1;
                getJianCe(true);
            } else {
                mIdxHD = 1;
                // Clearing fires the textWatcher, which already starts a load. The getJianCe call
                // below then raises the generation again, so only the last request's reply is
                // applied.
                searchContent.getText().clear();
                searchButton.setText("搜索");
                trim = "";
                // 获取列表
                getJianCe(true);
            }
        } else if (id == R.id.activity_wulian_jiance_searchlist_clearBtn) {
            // Clearing the box fires the textWatcher, which reloads the list without a filter.
            searchContent.getText().clear();
            trim = "";
        }
    }

    private String trim;

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        Intent intent = new Intent(getContext(), WuLianJianCeDetailActivity.class);
        // The position indexes list directly, so it has to match the rows the adapter shows.
        JianCeDataEntity entity = list.get(position);
        intent.putExtra("id", entity.getId());
        intent.putExtra("code", entity.getCode());
        intent.putExtra("real", entity.getReal());
        startActivity(intent);

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Blank input only shows a toast and sends no request.
            if (TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                ToastUtil.getInstance().showShortToast("请输入要搜索的内容");
            } else {
                InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                trim = searchContent.getText().toString().trim();
                mIdxHD = 1;
                searchButton.setText("取消");
                getJianCe(true);
            }
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule new tasks, so the old one is stopped and a new one is
        // created. This keeps two timers from posting at once after repeated resumes.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 4001;
                handler.sendMessage(message);
            }
        };
        // The first tick comes 3 seconds after resume, then one every 3 seconds.
        timer.scheduleAtFixedRate(task, 3000, 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the fragment is not visible, and the next onResume starts it again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling again on destroy is harmless, because Timer.cancel has no effect on a timer
        // that is already cancelled.
        if (timer != null) {
            timer.cancel();
        }
    }
}
