/*
 * Shows a search screen over one data app's records: each tap of the go button builds a fresh
 * InfoListPageHost from the intent's ids, hands it the trimmed input as keyword and swaps it into
 * the result container.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;

/**
 * Searches a data app's records (the record list's search button; extras appId, tableId, infoTitle, entId): the
 * typed words go to the record page (InfoListPageHost) as its keyword. Closes with RESULT_OK so the list reloads.
 */
public class InfoSearchListActivity extends BaseActivity {

    public String entId;
    public String appId;
    public String tableId;
    public String infoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_search_list);
        entId = getIntent().getStringExtra("entId");
        appId = getIntent().getStringExtra("appId");
        tableId = getIntent().getStringExtra("tableId");
        infoTitle = getIntent().getStringExtra("infoTitle");
        // Set before any button is wired, so every way out, including back, returns RESULT_OK.
        setResult(RESULT_OK);
        findViewById(R.id.info_search_back).setOnClickListener(v -> finish());
        EditText input = (EditText) findViewById(R.id.info_search_input);
        // The input is trimmed, so a box of only spaces searches with an empty keyword; nothing
        // stops that case.
        findViewById(R.id.info_search_go).setOnClickListener(v -> search(input.getText().toString().trim()));
    }

    public final void search(String keyword) {
        InfoListPageHost page = InfoListPageHost.newInstance(entId, appId, tableId, "", infoTitle, null, null,
                false, false, null);
        // Set after newInstance but before the commit, so the page has the keyword when the
        // transaction runs.
        page.keyword = keyword;
        // replace drops the previous result page, so only the latest search is kept.
        // commitAllowingStateLoss avoids an exception if the tap lands after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.info_search_result, page).commitAllowingStateLoss();
    }
}
