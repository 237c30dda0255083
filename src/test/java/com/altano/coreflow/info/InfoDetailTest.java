/*
 * Covers the record screen InfoDetailActivity for app_customer: viewing, editing with validation,
 * deleting, adding from the list, printing through a template, and a record the user may not edit.
 * The static helpers are shared with InfoLinkTest. openCustomers launches the list through
 * CoreFlowServiceUtil.goInfo and waits for rows, page digs the list page out of two nested
 * fragment managers, and startedDetail builds whichever detail intent the app started last. tap,
 * tapMore and operate drive buttons, and results are checked in PlatformRule's server state
 * through record() and in the latest toast.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A record of 客户信息 opened from its list is shown, edited and deleted on its own screen; the list's add button
 * opens an empty one that is saved as a new record; an empty required field is refused with the form's message.
 */
@RunWith(HostRunner.class)
public class InfoDetailTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * The list fragment sits in fragmentContainer, and the page is a child fragment in
     * fragment_list. The method returns null until both exist and the outer view is created, so
     * callers poll it.
     */
    static InfoListPageHost page(InfoActivity activity) {
        Fragment list = activity.getSupportFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.fragmentContainer);
        if (list == null || list.getView() == null) {
            return null;
        }
        Fragment page = list.getChildFragmentManager().findFragmentById(com.altano.coreflow.R.id.fragment_list);
        // Another fragment type in that slot also yields null, so waitFor keeps polling instead of
        // throwing ClassCastException.
        return page instanceof InfoListPageHost ? (InfoListPageHost) page : null;
    }

    static InfoActivity openCustomers() {
        // goInfo takes the enterprise id from Cache, so the id must be put before the call.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goInfo(null, "app_customer", null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        // Waits for a non-empty dataList, so tests can tap rows by index right away.
        PlatformRule.waitFor(() -> page(activity) != null && !page(activity).dataList.isEmpty());
        return activity;
    }

    /** The record screen the app started last, shown once its record (or empty form) is loaded. */
    static InfoDetailActivity startedDetail() {
        // Peeking waits without consuming the intent. getNextStartedActivity then removes it, so
        // the next call sees only later starts.
        PlatformRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails early if the app started some other screen.
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        // The adapter is set only once the record or empty form is loaded, so tests can read
        // fields and buttons after this returns.
        PlatformRule.waitFor(() -> detail.recyclerView.getAdapter() != null);
        return detail;
    }

    /**
     * Writes straight into every field whose schema id matches, bypassing the form views. A save
     * then picks up the new value from infoNode.fields.
     */
    static void setValue(InfoDetailActivity detail, String fieldId, String value) {
        for (Field f : detail.infoNode.fields) {
            if (fieldId.equals(f.getSchema().getId())) {
                f.getValue().setValue(value);
            }
        }
    }

    static void tap(View view) {
        try {
            Thread.sleep(600); // past the double-tap guard
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static String toast() {
        // The toast uses a custom view, so its text is read from toast_text_top rather than from
        // the toast's default message.
        PlatformRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    JSONObject record(String recordId) {
        // Returns null once the record is gone from the server, which the delete test waits for.
        return platform.server.state().list("info", "records").stream().map(o -> (JSONObject) o)
                .filter(o -> recordId.equals(o.getString("recordId"))).findFirst().orElse(null);
    }

    /** Taps the record screen's 更多 and, in the list it opens, the button of that title. */
    static void tapMore(InfoDetailActivity detail, String title) {
        // The newest popup is the last one in the list, and that is the menu opened by 更多.
        tap(detail.moreIcon);
        PlatformRule.waitFor(() -> !com.android.ayplatform.host.Screens.popups().isEmpty());
        View menu = com.android.ayplatform.host.Screens.popups().get(com.android.ayplatform.host.Screens.popups().size() - 1);
        android.widget.ListView list = (android.widget.ListView) com.android.ayplatform.host.ViewTreeDumper.find(menu, "operate_list_view");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches the menu entry by its Operate title and clicks it with position and id both
            // i.
            if (title.equals(((Operate) list.getAdapter().getItem(i)).title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + title + " under 更多");
    }

    static Operate operate(InfoDetailActivity detail, String type) {
        // Looks only in the index buttons and matches by operation type, for example "DELETE".
        for (Operate o : detail.operateModel.getIndexButton()) {
            if (type.equals(o.type)) {
                return o;
            }
        }
        throw new AssertionError("no " + type + " button");
    }

    @Test
    public void viewEditAndDeleteARecord() {
        InfoListPageHost page = page(openCustomers());
        // 南方电子科技 (c103), demo's own, second in the list
        page.onItemClick(1);
        InfoDetailActivity detail = startedDetail();
        assertEquals("南方电子科技", detail.titleText.getText().toString());
        // The record belongs to the logged-in user, so the edit button shows.
        assertEquals(View.VISIBLE, detail.editButton.getVisibility());

        tap(detail.editButton);
        // Tapping edit switches the screen into edit mode, which isSelectable reports.
        assertTrue(detail.isSelectable());
        // An empty required name makes the save refuse with the form's message and keep the screen
        // open.
        setValue(detail, "f_name", "");
        tap(detail.refreshButton);
        assertEquals("客户名称不能为空", toast());
        assertFalse(detail.isFinishing());

        setValue(detail, "f_name", "南方电子科技");
        setValue(detail, "f_city", "广州");
        tap(detail.refreshButton);
        // A successful save closes the screen, and the changed city is then visible in the
        // server's record.
        PlatformRule.waitFor(detail::isFinishing);
        assertEquals("广州", record("c103").getJSONObject("values").getString("f_city"));

        // Reopening the same row loads the record from the server again, so the new value proves
        // it was stored.
        page.onItemClick(1);
        InfoDetailActivity again = startedDetail();
        assertEquals("广州", again.infoNode.fields.stream().filter(f -> "f_city".equals(f.getSchema().getId()))
                .findFirst().get().getValue().getValue());
        // executeOperate runs the delete directly, without going through 更多. The confirm dialog's
        // 删除 button then sends the request.
        again.executeOperate(operate(again, "DELETE"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "删除").performClick();
        PlatformRule.waitFor(() -> record("c103") == null);
    }

    @Test
    public void addARecordFromTheList() {
        InfoActivity list = openCustomers();
        View add = list.findViewById(com.altano.coreflow.R.id.button_new);
        assertEquals(View.VISIBLE, add.getVisibility());
        tap(add);
        // (none)
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView(); // 新建 or 扫码导入
        PlatformRule.waitFor(() -> find(chooser, "新建") != null);
        // ViewTreeDumper.click is used to click the 新建 entry of the chooser.
        com.android.ayplatform.host.ViewTreeDumper.click(find(chooser, "新建"));
        InfoDetailActivity detail = startedDetail();
        // The new-record form opens with action 1, while startedDetailOf passes 2 to open an
        // existing record.
        assertEquals(1, detail.action);

        // Saving the untouched empty form is refused with the same required-field message.
        tap(detail.refreshButton);
        assertEquals("客户名称不能为空", toast());

        setValue(detail, "f_name", "东海航运");
        setValue(detail, "f_city", "宁波");
        tap(detail.refreshButton);
        PlatformRule.waitFor(detail::isFinishing);
        // The server assigns the id, so the new record is found by its title instead.
        JSONObject added = platform.server.state().list("info", "records").stream().map(o -> (JSONObject) o)
                .filter(o -> "东海航运".equals(o.getString("title"))).findFirst().orElse(null);
        assertNotNull(added);
        assertEquals("宁波", added.getJSONObject("values").getString("f_city"));

        // newest change first: the new record heads the list
        InfoListPageHost page = page(openCustomers());
        // The first row's raw InfoData carries the server's recordId of the new record.
        assertEquals(added.getString("recordId"), ((com.galveza.flowbase.model.InfoData) page.dataList.get(0).getRawData()).getId());
    }

    /** 更多 → 打印 on a record whose app has word templates offers them; the one picked downloads filled with the record. */
    @Test
    public void exportDownloadsTheRecordInATemplate() throws Exception {
        InfoDetailActivity detail = startedDetailOf("c103");
        tapMore(detail, "打印");
        PlatformRule.waitFor(() -> com.android.ayplatform.host.Screens.dialog() != null
                && find(com.android.ayplatform.host.Screens.dialog().getWindow().getDecorView(), "客户档案.docx") != null);
        View choice = com.android.ayplatform.host.Screens.dialog().getWindow().getDecorView();
        // Confirms the chooser without picking a template, so the offered choice is taken as it
        // stands.
        tap(choice.findViewById(com.altano.coreflow.R.id.coreflow_choice_confirm));
        java.io.File dir = new java.io.File(com.altano.base.utils.FileUtil.getDownloadDir());
        // Waits for exactly one non-empty file in the download directory, so the directory is
        // expected to hold nothing else at this point.
        PlatformRule.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        String text = new String(java.nio.file.Files.readAllBytes(dir.listFiles()[0].toPath()), java.nio.charset.StandardCharsets.UTF_8);
        // The downloaded text begins with the template name, followed by one line per field filled
        // from record c103. The full text is passed as the failure message.
        assertTrue(text, text.startsWith("客户档案.docx\n客户名称：南方电子科技\n客户等级：A\n"));
    }

    static InfoDetailActivity startedDetailOf(String recordId) {
        // Opens the record screen straight from the service with action 2 instead of going through
        // the list.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goInfoDetail("ent1", "app_customer", recordId, 2, null);
        return startedDetail();
    }

    /** A colleague's record that demo may not change offers no edit; its other buttons stay under 更多. */
    @Test
    public void othersRecordOffersNoEdit() {
        CoreFlowServiceUtil.goInfoDetail("ent1", "app_customer", "c102", 2, null);
        InfoDetailActivity detail = startedDetail();
        // Another user's record shows no edit button and stays out of edit mode, while 更多 still
        // offers its other buttons.
        assertEquals(View.GONE, detail.editButton.getVisibility());
        assertEquals(View.VISIBLE, detail.moreIcon.getVisibility());
        assertFalse(detail.isSelectable());
    }
}
