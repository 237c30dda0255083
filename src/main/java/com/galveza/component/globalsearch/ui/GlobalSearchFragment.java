/*
 * Hosts the global search page, where the search box decides which of three panels is shown:
 * searchHolderLayout with the search-type grid when the box is empty, the autocomplete list while
 * typing, and historyLayout after a search. Each text change sends an autocomplete request, and
 * SearchResultCallback fills searchItems with the answer. Submitting, tapping a history tag or
 * tapping a suggestion all call search, which builds a results URL, creates one child web fragment
 * on first use and then posts the URL over EventBus. History tags are fetched once the tag view
 * has been laid out, and they are cleared or deleted through SearchSuggestApi. Voice input starts
 * only after the audio and phone-state permissions are granted.
 */
package com.galveza.component.globalsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.WebBrowserLoadUrlEvent;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.adapter.AutoTextAdapter;
import com.galveza.component.globalsearch.adapter.SearchTypeAdapter;
import com.galveza.component.globalsearch.api.SearchSuggestApi;
import com.galveza.component.globalsearch.databinding.SearchPageBinding;
import com.galveza.component.globalsearch.model.SearchItem;
import com.galveza.component.globalsearch.filter.LengthLimitFilter;
import com.galveza.component.globalsearch.parse.SearchKeyMapper;
import com.galveza.component.globalsearch.parse.SearchResponseMapper;
import com.galveza.component.globalsearch.parse.SearchTextMapper;
import com.galveza.component.globalsearch.parse.TagsResponseParser;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUI;
import com.galveza.fontlib.IconTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class GlobalSearchFragment extends BaseFragment implements SearchTypeAdapter.SearchTypeHost,
        View.OnClickListener, TextWatcher {
    /**
     * The view fields below are copied from this binding in onActivityCreated; it is set to null
     * again in onDestroyView.
     */
    public SearchPageBinding binding;
    public TagView historyTagView;
    public RecyclerView autoTextList, typeList;

    public FrameLayout rootLayout, historyLayout;
    public LinearLayout searchHolderLayout;
    public SearchSuperView searchView;
    public TextView clearHistoryView;
    public IconTextView voiceButton;
    public AutoTextAdapter autoTextAdapter;
    public SearchTypeAdapter typeAdapter;

    public InputMethodManager inputMethodManager;

    /**
     * Backing list for autoTextAdapter. SearchResultCallback replaces its contents, and
     * SearchItemClickListener reads and removes items by adapter position, so it must match the
     * rows on screen.
     */
    public final List<SearchItem> searchItems = new ArrayList<>();
    /**
     * Backing list for typeAdapter, rebuilt in onActivityCreated with five entries whose last
     * argument is the type key.
     */
    public final List<SearchItem> searchTypes = new ArrayList<>();
    /**
     * Copy of the tags shown in historyTagView, filled by TagListCallback; whether it is empty
     * decides if the clear-history view is enabled.
     */
    public final List<String> historyTags = new ArrayList<>();
    public SpeechToTextUI speechUI;
    /**
     * Stays -1 until SearchItemClickListener.onItemClose stores the position of the suggestion
     * being deleted.
     */
    public int selectedIndex = -1;
    /**
     * Type key appended to the results URL; it starts as "all", which matches the key of the first
     * search-type entry.
     */
    public String searchType = "all";

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.qy_global_search_fragment_global_search, null, false);
        binding = SearchPageBinding.bind(view);
        setContentView(binding.getRoot());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);// look for an input method service to control the keyboard

        searchView = binding.superView;
        autoTextList = binding.historyList;
        typeList = binding.suggestList;
        clearHistoryView = binding.title;
        historyTagView = binding.tagView;
        voiceButton = binding.backIcon;
        rootLayout = binding.historyFrame;
        historyLayout = binding.contentFrame;
        searchHolderLayout = binding.typeContainer;

        voiceButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        // initViews must come after the assignments above, because it dereferences searchView,
        // autoTextList, typeList, rootLayout and historyTagView.
        initViews();

        // Clearing first keeps a second onActivityCreated from adding the five entries twice.
        searchTypes.clear();
        searchTypes.add(new SearchItem(getString(R.string.qy_resource_all), getString(R.string.icon_all), "all"));
        searchTypes.add(new SearchItem(getString(R.string.qy_global_search_search_name_business_data), getString(R.string.icon_business_data), "flowSearch"));
        searchTypes.add(new SearchItem(getString(R.string.qy_resource_name_app), getString(R.string.icon_app), "appSearch"));
        searchTypes.add(new SearchItem(getString(R.string.qy_resource_colleague), getString(R.string.icon_colleague), "colleagueSearch"));
        searchTypes.add(new SearchItem(getString(R.string.qy_global_search_search_name_chart), getString(R.string.icon_anaylse_chart), "tableSearch"));

        this.autoTextAdapter = new AutoTextAdapter(getActivity(), searchItems);
        autoTextList.setAdapter(autoTextAdapter);
        this.typeAdapter = new SearchTypeAdapter(getActivity(), searchTypes);
        this.typeAdapter.host = this;
        typeList.setAdapter(this.typeAdapter);

        autoTextAdapter.listener = new SearchItemClickListener(this);

        // The recording file path is built on FileUtil.getSD(), and recognised text comes back
        // through FragmentSpeechListener.
        speechUI = new SpeechToTextUI(getActivity())
                .setVoicePath(FileUtil.getSD() + "/msc/iat.wav")
                .setSpeechRecognListener(new FragmentSpeechListener(this));
    }

    /**
     * Detects whether the soft keyboard is shown. While it is, the voice button is shown and
     * moved up above the keyboard; once the keyboard is gone the button is hidden and moved back.
     */
    private void adjustForKeyboard() {
        int keyboardHeight, screenHeight;// the height of the keyboard and screen

        // Activity & Window & View & Rect to get measurements for the sizes
        Activity activity = getActivity();
        // activitySize stays null when there is no activity or no window manager, and in that case
        // the button is not adjusted.
        Point activitySize = null;
        if (activity != null) {
            WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                activitySize = new Point();
                windowManager.getDefaultDisplay().getSize(activitySize);
            }
        }

        if (activitySize != null) {
            Rect windowRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            screenHeight = activitySize.y;
            // Example: a screen height of 2000 with a visible frame of 1200 gives keyboardHeight
            // 800.
            keyboardHeight = screenHeight - (windowRect.bottom - windowRect.top);// heights add up to the screen

            // The threshold is one third of the screen height. In the example, 800 > 666, so the
            // button is shown and shifted up by 800; smaller differences count as no keyboard.
            if (keyboardHeight > screenHeight / 3) { // if keyboard is pop up
                voiceButton.setVisibility(View.VISIBLE);
                voiceButton.animate()
                        .translationY(-keyboardHeight)
                        .setDuration(0).start();
            } else {
                voiceButton.setVisibility(View.GONE);
                voiceButton.animate()
                        .translationY(0).start();// move the voice button back
            }
        }
    }


    public final void initViews() {
        searchView.editText.requestFocus();
        // When the search view reports the soft keyboard hidden, onKeyboardStatusChanged finishes
        // the host activity.
        searchView.setOnStatusChangeListener(softKeyboardShowing -> onKeyboardStatusChanged(softKeyboardShowing));

        autoTextList.setLayoutManager(new LinearLayoutManager(getActivity()));
        autoTextList.addItemDecoration(new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.HORIZONTAL));
        // With three columns, the five search types lay out as a row of three and a row of two.
        typeList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // setFilters replaces any filters already on the edit text with this single
        // LengthLimitFilter.
        InputFilter[] filters = new InputFilter[]{new LengthLimitFilter(200)};
        searchView.editText.setFilters(filters);
        searchView.editText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        // This runs on every global layout pass of rootLayout's tree, so the voice button is
        // repositioned whenever the visible frame changes size.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> adjustForKeyboard();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        historyTagView.setOnTagClickListener((position, tag) -> onTagClick(position, tag));

        historyTagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on the first pass, so history is fetched only once,
                // after the tag view has a real width to pass to setmWidth.
                historyTagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                historyTagView.setmWidth(historyTagView.getWidth());
                getHistory();
            }
        });
        // The fragment itself is the watcher; its afterTextChanged drives suggestion requests and
        // panel switching.
        searchView.editText.addTextChangedListener(this);
    }

    /**
     * Handles the keyboard's search action or an Enter key. Empty text returns false, so the event
     * is not consumed and no search runs.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String txtContext = searchView.editText.getText().toString();
            if (!TextUtils.isEmpty(txtContext)) {
                search(txtContext,searchType);
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the host activity as soon as the keyboard is reported hidden, but only if
     * ContextUtil.activityAvaliable accepts the activity.
     */
    private void onKeyboardStatusChanged(boolean softKeyboardShowing) {
        if (!softKeyboardShowing) {
            Activity activity = getActivity();
            if (ContextUtil.activityAvaliable(activity)) {
                activity.finish();
            }
        }
    }

    private void onTagClick(int position, Tag tag) {
        if (!FastClickUtil.isFastDoubleClick()) {
            // The watcher is detached before setText so that filling the box with the tag text
            // does not send an autocomplete request; search attaches it again.
            searchView.editText.removeTextChangedListener(this);
            searchView.editText.setText(tag.text);
            searchView.editText.setSelection(tag.text.length());
            search(tag.text,searchType);
        }
    }

    /**
     * Shows historyLayout, hides the keyboard and loads the results for keyword and type in the
     * embedded web page.
     */
    public final void search(String keyword,String type) {
        // Removing before adding attaches the watcher again after onTagClick detached it, and
        // avoids adding a second copy when it was still attached.
        searchView.editText.removeTextChangedListener(this);
        searchView.editText.addTextChangedListener(this);

        searchHolderLayout.setVisibility(View.GONE);
        autoTextList.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);

        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchView.editText.getWindowToken(), 0);
        }

      // The URL is the base URL, then "space-", then the value cached under CacheKey_USER_ENT_ID,
      // then the globalSearch path. Only the keyword is percent-encoded, so keyword "a b" with
      // type "all" ends in "?keyword=a%20b&type=all".
      final String URL = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "space-"
                + Cache.get("CacheKey_USER_ENT_ID")
                + "/m/dataview/globalSearch?keyword="
                + Uri.encode(keyword)
                +"&type="
                +type;
        // The web fragment is created on the first search and reused afterwards; later searches
        // only post the new URL.
        if (null == webFragment) {
            WebBrowserParam data = new WebBrowserParam();
            data.setUrl(URL);
            data.setHideShare("hide");
            data.setHideProgressBar(true);
            data.setHideTitleLayout(true);

            Postcard arouter = ARouter.getInstance().build("/anyuan_android/WebBrowserFragment");
            arouter.withParcelable("webBrowserParam", data);

            webFragment = (Fragment) arouter.navigation();
            // commitAllowingStateLoss lets the replace go ahead even after the fragment's state
            // has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.fm_global_content, webFragment).commitAllowingStateLoss();
        }
        // Posted on every search, so a freshly created fragment gets the URL both in its
        // parameters and through this event.
        EventBus.getDefault().post(new WebBrowserLoadUrlEvent(URL));
    }

    /**
     * Requests the history for the cached CacheKey_USER_ENT_ID value. TagsResponseParser maps the
     * response to a string list, and TagListCallback turns it into tags.
     */
    private void getHistory() {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");

        SearchSuggestApi searchSuggestApi = RetrofitManager.create(SearchSuggestApi.class);
        Rx.req(searchSuggestApi.getHistory(entId), new TagsResponseParser())
                .subscribe(new TagListCallback(this));

    }
    /**
     * Asks the server to hide one history entry. The caller removes the entry from the local list
     * itself and does not wait for DeleteHistoryCallback.
     */
    void deleteHistory(String text) {

        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");

        SearchSuggestApi searchSuggestApi = RetrofitManager.create(SearchSuggestApi.class);

        DeleteHistoryCallback callback = new DeleteHistoryCallback(this);
        Rx.req(searchSuggestApi.hide(entId, text), new SearchKeyMapper())
                .subscribe(callback);
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.itv_voice) {
            startVoiceInput();
        } else if (vId == R.id.fragment_workbeanch_search_default_clearHistoryTv) {
            // 点击remove history
            if (!FastClickUtil.isFastDoubleClick()) {
                String entId = (String) Cache.get("CacheKey_USER_ENT_ID");

                SearchSuggestApi searchSuggestApi = RetrofitManager.create(SearchSuggestApi.class);
                // The request is sent whether or not any history is shown.
                Rx.req(searchSuggestApi.hideAll(entId), new SearchTextMapper())
                        .subscribe(new ClearHistoryCallback(this));

                // When tags are shown, they are removed from the view and the clear view is
                // disabled right away, without waiting for the response.
                if (null != this.historyTags && !this.historyTags.isEmpty()) {
                    historyTagView.removeAllTags();
                    clearHistoryView.setClickable(false);
                    clearHistoryView.setTextColor(this.getResources().getColor(R.color.text_content_level3));
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty text shows the autocomplete list and requests suggestions; empty text clears the
     * suggestions and goes back to the search-type panel. Both paths post a WebBrowserLoadUrlEvent
     * with an empty URL.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String strKey = s.toString();
        if (!TextUtils.isEmpty(strKey)) {
            searchHolderLayout.setVisibility(View.GONE);
            autoTextList.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);

            EventBus.getDefault().post(new WebBrowserLoadUrlEvent(""));

            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");


            SearchSuggestApi searchSuggestApi = RetrofitManager.create(SearchSuggestApi.class);
            // Each text change sends its own request, and SearchResultCallback applies each answer
            // as it arrives.
            Rx.req(searchSuggestApi.getAutoComplete(entId, strKey), new SearchResponseMapper())
                    .subscribe((io.reactivex.Observer) new SearchResultCallback(this));
        } else {
            // The null check covers a text change that comes before the adapter is created.
            if (null != autoTextAdapter) {
                searchItems.clear();
                autoTextAdapter.notifyDataSetChanged();
            }
            autoTextList.setVisibility(View.GONE);
            searchHolderLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);

            EventBus.getDefault().post(new WebBrowserLoadUrlEvent(""));
        }
    }

    /**
     * Requests RECORD_AUDIO and READ_PHONE_STATE through PermissionXUtil's reason flow;
     * recognition starts only when both are granted.
     */
    public final void startVoiceInput() {
        PermissionXUtil.progressWithReason(this, "android.permission.RECORD_AUDIO",
                        "android.permission.READ_PHONE_STATE")
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            // The SDK is initialised on every granted request, before the double-click check.
            SpeechSDK.initSDK(getBaseActivity());
            if (!FastClickUtil.isFastDoubleClick()) {
                speechUI.init();
            }
        }
    }

    /**
     * Created by the first call to search and kept afterwards; null until then.
     */
    public Fragment webFragment;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        // Releases the speech UI created in onActivityCreated.
        if (null != speechUI) {
            speechUI.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
