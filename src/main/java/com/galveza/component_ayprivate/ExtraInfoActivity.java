/*
 * Lists name/value pairs for the userId and entId passed as intent extras in a pull-to-refresh
 * list, and opens the phone dialer when a value that looks like a number is tapped. onCreate finds
 * the list and reads both extras before initView, which sets up the adapter and starts the first
 * load. loadFirst fetches through ExpandFieldsHelper and stores the result in extraInfos. The
 * adapter reads that shared list for both its row count and its rows.
 */
package com.galveza.component_ayprivate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.bean.ExtraInfoBean;
import com.galveza.component_ayprivate.impl.ExpandFieldsHelper;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
@Route(path = "/ayprivate/ExtraInfoActivity")
public class ExtraInfoActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public AYSwipeRecyclerView recyclerView;
    public String userId;
    public String entId;
    public List<ExtraInfoBean> extraInfos;
    /**
     * Strips spaces, then requires the rest to be only digits. The pattern also matches the empty
     * string, so "" and "   " return true, which is why the caller adds a length check. Example:
     * "12 345" becomes "12345" and returns true, while "12-34" returns false.
     */
    public boolean isNumeric(String str) {
        str = str.replace(" ", "");
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches()){
            return false;
        }
        return true;
    }

    public final void initView() {
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setAdapter(new BaseRecyclerAdapter<ExtraInfoHolder>() {

            @Override
            public void onBindViewHolder(ExtraInfoHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.nameView.setText(extraInfos.get(position).getName());
                holder.valueView.setText(extraInfos.get(position).getValue());
                holder.valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length is measured on the text with its spaces, so "12 34" passes
                        // with length 5 while "1234" does not. The text is read at click time, so
                        // the listener dials whatever the holder shows then.
                        if (isNumeric(holder.valueView.getText().toString()) && holder.valueView.getText().toString().length()>=5) {
                            try {
                                Uri uri = Uri.parse("tel:" + holder.valueView.getText().toString());
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                // With no app to handle ACTION_DIAL the exception is caught and
                                // the tap does nothing.
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    }
                });
            }

            @NonNull
            @Override
            public ExtraInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ExtraInfoHolder(LayoutInflater.from(ExtraInfoActivity.this).inflate(AyPrivateLayouts.extraInfoItem, parent, false));
            }

            @Override
            public int getItemCount() {
                // extraInfos stays null until the first successful load, so no rows show before
                // then or after a failed first load.
                return extraInfos == null ? 0 : extraInfos.size();
            }
        });
        // Called last, once the mode, listener and adapter are in place.
        recyclerView.startLoadFirst();
    }

    /**
     * Empty, because the whole list comes from the single loadFirst request, so there is nothing
     * further to page in.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public void loadFirst() {
        ExpandFieldsHelper.loadExpandFields(entId, userId, new AyResponseCallback<ArrayList<ExtraInfoBean>>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // The first argument is true here and false in onSuccess; on failure extraInfos
                // keeps its previous value.
                recyclerView.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(ArrayList<ExtraInfoBean> result) {
                extraInfos = result;
                recyclerView.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AyPrivateLayouts.extraInfo, AppResourceUtils.getResourceString(StringResourceIds.extraInfoTitle));
        //获取控件
        recyclerView = (AYSwipeRecyclerView) findViewById(ViewResourceIds.extraInfoList);
        userId=getIntent().getStringExtra("userId");
        entId=getIntent().getStringExtra("entId");
        initView();
    }

    public class ExtraInfoHolder extends BaseHolder {
        public TextView nameView, valueView;
        public ExtraInfoHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewResourceIds.extraInfoName);
            valueView = itemView.findViewById(ViewResourceIds.extraInfoValue);
        }
    }
}
