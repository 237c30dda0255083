/*
 * RecyclerView adapter listing duplicate-check results: each row shows a title, creation date,
 * owner, a rounded score colored by band, and the entry text with its duplicated parts
 * highlighted. Both framework bind entry points cast the holder and forward to the typed bind,
 * which runs the base adapter's bind first and then fills the row. The results list is held by
 * reference, not copied.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.CommonTextUtils;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.model.CheckRepeatData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class CheckRepeatAdapter extends BaseRecyclerAdapter {
    public Context context;
    public List<CheckRepeatData.RepeatData> repeatData;

    public CheckRepeatAdapter(Context context,
                              List<CheckRepeatData.RepeatData> repeatData) {
        this.context = context;
        this.repeatData = repeatData;
    }

    @Override
    public int getItemCount() {
        return repeatData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckRepeatHolder(LayoutInflater.from(context).inflate(CoreFlowResourceIds.checkRepeatItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CheckRepeatHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((CheckRepeatHolder) holder, position);
    }

    public void onBindViewHolder(CheckRepeatHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CheckRepeatData.RepeatData item = repeatData.get(position);
        String title = CommonTextUtils.handleText(item.getTitle(), 30);
        holder.titleView.setText(title);
        holder.dateView.setText(item.getCreated_at());
        holder.ownerView.setText(item.getOwner());

        // 设置得分
        float score = item.getScore();
        // The bands test the unrounded score while the label shows it rounded, so 39.6 reads "40"
        // but takes the low color. Scores from 40 to below 70 are mid; everything else, including
        // 70 and above, takes the high color.
        holder.scoreView.setText(String.valueOf(Math.round(score)));
        if (score >= 0f && score < 40f) {
            holder.scoreView.setTextColor(context.getResources().getColor(ColorIds.colorScoreLow));
        } else if (score >= 40f && score < 70f) {
            holder.scoreView.setTextColor(context.getResources().getColor(ColorIds.colorScoreMid));
        } else {
            holder.scoreView.setTextColor(context.getResources().getColor(ColorIds.colorScoreHigh));
        }
        // 高亮设置
        SpannableStringBuilder highlight = CommonTextUtils.highlight(
                CommonTextUtils.replaceSpecialStr(item.getText()),
                repeatData.get(position).getDuplicate(),
                context.getResources().getColor(ColorIds.colorHighlight)
        );
        // The span is built from the item text after replaceSpecialStr, with the same item's
        // duplicate fragments drawn in the highlight color.
        holder.textView.setText(highlight);
    }

    /**
     * Finds the five row views once per inflated row, so each bind only sets their content.
     */
    public class CheckRepeatHolder extends BaseHolder {
        public TextView titleView;
        public TextView scoreView;
        public TextView textView;
        public TextView dateView;
        public TextView ownerView;

        public CheckRepeatHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.repeatTitleView);
            scoreView = itemView.findViewById(ViewIds.repeatScoreView);
            textView = itemView.findViewById(ViewIds.repeatTextView);
            dateView = itemView.findViewById(ViewIds.repeatDateView);
            ownerView = itemView.findViewById(ViewIds.repeatOwnerView);
        }
    }
}
