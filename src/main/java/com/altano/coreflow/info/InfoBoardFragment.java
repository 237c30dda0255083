/*
 * Shows one label's custom view as a board of lanes, one per lane in label.customView.getLanes(),
 * filled with either information records or workflow items depending on appType. loadLaneData asks
 * for the first page of every lane at once, puts the replies back in lane order and builds one
 * column per lane. Scrolling to the end of a column pages in more items through loadLanePage.
 * Dragging an information card to another lane sends a bulk update for that record and then
 * reloads both lanes. laneData, dragItemId, currentLane and the shared loading flag carry state
 * between these steps.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.CastUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.databinding.DualBoardBinding;
import com.altano.coreflow.info.adapter.InfoCardDragAdapter;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.board.BoardLaneBean;
import com.altano.coreflow.info.model.board.BoardLaneDataBean;
import com.altano.coreflow.info.model.board.BoardLaneValueBean;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.info.view.CardFieldSelectDialog;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.BoardDataParser;
import com.altano.coreflow.proce.interfImpl.FlowDataListParser;
import com.altano.coreflow.proce.interfImpl.FlowJobsMapper;
import com.altano.coreflow.proce.interfImpl.ResultJsonObjectMapper;
import com.altano.coreflow.proce.interfImpl.ResultStringParser;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.adapter.CardAdapter;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.fontlib.IconTextView;
import com.wkjack.rxresultx.RxResultInfo;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.ColumnProperties;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragItemRecyclerView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InfoBoardFragment extends BaseFragment {

    /**
     * Cleared in onDestroyView; the asynchronous loadLaneData callbacks check it for null before
     * touching the board.
     */
    public DualBoardBinding binding;
    public InfoLabel label;
    /**
     * Filled from the arguments in onCreate. If there is no arguments bundle, all three stay empty
     * strings and label stays null.
     */
    public String entId = "", appId = "", appType = "";
    /**
     * Set while a next-page load is in flight. It is one flag shared by every column, so only one
     * scroll-triggered page load runs at a time across all lanes.
     */
    public boolean loading = false;
    /**
     * Index of the lane the board scrolls to after the first load.
     */
    public int position;
    /**
     * Lane of the card last opened by onItemClicked. Its index is where the board scrolls back to
     * after a detail page reports RESULT_OK.
     */
    public BoardLaneBean currentLane;
    /**
     * Keyed by a lane's index in label.customView.getLanes(). loadLaneData fills it, and
     * loadLanePage reads it to find the page counter and item list of a lane.
     */
    public Map<Integer, BoardLaneDataBean> laneData = new HashMap<>();
    public String tableId;
    /**
     * Id of the card picked up in onItemDragStarted. It is the only record id that updateLaneValue
     * sends.
     */
    public String dragItemId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a key is missing, Bundle.getString returns null, so a field can still end up null
        // even when the bundle exists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            entId = bundle.getString("entId");
            appId = bundle.getString("appId");
            appType = bundle.getString("appType");
            label = bundle.getParcelable("label");
            position = bundle.getInt("position", 0);
            tableId = bundle.getString("tableId");

        }

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        // The root of dual_board must itself be a BoardView, because it is cast directly and
        // passed as both views of the binding.
        View rootView = getLayoutInflater().inflate(R.layout.dual_board, null, false);
        Objects.requireNonNull(rootView, "rootView");
        BoardView boardView = (BoardView) rootView;
        binding = new DualBoardBinding(boardView, boardView);
        setContentView(boardView);

        binding.firstBoard.setSnapToColumnsWhenScrolling(true);
        binding.firstBoard.setSnapToColumnWhenDragging(true);
        binding.firstBoard.setSnapDragItemToTouch(true);
        binding.firstBoard.setCustomDragItem(new CardDragItem(getContext(), R.layout.card_lane));
        binding.firstBoard.setCustomColumnDragItem(new ColumnDragItem(getContext(), R.layout.column_lane));
        binding.firstBoard.setSnapToColumnInLandscape(false);
        binding.firstBoard.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        // Only information boards allow card dragging. Workflow lanes can be scrolled and tapped
        // but not rearranged.
        binding.firstBoard.setDragEnabled("information".equals(appType));
        binding.firstBoard.setBoardListener(new BoardView.BoardListener() {
            @Override
            public void onItemDragStarted(int column, int row) {
                //卡片开始移动触发
                DragItemAdapter adapter = binding.firstBoard.getAdapter(column);
                // The card is read as InfoData. This holds because dragging is only enabled for
                // the information type.
                InfoData infodata = (InfoData) adapter.getItemList().get(row);
                dragItemId = infodata.getId();

            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
                //卡片在同泳道拖动不触发
                if (fromColumn != toColumn) {
                    // The lane the card was dropped on decides which field and value get written.
                    BoardLaneBean boardLaneBean = label.customView.getLanes().get(toColumn);

                    // Comma-joined values of the target lane; for example, values "a" and "b" give
                    // "a,b".
                    String value = joinLaneValues(boardLaneBean.getValue());

                    // A lane that matches more than one value cannot tell which value to write, so
                    // the user picks one in a dialog. A lane with a single value is updated right
                    // away.
                    if (value.contains(",")) {
                        // The schema is looked up under "information_" plus appId and is only used
                        // for the group title. A null schema gives an empty title.
                        Schema schema = ViewSchemaCache.get().get("information_" + appId).getSchema(boardLaneBean.getMatchTableId(), boardLaneBean.getMatchFieldId());

                        List<CardFieldBean> list = new ArrayList<>();
                        List<CardFieldSelectBean> fields = new ArrayList<>();

                        // Each option's title is the raw lane value, and its key is matchFieldId +
                        // "_" + value. onFieldSelected later reads both back.
                        for (String id : value.split(",")) {
                            String title = id;
                            String key = boardLaneBean.getMatchFieldId() + "_" + id;
                            fields.add(new CardFieldSelectBean(title, boardLaneBean.getMatchTableId(), key));
                        }

                        // All options go into one group, so the dialog shows a single list of
                        // choices.
                        list.add(new CardFieldBean(schema != null ? schema.getTitle() : "", fields));

                        showMoveDialog(list, fromColumn, toColumn);

                    } else {
                        // Single-value case: the value is written straight to the lane's match
                        // field.
                        updateLaneValue(boardLaneBean.getMatchFieldId(), value, fromColumn, toColumn);
                    }

                }

            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {
                // Both counters are refreshed from the adapters' live item counts while the card
                // is still hovering, before any server update.
                TextView textView1 = binding.firstBoard.getHeaderView(oldColumn).findViewById(R.id.count);
                int size = binding.firstBoard.getAdapter(oldColumn).getItemCount();
                // Counts above 99 are capped: 120 items show "(99+)", and 42 show "(42)".
                textView1.setText(String.format("(%s)", size > 99 ? "99+" : size));

                TextView textView2 = binding.firstBoard.getHeaderView(newColumn).findViewById(R.id.count);
                int size2 = binding.firstBoard.getAdapter(newColumn).getItemCount();
                textView2.setText(String.format("(%s)", size2 > 99 ? "99+" : size2));
            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {

            }

            @Override
            public void onFocusedColumnChanged(int oldColumn, int newColumn) {

            }

            @Override
            public void onColumnDragStarted(int position) {

            }

            @Override
            public void onColumnDragChangedPosition(int oldPosition, int newPosition) {

            }

            @Override
            public void onColumnDragEnded(int fromPosition, int toPosition) {

            }
        });
        binding.firstBoard.setBoardCallback(new BoardView.BoardCallback() {
            @Override
            public boolean canDragItemAtPosition(int column, int dragPosition) {
                DragItemAdapter adapter = binding.firstBoard.getAdapter(column);
                InfoData infodata = (InfoData) adapter.getItemList().get(dragPosition);
                // Each card carries its own drag permission. Refusing returns false, so the board
                // never starts the drag.
                if (infodata.isBoard_is_drag()) {
                    return true;
                }

                // The toast tells the user why the long press did nothing.
                showToast(getString(R.string.form_board_no_drag));
                return false;
            }

            @Override
            public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
                return true;
            }

            // Draglistview 1.7.3 asks for column drags too; the lanes stay where the board puts them.
            @Override
            public boolean canDragColumnAtPosition(int index) {
                return false;
            }

            @Override
            public boolean canDropColumnAtPosition(int oldIndex, int newIndex) {
                return false;
            }
        });


    }

    public final void onSwapConfirmed(int fromColumn, int toColumn, CardFieldSelectDialog dialog, View view) {
        // Cancelling only clears the pending drag and reloads both lanes. No server update
        // happens, so the card returns to its original lane.
        dragItemId = "";
        reloadLanePair(fromColumn, toColumn);
        dialog.dialog.dismiss();
    }

    /**
     * Both lanes reload their first page with refresh=true. Passing a null footer is fine, because
     * the refresh path never touches the footer.
     */
    public final void reloadLanePair(int fromColumn, int toColumn) {
        // Lane positions in the board follow the order of label.customView.getLanes(), since
        // addLaneColumn adds columns in that order.
        DragItemAdapter adapter = binding.firstBoard.getAdapter(fromColumn);
        BoardLaneBean boardLaneBean = label.customView.getLanes().get(fromColumn);
        loadLanePage(null, adapter, boardLaneBean, true);

        DragItemAdapter adapter1 = binding.firstBoard.getAdapter(toColumn);
        BoardLaneBean boardLaneBean1 = label.customView.getLanes().get(toColumn);
        loadLanePage(null, adapter1, boardLaneBean1, true);
    }

    /**
     * 多个选项移动
     */
    public final void showMoveDialog(List<CardFieldBean> list, int fromColumn, int toColumn) {
        // The dialog is given only the option group built in onItemDragEnded. Its selection is
        // read later from dialog.selected.
        CardFieldSelectDialog dialog = new CardFieldSelectDialog(getContext(), list, null);

        String title = getString(R.string.monitor_view_select_attr);

        dialog.titleView.setText(title);
        // The right button, labelled cancel, undoes the move, while the left button, labelled
        // confirm, runs onFieldSelected and sends the update.
        dialog.addRightButton(getString(R.string.monitor_view_select_cancel), v -> onSwapConfirmed(fromColumn, toColumn, dialog, v));
        dialog.addLeftButton(getString(R.string.flow_interface_confirm), v -> onFieldSelected(dialog, fromColumn, toColumn, v));
    }


    /**
     * Confirm handler. With nothing selected it only shows a toast and leaves the dialog open, so
     * the user can still choose or cancel.
     */
    public final void onFieldSelected(CardFieldSelectDialog dialog, int fromColumn, int toColumn, View view) {
        if (dialog.selected == null) {
            showToast(getString(R.string.form_board_select_field));
            return;
        }

        // The key was built as matchFieldId + "_" + value in onItemDragEnded.
        String key = dialog.selected.getField();
        // The option title is the raw lane value, so it is written unchanged.
        String value = dialog.selected.getTitle();

        // Taking the part before the first "_" recovers the field id. For example, key "f3_open"
        // gives field "f3" and value "open".
        updateLaneValue(key.split("_")[0], value, fromColumn, toColumn);

        dialog.dialog.dismiss();


    }

    /**
     * Sends one bulk PUT that sets a single field on the dragged record, then reloads both lanes
     * whatever the result. The board then shows the server's state rather than the optimistic move
     * made by the drag.
     */
    public final void updateLaneValue(String key, String value, int fromColumn, int toColumn) {
        AyResponseCallback updateListener = new AyResponseCallback() {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(R.string.form_board_move_error, ToastUtil.TOAST_TYPE.ERROR);
                // On a network or API failure the two lanes are reloaded, so the card goes back to
                // where the server still has it.
                reloadLanePair(fromColumn, toColumn);
            }

            @Override
            public void onSuccess(Object o) {
                String response = (String) o;
                // Any reply text containing "false" counts as a failed move. Only the toast
                // differs, because both outcomes reload the lanes.
                if (response.contains("false")) {
                    ToastUtil.getInstance().showToast(R.string.form_board_move_error, ToastUtil.TOAST_TYPE.ERROR);
                } else {
                    ToastUtil.getInstance().showToast(R.string.form_board_move_success, ToastUtil.TOAST_TYPE.SUCCESS);
                }
                reloadLanePair(fromColumn, toColumn);
            }
        };

        // Built from the Retrofit base URL, then "space-" + entId + "/api/information/data/bulk/"
        // + tableId.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "space-" + entId + "/api/information/data/bulk/" + tableId;

        RequestParams params = new RequestParams();
        params.add("params[appId]", appId);
        List<String> ids = new ArrayList<>();
        // The bulk endpoint takes a list of record ids. Only the card from the current drag is
        // sent.
        ids.add(dragItemId);
        params.add("params[recordIds]", ids);
        // The field name is tableId, an underscore, and the field id, in the same table-prefixed
        // form used elsewhere. For example, "t1" and "f3" give "t1_f3".
        params.add("params[data][0][name]", tableId + "_" + key);
        params.add("params[data][0][value]", value);

        Rx.req(RxHttpManager.put(url, params), new ResultStringParser()).subscribe(updateListener);
    }


    /**
     * Builds the floating copy of a whole lane for column drags: the header text plus a static
     * copy of the cards that are currently visible.
     */
    public static class ColumnDragItem extends DragItem {
        public ColumnDragItem(Context context, int layoutId) {
            super(context, layoutId);
            // With snapping off, the lane copy stays where it was grabbed rather than jumping to
            // centre on the finger.
            setSnapToTouch(false);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // The clicked column is expected to be a LinearLayout whose first child is the header
            // and whose second child is the card RecyclerView.
            LinearLayout column = (LinearLayout) clickedView;
            View header = column.getChildAt(0);
            RecyclerView list = (RecyclerView) column.getChildAt(1);

            View dragHeader = dragView.findViewById(R.id.column_header);
            ScrollView dragList = dragView.findViewById(R.id.column_scroll);
            LinearLayout items = dragView.findViewById(R.id.column_items);

            // Removes any rows added by an earlier bind, so the copy holds only this column's
            // cards.
            items.removeAllViews();

            ((TextView) dragHeader.findViewById(R.id.column_title)).setText(((TextView) header.findViewById(R.id.column_title)).getText());
            ((TextView) dragHeader.findViewById(R.id.count)).setText(((TextView) header.findViewById(R.id.count)).getText());

            // Only the RecyclerView's attached children are copied. These are the visible cards,
            // not the whole lane.
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = View.inflate(dragView.getContext(), R.layout.card_lane, null);

                ((TextView) item.findViewById(R.id.item_first_label)).setText(((TextView) list.getChildAt(i).findViewById(R.id.item_first_label)).getText());
                ((TextView) item.findViewById(R.id.item_second_label)).setText(((TextView) list.getChildAt(i).findViewById(R.id.item_second_label)).getText());
                ((TextView) item.findViewById(R.id.item_third_label)).setText(((TextView) list.getChildAt(i).findViewById(R.id.item_third_label)).getText());
                ((TextView) item.findViewById(R.id.item_text)).setText(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText());
                items.addView(item);

                if (i == 0) {
                    // The first visible card may be partly scrolled off the top. Scrolling the
                    // copy by the negative of its top keeps the rows in line with the original
                    // list.
                    dragList.setScrollY(-list.getChildAt(i).getTop());
                }
            }


            // The pivot sits at the top centre, so the 0.9 scale on drag start shrinks the copy
            // toward its top edge.
            dragView.setPivotY(0);
            dragView.setPivotX(clickedView.getMeasuredWidth() / 2);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            super.onStartDragAnimation(dragView);
            // Shrinks the lane copy to 90% while dragging. onEndDragAnimation returns it to full
            // size.
            dragView.animate().scaleX(0.9f).scaleY(0.9f).start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            super.onEndDragAnimation(dragView);
            dragView.animate().scaleX(1f).scaleY(1f).start();
        }
    }

    /**
     * Builds the floating copy of a single card by copying labels, icon, title, background, avatar
     * and elevation from the pressed card.
     */
    public static class CardDragItem extends DragItem {

        public CardDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            TextView dragText = dragView.findViewById(R.id.item_first_label);
            TextView clickText = clickedView.findViewById(R.id.item_first_label);
            dragText.setText(clickText.getText());
            // Label colours and backgrounds are copied as well as the text, so coloured tag labels
            // look the same while dragged.
            dragText.setTextColor(clickText.getTextColors());
            dragText.setBackground(clickText.getBackground());

            CharSequence format = ((IconTextView) clickedView.findViewById(R.id.item_icon)).getText();
            ((IconTextView) dragView.findViewById(R.id.item_icon)).setText(format);

            TextView dragText2 = dragView.findViewById(R.id.item_second_label);
            TextView clickText2 = (TextView) clickedView.findViewById(R.id.item_second_label);
            dragText2.setText(clickText2.getText());
            dragText2.setTextColor(clickText2.getTextColors());
            dragText2.setBackground(clickText2.getBackground());

            TextView dragText3 = dragView.findViewById(R.id.item_third_label);
            TextView clickText3 = clickedView.findViewById(R.id.item_third_label);
            dragText3.setText(clickText3.getText());
            dragText3.setTextColor(clickText3.getTextColors());
            dragText3.setBackground(clickText3.getBackground());

            CharSequence title = ((TextView) clickedView.findViewById(R.id.item_text)).getText();
            ((TextView) dragView.findViewById(R.id.item_text)).setText(title);

            Drawable bg = clickedView.findViewById(R.id.item_background).getBackground();
            dragView.findViewById(R.id.item_background).setBackground(bg);

            ImageView dragImage = dragView.findViewById(R.id.item_image);
            ImageView clickImage = clickedView.findViewById(R.id.item_image);

            // The avatar URL is read from the clicked image's tag, so every card image must carry
            // a non-null tag. Glide reloads it round-cropped, with the default image while
            // loading.
            Glide.with(clickedView.getContext())
                    .load(clickImage.getTag().toString())
                    .circleCrop()
                    .placeholder(R.drawable.item_image_default)
                    .into(dragImage);


            CardView dragCardView = dragView.findViewById(R.id.item_card);
            CardView clickCardView = clickedView.findViewById(R.id.item_card);

            // The maximum elevation is raised to 40, the value onStartDragAnimation animates to,
            // before the current elevation is copied.
            dragCardView.setMaxCardElevation(40);
            dragCardView.setCardElevation(clickCardView.getCardElevation());

        }

        /**
         * Sizes the drag view to the pressed card plus any extra padding the drag layout's card
         * has. The copy's content area then matches the original.
         */
        @Override
        public void onMeasureDragView(View clickView, View dragView) {
            FrameLayout dragItemCard = dragView.findViewById(R.id.item_card);
            FrameLayout clickItemCard = clickView.findViewById(R.id.item_card);

            // Each difference is the drag card's padding minus the clicked card's padding on both
            // sides. For example, padding 10+10 against 4+4 gives widthDiff 12, so a 300px card
            // becomes 312px.
            int widthDiff = dragItemCard.getPaddingLeft() - clickItemCard.getPaddingLeft() + dragItemCard.getPaddingRight() -
                    clickItemCard.getPaddingRight();
            int heightDiff = dragItemCard.getPaddingTop() - clickItemCard.getPaddingTop() + dragItemCard.getPaddingBottom() -
                    clickItemCard.getPaddingBottom();

            int width = clickView.getMeasuredWidth() + widthDiff;
            int height = clickView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            // Exact specs force the drag view to the computed size, whatever its own layout params
            // would ask for.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCardView = dragView.findViewById(R.id.item_card);
            float end = 40;
            // ObjectAnimator resolves the "CardElevation" property to setCardElevation. The card
            // lifts from its current elevation to 40 over 250 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCardView, "CardElevation", dragCardView.getCardElevation(), end);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCardView = dragView.findViewById(R.id.item_card);
            // On drop the elevation settles to 6, whatever it was before the drag started.
            float end = 6;
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCardView, "CardElevation", dragCardView.getCardElevation(), end);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }
    }

    /**
     * Joins the lane's match values with commas and no trailing separator. For example,
     * ["a","b","c"] gives "a,b,c", and an empty list gives "". The list must not be null, because
     * size() is called on it.
     */
    public final String joinLaneValues(List<BoardLaneValueBean> laneValueData) {
        StringBuilder sb = new StringBuilder();
        int size = laneValueData.size();

        for (int i = 0; i < size; i++) {
            BoardLaneValueBean boardLaneValueBean = laneValueData.get(i);
            sb.append(boardLaneValueBean.getValue());

            if (i != size - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Builds the lane filter: a JSON array with one condition saying the lane's match field is
     * "in" the lane's comma-joined values. For example, values "open" and "done" give value
     * "open,done".
     */
    public final String buildLaneFilter(BoardLaneBean b) {
        JSONArray conditionArray = new JSONArray();
        JSONObject conditionObject;
        try {
            conditionObject = new JSONObject();
            conditionObject.put("table", b.getMatchTableId());
            conditionObject.put("field", b.getMatchFieldId());
            conditionObject.put("value", joinLaneValues(b.getValue()));
            conditionObject.put("type", "radio");
            conditionObject.put("symbol", "in");
            conditionArray.add(conditionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return conditionArray.toString();
    }

    /**
     * Opens a workflow item's detail page. The filled FlowParam carries the instance, node, step
     * and handler details taken from the item.
     */
    public final void openFlowDetail(FlowData flowData) {

        FlowParam param = new FlowParam(getBaseActivity(), flowData.getWorkflow_id());
        param.setEntId(entId);
        param.setInstanceId(flowData.getInstance_id());
        param.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));
        param.setScId(flowData.getSc_id());
        param.setNodeId(FlowUtil.getNodeId(flowData));
        param.setNodeTitle(FlowUtil.getNodeTitle(flowData));
        param.setNodeIds(FlowUtil.getAllNodeIds(flowData));
        param.setStepId(FlowUtil.getStepId(flowData));
        param.setLabelId(label.id);
        param.setLabelName(flowData.getType());
        param.setReal_handler(flowData.getReal_handler());

        // Commissioned items, whether delegated by or to the current user, open with action 2 and
        // node judging turned on. All other statuses keep the param's defaults.
        if ("commissioned_from_me".equals(flowData.getStatus()) || "commissioned_to_me".equals(flowData.getStatus())) {
            param.setAction(2);
            param.setNodeJudge(true);
        }

        // onReturnedResult runs when the detail page finishes.
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onReturnedResult);

    }

    /**
     * Any non-null result with RESULT_OK rebuilds the whole board. Other results leave it
     * unchanged.
     */
    private void onReturnedResult(RxResultInfo result) {

        if (result != null && Activity.RESULT_OK == result.getResultCode()) {

            // loadLaneData adds a column for every lane, so the existing columns are cleared first
            // to avoid duplicates.
            binding.firstBoard.clearBoard();
            // The reload scrolls back to the lane of the card that was opened.
            int indexOf = label.customView.getLanes().indexOf(currentLane);

            loadLaneData(indexOf);

        }
    }

    /**
     * Opens an information record's detail page. The record's primary key, read from its field
     * values, is used as the title.
     */
    public final void openInfoDetail(InfoData infoData) {
        String primaryKey = FormUtil.getPrimaryKey("information", appId, tableId, infoData.getFieldValueList());

        InfoParam param = new InfoParam(getBaseActivity(), appId);
        param.setEntId(entId);
        param.setInstanceId(infoData.getId());
        param.setInfoTitle(primaryKey);
        // Action 2 with a callback requested, so onRefreshResult learns whether the record
        // changed.
        param.setAction(2);
        param.setNeedCallback(true);

        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onRefreshResult);
    }

    /**
     * Same rebuild as onReturnedResult: clear the board, reload every lane, and scroll back to the
     * lane of the opened card.
     */
    private void onRefreshResult(RxResultInfo info) {

        if (info != null && Activity.RESULT_OK == info.getResultCode()) {

            binding.firstBoard.clearBoard();
            int indexOf = label.customView.getLanes().indexOf(currentLane);

            loadLaneData(indexOf);

        }
    }

    /**
     * Fetches the first 15 items of every lane concurrently on the IO scheduler, restores lane
     * order, and builds the columns on the main thread. The position argument is the lane scrolled
     * to afterwards.
     */
    public final void loadLaneData(int position) {

        // Each lane is turned into its own request by flatMap. Replies can arrive in any order,
        // which is why a reordering step follows.
        Observable.fromIterable(label.customView.getLanes())
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // The filter and sort are rebuilt per lane. Every lane shares the global
                        // sort from InfoFilterState but has its own lane condition.
                        BoardLaneBean lane = (BoardLaneBean) o;
                        InfoSort sortInfo = InfoFilterState.getInstance().sortInfo;
                        String filetr = buildLaneFilter(lane);
                        Observable rx;
                        // Information lanes use nested "params[...]" keys and the label data API,
                        // while workflow lanes use flat keys and the workflow view API.
                        if ("information".equals(appType)) {
                            HashMap<String, String> requestMap = new HashMap<>();
                            // First page only: 15 items starting at offset 0.
                            requestMap.put("params[paging][perPage]", String.valueOf(15));
                            requestMap.put("params[paging][start]", "0");
                            requestMap.put("params[tableId]", lane.getMatchTableId());
                            requestMap.put("params[labelId]", label.id);
                            requestMap.put("params[appId]", appId);

                            if (sortInfo != null) {
                                requestMap.put("params[order][field][table]", sortInfo.getRule().getTable());
                                requestMap.put("params[order][field][field]", sortInfo.getRule().getField());
                                requestMap.put("params[order][field][title]", sortInfo.getRule().getTitle());
                                requestMap.put("params[order][type]", sortInfo.getType());
                            }

                            requestMap.put("params[bViewCondition]", filetr);
                            requestMap.put("type", "board");

                            // Custom filter rules are added only on the information path.
                            CustomFilterRuleUtil.addFilterParams(requestMap);

                            rx = Rx.req(RetrofitManager.create(AppLabelApi.class).getMobileLabelData(entId, requestMap),
                                    new ResultJsonObjectMapper())
                                    .map(new InfoDataMapper(InfoBoardFragment.this));
                        } else {
                            Map<String, String> requestMap = new HashMap<>();
                            requestMap.put("perPage", String.valueOf(15));
                            requestMap.put("startPage", "0");
                            requestMap.put("labelId", label.id);

                            if (sortInfo != null) {
                                // Workflow sorting prefixes the field with its table unless the
                                // table is "workflow". For example, table "task" with field "due"
                                // gives "task_due", and table "workflow" with field "status" gives
                                // "status".
                                requestMap.put("order[field]",
                                        "workflow".equals(sortInfo.getRule().getTable()) ?
                                                sortInfo.getRule().getField() : sortInfo.getRule().getTable() + "_" + sortInfo.getRule().getField()
                                );
                                requestMap.put("order[type]", sortInfo.getType());
                            }

                            requestMap.put("bViewCondition", filetr);
                            requestMap.put("type", "board");

                            rx = Rx.req(RetrofitManager.create(WorkflowApi.class).getWorkflowView(entId, requestMap),
                                    new FlowDataListParser());
                        }
                        // Each reply is tagged with its lane. The later steps read each item as an
                        // array of lane, lane data bean and total count.
                        return rx.map(new BoardLaneDataMapper(InfoBoardFragment.this, lane));
                    }
                })
                .toList()
                .toObservable()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        List<Object[]> objects = (List<Object[]>) o;
                        // One row per reply, indexed by the lane's position, so row i always holds
                        // lane i no matter when its reply arrived.
                        Object[][] sortedData = new Object[objects.size()][3];
                        List<BoardLaneBean> lanes = label.customView.getLanes();

                        // 按泳道原有顺序排列结果
                        for (Object[] laneData : objects) {
                            BoardLaneBean boardLaneBean = CastUtil.cast(laneData[0]);
                            // indexOf matches lanes by equals against the list the requests were
                            // built from.
                            int laneIndex = lanes.indexOf(boardLaneBean);
                            sortedData[laneIndex][0] = boardLaneBean;
                            sortedData[laneIndex][1] = laneData[1];
                            sortedData[laneIndex][2] = laneData[2];
                        }

                        // A mutable list of the rows in lane order, handed on to the main thread.
                        return new ArrayList<>(Arrays.asList(sortedData));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<Object[]>>(
                        new ProgressDialogCallBack() {
                            @Override
                            public void showProgressDialog() {
                                getBaseActivity().showProgress();
                            }

                            @Override
                            public void hideProgressDialog() {
                                getBaseActivity().hideProgress();
                            }
                        }
                ) {
                    @Override
                    public void onSuccess(List<Object[]> result) {

                        // The result may arrive after the activity or the fragment view is gone.
                        // In that case no columns are built.
                        if (!ContextUtil.activityAvaliable(getActivity()) || binding == null) {
                            return;
                        }

                        // The lanes list gives each result its index as the key in laneData.
                        List<BoardLaneBean> lanes = label.customView.getLanes();

                        for (Object[] laneResult : result) {
                            BoardLaneBean boardLaneBean = CastUtil.cast(laneResult[0]);
                            BoardLaneDataBean boardLaneDataBean = CastUtil.cast(laneResult[1]);

                            // Stored before the column is added, so loadLanePage can find this
                            // lane's data as soon as the column scrolls.
                            laneData.put(lanes.indexOf(boardLaneBean), boardLaneDataBean);

                            int count = CastUtil.cast(laneResult[2]);

                            addLaneColumn(boardLaneBean, boardLaneDataBean, count);
                        }

                        // Posted so the scroll runs after the new columns have been laid out. The
                        // binding is checked again because the view may be destroyed in between.
                        binding.firstBoard.post(() -> scrollToLane(position));

                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }

                    private void scrollToLane(int position) {
                        if (binding == null) {
                            return;
                        }
                        binding.firstBoard.scrollToColumn(position, false);
                    }
                });

    }

    /**
     * Remembers the tapped card's lane before opening the detail page, so the reload after a
     * RESULT_OK return can scroll back to it.
     */
    private void onItemClicked(BoardLaneBean b, DragItemAdapter adapter, View view, int position, RecyclerView.ViewHolder v) {
        currentLane = b;

        boolean isInfo = "information".equals(appType);
        if (isInfo) {
            InfoData infoData = (InfoData) adapter.getItemList().get(position);
            openInfoDetail(infoData);
        } else {
            FlowData flowData = (FlowData) adapter.getItemList().get(position);
            openFlowDetail(flowData);
        }

    }

    /**
     * Initial load, scrolling to the lane index passed in the arguments.
     */
    private void loadInitialLanes() {
        loadLaneData(position);
    }

    /**
     * Loads one page of a lane. With refresh it fetches the first page and replaces the lane's
     * items. Otherwise it fetches the next page and clears the loading flag and footer. The footer
     * may be null only when refresh is true.
     */
    public final void loadLanePage(View footer, DragItemAdapter adapter, BoardLaneBean b, boolean refresh) {
        int i = label.customView.getLanes().indexOf(b);
        BoardLaneDataBean data = laneData.get(i);
        // The next-page offset is page × 15. For example, after a refresh page is 1, so the next
        // load starts at 15, and page 2 starts at 30.
        int start = refresh ? 0 : data.getPage() * 15;

        InfoSort sortInfo = InfoFilterState.getInstance().sortInfo;

        String filetr = buildLaneFilter(b);

        if ("information".equals(appType)) {

            AyResponseCallback laneDataListener = new AyResponseCallback<Object[]>() {
                @Override
                public void onSuccess(Object[] resultObject) {
                    // A refresh empties the lane's list before the new first page is added, so no
                    // items are duplicated.
                    if (refresh) {
                        data.getInfoData().clear();
                        int total = (int) resultObject[0];
                        // draglistview 1.7.3 keeps no empty view per column
                        View emptyView = null;

                        if (emptyView != null) {
                            emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        // Scroll-triggered loads release the shared loading flag and hide the
                        // footer that addLaneColumn showed.
                        loading = false;
                        footer.setVisibility(View.GONE);
                    }

                    // The page counter grows after every next-page load. A refresh sets page to 1,
                    // so the next scroll load request starts at 15.
                    int page = data.getPage();
                    data.setPage(refresh ? 1 : page + 1);
                    // setInfoData appends to the list the adapter was built on.
                    data.setInfoData(CastUtil.cast(resultObject[1]));

                    // The adapter holds the list from this lane's data bean, so a full notify
                    // redraws the lane from it.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    // Clearing the flag on failure lets a later scroll to the bottom retry. The
                    // footer stays as it is.
                    loading = false;
                }
            };

            AppLabelApi api = RetrofitManager.create(AppLabelApi.class);

            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("params[paging][perPage]", String.valueOf(15));
            requestMap.put("params[paging][start]", String.valueOf(start));
            requestMap.put("params[tableId]", b.getMatchTableId());
            requestMap.put("params[labelId]", label.id);
            requestMap.put("params[appId]", appId);

            if (sortInfo != null) {
                requestMap.put("params[order][field][table]", sortInfo.getRule().getTable());
                requestMap.put("params[order][field][field]", sortInfo.getRule().getField());
                requestMap.put("params[order][field][title]", sortInfo.getRule().getTitle());
                requestMap.put("params[order][type]", sortInfo.getType());
            }

            requestMap.put("params[bViewCondition]", filetr);
            requestMap.put("type", "board");

            CustomFilterRuleUtil.addFilterParams(requestMap);

            // The reply is parsed for this lane's table and the app. resultObject[0] holds the
            // total and resultObject[1] holds the items.
            Rx.req(api.getMobileLabelData(entId, requestMap), new BoardDataParser(b.getMatchTableId(), appId))
                    .subscribe(laneDataListener);
        } else {
            AyResponseCallback laneDataListener = new AyResponseCallback<Object[]>() {
                @Override
                public void onSuccess(Object[] resultObject) {
                    if (refresh) {
                        // Same page handling as the information path, but on the bean's workflow
                        // list.
                        data.getFlowData().clear();
                    } else {
                        loading = false;
                        footer.setVisibility(View.GONE);
                    }

                    int page = data.getPage();
                    data.setPage(refresh ? 1 : page + 1);
                    // Field colours are set on the new items before they are added, so the cards
                    // render with them.
                    List<FlowData> flowData = (List<FlowData>) CastUtil.cast(resultObject[1]);
                    FlowUtil.setFieldColor(flowData);
                    data.setFlowData(flowData);

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    loading = false;
                }
            };

            WorkflowApi api = RetrofitManager.create(WorkflowApi.class);

            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("perPage", String.valueOf(15));
            // startPage is given the same item offset computed from the page counter.
            requestMap.put("startPage", String.valueOf(start));
            requestMap.put("labelId", label.id);


            if (sortInfo != null) {
                requestMap.put("order[field]",
                        "workflow".equals(sortInfo.getRule().getTable()) ?
                                sortInfo.getRule().getField() : sortInfo.getRule().getTable() + "_" + sortInfo.getRule().getField()
                );
                requestMap.put("order[type]", sortInfo.getType());
            }

            requestMap.put("bViewCondition", filetr);
            requestMap.put("type", "board");

            Rx.req(api.getWorkflowView(entId, requestMap), new FlowJobsMapper()).subscribe(laneDataListener);
        }


    }

    /**
     * Sets the fragment's shared loading flag and returns the value it was set to.
     */
    public static boolean setLoading(InfoBoardFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    /**
     * Adds one lane column at the right end of the board. It builds the adapter over the lane's
     * item list, the header with title and count, a hidden footer for paging, the scroll-to-bottom
     * paging listener and the card click handler.
     */
    public final void addLaneColumn(final BoardLaneBean b, final BoardLaneDataBean data, final int count) {
        Context context = getContext();
        DragItemAdapter adapter;
        boolean isInfo = "information".equals(appType);

        if (isInfo) {
            // The adapter works on the lane data bean's own list, the one loadLanePage later
            // clears and fills.
            InfoCardDragAdapter infoAdapter = new InfoCardDragAdapter(context, data.getInfoData(), R.layout.card_lane, R.id.item_card, true);
            infoAdapter.formKey = appId;
            infoAdapter.schemaId = tableId;
            adapter = infoAdapter;
        } else {
            adapter = new CardAdapter(context, data.getFlowData(), R.layout.card_lane, R.id.item_card, true);
        }

        View header = View.inflate(context, R.layout.column, null);
        TextView title = header.findViewById(R.id.column_title);
        TextView counter = header.findViewById(R.id.count);
        title.setText(b.getTitle());
        // The header shows the lane's total from the server, capped at "(99+)", not the number of
        // items loaded so far.
        counter.setText(String.format("(%s)", count > 99 ? "99+" : count));

        View footer = View.inflate(context, R.layout.loading_view, null);
        // draglistview 1.7.3 takes header, footer and drag view through ColumnProperties
        binding.firstBoard.addColumn(ColumnProperties.Builder.newBuilder(adapter).setHeader(header).setFooter(footer)
                .setColumnDragView(header).setHasFixedItemSize(false).build());
        // The column just added is the last one, so its RecyclerView is at index columnCount - 1.
        DragItemRecyclerView list = (DragItemRecyclerView) binding.firstBoard.getRecyclerView(binding.firstBoard.getColumnCount() - 1);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging runs only when the list cannot scroll further down, has stopped
                // scrolling, and no other page load is running in any lane.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    // Compares items loaded against the lane's total. For example, with count 40,
                    // 30 loaded triggers a load, while 45 loaded just hides the footer.
                    boolean totalHit = ("information".equals(appType) ? data.getInfoData() : data.getFlowData()).size() >= count;
                    if (totalHit) {
                        footer.setVisibility(View.GONE);
                    } else {
                        // The flag is set before the request so that more idle events cannot start
                        // a second load for the same page.
                        loading = true;
                        footer.setVisibility(View.VISIBLE);
                        loadLanePage(footer, adapter, b, false);
                    }
                }

            }
        });

        // Both adapter types route taps to onItemClicked with this column's lane, so the detail
        // page's return knows which lane to show.
        if (adapter instanceof InfoCardDragAdapter) {
            ((InfoCardDragAdapter) adapter).setOnItemClickListener((v, position, view) -> this.onItemClicked(b, adapter, v, position, view));
        } else {
            ((CardAdapter) adapter).setOnItemClickListener((v, position, view) -> this.onItemClicked(b, adapter, v, position, view));
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is posted 100 ms later rather than run at once.
        mHandler.postDelayed(this::loadInitialLanes, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 1028 with RESULT_OK rebuilds the board, scrolling back to the lane of
        // the last opened card.
        if (requestCode == 1028) {
            binding.firstBoard.clearBoard();
            int indexOf = label.customView.getLanes().indexOf(currentLane);

            loadLaneData(indexOf);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets late network callbacks in loadLaneData see that the view is
        // gone and skip building columns.
        binding = null;
    }

}
