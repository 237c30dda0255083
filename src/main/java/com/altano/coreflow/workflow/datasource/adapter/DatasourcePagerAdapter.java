package com.altano.coreflow.workflow.datasource.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altano.coreflow.workflow.datasource.AttachDatasourceFragment;
import com.altano.coreflow.workflow.datasource.AttachUploadFragment;
import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;

/**
 * Two pages: position 0 picks from existing data source records, any other position uploads files.
 */
public class DatasourcePagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem treats every position other than 0 as the upload page, so raising this count repeats
     * that page.
     */
    public int pageCount = 2;

    public String entId;

    public String recordId;

    public String appId;
    public ArrayList<String> itemValues;
    public ArrayList<String> fileValues;

    public Schema schema;

    /**
     * Constructor for {@link FragmentPagerAdapter}
     *
     * @param fm fragment manager
     */
    public DatasourcePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * The method that will return the number of {@link Fragment} pages
     *
     * @return the number of {@link Fragment} pages
     */
    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * The method that will return the current {@link Fragment} page.
     *
     * @param position used to determine the {@link Fragment} page position
     * @return the current {@link Fragment}
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle;
        ArrayList<String> value;
        // The picker page needs only entId and schema; the upload page also needs appId and
        // recordId for the upload call.
        if (position == 0){
            fragment = new AttachDatasourceFragment();
            bundle = new Bundle();
            bundle.putString("entId", entId);
            bundle.putParcelable("schema", schema);
            value = itemValues;
        } else {
            fragment = new AttachUploadFragment();
            bundle = new Bundle();
            bundle.putString("entId", entId);
            bundle.putString("appId", appId);
            bundle.putString("recordId", recordId);
            bundle.putParcelable("schema", schema);
            value = fileValues;
        }
        // Both pages read their initial selection from the same "value" key.
        bundle.putStringArrayList("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }
}
