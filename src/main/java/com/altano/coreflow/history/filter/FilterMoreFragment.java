/*
 * Shows the options of one history filter rule in a searchable list and lets the user pick one
 * option (single mode) or several (multiple mode). onCreateView reads the rule from the arguments,
 * takes the mode from the rule's type, wires the views and calls loadFirst. loadOptions wraps each
 * option in a FilterMoreBean on an IO thread, marks the options already in the rule's value, and
 * then installs a fresh adapter on the main thread. Searching keeps matchedOptions as a subset of
 * allOptions, and item clicks index into whichever list is on screen. submitSelection writes value
 * and symbol into the rule, posts a sticky FilterSelectedEvent and asks the host FilterCallback
 * activity to hide this screen.
 */
package com.altano.coreflow.history.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.customfilter.adapter.FilterMoreAdapter;
import com.altano.coreflow.customfilter.model.FilterMoreBean;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.OptionalLastDividerItemDecoration;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史记录的更多筛选列表Fragment
 * <p>
 * 区分 多选和单选
 *   需要区分单选和多选, 隐藏和显示确认按钮
 *   effect on {@link #onItemClick(View, int, RecyclerView.ViewHolder)} and {@link #onClick(View)}
 */
public class FilterMoreFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {


    // views
    public IconTextView backButton;
    public TextView confirmButton, titleView;
    public AYSwipeRecyclerView recyclerView;
    public SearchSuperView searchView;

    /**
     * Created in the success callback of loadOptions, so it stays null until the first load
     * finishes.
     */
    public FilterMoreAdapter adapter;

    // data
    public List<FilterMoreBean> allOptions, matchedOptions = new ArrayList<>();

    /**
     * Set only from a rule type of "multiple". It decides whether the confirm button shows,
     * whether taps toggle or replace the choice, and how submitSelection encodes the value.
     */
    public boolean multiple = false;

    /**
     * Taken from the arguments and changed in place by submitSelection before it is posted, so the
     * receiver gets this same instance.
     */
    public HistoryFilterBean filterRule;

    // 搜索关键字
    public String keyword;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.qy_fragment_filter_more);

        Bundle bundle = getArguments();
        assert bundle != null;

        bundle.getString("entId");
        bundle.getString("type");
        bundle.getString("appId");
        bundle.getString("instanceId");
        bundle.getString("tableId");
        filterRule = bundle.getParcelable("filterRule");
        // Comparing from the literal tolerates a null type, but filterRule itself must be present
        // in the arguments or this line throws.
        if ("multiple".equals(filterRule.getType())) {
            multiple = true;
        }

        // init views
        backButton = (IconTextView) findViewById(R.id.qy_fragment_filter_more_back);
        titleView = (TextView) findViewById(R.id.qy_fragment_filter_more_title);
        confirmButton = (TextView) findViewById(R.id.qy_fragment_filter_more_confirm);
        recyclerView = (AYSwipeRecyclerView) findViewById(R.id.qy_fragment_filter_more_selected_coreflow);
        searchView = (SearchSuperView) findViewById(R.id.qy_fragment_filter_more_search);


        backButton.setText(IconManager.resetLoader().getIcon("返回"));
        titleView.setText(filterRule.getTitle());
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        OptionalLastDividerItemDecoration formMultiDecoration = new OptionalLastDividerItemDecoration(context, layoutManager.getOrientation(), true);
        formMultiDecoration.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.qycr_divider_h1, null));
        recyclerView.addItemDecoration(formMultiDecoration);
        recyclerView.setOnRefreshLoadLister(this);
        // Swipe refresh and load are turned off, so the list is filled by the direct loadFirst
        // call at the end of onCreateView.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);

        // Single mode needs no confirm button because picking an option submits at once in
        // onItemClick.
        confirmButton.setVisibility(multiple ? View.VISIBLE : View.GONE);

        //设置搜索回车事件
        searchView.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Pressing the keyboard's search action runs filterOptions with the typed text.
        searchView.editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.editText.addTextChangedListener(new SearchTextWatcher(this));

        loadFirst();
    }

    /**
     * 文本变化监听
     *   清空搜索框时，重新赋值筛选字段
     */
    public static void filterOptions(FilterMoreFragment owner, String keyword) {

        // An empty keyword restores the full list. Check states are first copied from
        // matchedOptions onto the allOptions entries with the same title, comparing every pair, so
        // a list of n options against m matches costs n×m title comparisons.
        if (keyword.isEmpty()) {
            // The full list is restored even when matchedOptions is already empty.
            if (owner.allOptions != null) {
                for (FilterMoreBean option : owner.allOptions) {
                    Iterator<FilterMoreBean> iterator = owner.matchedOptions.iterator();
                    while (iterator.hasNext()) {
                        FilterMoreBean next = iterator.next();
                        if(option.getOption().title.equals(next.getOption().title)) {
                            // 同步搜索结果中的选中状态
                            option.setCheck(next.isCheck());
                        }
                    }
                }
                owner.adapter.setNewData(owner.allOptions);
                // Emptying matchedOptions is what makes onItemClick resolve positions against
                // allOptions again.
                owner.matchedOptions.clear();
            }
        } else {
            // Matching is a case-sensitive substring test on the title. For titles "Open",
            // "Closed" and "Reopened" with keyword "pen", matchedOptions becomes ["Open",
            // "Reopened"], and tapping row 1 selects "Reopened".
            owner.matchedOptions.clear();
            for (FilterMoreBean option : owner.allOptions) {
                if (option.getOption().title.contains(keyword)) {
                    owner.matchedOptions.add(option);
                }
            }
            owner.adapter.setNewData(owner.matchedOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button only closes the keyboard and hides the screen, so the rule keeps its old
        // value and no event is posted.
        int id = v.getId();
        // submit
        if (id == R.id.qy_fragment_filter_more_confirm) {
            // 将选中的同步到历史记录筛选页面
            submitSelection();
        } else if (id == R.id.qy_fragment_filter_more_back) {
            if (getActivity() instanceof FilterCallback) {
                getBaseActivity().closeSoftKeyboard();
                ((FilterCallback) getActivity()).hideMoreFilter();
            }
        }
    }

    /**
     * Checked options are gathered from allOptions rather than from the search results, so choices
     * hidden by an active search still count.
     */
    public final void submitSelection() {
        List<FlowCustomClass.Option> newValue = new ArrayList<>();
        for (FilterMoreBean moreBean : allOptions) {
            if (moreBean.isCheck()) {
                newValue.add(moreBean.getOption());
            }
        }
        // 多选
        if (multiple) {
            // Values are joined with a trailing comma that is cut off afterwards. For checked
            // values "a" and "b" the string is "a,b," and the stored value is "a,b".
            String value = "";
            for (FlowCustomClass.Option option : newValue) {
                value += option.value + ",";
            }
            // The string is empty only when nothing is checked. In that case value and symbol are
            // both cleared, which removes this rule's condition.
            if (!TextUtils.isEmpty(value)) {
                filterRule.setValue(value.substring(0, value.length() - 1));
                filterRule.setSymbol("like");
            } else {
                filterRule.setValue("");
                filterRule.setSymbol("");
            }
        }
        // 单选
        else {
            if (newValue.isEmpty()) {
                filterRule.setValue("");
                filterRule.setSymbol("");
            } else {
                // Only the first checked option is used. onItemClick keeps at most one checked in
                // single mode.
                filterRule.setValue(newValue.get(0).value);
                filterRule.setSymbol("equal");
            }
        }

        getBaseActivity().closeSoftKeyboard();

        // 同步到历史记录筛选页面
        EventBus.getDefault().postSticky(new FilterSelectedEvent(filterRule));

        // 隐藏自己
        if (getActivity() instanceof FilterCallback) {
            getBaseActivity().closeSoftKeyboard();
            ((FilterCallback) getActivity()).hideMoreFilter();
        }
    }

    /**
     * 第一次加载
     */
    @Override
    public void loadFirst() {
        // The first load and the next-page load both rebuild the whole option list. Only the flag
        // passed in differs.
        loadOptions(false);
    }

    /**
     * 加载下一页请求
     */
    @Override
    public void loadNext() {
        loadOptions(true);
    }

    public final void loadOptions(boolean canEmpty) {
        // The boolean is passed in as the stream's single item, and the conversion runs in flatMap
        // on an IO scheduler. The Object[] result holds the option list at index 1.
        Observable.just(canEmpty)
            .observeOn(Rx.createIOScheduler())
            .subscribeOn(Rx.createIOScheduler())
            .flatMap(new Function() {
                @Override
                public Object apply(Object o) {
                    Boolean canEmpty = (Boolean) o;
                    List<FlowCustomClass.Option> allOptions = filterRule.getOptions();
                    // 已经选中的值
                    List<FlowCustomClass.Option> selectedOptions;
                    if(multiple){
                        // The rule's stored value is parsed back into options, using a
                        // multiple-value or a single-value parser depending on the mode.
                        selectedOptions = FieldOptionUtil.getHistorySelectMultipleOption(filterRule.getValue(), allOptions);
                    } else{
                        selectedOptions = FieldOptionUtil.getSelectRadioOption(filterRule.getValue(), allOptions);
                    }
                    // option 转变为 FilterMoreBean类型
                    List<FilterMoreBean> filterMoreBeanOptions = new ArrayList<>();
                    for (FlowCustomClass.Option option : allOptions) {
                        // Each option starts checked when the parsed selection contains it, so
                        // this relies on the equality of FlowCustomClass.Option.
                        FilterMoreBean filterMoreBean = new FilterMoreBean(option, selectedOptions.contains(option));
                        filterMoreBeanOptions.add(filterMoreBean);
                    }
                    // Only element 1 is read in onSuccess.
                    return Observable.just(new Object[]{Boolean.FALSE, filterMoreBeanOptions});
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AyResponseCallback<Object []>() {
                @Override
                public void onSuccess(Object[] result) {
                    allOptions = (List<FilterMoreBean>) result[1];
                    // Each successful load builds a new adapter over the new allOptions and
                    // replaces the previous one.
                    adapter = new FilterMoreAdapter(getContext(), allOptions);
                    adapter.setOnItemClickListener(FilterMoreFragment.this);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    // On failure the recycler view is told that the request has ended.
                    recyclerView.onFinishRequest(true, false);
                }
            });
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        FilterMoreBean filterMoreBean;
        // A non-empty matchedOptions means a search result is on screen, so the tapped position is
        // looked up there. Otherwise it is looked up in allOptions.
        if (matchedOptions.size() == 0) {
            filterMoreBean = allOptions.get(position);
        } else {
            filterMoreBean = matchedOptions.get(position);
        }

        // 多选
        if (multiple) {
            // In multiple mode a tap only toggles the option. Nothing is sent until the confirm
            // button is pressed.
            filterMoreBean.setCheck(!filterMoreBean.isCheck());
        }
        // 单选
        else {
            if (!filterMoreBean.isCheck()) {
                // Looks in allOptions for the option that is checked now, clears it and refreshes
                // that row by its allOptions index, then checks the tapped option.
                int index = -1;
                for (int i = 0; i < allOptions.size(); i++) {
                    if (allOptions.get(i).isCheck()) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    allOptions.get(index).setCheck(false);
                    adapter.notifyItemChanged(index);
                }
                filterMoreBean.setCheck(true);
                adapter.notifyItemChanged(position);

                // Picking a new option in single mode submits at once and returns, which skips the
                // shared refresh below.
                submitSelection();

                return;
            } else {
                // Tapping the option that is already checked unchecks it without submitting.
                filterMoreBean.setCheck(false);
            }
        }
        adapter.notifyItemChanged(position);
    }
}
