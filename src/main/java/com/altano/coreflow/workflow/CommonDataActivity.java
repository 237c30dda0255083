/*
 * Lets the user choose from a list of options and returns the choice to the caller. onCreate reads
 * the mode and title and fills options and selected through readOptions. It then builds the
 * adapter over both lists, which it shares with onOptionClick. onOptionClick edits selected in
 * place, and doing packs it into the result and closes the screen.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.adapter.CheckableOptionAdapter;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;

/**
 * Picks options of a choice field from the list it is opened with (extras all_data_source,
 * selected_data_source, isMult). A single choice is handed back at once; a multiple choice when the
 * head's done button is pressed. The result is under selected_data with RESULT_OK.
 */
public class CommonDataActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public CheckableOptionAdapter adapter;
    public boolean isMult;
    /**
     * Both lists are shared with the adapter by reference, so they are only ever changed in place.
     */
    public final ArrayList<FlowCustomClass.Option> options = new ArrayList<>();
    public final ArrayList<FlowCustomClass.Option> selected = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isMult = intent.getBooleanExtra("isMult", false);
        String title = intent.getStringExtra("title");
        // A missing or empty title falls back to the default option title.
        setContentView(R.layout.workflow_option_list, TextUtils.isEmpty(title) ? getString(R.string.workflow_option_title) : title);
        // Options are read before the adapter is built, so a subclass overriding readOptions fills
        // the same lists the adapter will show.
        readOptions(intent);
        recyclerView = findViewById(R.id.workflow_option_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckableOptionAdapter(this, options, selected);
        adapter.setOnItemClickListener((view, position, holder) -> onOptionClick(position));
        recyclerView.setAdapter(adapter);
    }

    public void readOptions(Intent intent) {
        ArrayList<FlowCustomClass.Option> all = intent.getParcelableArrayListExtra("all_data_source");
        ArrayList<FlowCustomClass.Option> chosen = intent.getParcelableArrayListExtra("selected_data_source");
        if (all != null) {
            options.addAll(all);
        }
        if (chosen != null) {
            selected.addAll(chosen);
        }
    }

    public void onOptionClick(int position) {
        FlowCustomClass.Option option = options.get(position);
        // Found through contains, so an option counts as chosen only if it equals one already in
        // selected.
        boolean wasSelected = selected.contains(option);
        if (!isMult) {
            // Tapping the chosen option again clears the single choice.
            selected.clear();
            // A single choice therefore returns at most one option, and tapping the chosen one
            // again returns an empty list.
            if (!wasSelected) {
                selected.add(option);
            }
            doing();
            return;
        }
        if (wasSelected) {
            selected.remove(option);
        } else {
            selected.add(option);
        }
        // In multiple choice only the tapped row changes, so only it is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean hasShowDoingView() {
        return isMult;
    }

    @Override
    public void doing() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra("selected_data", selected);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
