/*
 * Renders one entry of a change-history timeline: its source, modifier, a summary of the kinds of
 * change, date and time, and an expandable list of per-field rows. bindData stores the whole list
 * and this entry's position, because getModifierTime compares with the previous entry's date and
 * the last position hides the connector. The expanded flag lives on the InfoHistory object, so
 * header taps write it there and a later bind restores it. Per-field rows are rebuilt as
 * InfoHistoryDataView children on every bind.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.InfoHistory;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoHistoryModifierView extends LinearLayout {

  public TextView dateView, timeView, modifierView, operateView, fromView;
  public View dividerView;
  public IconTextView arrowIcon;
  public LinearLayout dateLayout, detailLayout, headerLayout;
  public RelativeLayout connectorLayout;
  /**
   * One params instance is shared by every field row: full width, height wrapping its content.
   */
  public LinearLayout.LayoutParams itemParams;
  /**
   * histories, position and history are set by bindData, and getOperate, getModifierTime and the
   * header tap read them, so bindData must run first.
   */
  public List<InfoHistory> histories = new ArrayList<>();
  public int position = 0;
  public InfoHistory history;

  public InfoHistoryModifierView(Context context) {
    super(context);
    this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    initView();
  }

  public InfoHistoryModifierView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    initView();
  }

  public InfoHistoryModifierView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    initView();
  }

  public void bindData(List<InfoHistory> list, InfoHistory data, int pos) {
    histories = list;
    this.history = data;
    position = pos;
    String from = null;
    // Any exception, such as extend info that is absent or not a JSON object, leaves from null and
    // hides the source view.
    try {
      from = JSON.parseObject(data.getExtendInfo()).getString("from");
    } catch (Exception e) {
      from = null;
    }

    // 设置数据来源
    if (TextUtils.isEmpty(from)) {
      fromView.setVisibility(GONE);
    } else {
      fromView.setVisibility(VISIBLE);
      fromView.setText(from);
    }
    // 设置修改人
    String modifier = data.getModifier();
    modifierView.setText(modifier);
    // 操作
    String operate = getOperate();
    operateView.setText(operate);
    // 日期
    getModifierTime();
    // 表单信息
    List<InfoHistory.DataBean> informationData = data.getData();
    LinearLayout group = detailLayout;
    // A failure while building rows is printed and swallowed. Rows added before it stay, and the
    // expand state and connector below are still applied.
    try {
      group.removeAllViews();
      if (!CollectionUtil.isEmpty(informationData)) {
        for (InfoHistory.DataBean value : informationData) {
          InfoHistoryDataView dataLayout = new InfoHistoryDataView(getContext());
          dataLayout.bindData(value, history.getTableId());
          group.addView(dataLayout, itemParams);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Collapsed entries show the arrow only when there are field rows. Otherwise it is INVISIBLE,
    // which keeps its space in the layout.
    if (!data.isExpand()) {
      detailLayout.setVisibility(GONE);
      if (data.getData() != null && data.getData().size() > 0) {
        arrowIcon.setVisibility(VISIBLE);
        arrowIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
      } else {
        arrowIcon.setVisibility(INVISIBLE);
      }
    } else {
      detailLayout.setVisibility(VISIBLE);
      arrowIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
    }

    // The last entry hides the connector. With 3 entries, only position 2 hides it.
    if (pos == list.size() - 1) {
      connectorLayout.setVisibility(INVISIBLE);
    } else {
      connectorLayout.setVisibility(VISIBLE);
    }
  }

  public final void initView() {
    View.inflate(getContext(), CoreFlowResourceIds.infoHistoryModifierLayout, this);
    dateView = findViewById(ViewIds.historyDate);
    timeView = findViewById(ViewIds.historyTime);
    fromView = findViewById(ViewIds.historyFrom);
    modifierView = findViewById(ViewIds.historyModifier);
    operateView = findViewById(ViewIds.historyOperate);
    dividerView = findViewById(ViewIds.historyDivider);
    arrowIcon = findViewById(ViewIds.historyArrow);
    dateLayout = findViewById(ViewIds.historyDateLayout);
    connectorLayout = findViewById(ViewIds.historyConnector);

    headerLayout = findViewById(ViewIds.historyHeader);
    detailLayout = findViewById(ViewIds.historyDetail);
    // The detail area starts collapsed, and the arrow starts with the same icon key that collapsed
    // entries use in bindData.
    detailLayout.setVisibility(GONE);

    dividerView.setVisibility(INVISIBLE);

    arrowIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
    headerLayout.setOnClickListener(this::onArrowClick);
  }

  private void onArrowClick(View v) {
    // Expanding needs at least one field row, so a tap on an empty entry does nothing. Collapsing
    // always works.
    if (!history.isExpand()) {
      if (history.getData() != null && history.getData().size() > 0) {
        detailLayout.setVisibility(VISIBLE);
        arrowIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
        history.setExpand(true);
      }
    } else {
      history.setExpand(false);
      detailLayout.setVisibility(GONE);
      arrowIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
    }

  }

  /**
   * Each field change is classified by which values are empty: only the new value set means
   * insert, both set means update, only the old value set means delete, and neither set is
   * ignored. Each kind seen adds its string once, in the fixed order added, modified, deleted. One
   * insert and two deletes give the added and deleted strings joined by a single comma.
   */
  public String getOperate() {
    List<InfoHistory.DataBean> data = this.history.getData();
    if (data == null || data.size() == 0) {
      return "";
    }
    boolean hasInsert = false, hasUpdate = false, hasDelete = false;
    for (InfoHistory.DataBean datum : data) {
      if (TextUtils.isEmpty(datum.getOldValue()) && !TextUtils.isEmpty(datum.getNewValue())) {
        hasInsert = true;
      } else if (!TextUtils.isEmpty(datum.getOldValue()) && !TextUtils.isEmpty(datum.getNewValue())) {
        hasUpdate = true;
      } else if (!TextUtils.isEmpty(datum.getOldValue()) && TextUtils.isEmpty(datum.getNewValue())) {
        hasDelete = true;
      }
    }
    StringBuilder stringBuilder = new StringBuilder();
    if (hasInsert) {
      stringBuilder.append(getContext().getString(CoreFlowStringResourceIds.operateAdded));
      stringBuilder.append(",");
    }
    if (hasUpdate) {
      stringBuilder.append(getContext().getString(CoreFlowStringResourceIds.operateModified));
      stringBuilder.append(",");
    }
    if (hasDelete) {
      stringBuilder.append(getContext().getString(CoreFlowStringResourceIds.operateDeleted));
      stringBuilder.append(",");
    }
    // The trailing comma is trimmed. If no field matched any kind, the result is "".
    String result = stringBuilder.toString();
    if (result.endsWith(",")) {
      return result.substring(0, result.length() - 1);
    } else {
      return result;
    }
  }

  private void getModifierTime() {
    String modifier_date = history.getLast_modified();
    // Both parts are cut from the same timestamp: index 0 is the date and index 1 is the time.
    String date = formatTime(0, modifier_date);
    String time = formatTime(1, modifier_date);

    dateView.setText(date);
    timeView.setText(time);

    // Reset before the comparison because views are rebound with different positions.
    dateLayout.setVisibility(VISIBLE);
    dividerView.setVisibility(INVISIBLE);

    // The date is only shown once for consecutive entries of the same day
    int beforePos = position - 1;
    // Position 0 always shows its date. Position 2 hides its date and shows the divider when entry
    // 1 has the same date part.
    if (beforePos >= 0) {
      InfoHistory tempHistory_beforePos = histories.get(beforePos);
      String tempModifierDate_beforePos = tempHistory_beforePos.getLast_modified();
      String bf_beforePos = formatTime(0, tempModifierDate_beforePos);
      if (bf_beforePos.equals(date)) {
        dateLayout.setVisibility(GONE);
        dividerView.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * Parses with "yyyy-MM-dd HH:mm", formats with the same pattern, and splits on the space. The
   * result is normalised, so a one-digit hour comes back with two digits, and text after the
   * minutes is not needed for the parse to succeed.
   */
  public final String formatTime(int index, String date) {
    // A null or empty timestamp gives "" for either index.
    if (TextUtils.isEmpty(date)) {
      return "";
    }
    String tmp = "";
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      Date time = format.parse(date);
      tmp = format.format(time);
      return tmp.split(" ")[index];
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return tmp;
  }

}
