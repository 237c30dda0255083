/*
 * Shows the share list supplied by the host context in a vertical RecyclerView and toggles an
 * entry's edit flag when it is tapped. The host must implement ShareListProvider. The list is read
 * from the host both when the view is built and on each click, so click positions index the host's
 * current list.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.databinding.DoubleRecyclerBinding;
import com.altano.coreflow.info.adapter.InfoShareAdapter;
import com.altano.coreflow.info.listener.ShareListProvider;
import com.altano.coreflow.info.model.InfoShare;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class InfoShareFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    public DoubleRecyclerBinding binding;
    public InfoShareAdapter adapter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        binding = DoubleRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // This is a plain cast, so a host context that is not a ShareListProvider fails here with
        // a ClassCastException.
        List<InfoShare> list = ((ShareListProvider) getContext()).getShares();

        adapter = new InfoShareAdapter(getContext(), list, 2);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view hierarchy is not held after destruction; binding stays null until
        // the next onCreateView.
        binding = null;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        List<InfoShare> list = ((ShareListProvider) getContext()).getShares();
        InfoShare shareUserInfo = list.get(position);
        // Flips the edit flag on the host's InfoShare object and redraws every row, not only the
        // tapped one.
        shareUserInfo.setEdit(!shareUserInfo.isEdit());
        adapter.notifyDataSetChanged();
    }
}
