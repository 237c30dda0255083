/*
 * Binds a small TextView adapter to the swipe list and to the header-and-footer wrapper, laid out
 * off-screen at a fixed size. The first test checks row order around a head view and an end
 * footer, that item clicks report data positions, and that the empty view appears once the data is
 * cleared. The second test checks that the wrapper shifts inner positions and change notices by
 * the header count, and that the empty view occupies the header slot.
 */
package com.evdetro.recyclebundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeListBindingTest {

    /** The smallest adapter of the app's kind: one TextView row per name. */
    static class NameAdapter extends BaseRecyclerAdapter<BaseHolder> {
        final List<String> names;

        NameAdapter(List<String> names) {
            this.names = names;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((TextView) holder.getMainView()).setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    private static void layOut(View view) {
        // Exact specs of 480 by 1600 give every test the same size, enough for the head, three
        // rows and the footer to be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void swipeListBindsRowsBetweenHeadAndFooterAndClicksGiveRowPositions() {
        Context context = RuntimeEnvironment.getApplication();
        AYSwipeRecyclerView list = new AYSwipeRecyclerView(context);
        List<String> names = new ArrayList<>(Arrays.asList("张三", "李四", "王五"));
        NameAdapter adapter = new NameAdapter(names);
        // A one-element array lets the lambda record the position; -1 means no click arrived.
        int[] clicked = {-1};
        list.setAdapter(adapter);
        list.setOnItemClickListener((v, position, holder) -> clicked[0] = position);
        View head = new View(context);
        list.setHeadView(head);
        list.setEndText("没有更多了");
        // Ending the request here brings the footer to its end state with the end text, as checked
        // below.
        list.onFinishRequest(false, false);
        layOut(list);

        RecyclerView rv = list.getRecyclerView();
        // The head is at 0, the three names at 1 to 3, and the footer at 4.
        assertEquals(5, rv.getChildCount());
        assertSame(head, rv.getChildAt(0));
        for (int i = 0; i < 3; i++) {
            assertEquals(names.get(i), ((TextView) rv.getChildAt(i + 1)).getText().toString());
        }
        LoadingFooter footer = (LoadingFooter) rv.getChildAt(4);
        assertEquals(LoadingFooter.State.TheEnd, footer.getState());
        assertEquals("没有更多了", footer.getTextView().getText().toString());
        assertEquals(View.GONE, list.getEmptyView().getVisibility());

        // Child 2 is the second name. With the head at 0, its data position is 1, so the listener
        // gets positions without the head.
        rv.getChildAt(2).performClick();
        assertEquals(1, clicked[0]);

        // The adapter holds this same list, so clearing it empties the data, and the next finish
        // and layout show the empty view.
        names.clear();
        list.onFinishRequest(false, false);
        layOut(list);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void innerChangesAndHeaderFooterPositionsAreShiftedByTheHeaders() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>(Arrays.asList("a", "b"));
        NameAdapter inner = new NameAdapter(names);
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(inner);
        RecyclerView rv = new RecyclerView(context);
        rv.setAdapter(wrapper);
        RecyclerViewUtils.setHeaderView(rv, new View(context));
        RecyclerViewUtils.setFooterView(rv, new View(context));
        // One header and one footer around two items: header 0, items 1 and 2, footer 3.
        assertTrue(wrapper.isHeader(0));
        assertFalse(wrapper.isHeader(1));
        assertFalse(wrapper.isFooter(2));
        assertTrue(wrapper.isFooter(3));

        int[] inserted = {-1};
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        names.add(0, "z");
        inner.notifyItemInserted(0);
        // The inner insert at 0 reaches the wrapper's observers at 1, past the header, and with
        // three items the footer moves to 4.
        assertEquals(1, inserted[0]);
        assertTrue(wrapper.isFooter(4));

        // the empty view takes the header slot; removing it leaves no header
        View empty = new View(context);
        RecyclerViewUtils.setEmptyView(rv, empty);
        assertSame(empty, wrapper.getHeaderView());
        assertEquals(1, wrapper.getHeaderViewsCount());
        RecyclerViewUtils.removeEmptyView(rv);
        assertEquals(0, wrapper.getHeaderViewsCount());
        assertFalse(wrapper.isHeader(0));
    }
}
