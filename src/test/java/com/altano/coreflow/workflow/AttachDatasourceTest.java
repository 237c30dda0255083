/*
 * Drives the attachment data-source picker in Robolectric and checks what it lists, counts and
 * returns. Each picker test opens AttachDatasourceActivity with the same extras, either through
 * the ARouter route or a direct Intent: entId, appId, the schema from proofSchema, an empty value
 * list, recordId -1 and a cacheKey. The test then polls with PlatformRule.waitFor until the wanted
 * page's adapter holds its loaded rows, and only then touches views. Page index 0 is the records
 * fragment and index 1 is the upload fragment. The last test instead opens a saved form, taps an
 * attachment name and fetches the preview page's URL over HTTP.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.datasource.AttachDatasourceActivity;
import com.altano.coreflow.workflow.datasource.AttachDatasourceFragment;
import com.altano.coreflow.workflow.datasource.AttachUploadFragment;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.model.field.Schema;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Attaching files of another table's records to a form's attachment field (AttachmentView's route). */
@RunWith(HostRunner.class)
public class AttachDatasourceTest {

    /**
     * Each test starts with the session this JUnit rule logs in as demo.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The picker sends its relation map as a raw "map={}" in the query, as the platform takes it. */
    @Test
    public void pickOneFileOfARecord() {
        Application app = RuntimeEnvironment.getApplication();
        Schema schema = proofSchema();
        // A value of "[]" means nothing is picked yet, so the picker's count starts at zero.
        ARouter.getInstance().build("/coreflow/attach/datasource").withString("entId", "ent1").withString("appId", "app_leave")
                .withParcelable("schema", schema).withString("value", "[]").withString("recordId", "-1")
                .withString("cacheKey", "attachTest").navigation();
        // Under Robolectric, navigation only records the started Intent on the application's
        // shadow, so the test takes that Intent and builds the activity from it itself.
        Intent open = shadowOf(app).getNextStartedActivity();
        AttachDatasourceActivity page = Robolectric.buildActivity(AttachDatasourceActivity.class, open).setup().get();
        // Loading is asynchronous, so the test waits for page 0, then its adapter, then both
        // records (size 2), in that order to avoid a null or a half-filled list.
        PlatformRule.waitFor(() -> page.getPage(0) != null && ((AttachDatasourceFragment) page.getPage(0)).adapter != null
                && ((AttachDatasourceFragment) page.getPage(0)).adapter.models.size() == 2);
        AttachDatasourceFragment source = (AttachDatasourceFragment) page.getPage(0);
        RecyclerView rows = source.swipeRecyclerView.getRecyclerView();
        // The list has no child views until it is measured and laid out; this forced 1080×1920
        // pass binds the rows so findViewByPosition returns a view rather than null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("病假证明", ((TextView) first.findViewById(R.id.attach_datasource_field1_value)).getText().toString());

        // the record's second file
        ListView files = first.findViewById(R.id.attach_datasource_values);
        // The click passes a null view, so the pick must work from the position alone; position 1
        // is the record's second file.
        files.performItemClick(null, 1, 1);
        assertEquals("已选1个", page.countText.getText().toString());

        page.findViewById(R.id.attach_datasource_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<String> picked = shadowOf(page).getResultIntent().getStringArrayListExtra("selectItems");
        // Each pick comes back as the file name, then "#@", then the data source's tableId and
        // fieldId joined with underscores and followed by d1.
        assertEquals(List.of("病历.jpg#@t_proof_f_files_d1"), picked);
    }

    /** A file of the second record, with the first record unticked, is counted. */
    @Test
    public void countsAPickAfterAnUntickedRecord() {
        // Same extras as the route in the first test, built by hand so the activity starts without
        // ARouter.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttachDatasourceActivity.class).putExtra("entId", "ent1")
                .putExtra("appId", "app_leave").putExtra("schema", proofSchema()).putExtra("value", "[]").putExtra("recordId", "-1")
                .putExtra("cacheKey", "attachCountTest");
        AttachDatasourceActivity page = Robolectric.buildActivity(AttachDatasourceActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> page.getPage(0) != null && ((AttachDatasourceFragment) page.getPage(0)).adapter != null
                && ((AttachDatasourceFragment) page.getPage(0)).adapter.models.size() == 2);
        RecyclerView rows = ((AttachDatasourceFragment) page.getPage(0)).swipeRecyclerView.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 1 is the second record; its file 0 is picked while row 0 stays unticked, and the
        // count must still read one.
        ListView files = rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.attach_datasource_values);
        files.performItemClick(null, 0, 0);
        assertEquals("已选1个", page.countText.getText().toString());
    }

