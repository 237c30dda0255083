package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.R;
import com.altano.coreflow.history.HistoryActivity;
import com.altano.coreflow.history.view.HistoryView;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.altano.coreflow.view.FlowLinearLayout;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.provider.ReadOnlyTextFieldView;
import com.altano.base.utils.ScreenUtils;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.model.field.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starting a workflow as the app opens a new 请假申请: the form of its first node, filled in and submitted
 * (then a to-do on 工作台) or saved as a draft; the form's own checks (required, min/max, unique) refuse a submit.
 */
@RunWith(HostRunner.class)
public class FlowFormTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    private FlowDetailActivity openNewForm() {
        // the user allows the location the form asks for
        Screens.grantRuntimePermissions();
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setAction(1);
        CoreFlowServiceUtil.getFlowDetail(param).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), intent.getComponent().getClassName());
        FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        PlatformRule.waitFor(() -> form.adapter != null && !form.adapter.getItems().isEmpty());
        return form;
    }

    private static Field field(FlowDetailActivity form, String id) {
        for (Field f : form.getFields()) {
            if (id.equals(f.getSchema().getId())) {
                return f;
            }
        }
        throw new AssertionError(id);
    }

    /** A tap the app's double-tap guard (500 ms) lets through. */
    private static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        // the screen posts its submit 50 ms on: let the main looper's clock run with the wait
        PlatformRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return ShadowToast.getLatestToast() != null;
        });
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    private JSONObject instance(String id) {
        return platform.server.state().list("workflow", "instances").stream().map(o -> (JSONObject) o)
                .filter(o -> id.equals(o.getString("instanceId"))).findFirst().get();
    }

    private boolean isToDo(String id) {
        return platform.server.state().list("portal", "work").stream().map(o -> (JSONObject) o)
                .anyMatch(w -> id.equals(w.getString("instance_id")) && w.getJSONArray("kinds").contains("todo"));
    }

    private static void fillIn(FlowDetailActivity form) {
        field(form, "f_reason").getValue().setValue("年假");
        field(form, "f_days").getValue().setValue("3");
        field(form, "f_start").getValue().setValue("2026-12-20");
        field(form, "f_agent").getValue().setValue("u2");
        field(form, "f_project").getValue().setValue("p1");
        field(form, "f_proof").getValue().setValue("[\"证明.pdf\"]");
        field(form, "f_code").getValue().setValue("QJ-200");
    }

    @Test
    public void startFillInAndSubmit() {
        FlowDetailActivity form = openNewForm();
        assertEquals("发起申请", form.getCurrentNode().node_name);
        assertEquals(8, form.getFields().size());
        assertEquals("请假申请", form.titleView.getText().toString());
        String id = form.instanceId;
        assertEquals("0", instance(id).getString("status"));

        fillIn(form);
        assertEquals("已提交", toastAfter(() -> tap(form.findViewById(R.id.bt_submit))));
        PlatformRule.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject inst = instance(id);
        assertEquals("n2", inst.getString("node"));
        assertEquals("演示用户的请假申请", inst.getString("title"));
        assertEquals("3", inst.getJSONObject("values").getString("f_days"));
        assertEquals("p1", inst.getJSONObject("values").getString("f_project"));
        assertEquals("u2", inst.getJSONObject("values").getString("f_agent"));
        assertEquals("[\"证明.pdf\"]", inst.getJSONObject("values").getString("f_proof"));
        assertTrue(isToDo(id));
        // the submit is kept in the request's 历史记录
        assertEquals("提交到部门审批", platform.server.state().list("history", "records").stream().map(o -> (JSONObject) o)
                .filter(r -> id.equals(r.getString("instanceId"))).findFirst().get().getJSONArray("entries").getJSONObject(0).getString("title"));
        // the to-do is handed on to 部门审批's handler (demo) as a notice of 办公审批 that opens the node
        assertTrue(platform.server.state().list("messagecenter", "notices").stream().map(o -> (JSONObject) o)
                .anyMatch(n -> "u1".equals(n.getString("toUser")) && "qy_notice_oa".equals(n.getString("systemId"))
                        && n.getJSONObject("newcontent").getString("link").endsWith("/detail/" + id + "?module=workflow&node=n2")));
    }

    /** Save as draft: the values are kept, the instance stays on its first node and is nobody's to-do. */
    @Test
    public void saveDraft() {
        FlowDetailActivity form = openNewForm();
        String id = form.instanceId;
        field(form, "f_reason").getValue().setValue("调休");
        assertEquals("保存成功", toastAfter(() -> tap(form.findViewById(R.id.bt_save))));
        PlatformRule.waitFor(form::isFinishing);
        JSONObject inst = instance(id);
        assertEquals("调休", inst.getJSONObject("values").getString("f_reason"));
        assertEquals("n1", inst.getString("node"));
        assertFalse(isToDo(id));
    }

    /** The form's own checks refuse a submit: an empty required field, a number out of range, a value not unique. */
    @Test
    public void refusedSubmits() {
        FlowDetailActivity form = openNewForm();
        String id = form.instanceId;
        fillIn(form);
        field(form, "f_reason").getValue().setValue("");
        assertEquals("请假事由不能为空", toastAfter(() -> tap(form.findViewById(R.id.bt_submit))));

        field(form, "f_reason").getValue().setValue("年假");
        field(form, "f_days").getValue().setValue("40");
        assertEquals("请假天数需不小于0.5且不大于30", toastAfter(() -> tap(form.findViewById(R.id.bt_submit))));

        field(form, "f_days").getValue().setValue("3");
        field(form, "f_code").getValue().setValue("QJ-101");
        assertEquals("申请单号已存在", toastAfter(() -> tap(form.findViewById(R.id.bt_submit))));

        assertFalse(form.isFinishing());
        assertEquals("n1", instance(id).getString("node"));
        assertFalse(isToDo(id));
    }

    /** A reason typed with brackets at its end is sent as typed, not as an empty list. */
    @Test
    public void bracketedReasonIsSubmittedAsTyped() {
        FlowDetailActivity form = openNewForm();
        String id = form.instanceId;
        fillIn(form);
        field(form, "f_reason").getValue().setValue("调休[补12月]");
        assertEquals("已提交", toastAfter(() -> tap(form.findViewById(R.id.bt_submit))));
        assertEquals("调休[补12月]", instance(id).getJSONObject("values").getString("f_reason"));
    }

    /** A reason saved in two lines comes back in the editor in two lines, as it is kept. */
    @Test
    public void draftReasonKeepsItsLines() {
        FlowDetailActivity form = openNewForm();
        String id = form.instanceId;
        field(form, "f_reason").getValue().setValue("调休\n补12月");
        assertEquals("保存成功", toastAfter(() -> tap(form.findViewById(R.id.bt_save))));
        PlatformRule.waitFor(form::isFinishing);
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId(id);
        param.setAction(0);
        CoreFlowServiceUtil.getFlowDetail(param).navigation();
        FlowDetailActivity draft = Robolectric.buildActivity(FlowDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PlatformRule.waitFor(() -> draft.adapter != null && !draft.adapter.getItems().isEmpty());
        View row = ViewTreeDumper.findText(draft.getWindow().getDecorView(), "请假事由：");
        while (ViewTreeDumper.firstShown(row, WREditText.class) == null) row = (View) row.getParent();
        WREditText reason = (WREditText) ViewTreeDumper.firstShown(row, WREditText.class);
        assertEquals("调休\n补12月", reason.getWriteEdt().getText().toString());
    }

    /**
     * The list's 新建 opens a new request, whose signature field opens the pad and 证明材料 its data source:
     * a picked file joins the field's list; 所属项目's box (a tap on the box itself) shows the picked project's name.
     */
    @Test
    public void newFromTheList() {
        Screens screens = new Screens();
        Screens.grantRuntimePermissions();
        com.altano.base.cache.Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goFlow(null, "app_leave", null, false); // as 应用 opens the app
        FLowActivity list = screens.until(FLowActivity.class);
        PlatformRule.waitFor(() -> list.findViewById(com.altano.coreflow.ViewIds.newButton).isShown());
        screens.click("new_button");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        PlatformRule.waitFor(() -> form.adapter != null && !form.adapter.getItems().isEmpty());
        assertEquals("发起申请", form.getCurrentNode().node_name);
        assertTrue(ViewTreeDumper.findText(form.recyclerView, "工作代理人：") != null);
        screens.click("签名");
        screens.until(HandwrittenSignatureActivity.class).finish();
        screens.until(FlowDetailActivity.class);
        screens.click("attachment_add");
        screens.until(com.altano.coreflow.workflow.datasource.AttachDatasourceActivity.class);
        screens.click("病历.jpg");
        screens.click("确定");
        PlatformRule.waitFor(() -> { screens.settle(100); return String.valueOf(field(form, "f_proof").getValue().getValue()).contains("病历"); });
        assertEquals("[\"病历.jpg#@t_proof_f_files_d1\"]", field(form, "f_proof").getValue().getValue());
        assertTrue(ViewTreeDumper.findText(form.findViewById(R.id.recyclerView), "病历.jpg").isShown());

        View row = ViewTreeDumper.findText(form.getWindow().getDecorView(), "所属项目：");
        while (ViewTreeDumper.firstShown(row, WREditText.class) == null) row = (View) row.getParent();
        TextView project = (TextView) ViewTreeDumper.firstShown(ViewTreeDumper.firstShown(row, WREditText.class), TextView.class);
        ViewTreeDumper.click(project);
        screens.until(DataSourceActivity.class);
        screens.click("移动办公平台");
        screens.until(FlowDetailActivity.class);
        assertEquals("移动办公平台", project.getText().toString());
    }

    /** A to-do opened on 工作台 and submitted: the next node's handler comes with the node, the instance moves on. */
    @Test
    public void submitFromTheToDo() {
        Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        PlatformRule.waitFor(() -> form.getCurrentNode() != null && form.getCurrentNode().node_next_user != null);
        screens.click("提交");
        PlatformRule.waitFor(() -> { screens.settle(100); return "n3".equals(instance("101").getString("node")); });
        assertTrue(isToDo("101"));
    }

    /** The next node 销假确认 takes its handler from a role group: the user picks 新同事 of 部门经理, 提交 hands it on. */
    @Test
    public void nextHandlerPickedByRole() {
        instance("101").put("node", "n3");
        Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        PlatformRule.waitFor(() -> form.getCurrentNode() != null && form.getCurrentNode().node_next_user != null);
        assertEquals("请选择下一节点处理人", toastAfter(() -> screens.click("提交")));
        form.recyclerView.scrollBy(0, form.recyclerView.getHeight()); // the user swipes down to the next node's handlers
        screens.click("add_button");
        screens.click("管理岗");
        screens.click("部门经理");
        screens.click("新同事");
        screens.click("确定");
        screens.until(FlowDetailActivity.class);
        assertEquals("已提交", toastAfter(() -> screens.click("提交")));
        PlatformRule.waitFor(() -> { screens.settle(100); return "n4".equals(instance("101").getString("node")); });
        assertEquals("u2", instance("101").getString("handler"));
        // 新同事's to-do, in the shape the workbench reads (node_id a number)
        JSONObject todo = platform.server.state().list("portal", "work").stream().map(o -> (JSONObject) o)
                .filter(w -> "101".equals(w.getString("instance_id")) && w.getJSONArray("kinds").contains("todo")).findFirst().get();
        assertEquals("u2", todo.getString("userId"));
        assertEquals(4, todo.getIntValue("node_id"));
    }

    /** 提交 on the last node (销假确认, handed to demo here) ends the flow: finished, no to-do, 提交，流程结束 in its history. */
    @Test
    public void submitOnTheLastNodeFinishes() {
        instance("101").put("node", "n4");
        instance("101").put("handler", "u1");
        Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        PlatformRule.waitFor(() -> form.getCurrentNode() != null && form.getCurrentNode().node_next_user != null);
        assertEquals("已提交", toastAfter(() -> screens.click("提交")));
        PlatformRule.waitFor(() -> { screens.settle(100); return "2".equals(instance("101").getString("status")); });
        assertEquals("", instance("101").getString("node"));
        assertFalse(isToDo("101"));
        com.alibaba.fastjson.JSONArray steps = platform.server.state().list("history", "records").stream().map(o -> (JSONObject) o)
                .filter(r -> "101".equals(r.getString("instanceId"))).findFirst().get().getJSONArray("entries");
        assertEquals("提交，流程结束", steps.getJSONObject(steps.size() - 1).getString("title"));
    }

    /**
     * A node is its handler's: demo opening 新同事's 销假确认 sees the form read-only (no node to do, no submit), the node's
     * handler as its real handler, and the server refuses demo's submit of it.
     */
    @Test
    public void anotherUsersNodeIsReadOnly() throws Exception {
        instance("101").put("node", "n4");
        instance("101").put("handler", "u2");
        Screens.grantRuntimePermissions();
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId("101");
        param.setAction(0);
        CoreFlowServiceUtil.getFlowDetail(param).navigation();
        FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PlatformRule.waitFor(() -> form.adapter != null && !form.adapter.getItems().isEmpty());
        assertEquals(null, form.getCurrentNode());
        assertEquals("u2", form.realHandler);
        assertFalse(form.backButton.isShown());

        platform.server.PlatformServer.Request submit = new platform.server.PlatformServer.Request();
        submit.method = "POST";
        submit.path = "/space-ent1/api2/data/workflow/submitnode";
        submit.form.put("data", "{\"instance_id\":\"101\",\"node_id\":\"n4\",\"fields\":[]}");
        submit.headers.put("cookie", "SESSION=" + platform.server.state().section("login").getJSONObject("sessions").keySet().iterator().next());
        assertTrue(new String(platform.server.dispatch(submit).body, "UTF-8").contains("您不是该节点的处理人"));
        assertEquals("n4", instance("101").getString("node"));
    }

    /** A record's change history, from the to-do's form menu (更多 → 历史记录) of instance 101. */
    @Test
    public void historyFromTheFormMenu() {
        Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        PlatformRule.waitFor(() -> form.moreButton.isShown());
        screens.click("tv_more");
        screens.click("历史记录");
        HistoryActivity page = screens.until(HistoryActivity.class);
        PlatformRule.waitFor(() -> page.listLayout.getChildCount() == 2);
        HistoryView latest = (HistoryView) page.listLayout.getChildAt(0);
        assertEquals("提交到部门审批", latest.binding.titleText.getText().toString());
        assertEquals("新同事", latest.binding.modifierText.getText().toString());
    }

    /** An option label wider than the form's label row keeps its text: the row (maxLines 0) sets no line limit. */
    @Test
    public void overwideOptionLabelKeepsItsText() {
        FlowLinearLayout row = new FlowLinearLayout(RuntimeEnvironment.getApplication());
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        label.setText("一个很长很长的选项".repeat(100));
        row.addView(label);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(Integer.MAX_VALUE, label.getMaxLines());
    }

    /** A label styled with a fractional font size shows at that size; one with no size keeps the default. */
    @Test
    public void labelFontSizes() {
        FlowDetailActivity form = openNewForm();
        Field label = field(form, "f_reason");
        label.getValue().setValue("年假");
        label.setStyle(new Field.StyleBean());
        label.getStyle().setColor("#333333");
        label.getStyle().setFontSize("14.5px");
        ReadOnlyTextFieldView sized = new ReadOnlyTextFieldView();
        sized.forceReadOnly = true;
        sized.createView(form, label);
        assertEquals(ScreenUtils.sp2px(form, 14.5f), sized.textEdit.textSize);
        label.getStyle().setFontSize(null);
        ReadOnlyTextFieldView plain = new ReadOnlyTextFieldView();
        plain.forceReadOnly = true;
        plain.createView(form, label);
        assertEquals("年假", plain.textEdit.getWrText());
    }
}
