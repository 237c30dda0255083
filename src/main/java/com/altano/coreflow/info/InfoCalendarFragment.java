/*
 * Shows a month or week calendar above a paged list of records for one selected day, either
 * information records (appType "information") or workflow items (any other appType). onCreateView
 * binds the views, builds the list and the calendar, and schedules a request for calendar data.
 * Moving the month pager changes selectedDate and calls fetchList for per-day counts, which
 * applyMarkData can turn into day marks. loadPage fetches 15 records at a time for selectedDate:
 * on pull-to-refresh, on reaching the list bottom, on the back icon, or after a detail page
 * returns RESULT_OK. selectedDate, appType, loadingMore and the two item stacks are the state that
 * the requests, callbacks and clicks share.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.databinding.CalendarPageBinding;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.InfoDateStatusAdapter;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.info.view.CustomDayView;
import com.altano.coreflow.info.view.SwipeRefreshLayoutForViewPage;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.CalendarDataParser;
import com.altano.coreflow.proce.interfImpl.CardCalendarMapper;
import com.altano.coreflow.proce.interfImpl.JobListMapper;
import com.altano.coreflow.proce.interfImpl.MapResultParser;
import com.altano.coreflow.proce.interfImpl.ResultMapParser;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.adapter.CalendarAdapter;
import app.icon.IconManager;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.evdetro.recyclebundle.HeaderAndFooterRecyclerViewAdapter;
import com.evdetro.recyclebundle.LoadingFooter;
import com.evdetro.recyclebundle.RecyclerViewStateUtils;
import com.evdetro.recyclebundle.RecyclerViewUtils;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Listens for its own pull-to-refresh and for clicks on the four header icons.
 */
