/*
 * Drives the IoT pages through the router as a logged-in user, from the company list into one
 * company's home page, where the inspection items and then the camera tab are checked. Each
 * Screens.settle result is cast to the activity that the previous navigation should have opened.
 * PlatformRule.waitFor polls until list sizes match, because the rows arrive after the pages open.
 */
package com.galveza.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.components_tabs_viewpager.indicator.FixedIndicatorView;
import com.galveza.iot.fragment.WuLianJianKongFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** IoT monitoring from the company list to a company's monitoring items and cameras (stand-in server). */
@RunWith(HostRunner.class)
public class IotHomeTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * A list without an adapter counts as zero rows, so polling can start before any data is set.
     */
    private static int rows(android.app.Activity activity, int listId) {
        AYSwipeRecyclerView list = (AYSwipeRecyclerView) activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The search runs from the window's decor view, so text anywhere in the page counts as shown.
     */
    private static boolean shown(android.app.Activity activity, String text) {
        return com.android.ayplatform.host.ViewTreeDumper.findText(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void companyHomeShowsItsItemsAndCameras() {
        // The current enterprise is put in the cache before any page opens.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Screens screens = new Screens();
        ARouter.getInstance().build("/iot/WuLianCompanyNameActivity").navigation();
        WuLianCompanyNameActivity companies = (WuLianCompanyNameActivity) screens.settle(1000);
        // The company list is expected to load two rows.
        PlatformRule.waitFor(() -> rows(companies, R.id.ay_swipe_view) == 2);

        // This taps the first company with null view and id arguments, so the handler has only the
        // position to work from.
        companies.onItemClick(null, 0, null);
        WuLianHomeActivity home = (WuLianHomeActivity) screens.settle(1500);
        assertEquals("东方化工有限公司", ((TextView) home.findViewById(R.id.wulian_jiance_title)).getText().toString());
        // The selected company's home page is expected to list three inspection rows.
        PlatformRule.waitFor(() -> rows(home, R.id.wulian_jiance_refreshRecyclerView) == 3);
        // The short settle after the rows load gives the list time to draw them before the text
        // search.
        screens.settle(300);
        // the rows are drawn on the screen, one under another
        assertTrue(shown(home, "1号罐区温度") && shown(home, "2号罐液位"));

        FixedIndicatorView tabs = (FixedIndicatorView) home.findViewById(R.id.activity_home_indicator);
        assertEquals("数据巡检", ((TextView) tabs.getItemView(0).findViewById(R.id.tab_home_title)).getText().toString());
        assertTrue(tabs.getItemView(0).isSelected());
        // Clicking the second tab should select it and bring up the camera fragment, which is
        // found below by its tag.
        tabs.getItemView(1).performClick();
        screens.settle(500);
        assertTrue(tabs.getItemView(1).isSelected());
        WuLianJianKongFragment cameras = (WuLianJianKongFragment) home.getFragmentWithTag("JIANKONG");
        // Two cameras are expected before any filter is applied.
        PlatformRule.waitFor(() -> cameras.list.size() == 2);
        assertEquals("罐区东侧摄像头", cameras.list.get(0).getName());
        screens.settle(300);
        assertTrue(shown(home, "罐区东侧摄像头"));
        assertTrue(shown(home, "在线") && shown(home, "离线")); // each camera's status

        // Typing in the search box is expected to filter the same list in place, from two cameras
        // down to one.
        cameras.binding.activityWulianJiankongSearchlistEdittext.setText("装卸");
        PlatformRule.waitFor(() -> cameras.list.size() == 1);
        assertEquals("装卸站摄像头", cameras.list.get(0).getName());
    }
}