    /** A search on the upload page narrows what it shows only: confirming still returns every local file. */
    @Test
    public void uploadPageSearchKeepsEveryLocalFile() {
        Schema schema = proofSchema();
        com.altano.coreflow.cache.model.FormDataCacheModel local = new com.altano.coreflow.cache.model.FormDataCacheModel();
        // The table and field keys match proofSchema's belongs and id, which is how the upload
        // page under this cacheKey finds these two local files.
        local.setAttachLocal("t_leave", "f_proof", new java.util.ArrayList<>(List.of("u1_请假单.pdf", "u2_病历.jpg")));
        com.altano.coreflow.cache.FormDataCache.get().add("attachUploadTest", local);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttachDatasourceActivity.class).putExtra("entId", "ent1")
                .putExtra("appId", "app_leave").putExtra("schema", schema).putExtra("value", "[]").putExtra("recordId", "-1")
                .putExtra("cacheKey", "attachUploadTest");
        AttachDatasourceActivity page = Robolectric.buildActivity(AttachDatasourceActivity.class, open).setup().get();
        // The upload page is only created once its tab is clicked, so page 1 is null before this.
        page.findViewById(R.id.attach_datasource_tab_upload).performClick();
        PlatformRule.waitFor(() -> page.getPage(1) != null && ((AttachUploadFragment) page.getPage(1)).adapter != null
                && ((AttachUploadFragment) page.getPage(1)).adapter.items.size() == 2);
        android.widget.EditText search = page.findViewById(R.id.attach_datasource_search);
        search.setText("病历");
        // The filter runs on the IME search action, not on each text change; "病历" leaves one of
        // the two items.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((AttachUploadFragment) page.getPage(1)).adapter.items.size());

        page.findViewById(R.id.attach_datasource_confirm).performClick();
        // Confirm returns both cached names in their cached order, so the filter changed only the
        // adapter.
        assertEquals(List.of("u1_请假单.pdf", "u2_病历.jpg"), shadowOf(page).getResultIntent().getStringArrayListExtra("selectItems"));
    }

    /** A tap on an attachment's name in a form (李四的请假申请's 诊断书.pdf) opens its online preview by the fid the server gives it. */
    @Test
    public void attachmentNameOpensItsPreview() throws Exception {
        com.android.ayplatform.host.Screens screens = new com.android.ayplatform.host.Screens();
        // Permissions are granted up front so the form does not stop on a permission prompt.
        com.android.ayplatform.host.Screens.grantRuntimePermissions();
        com.altano.base.cache.Cache.put("hasChat", true); // as the app's IM startup sets it
        com.galveza.flowbase.api.param.FlowParam param = new com.galveza.flowbase.api.param.FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId("103");
        param.setAction(0);
        // Action 0 with instance 103 opens that saved instance; Screens waits for the
        // FlowDetailActivity this navigation starts.
        com.galveza.flowbase.api.util.CoreFlowServiceUtil.getFlowDetail(param).navigation();
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        // Each poll scrolls back to the top and settles for 100 ms, because the attachment row
        // must be bound before its text can be found.
        PlatformRule.waitFor(() -> { form.recyclerView.scrollToPosition(0); screens.settle(100); return com.android.ayplatform.host.ViewTreeDumper.findText(form.recyclerView, "诊断书.pdf") != null; });
        Thread.sleep(600); // past the double-tap guard
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(form.recyclerView, "诊断书.pdf"));
        com.galveza.fileimage.activity.PreViewH5Activity preview = screens.until(com.galveza.fileimage.activity.PreViewH5Activity.class);
        // This is the URL the preview's WebView last loaded, read through its shadow.
        String url = shadowOf(preview.fragment.webView.getSystemWebView()).getLastLoadedUrl();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The page is fetched over a real connection and must name the file and its document type.
        assertTrue(new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("诊断书.pdf</h1><p id=\"info\">PDF 文档"));
    }

    /** The leave form's proof field, an attachment field whose data source is t_proof's files. */
    private static Schema proofSchema() {
        Schema schema = new Schema();
        schema.setBelongs("t_leave");
        schema.setId("f_proof");
        schema.setType("attach");
        // The metadata is a JSON string: callType checkbox and one data_source entry, whose
        // tableId and fieldId reappear in a picked value's suffix.
        schema.setMetadata("{\"callType\":\"checkbox\",\"data_source\":[{\"tableId\":\"t_proof\",\"fieldId\":\"f_files\","
                + "\"display_fields\":[\"f_name\",\"f_owner\"]}]}");
        return schema;
    }
}