public class InfoCalendarFragment extends InfoBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  /**
   * Built by hand in onCreateView from views found by id; it is null after onDestroyView until the
   * next onCreateView.
   */
  public CalendarPageBinding binding;
  public View headerView;
  /**
   * Request arguments read from the fragment Bundle in onCreate; they stay empty strings only when
   * no Bundle was set.
   */
  public String entId = "";
  public String appId = "";
  public String appType = "";
  public String labelId = "";
  public String tableId = "";

  /**
   * Holds either an InfoDateStatusAdapter or a CalendarAdapter, chosen by appType in
   * initRecyclerView; loadPage casts it back to the matching type.
   */
  public BaseRecyclerAdapter adapter;

  /**
   * Day whose records loadPage requests and whose month fetchList and applyMarkData use; its
   * toString also keys pageIndexByDate.
   */
  public CalendarDate selectedDate;
  /**
   * Calendar pages of the month pager, re-read from calendarAdapter on each page change and
   * indexed modulo their count.
   */
  public ArrayList<Calendar> pagers = new ArrayList<>();
  public CalendarViewAdapter calendarAdapter;
  public OnSelectDateListener dateListener;

  /**
   * Request codes accepted by onActivityResult; a RESULT_OK result with either one reloads the
   * first page.
   */
  private static final int REQUEST_CODE_FLOW = 768;
  private static final int REQUEST_CODE_JOB = 1284;

  /**
   * Footer texts, loaded from resources in onCreateView before initRecyclerView first sets the
   * footer state.
   */
  public String loadingText;
  public String networkErrorText;
  public String endText;
  public String emptyText;

  public DividerItemDecoration divider;

  /**
   * True while a page request runs; the scroll listener starts no further load while it is set,
   * and setLoadingMore is the static setter for it.
   */
  public boolean loadingMore = false;

  /**
   * Compared with the loaded item count to decide whether reaching the bottom loads more; while it
   * is 0, reaching the bottom shows the end footer.
   */
  public int totalCount = 0;

  /**
   * Backing lists handed to the list adapters; only the one matching appType is used for display
   * and clicks.
   */
  public Stack<InfoData> infoItems = new Stack<>();
  public Stack<FlowData> flowItems = new Stack<>();

  /**
   * Page index per selected day, keyed by selectedDate.toString(). A refresh sets the day's entry
   * to 0, and loadPage treats a missing entry as page 0.
   */
  public Map<String, Integer> pageIndexByDate = new HashMap<>();

  /**
   * Survives view recreation, so onViewCreated resets to today only for the first view of this
   * instance.
   */
  public boolean initialized = false;

  public InfoCalendarFragment() {
  }

  /**
   * Builds the calendar adapter with Sunday-first weeks and a custom day view, then attaches it to
   * the month pager.
   */
  public final void initCalendar() {
    // The listener must exist before the adapter, which takes it as a constructor argument.
    dateListener = new CalendarDateSelectListener(this);

    CustomDayView customDayView = new CustomDayView(getBaseActivity(), LayoutIds.custom_day_view);
    calendarAdapter = new CalendarViewAdapter(
        getBaseActivity(),
        dateListener,
        CalendarAttr.WeekArrayType.Sunday,
        customDayView);

    // Any switch between week and month layout scrolls the record list back to its first row.
    calendarAdapter.setOnCalendarTypeChangedListener(this::onCalendarTypeChanged);
    // initPager hands calendarAdapter to the month pager, so it must run after the adapter is
    // built.
    initPager();
  }

  private void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
    binding.recyclerView.scrollToPosition(0);
  }

  /**
   * Sets up the record list: layout manager, divider, the adapter that matches appType, header and
   * footer, click handling and load-more on scroll.
   */
  public final void initRecyclerView() {
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    binding.recyclerView.setHasFixedSize(true);

    divider = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
    divider.setDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.list_divider, null));
    binding.recyclerView.addItemDecoration(divider);

    // Information apps list InfoData rows with a status adapter that also gets the form key and
    // schema id; every other appType lists FlowData rows.
    if ("information".equals(appType)) {
      BaseRecyclerAdapter teamMessageAdapter = new InfoDateStatusAdapter(getBaseActivity(), infoItems);
      ((InfoDateStatusAdapter) teamMessageAdapter).formKey = appId;
      ((InfoDateStatusAdapter) teamMessageAdapter).schemaId = tableId;
      adapter = teamMessageAdapter;
    } else {
      BaseRecyclerAdapter teamJobAdapter = new CalendarAdapter(getBaseActivity(), flowItems);
      adapter = teamJobAdapter;
    }
    // The row adapter is wrapped so header and footer views can sit around its rows.
    HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
    binding.recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    headerView = View.inflate(getContext(), LayoutIds.layout_info_list_head, null);
    View emptyView = View.inflate(getContext(), LayoutIds.layout_ay_info_empty, null);
    // The empty-state layout, not headerView, is installed as the list header.
    RecyclerViewUtils.setHeaderView(binding.recyclerView, emptyView);

    // The footer starts in Normal state; the scroll listener later switches it to Loading or
    // TheEnd.
    RecyclerViewStateUtils.setFooterViewState(
        getBaseActivity(),
        binding.recyclerView,
        LoadingFooter.State.Normal,
        null,
        0,
        loadingText, networkErrorText, endText, emptyText);

    // Row clicks go to onItemClick, which opens the detail page for the row.
    adapter.setOnItemClickListener(this::onItemClick);

    // add scroll listener
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only once the list cannot scroll further down, has come to rest and no page request
        // is running, so reaching the bottom during a load is ignored.
        if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
          int currentCount;
          if ("information".equals(appType)) {
            currentCount = infoItems.size();
          } else {
            currentCount = flowItems.size();
          }
          // Example: with 15 items loaded and totalCount 40 the next page is requested; with 40
          // loaded the end footer is shown instead.
          if (currentCount < totalCount) {
            RecyclerViewStateUtils.setFooterViewState(
                getBaseActivity(),
                binding.recyclerView,
                LoadingFooter.State.Loading,
                null,
                0,
                loadingText, networkErrorText, endText, emptyText);
            // add new items to list
            loadPage(false);
          } else {
            RecyclerViewStateUtils.setFooterViewState(
                getBaseActivity(),
                binding.recyclerView,
                LoadingFooter.State.TheEnd,
                null,
                0,
                loadingText, networkErrorText, endText, emptyText);
          }
        }
      }
    });
  }

  /**
   * position indexes straight into the stack that matches appType, the same list the adapter was
   * built on.
   */
  private void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
    if ("information".equals(appType)) {
      openInfoDetail(infoItems.get(position));
    } else {
      openFlowDetail(flowItems.get(position));
    }
  }

  public final void resetToToday() {
    // A no-argument CalendarDate becomes the target: the adapter is redrawn around it, it becomes
    // selectedDate, and the title shows its year and month.
    CalendarDate date = new CalendarDate();
    calendarAdapter.notifyDataChanged(date);
    selectedDate = date;
    binding.titleView.setText(getString(StringIds.v5_text_calendar_date, String.valueOf(date.getYear()), String.valueOf(selectedDate.getMonth())));
  }

  /**
   * Looks up each required view by id in turn; if one is missing the labeled block is left with id
   * still holding that view's id, and the code after the block throws with its resource name. When
   * all are found it binds them, wires clicks and refresh, loads the footer texts, builds the list
   * and calendar, then schedules the calendar data request.
   */
  @Override
  public void onCreateView(@Nullable Bundle savedInstanceState) {
    View inflate = getLayoutInflater().inflate(LayoutIds.calendar_page, null, false);
    int id;
    missingId:
    {
      id = ViewIds.back_icon;
      IconTextView backIcon = (IconTextView) inflate.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.month_pager;
      MonthPager monthPager = inflate.findViewById(id);
      if (monthPager == null) {
        break missingId;
      }

      id = ViewIds.recycler_view;
      RecyclerView recyclerView = inflate.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.coordinator_layout;
      CoordinatorLayout coordinatorLayout = inflate.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.prev_icon;
      IconTextView prevIcon = (IconTextView) inflate.findViewById(id);
      if (prevIcon == null) {
        break missingId;
      }

      id = ViewIds.next_icon;
      IconTextView nextIcon = (IconTextView) inflate.findViewById(id);
      if (nextIcon == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      TextView titleView = inflate.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The inflated root itself is the swipe layout; it goes into the binding twice, as root and
      // as secondSwipeLayout.
      SwipeRefreshLayoutForViewPage swipeLayout = (SwipeRefreshLayoutForViewPage) inflate;

      id = ViewIds.today_icon;
      IconTextView todayIcon = (IconTextView) inflate.findViewById(id);
      if (todayIcon == null) {
        break missingId;
      }

      binding = new CalendarPageBinding(swipeLayout,
          backIcon,
          monthPager,
          recyclerView,
          coordinatorLayout,
          prevIcon,
          nextIcon,
          titleView,
          swipeLayout,
          todayIcon);
      setContentView(swipeLayout);

      // Icon glyphs are looked up by name from the icon manager.
      binding.todayIcon.setText(IconManager.resetLoader().getIcon("rili"));
      binding.prevIcon.setText(IconManager.resetLoader().getIcon("\u8fd4\u56de"));
      binding.nextIcon.setText(IconManager.resetLoader().getIcon("\u5411\u53f3\u5c55\u5f00"));
      binding.backIcon.setText(IconManager.resetLoader().getIcon("\u4eca\u65e5"));

      // The pager height is 180 dp converted to pixels for this screen.
      binding.monthPager.setViewHeight(Utils.dpi2px(getBaseActivity(), 180));
      binding.todayIcon.setOnClickListener(this);
      binding.backIcon.setOnClickListener(this);
      binding.prevIcon.setOnClickListener(this);
      binding.nextIcon.setOnClickListener(this);
      binding.secondSwipeLayout.setOnRefreshListener(this);
      binding.secondSwipeLayout.setColorSchemeResources(
          ColorIds.aporeview_material_refresh_color1, ColorIds.aporeview_material_refresh_color2
          , ColorIds.aporeview_material_refresh_color3, ColorIds.aporeview_material_refresh_color4
          , ColorIds.aporeview_material_refresh_color5, ColorIds.aporeview_material_refresh_color6
          , ColorIds.aporeview_material_refresh_color7, ColorIds.aporeview_material_refresh_color8);

      // These must be set before initRecyclerView, whose first footer update passes them along.
      loadingText = getString(StringIds.loading);
      networkErrorText = getString(StringIds.network_error);
      endText = getString(StringIds.the_end);
      emptyText = getString(StringIds.no_data);

      initRecyclerView();

      // selectedDate must be set before initCalendar and before any loadPage call, since both
      // paths read it.
      selectedDate = new CalendarDate();
      binding.titleView.setText(getString(StringIds.v5_text_calendar_date, String.valueOf(selectedDate.getYear()), String.valueOf(selectedDate.getMonth())));
      initCalendar();

      // Runs requestMarkData 200 ms later on mHandler.
      scheduleMarkRequest();
      return;
    }
    // Reached only by a break out of the block above, when a required view was not found.
    String resourceName = inflate.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Attaches the calendar adapter, starts at the current-day index, fades side pages and reacts to
   * page changes and pager behavior state.
   */
  public final void initPager() {
    binding.monthPager.setAdapter(calendarAdapter);
    binding.monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
    // Pages fade with distance from center: alpha is sqrt(1 - |position|), so position 0 gives 1
    // and position 0.75 gives 0.5.
    binding.monthPager.setPageTransformer(false, (page, position) -> {
      page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
    });
    binding.monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Pages are reused in a ring, so the position is reduced modulo the page count; position 7
        // with 3 pagers reads pager 1.
        pagers = calendarAdapter.getPagers();
        if (pagers.get(position % pagers.size()) != null) {
          CalendarDate seedDate = pagers.get(position % pagers.size()).getSeedDate();
          // The page's seed date becomes selectedDate, then fetchList asks for that month's
          // per-day counts.
          selectedDate = seedDate;
          binding.titleView.setText(getString(StringIds.v5_text_calendar_date, String.valueOf(seedDate.getYear()), String.valueOf(selectedDate.getMonth())));

          fetchList(InfoCalendarFragment.this);
        }
      }
    });
    // Pull-to-refresh is enabled or disabled following the month pager's behavior state.
    binding.monthPager.setOnBehaviorStateListener(this::setRefreshEnabled);
  }

  private void setRefreshEnabled(boolean enabled) {
    binding.secondSwipeLayout.setEnabled(enabled);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (!initialized) {
      // resetToToday needs binding and calendarAdapter, both set up in onCreateView before this
      // runs.
      resetToToday();

      initialized = true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Bundle.getString gives null for an absent key, which replaces the empty-string default.
      entId = arguments.getString("entId");
      appId = arguments.getString("appId");
      labelId = arguments.getString("labelId");
      appType = arguments.getString("appType");
      tableId = arguments.getString("tableId");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops any refresh spinner and running animation while the fragment is paused.
    if (binding.secondSwipeLayout != null) {
      binding.secondSwipeLayout.setRefreshing(false);
      binding.secondSwipeLayout.destroyDrawingCache();
      binding.secondSwipeLayout.clearAnimation();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  public final void scheduleMarkRequest() {
    mHandler.postDelayed(this::requestMarkData, 200);
  }

  /**
   * Shows the refresh spinner and requests the calendar app view, parsed by CardCalendarMapper and
   * delivered to InfoCountCallback.
   */
  public final void requestMarkData() {
    binding.secondSwipeLayout.setRefreshing(true);
    Rx.req(
        RetrofitManager.create(AppLabelApi.class).getCalendarAppView(entId, appType, appId, labelId),
        new CardCalendarMapper()).subscribe(new InfoCountCallback(this));
  }

  /**
   * Loads one page of 15 records for selectedDate; refresh true first resets that day's page index
   * to 0, otherwise the stored index is used. The record offset is index times 15, so index 2 asks
   * from record 30, and the callback receives both the refresh flag and the index.
   */
  public final void loadPage(boolean refresh) {
    // Set before the request so the scroll listener does not start a second load meanwhile.
    loadingMore = true;
    binding.secondSwipeLayout.setRefreshing(true);
    if (refresh) {
      pageIndexByDate.put(selectedDate.toString(), 0);
    }

    if ("information".equals(appType)) {
      // Tells the adapter which date the rows belong to.
      if (adapter != null) {
        ((InfoDateStatusAdapter) adapter).today = selectedDate.toString();
      }
      // A day never loaded before starts at page 0.
      int pageIndex = pageIndexByDate.containsKey(selectedDate.toString()) ? pageIndexByDate.get(selectedDate.toString()) : 0;
      InfoSort sort = InfoFilterState.getInstance().sortInfo;
      String queryDate = selectedDate.toString();
      String entId = this.entId;
      String perPage = String.valueOf(15);
      String startIndex = String.valueOf(pageIndex * 15);
      String tableId = this.tableId;
      String labelId = this.labelId;
      String appId = this.appId;
      InfoListLoadCallback callback = new InfoListLoadCallback(this, refresh, pageIndex);
      AppLabelApi request = RetrofitManager.create(AppLabelApi.class);
      HashMap<String, String> params = new HashMap<>();
      params.put("params[paging][perPage]", perPage);
      params.put("params[paging][start]", startIndex);
      params.put("params[tableId]", tableId);
      params.put("params[labelId]", labelId);
      params.put("params[appId]", appId);
      // Sort settings come from the shared InfoFilterState and are sent only when a sort has been
      // chosen.
      if (sort != null) {
        params.put("params[order][field][table]", sort.getRule().getTable());
        params.put("params[order][field][field]", sort.getRule().getField());
        params.put("params[order][field][title]", sort.getRule().getTitle());
        params.put("params[order][type]", sort.getType());
      }
      params.put("params[calendarDate]", queryDate);
      params.put("type", "calendar");
      // Custom filter rules are added to the same parameter map before the request is made.
      CustomFilterRuleUtil.addFilterParams(params);
      Rx.req(request.getMobileLabelData(entId, params), new CalendarDataParser(tableId, appId)).subscribe(callback);
    } else {
      if (adapter != null) {
        ((CalendarAdapter) adapter).currentDate = selectedDate.toString();
      }
      int pageIndex = pageIndexByDate.containsKey(selectedDate.toString()) ? pageIndexByDate.get(selectedDate.toString()) : 0;
      InfoSort sort = InfoFilterState.getInstance().sortInfo;
      String queryDate = selectedDate.toString();
      String entId = this.entId;
      String labelId = this.labelId;
      PageLoadCallback callback = new PageLoadCallback(this, refresh, pageIndex);
      HashMap<String, String> params = new HashMap<>();
      params.put("perPage", String.valueOf(15));
      // The workflow endpoint takes the record offset under startPage, not a page number.
      params.put("startPage", String.valueOf(pageIndex * 15));
      params.put("labelId", labelId);
      if (sort != null) {
        // The sort field is the bare field when the rule's table is "workflow", otherwise table
        // and field joined by an underscore, e.g. table "task" and field "due" give "task_due".
        String field = "workflow".equals(sort.getRule().getTable()) ? sort.getRule().getField() : sort.getRule().getTable() + "_" + sort.getRule().getField();
        params.put("order[field]", field);
        params.put("order[type]", sort.getType());
      }
      params.put("calendarDate", queryDate);
      params.put("type", "calendar");
      Rx.req(RetrofitManager.create(WorkflowApi.class).getWorkflowView(entId, params), new JobListMapper()).subscribe(callback);
    }
  }

  //刷新加载数据
  @Override
  public void onRefresh() {
    loadPage(true);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The back icon jumps to today and reloads page 0 of that day.
    if (id == ViewIds.back_icon) {
      resetToToday();
      loadPage(true);
    } else if (id == ViewIds.prev_icon) {
      // Previous and next move the month pager one page, which triggers onPageSelected and a new
      // month count request.
      binding.monthPager.setCurrentItem(binding.monthPager.getCurrentPosition() - 1);
    } else if (id == ViewIds.next_icon) {
      binding.monthPager.setCurrentItem(binding.monthPager.getCurrentPosition() + 1);
    } else if (id == ViewIds.today_icon) {
      // The today icon toggles the layout: from week it scrolls by the full pager height and
      // switches to month, from month it scrolls by one cell height and switches to week on the
      // pager's current row.
      if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
        Utils.scrollTo(
            binding.coordinatorLayout,
            binding.recyclerView,
            binding.monthPager.getViewHeight(),
            200);
        calendarAdapter.switchToMonth();
      } else {
        Utils.scrollTo(
            binding.coordinatorLayout,
            binding.recyclerView,
            binding.monthPager.getCellHeight(),
            200);
        calendarAdapter.switchToWeek(binding.monthPager.getRowIndex());
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK result for one of the two request codes reloads the list.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_CODE_FLOW || requestCode == REQUEST_CODE_JOB) {
      loadPage(true);
    }
  }

  /**
   * Result of the flow detail page; a null or non-OK result changes nothing.
   */
  private void onFlowDetailResult(RxResultInfo result) {
    if (result != null && Activity.RESULT_OK == result.getResultCode()) {
      loadPage(true);
    }
  }

  /**
   * Arguments are stored under the same keys that onCreate reads.
   */
  public static InfoCalendarFragment newInstance(String entId, String appId, String appType, String labelId, String tableId) {
    InfoCalendarFragment fragment = new InfoCalendarFragment();
    Bundle bundle = new Bundle();
    bundle.putString("entId", entId);
    bundle.putString("appId", appId);
    bundle.putString("labelId", labelId);
    bundle.putString("appType", appType);
    bundle.putString("tableId", tableId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Static setter for loadingMore that returns the value it stored, so it can be used inside an
   * expression.
   */
  public static boolean setLoadingMore(InfoCalendarFragment fragment, boolean loadingMore) {
    fragment.loadingMore = loadingMore;
    return loadingMore;
  }

  /**
   * Builds flow detail parameters from the clicked row plus the fragment's entId and labelId; rows
   * with status commissioned_from_me or commissioned_to_me also get action 2 and node judging. The
   * result comes back to onFlowDetailResult.
   */
  public final void openFlowDetail(FlowData flowData) {
    FlowParam param = new FlowParam(getBaseActivity(), flowData.getWorkflow_id());
    param.setEntId(entId);
    param.setInstanceId(flowData.getInstance_id());
    param.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));
    param.setScId(flowData.getSc_id());
    param.setNodeId(FlowUtil.getNodeId(flowData));
    param.setNodeTitle(FlowUtil.getNodeTitle(flowData));
    param.setNodeIds(FlowUtil.getAllNodeIds(flowData));
    param.setStepId(FlowUtil.getStepId(flowData));
    param.setLabelId(labelId);
    param.setLabelName(flowData.getType());
    param.setReal_handler(flowData.getReal_handler());
    if ("commissioned_from_me".equals(flowData.getStatus()) || "commissioned_to_me".equals(flowData.getStatus())) {
      param.setAction(2);
      param.setNodeJudge(true);
    }
    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onFlowDetailResult);
  }

  /**
   * Opens the info detail page with action 2 and a title built from the record's primary-key
   * fields; setNeedCallback(true) goes with the onInfoDetailResult handler passed below.
   */
  public final void openInfoDetail(InfoData infoData) {
    String title = FormUtil.getPrimaryKey("information", appId, tableId, infoData.getFieldValueList());
    InfoParam param = new InfoParam(getBaseActivity(), appId);
    param.setEntId(entId);
    param.setInstanceId(infoData.getId());
    param.setInfoTitle(title);
    param.setAction(2);
    param.setNeedCallback(true);
    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onInfoDetailResult);
  }

  private void onInfoDetailResult(RxResultInfo result) {
    if (result != null && Activity.RESULT_OK == result.getResultCode()) {

      loadPage(true);
    }
  }

  /**
   * Requests per-day counts for the month of selectedDate, sent as that month's first day, with
   * the current sort and paging fixed at start 0 and 15 per page. Information apps use the label
   * count endpoint with MapResultCallback, other apps the workflow count endpoint with
   * InfoMapCallback.
   */
  public static void fetchList(InfoCalendarFragment fragment) {
    if ("information".equals(fragment.appType)) {
      InfoFilterState filterState = InfoFilterState.getInstance();
      InfoSort sort = filterState.sortInfo;
      String queryDate = fragment.selectedDate.firstDayToString();

      AppLabelApi request = RetrofitManager.create(AppLabelApi.class);
      String entId = fragment.entId;
      String tableId = fragment.tableId;
      String labelId = fragment.labelId;
      String appId = fragment.appId;
      MapResultCallback callback = new MapResultCallback(fragment);

      HashMap<String, String> params = new HashMap<>();
      params.put("params[paging][perPage]", "15");
      params.put("params[paging][start]", "0");
      params.put("params[tableId]", tableId);
      params.put("params[labelId]", labelId);
      params.put("params[appId]", appId);
      if (sort != null) {
        params.put("params[order][field][table]", sort.getRule().getTable());
        params.put("params[order][field][field]", sort.getRule().getField());
        params.put("params[order][field][title]", sort.getRule().getTitle());
        params.put("params[order][type]", sort.getType());
      }
      params.put("params[calendarMonth]", queryDate);

      Rx.req(request.getCalendarCount(entId, params), new ResultMapParser()).subscribe(callback);
    } else {
      InfoFilterState filterState = InfoFilterState.getInstance();
      InfoSort sort = filterState.sortInfo;
      String queryDate = fragment.selectedDate.firstDayToString();

      WorkflowApi request = RetrofitManager.create(WorkflowApi.class);
      String entId = fragment.entId;
      String labelId = fragment.labelId;
      MapResultParser parser = new MapResultParser();
      InfoMapCallback callback = new InfoMapCallback(fragment);

      HashMap<String, String> params = new HashMap<>();
      params.put("perPage", String.valueOf(15));
      params.put("startPage", String.valueOf(0));
      params.put("labelId", labelId);
      if (sort != null) {
        String field = "workflow".equals(sort.getRule().getTable()) ? sort.getRule().getField() : sort.getRule().getTable() + "_" + sort.getRule().getField();
        params.put("order[field]", field);
        params.put("order[type]", sort.getType());
      }
      params.put("calendarMonth", queryDate);

      Rx.req(request.getWorkflowCalendarCount(entId, params), parser).subscribe(callback);
    }
  }

  /**
   * Turns a day-to-count map into calendar marks: each day with a count above 0 is marked with
   * "0", zero counts are skipped, and the month view is redrawn for selectedDate.
   */
  public static void applyMarkData(InfoCalendarFragment fragment, Map<String, Integer> data) {
    Map<String, String> markData = new HashMap<>();
    Set<Map.Entry<String, Integer>> entries = data.entrySet();

    for (Map.Entry<String, Integer> item : entries) {
      String d = Utils.formatDate(item.getKey());
      // The month is the text between the first and last hyphen of the formatted date, compared
      // with the selected month as plain text.
      String month = d.substring(d.indexOf("-") + 1, d.lastIndexOf("-"));
      // If any entry falls outside the selected month the method returns at once and no marks are
      // applied.
      if (!month.equals("" + fragment.selectedDate.getMonth())) return;
      if (item.getValue().intValue() > 0) {
        markData.put(d, "0");
      }
    }
    fragment.calendarAdapter.setMarkData(markData);
    fragment.calendarAdapter.notifyMonthDataChanged(fragment.selectedDate);
  }

}
