/*
 * Tests the lookup screens that read a filed record back from the StandInServer. These are the
 * delay-certificate status query on the delay tab, the complaint-reply lookup with its terms and
 * query panels, the legacy main screen's buttons, and two pages that only show a number. Records
 * are created by post() before the screens run, and replies are set mid-test so one screen is
 * queried before and after a reply. FormsTest's helpers handle opening, picking and toasts, and
 * setUp stores PHONE under "phoneSP" in the "user" preferences after resetting the server.
 */
package com.lorbetia.android.complaints;

import static com.lorbetia.android.complaints.ComplaintsTestBase.awaitStarted;
import static com.lorbetia.android.complaints.ComplaintsTestBase.idle;
import static com.lorbetia.android.complaints.ComplaintsTestBase.post;
import static com.lorbetia.android.complaints.ComplaintsTestBase.text;
import static com.lorbetia.android.complaints.ComplaintsTestBase.type;
import static com.lorbetia.android.complaints.FormsTest.PHONE;
import static com.lorbetia.android.complaints.FormsTest.dialogMessage;
import static com.lorbetia.android.complaints.FormsTest.open;
import static com.lorbetia.android.complaints.FormsTest.pick;
import static com.lorbetia.android.complaints.FormsTest.toastOf;
import static com.lorbetia.android.complaints.FormsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The delay-status and complaint-reply lookups, the legacy main screen and the number pages. */
@RunWith(RobolectricTestRunner.class)
public class FormsLookupTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        // commit() writes synchronously, so the stored number is in place before any activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("phoneSP", PHONE).commit();
    }

    static String fileComplaint() throws Exception {
        // A passenger-type "1" filing with PHONE as its number; only the reply's cptId is kept.
        String reply = post("phoneAddAndroid.action", "cptFile.cptTarget", "1", "cptFile.cptTargetName", "BK", "cptFile.passengerType", "1",
                "cptFile.passengerName", "李四", "cptFile.shenfenId", "110101199001011234", "cptFile.flightNo", "BK1234",
                "cptFile.passengerTel", PHONE, "cptFile.cptContent", "行李破损");
        // Keeps the digits of "cptId" from the reply. If the reply has no digit-only cptId or
        // spans lines, the pattern cannot match and replaceAll returns the whole reply unchanged.
        return reply.replaceAll(".*\"cptId\":\"(\\d+)\".*", "$1");
    }

    /** Taps the button and waits for the next screen it starts. */
    static Intent nextScreen(Activity a, int button) {
        a.findViewById(button).performClick();
        Intent next = awaitStarted(a);
        // idle lets the tapped activity finish its posted work before the Intent is used to open a
        // screen.
        idle();
        return next;
    }

    /** Taps the button and waits for the alert that follows the progress dialog. */
    static String alertAfter(Activity a, int button) {
        a.findViewById(button).performClick();
        // A progress dialog comes first, so the wait holds until the latest dialog is a support
        // AlertDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String message = dialogMessage();
        // Dismissed here so the next alertAfter() cannot read this dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    // ---- delay status, from the delay tab's query panel ----

    @Test
    public void delayStatusQueryShowsErrorWaitingOrTheReply() throws Exception {
        // The whole trimmed reply of the delay filing is used directly as the application code.
        String id = post("addAndroidAirDelayPhone.action", "adFile.cptTarget", "1", "adFile.cptTargetName", "BK", "adFile.cptType", "A",
                "adFile.passengerType", "1", "adFile.cptReason", "1", "adFile.passengerName", "赵六", "adFile.shenfenId", "110101199001011234",
                "adFile.flightNo", "BK1234", "adFile.flightTime", "2024-1-9", "adFile.passengerTel", PHONE);
        TabChooseAct tabs = open(TabChooseAct.class, new Intent().putExtra("mobile", PHONE));
        tabs.findViewById(R.id.main_delay).performClick();
        idle();
        // Drains every screen the tab host has started, such as the permission request, so the
        // later null assertion only sees what the query started.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the home tab's location permission request
        }
        tabs.findViewById(R.id.radio_chaxun).performClick();
        // Validation runs in order, name first and then code, each with its own toast.
        assertEquals("申请人姓名必须在1-60字符之间", toastOf(tabs, R.id.yanwuChaXun_commit));
        type(tabs, R.id.yanWuChaXunPassenger_ET, "赵六");
        assertEquals("请填写申请编码", toastOf(tabs, R.id.yanwuChaXun_commit));
        type(tabs, R.id.yanWuChaXunPassenger_CodeET, id);
        // With connections dropped the query gets no answer. The lambda waits for either a toast
        // or a started screen and returns the toast, which must be the failure message, and no
        // screen may have started.
        assertEquals("提交数据失败，请检查数据再次提交", FormsTest.whileConnectionsDrop(() -> {
            ShadowToast.reset();
            tabs.findViewById(R.id.yanwuChaXun_commit).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(tabs).peekNextStartedActivity() != null);
            return ShadowToast.getTextOfLatestToast();
        }));
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        // Search type 1 finds nothing for this application; type 0 finds it, but without a reply
        // yet.
        pick(tabs, R.id.delaySearchTypeSpinner, 1);
        assertEquals("未查到或是信息有误", text(open(YanwuResultAct.class, nextScreen(tabs, R.id.yanwuChaXun_commit)), R.id.yanwu_replay_beizhuTv));
        pick(tabs, R.id.delaySearchTypeSpinner, 0);
        assertEquals("请耐心等待回复", text(open(YanwuResultAct.class, nextScreen(tabs, R.id.yanwuChaXun_commit)), R.id.yanwu_replay_beizhuTv));
        // After the reply is stored, the same query with type 0 shows every reply field. Joining
        // them with | checks all six in one assertion and shows every field when it fails.
        assertTrue(server.replyToDelayApplication(id, "北方快线航空", "天气原因延误属实", "可凭此证明办理", "延误"));
        YanwuResultAct r = open(YanwuResultAct.class, nextScreen(tabs, R.id.yanwuChaXun_commit));
        assertEquals("赵六|天气|北方快线航空|延误|天气原因延误属实|可凭此证明办理", text(r, R.id.yanwu_replay_personTv) + "|"
                + text(r, R.id.yanwu_replay_initalTv) + "|" + text(r, R.id.yanwu_replay_orgTv) + "|" + text(r, R.id.yanwu_replay_typeTv) + "|"
                + text(r, R.id.yanwu_replay_reasonTv) + "|" + text(r, R.id.yanwu_replay_beizhuTv));
        r.findViewById(R.id.yanwu_backImg).performClick();
        assertTrue(r.isFinishing());
    }

    // ---- complaint reply lookup ----

    @Test
    public void complaintReplyLookupHasTermsAndQueryTabs() throws Exception {
        String id = fileComplaint();
        CenterTousuChaxunAct a = open(CenterTousuChaxunAct.class, new Intent().putExtra("mobile", PHONE));
        // The query panel starts hidden, and the terms must be agreed before 确定 opens
        // CenterTousuAct with the phone number.
        assertEquals(View.GONE, a.findViewById(R.id.right_fragment).getVisibility());
        assertEquals("请您同意以上协议后，点击确定", toastOf(a, R.id.agreeBtn));
        ((CheckBox) a.findViewById(R.id.agreeCB)).setChecked(true);
        Intent form = nextScreen(a, R.id.agreeBtn);
        assertEquals(CenterTousuAct.class.getName() + " " + PHONE, form.getComponent().getClassName() + " " + form.getStringExtra("mobile"));

        a.findViewById(R.id.radio_tousu_chaxun).performClick();
        // Switching to the query tab hides the terms panel.
        assertEquals(View.GONE, a.findViewById(R.id.left_fragment).getVisibility());
        assertEquals("请填写投诉人姓名", toastOf(a, R.id.chaxunBtn_tousu));
        type(a, R.id.passengerNameEt, "李四");
        assertEquals("请填写投诉编号", toastOf(a, R.id.chaxunBtn_tousu));
        type(a, R.id.tousuCodeEt, id);
        // Search type 0 before any reply gives the waiting message.
        pick(a, R.id.tousuSearchTypeSpinner, 0);
        assertEquals("申请已经提交成功，请耐心等待回复", text(open(SearchTousuResult.class, nextScreen(a, R.id.chaxunBtn_tousu)), R.id.replayContextTV));
        assertTrue(server.replyToComplaint(id, "3", "北方快线航空", "已退还票款", null));
        SearchTousuResult r = open(SearchTousuResult.class, nextScreen(a, R.id.chaxunBtn_tousu));
        // The reply time is expected as today's date in LocalDate's ISO form, so the check follows
        // the day the test runs.
        assertEquals(id + "|北方快线航空|" + LocalDate.now() + "|已退还票款", text(r, R.id.touSuCodeTV) + "|"
                + text(r, R.id.replayCompanyTV) + "|" + text(r, R.id.replayTimeTV) + "|" + text(r, R.id.replayContextTV));
        r.findViewById(R.id.replayback).performClick();
        assertTrue(r.isFinishing());
        // A different name on the same number gives the check-your-data message.
        type(a, R.id.passengerNameEt, "李五");
        assertEquals("请检查ID或者姓名是否正确之后再查询", text(open(SearchTousuResult.class, nextScreen(a, R.id.chaxunBtn_tousu)), R.id.replayContextTV));
    }

    @Test
    public void complaintReplyPageTakesAReplyThatIsNotJson() {
        // The extra key "commplaintResult" is spelled as the screen reads it. A non-JSON value
        // leaves both fields empty, so the joined text is only "|".
        SearchTousuResult r = open(SearchTousuResult.class, new Intent().putExtra("commplaintResult", "error"));
        assertEquals("|", text(r, R.id.touSuCodeTV) + "|" + text(r, R.id.replayContextTV));
    }

    // ---- the legacy main screen ----

    @Test
    public void mainQueryOpensTheWebQueryWhichReadsTheResultPage() throws Exception {
        String id = fileComplaint();
        MainActivity m = open(MainActivity.class, new Intent().putExtra("mobile", PHONE));
        ChaxunAct c = open(ChaxunAct.class, nextScreen(m, R.id.chaxunBtn));
        // Passenger type, name and number are each checked, in that order, before any request.
        assertEquals("请选择投诉人类型", toastOf(c, R.id.chaxunBtn));
        pick(c, R.id.passengerTypeSpinner, 0);
        assertEquals("请填写投诉人姓名", toastOf(c, R.id.chaxunBtn));
        type(c, R.id.passengerNameEt, "李四");
        assertEquals("请填写投诉编号", toastOf(c, R.id.chaxunBtn));
        type(c, R.id.tousuCodeEt, id);
        // ChaxunAct answers in a dialog, hence alertAfter; with no final reply yet, the dialog
        // says to wait.
        assertEquals("很抱歉，您所查询的投诉还未得到最终回复，请您耐心等待，给您带来的不便敬请谅解。", alertAfter(c, R.id.chaxunBtn));
        // Passenger type 1 does not match the filing, so the same number is refused.
        pick(c, R.id.passengerTypeSpinner, 1);
        assertEquals("您输入的信息不正确，请重新录入。", alertAfter(c, R.id.chaxunBtn));
        pick(c, R.id.passengerTypeSpinner, 0);
        assertTrue(server.replyToComplaint(id, "3", "北方快线航空", "已退还票款", null));
        // After the reply is stored, the query opens ChaxunResultAct instead of an alert.
        ChaxunResultAct r = open(ChaxunResultAct.class, nextScreen(c, R.id.chaxunBtn));
        assertEquals("北方快线航空|" + LocalDate.now() + "|已退还票款", text(r, R.id.replyCompanyTV) + "|"
                + text(r, R.id.replyDateTV) + "|" + text(r, R.id.solutionTV));
    }

    @Test
    public void mainComplaintOpensTheAirlineListWithThePhone() {
        MainActivity m = open(MainActivity.class, new Intent().putExtra("mobile", PHONE));
        Intent list = nextScreen(m, R.id.tousuBtn);
        // The complaint button passes the "mobile" extra on to SearchContactAct unchanged.
        assertEquals(SearchContactAct.class.getName() + " " + PHONE, list.getComponent().getClassName() + " " + list.getStringExtra("mobile"));
    }

    // ---- the number pages ----

    @Test
    public void replayAndTousuResultShowTheNumberTheyAreGiven() {
        // Both pages show the "code" extra as given and finish on their back control.
        Replay replay = open(Replay.class, new Intent().putExtra("code", "202401090001"));
        assertEquals("202401090001", text(replay, R.id.applyResponseCode));
        replay.findViewById(R.id.searchTousback).performClick();
        assertTrue(replay.isFinishing());
        TousuResultAct result = open(TousuResultAct.class, new Intent().putExtra("code", "202401090002"));
        assertEquals("202401090002", text(result, R.id.tousuCodeTV));
        result.findViewById(R.id.tousuBackBtn).performClick();
        assertTrue(result.isFinishing());
    }
}
