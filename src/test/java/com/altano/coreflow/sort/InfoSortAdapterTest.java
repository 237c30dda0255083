/*
 * Tests how InfoSortAdapter binds the sort menu. Section title beans get a title holder, and sort
 * options get a holder with a name and an order icon. The tests read which drawable resource the
 * icon was made from.
 */
package com.altano.coreflow.sort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.altano.coreflow.DrawableIds;
import com.evdetro.recyclebundle.BaseHolder;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoSortAdapterTest {

    /**
     * Builds a sort option whose bean title and rule title are the same text and whose sort
     * carries the given direction type.
     */
    private static InfoSortBean option(String title, String type) {
        InfoSort.Rule rule = new InfoSort.Rule();
        rule.setTitle(title);
        InfoSort sort = new InfoSort();
        sort.setRule(rule);
        sort.setType(type);
        return new InfoSortBean(title, sort);
    }

    /**
     * Creates the holder for the view type at that position and binds it, as a RecyclerView would;
     * a plain FrameLayout stands in as the parent.
     */
    private static BaseHolder bind(InfoSortAdapter adapter, int position) {
        BaseHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Robolectric's drawable shadow gives the resource id the order image was created from, to
     * compare with DrawableIds.
     */
    private static int icon(BaseHolder holder) {
        return shadowOf(((InfoSortAdapter.SortHolder) holder).orderImg.getDrawable()).getCreatedFromResId();
    }

    /**
     * The sort menu: section titles, then fields; only the chosen field shows its direction
     * (whatever the case of the stored type), the others the neutral icon; choosing it again flips it.
     */
    @Test
    public void showsDirectionOfTheChosenFieldOnly() {
        // Position 0 is a section title with no sort, 1 is stored as upper-case DESC, and 2 is
        // stored as lower-case asc.
        List<InfoSortBean> data = Arrays.asList(new InfoSortBean("系统字段"),
                option("创建时间", "DESC"), option("更新时间", "asc"));
        InfoSortAdapter adapter = new InfoSortAdapter(data);
        adapter.setSelectPostion(1);

        assertEquals("系统字段", ((InfoSortAdapter.TitleHolder) bind(adapter, 0)).nameTv.getText().toString());
        BaseHolder chosen = bind(adapter, 1);
        assertEquals("创建时间", ((InfoSortAdapter.SortHolder) chosen).nameTv.getText().toString());
        // Upper-case DESC on the chosen option still maps to the descending icon.
        assertEquals(DrawableIds.ic_sort_desc, icon(chosen));
        // Position 2 has type asc but is not chosen, so it shows the neutral icon.
        assertEquals(DrawableIds.ic_sort_none, icon(bind(adapter, 2)));

        // changeType flips option 1 from DESC to ascending; the adapter holds the same list, so
        // binding again shows the ascending icon.
        data.get(1).changeType();
        assertEquals(DrawableIds.ic_sort_asc, icon(bind(adapter, 1)));
    }
}
