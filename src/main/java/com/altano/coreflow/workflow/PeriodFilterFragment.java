/*
 * Shows a list of eight date periods and reports the tapped one to the hosting activity. onCreate
 * reads the current filter value from the arguments. onCreateView then pairs each localized name
 * with its value key by index, builds CheckPeriod items, and gives them to the adapter along with
 * that filter value. A tap is forwarded only when the activity implements PeriodSelectListener.
 */
package com.altano.coreflow.workflow;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.databinding.RecyclerOnlyBinding;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.workflow.adapter.CheckPeriodAdapter;
import com.altano.coreflow.workflow.model.CheckPeriod;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeriodFilterFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Order must match loadPeriodNames, because index i of both arrays describes the same period;
     * for example, index 2 pairs "thisQuarter" with the this-season string.
     */
    public String[] periodValues = {
            "thisWeek",
            "thisMonth",
            "thisQuarter",
            "thisYear",
            "lastWeek",
            "lastMonth",
            "last3Month",
            "lastYear"
    };

    public RecyclerOnlyBinding binding;

    public CheckPeriodAdapter adapter;
    public List<CheckPeriod> periods;
    /**
     * Null when there are no arguments or no "filterTime" key; it is handed to the adapter as the
     * current choice.
     */
    public String filterTime;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        binding = RecyclerOnlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        periodNames = loadPeriodNames();
        periods = new ArrayList<>();
        // The bound comes from the names while the values are read with the same index, so a name
        // without a matching value would throw ArrayIndexOutOfBoundsException.
        for(int i = 0; i < periodNames.length;i++){
            CheckPeriod period = new CheckPeriod();
            period.setPeriodName(periodNames[i]);
            period.setPeriodValue(periodValues[i]);
            periods.add(period);
        }

        // onCreate runs before onCreateView in the fragment lifecycle, so filterTime is already
        // read when the adapter is built.
        adapter = new CheckPeriodAdapter(getActivity(),periods, filterTime);
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            filterTime = bundle.getString("filterTime");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        // Hosts that do not implement the listener get no callback, so a tap does nothing.
        if (getActivity() instanceof PeriodSelectListener){
            ((PeriodSelectListener) getActivity()).onPeriodSelected(periods.get(position));
        }
    }

    /**
     * Implemented by the host activity to receive the chosen period.
     */
    public interface PeriodSelectListener{
        void onPeriodSelected(CheckPeriod period);
    }

    /**
     * Filled in onCreateView, once the fragment is attached and getString has a context.
     */
    public String[] periodNames;

    private String[] loadPeriodNames() {
        return new String[]{
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_this_week),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_this_month),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_this_season),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_this_year),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_last_week),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_last_month),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_last_three_month),
            getString(CoreFlowStringResourceIds.coreflow_workflow_period_last_year)
        };
    }

}
