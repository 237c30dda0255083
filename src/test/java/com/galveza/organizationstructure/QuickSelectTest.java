/*
 * Drives QuickSelectMember2Activity, the @-mention picker, as demo with contacts and role groups
 * enabled. typeAndWait enters a search word, and tap binds a result row by hand and clicks it.
 * Results are read from the overview fragment and the role-group paged fragment. The picks are
 * then edited in the dialog opened from the count text. Confirming finishes the activity, with the
 * remaining picks in whiteList.
 */
package com.galveza.organizationstructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.evdetro.recyclebundle.BaseHolder;
import com.galveza.organizationstructure.adapter.DiscussAtSearchAdapter;
import com.galveza.organizationstructure.adapter.SelectedMemberAdapter;
import com.galveza.organizationstructure.fragment.DiscussAtOverviewFragment;
import com.galveza.organizationstructure.fragment.DiscussAtPagedFragment;
import com.galveza.organizationstructure.models.search.DiscussAtTitleItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The @-mention quick select against the stand-in server. */
@RunWith(HostRunner.class)
public class QuickSelectTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Sets the search text, then runs main-looper tasks due within the next 400 ms. Work posted
     * with a delay after the text change therefore runs before the results are polled.
     */
    private static void typeAndWait(QuickSelectMember2Activity select, String text) {
        select.searchView.editText.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Contacts and role groups found for one word; one of each picked, one taken out again, the rest handed back. */
    @Test
    public void pickContactsAndRoleGroups() {
        // The enterprise id is cached before the activity is built.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuickSelectMember2Activity.class)
                .putExtra("appId", "information_kh_t_kh_r1").putExtra("hasOrg", true).putExtra("hasRole", true).putExtra("entId", "ent1");
        QuickSelectMember2Activity select = Robolectric.buildActivity(QuickSelectMember2Activity.class, open).setup().get();
        assertEquals(3, select.tabLayout.getTabCount()); // 全部, 联系人, 角色组 (no chat groups here)

        DiscussAtOverviewFragment overview = (DiscussAtOverviewFragment) select.fragments.get(0);
        typeAndWait(select, "新");
        // More than two rows are awaited, because the first two are fixed rows placed ahead of any
        // contact match.
        PlatformRule.waitFor(() -> overview.resultItems.size() > 2);
        // all participants, its separator, then the contacts' title and the one match
        assertEquals("联系人", ((DiscussAtTitleItem) overview.resultItems.get(2)).getTitle());
        DiscussAtUserItem newbie = (DiscussAtUserItem) overview.resultItems.get(3);
        assertEquals("u2", newbie.getUserId());

        // Row 3 is the contact u2. Picking it shows the selected bar with a count of 1.
        tap(overview.adapter, 3, select);
        assertEquals(View.VISIBLE, select.selectedLayout.getVisibility());
        assertEquals("已选择(1)", select.selectedCountText.getText().toString());

        // Tab 2 is the role-group tab, the third of the three counted above.
        select.tabLayout.getTabAt(2).select();
        DiscussAtPagedFragment roles = (DiscussAtPagedFragment) select.fragments.get(2);
        typeAndWait(select, "财务");
        // The same search box now feeds the role-group fragment, which finds one group for the
        // word.
        PlatformRule.waitFor(() -> roles.items.size() == 1);
        assertEquals("财务审批", ((DiscussAtRoleGroupItem) roles.items.get(0)).getGroupName());
        tap(roles.adapter, 0, select);
        assertEquals("已选择(2)", select.selectedCountText.getText().toString());

        // the picked list: the contact taken out again
        select.selectedCountText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(ViewIds.recyclerView);
        SelectedMemberAdapter picked = (SelectedMemberAdapter) list.getAdapter();
        // The order of picks in the dialog is not assumed, so the contact is taken from position 0
        // or 1.
        int contact = picked.items.get(0) instanceof DiscussAtUserItem ? 0 : 1;
        // The dialog row is created and bound by hand, since its list is not laid out in this
        // test. Clicking the row's icon removes that pick.
        SelectedMemberAdapter.SelectedMemberHolder row = (SelectedMemberAdapter.SelectedMemberHolder) picked.onCreateViewHolder(new FrameLayout(select), 0);
        picked.onBindViewHolder(row, contact);
        row.binding.iconView.performClick();
        assertEquals("已选择(1)", ((TextView) dialog.findViewById(ViewIds.countText)).getText().toString());

        // After the contact is removed, confirming hands back only the role group.
        select.findViewById(ViewIds.quickSelectConfirm).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ArrayList<BaseDiscusAtSearchItem> handed = shadowOf(select).getResultIntent().getParcelableArrayListExtra("whiteList");
        assertEquals(1, handed.size());
        assertTrue(handed.get(0) instanceof DiscussAtRoleGroupItem);
    }

    /** A tap on the row at that position, as the list shows it. */
    private static void tap(DiscussAtSearchAdapter adapter, int position, QuickSelectMember2Activity select) {
        // Creates a holder for the view type at that position, binds it, and clicks innerLayout,
        // where the row takes taps. The UserHolder cast holds for both the contact row and the
        // role-group row tapped here.
        DiscussAtSearchAdapter.UserHolder row = (DiscussAtSearchAdapter.UserHolder) adapter.onCreateViewHolder(new FrameLayout(select), adapter.getItemViewType(position));
        adapter.onBindViewHolder((BaseHolder) row, position);
        row.binding.innerLayout.performClick();
    }
}
