/*
 * Renders a list of filter rows and picks each row's layout from its rule's schema.
 * getItemViewType maps the schema to a holder's item type number, and onCreateViewHolder maps that
 * number back to a holder class, so the two methods must stay in step when a holder is added. Each
 * bind first hands the row the shared filter-more callback and then its data, through the
 * BaseHolderCall interface the holders are cast to.
 */
package com.altano.coreflow.customfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.altano.coreflow.customfilter.adapter.holder.BaseHolderCall;
import com.altano.coreflow.customfilter.adapter.holder.DatasourceHolder;
import com.altano.coreflow.customfilter.adapter.holder.DateTimeHolder;
import com.altano.coreflow.customfilter.adapter.holder.IdentifierHolder;
import com.altano.coreflow.customfilter.adapter.holder.MultipleHolder;
import com.altano.coreflow.customfilter.adapter.holder.NumberHolder;
import com.altano.coreflow.customfilter.adapter.holder.OrgHolder;
import com.altano.coreflow.customfilter.adapter.holder.RadioHolder;
import com.altano.coreflow.customfilter.adapter.holder.StringHolder;
import com.altano.coreflow.customfilter.adapter.holder.TextHolder;
import com.altano.coreflow.customfilter.adapter.holder.UnknownHolder;
import com.altano.coreflow.customfilter.adapter.holder.UserHolder;
import com.altano.coreflow.customfilter.adapter.holder.ZoneHolder;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.SchemaUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private Context context;
    /**
     * Kept by reference rather than copied, and never null after construction.
     */
    private List<FilterAdapterBean> datas;
    /**
     * Passed to the row on every bind; null until setFilterMoreCallback is called, and
     * DatasourceHolder checks for null before using it.
     */
    private FilterMoreCallback filterMoreCallback;

    public FilterAdapter(Context context, List<FilterAdapterBean> filterAdapterBeans) {
        this.context = context;
        this.datas = filterAdapterBeans;
        // A null list becomes an empty one, so getItemCount and the lookups by position need no
        // null checks.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The rule and its schema must be non-null, and so must the schema type, because a switch
        // on a null String throws NullPointerException.
        Schema schema = datas.get(position).getFilterRule().getSchema();
        // Checked before the type switch, so a datasource schema gets DatasourceHolder whatever
        // its type string says.
        if(SchemaUtil.isDatasource(schema)){
            return DatasourceHolder.getItemType();
        }
        switch (schema.getType()) {
            case "identifier":
                return IdentifierHolder.getItemType();
            case "number":
                return NumberHolder.getItemType();
            case "string":
                return StringHolder.getItemType();
            case "userinfo":
                return UserHolder.getItemType();
            case "org":
                return OrgHolder.getItemType();
            case "text":
                return TextHolder.getItemType();
            case "zone":
                return ZoneHolder.getItemType();
            case "radio":
                return RadioHolder.getItemType();
            case "multiple":
                return MultipleHolder.getItemType();
            case "datetime":
                return DateTimeHolder.getItemType();
            // Any type not listed, including a string that differs only in case, falls back to
            // UnknownHolder.
            default:
                return UnknownHolder.getItemType();
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The callback is handed over before onBind, so a row that wires click handlers in onBind
        // already sees the current callback. The cast requires every holder made by
        // onCreateViewHolder to implement BaseHolderCall, or binding throws ClassCastException.
        super.onBindViewHolder(holder, position);
        ((BaseHolderCall)holder).bindFilterMore(filterMoreCallback);
        ((BaseHolderCall)holder).onBind(datas,datas.get(position),position);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch compares viewType with one holder's item type. If two holders returned the
        // same number, the first matching branch would win. A number that matches no branch gets
        // an UnknownHolder.
        if(viewType == DatasourceHolder.getItemType()){
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the RecyclerView.
            return  new DatasourceHolder(LayoutInflater.from(context)
                    .inflate(DatasourceHolder.getLayoutId(),parent,false));
        }
        if (viewType == DateTimeHolder.getItemType()) {
            return new DateTimeHolder(LayoutInflater.from(context).inflate(DateTimeHolder.getLayoutId(), parent, false));
        }
        if (viewType == IdentifierHolder.getItemType()) {
            return new IdentifierHolder(LayoutInflater.from(context).inflate(IdentifierHolder.getLayoutId(), parent, false));
        }
        if (viewType == MultipleHolder.getItemType()) {
            return new MultipleHolder(LayoutInflater.from(context).inflate(MultipleHolder.getLayoutId(), parent, false));
        }
        if (viewType == NumberHolder.getItemType()) {
            return new NumberHolder(LayoutInflater.from(context).inflate(NumberHolder.getLayoutId(), parent, false));
        }
        if (viewType == OrgHolder.getItemType()) {
            return new OrgHolder(LayoutInflater.from(context).inflate(OrgHolder.getLayoutId(), parent, false));
        }
        if (viewType == RadioHolder.getItemType()) {
            return new RadioHolder(LayoutInflater.from(context).inflate(RadioHolder.getLayoutId(), parent, false));
        }
        if (viewType == StringHolder.getItemType()) {
            return new StringHolder(LayoutInflater.from(context).inflate(StringHolder.getLayoutId(), parent, false));
        }
        if (viewType == TextHolder.getItemType()) {
            return new TextHolder(LayoutInflater.from(context).inflate(TextHolder.getLayoutId(), parent, false));
        }
        if (viewType == UserHolder.getItemType()) {
            return new UserHolder(LayoutInflater.from(context).inflate(UserHolder.getLayoutId(), parent, false));
        }
        if (viewType == ZoneHolder.getItemType()) {
            return new ZoneHolder(LayoutInflater.from(context).inflate(ZoneHolder.getLayoutId(), parent, false));
        }
        return new UnknownHolder(LayoutInflater.from(context).inflate(UnknownHolder.getLayoutId(), parent, false));
    }

    /**
     * Returns this so the call can be chained after the constructor. Rows that are already bound
     * keep the old callback until they are bound again.
     */
    public FilterAdapter setFilterMoreCallback(FilterMoreCallback filterMoreCallback){
        this.filterMoreCallback = filterMoreCallback;
        return this;
    }
}
