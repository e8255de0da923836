/*
 * Drives the complaint follow-up screens under Robolectric against the StandInServer. A complaint
 * is filed by a direct form POST and its reply is set on the server. The screens that show the
 * filing result, a repeated filing's earlier complaints, one complaint's replies, supplementing,
 * rating and mediation are then built from the Intents the app itself starts. detail() is the
 * shared route to a SingleRepetitionDetial: it files twice on a fresh flight, opens the result
 * list from the second reply and follows its one row. The flights counter lives on the test
 * instance, and toastAfter() counts toasts instead of resetting them, so an earlier toast in a
 * test never satisfies a later wait.
 */
package com.lorbetia.android.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetia.android.complaints.tousuprocess.ComplaintResultAct;
import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;
import com.lorbetia.android.complaints.tousuprocess.adjust.ApplayAdjustAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintProcessTest extends ComplaintsTestBase {
    /**
     * Alternating field names and values of one filing, eight pairs. file() adds the flight number
     * as a ninth pair, so any change here must keep the even length that post() reads two at a
     * time.
     */
    static final String[] COMPLAINT = {"cptFile.cptTarget", "1", "cptFile.cptTargetName", "HU", "cptFile.cptType", "A",
            "cptFile.passengerType", "1", "cptFile.passengerName", "张三", "cptFile.shenfenId", "E1234567",
            "cptFile.flightTime", "2024-5-3", "cptFile.suqiuContent", "赔偿行李箱"};
    /**
     * Incremented before use in detail(), so its first call files on HU7101 and the next on
     * HU7102, and no two detail screens in one test share a flight.
     */
    int flights;

    /** Files a complaint as the form would, on the given flight; returns the server's reply. */
    static String file(String flightNo) throws Exception {
        // copyOf pads with two null slots at indices 16 and 17, which are filled next with the
        // flight pair; COMPLAINT itself is never changed.
        String[] fields = java.util.Arrays.copyOf(COMPLAINT, COMPLAINT.length + 2);
        fields[COMPLAINT.length] = "cptFile.flightNo";
        fields[COMPLAINT.length + 1] = flightNo;
        return post("phoneAndroidAdd2.action", fields);
    }

    static String file() throws Exception {
        return file("HU7181");
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so this checks what the user
     * can see rather than the view's own visibility flag.
     */
    static boolean shown(Activity act, int id) {
        return act.findViewById(id).isShown();
    }

    /** The latest toast after the action, once one more has been shown. */
    static String toastAfter(Runnable action) {
        // Counting instead of resetting keeps every toast from before the action while still
        // waiting only for a new one; if none comes, await fails the test with "timed out".
        int before = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The reply text goes in unparsed as the "results" extra, which is how both a filing reply and
     * a hand-written JSON body reach the result screen.
     */
    static ComplaintResultAct result(String results) {
        return Robolectric.buildActivity(ComplaintResultAct.class, new Intent().putExtra("results", results)).setup().get();
    }

    /** A complaint with the unit's reply under `flag` (and the centre's if asked), opened from the earlier-complaints list of a repeat filing. */
    SingleRepetitionDetial detail(String flag, boolean centre) throws Exception {
        String flight = "HU" + (7100 + ++flights);
        // The first filing on the new flight; its cptId is the complaint whose replies the detail
        // screen must show.
        String id = new JSONObject(file(flight)).getString("cptId");
        // The unit's reply goes on first, under the caller's flag; the tests then check that each
        // flag value picks a different title, content and set of buttons.
        server.replyToComplaint(id, flag, "海南航空", "已赔偿", "处理要点");
        if (centre) {
            server.centreReplyToComplaint(id, "消费者事务中心", "中心调解意见", "中心回复");
        }
        // Filing the same flight a second time makes the reply list the earlier complaint, and the
        // result screen shows it in rv_repetition_list.
        ComplaintResultAct list = result(file(flight));
        RecyclerView rows = list.findViewById(R.id.rv_repetition_list);
        // The list is filled asynchronously, so the row count is awaited before the first child is
        // read.
        await(() -> rows.getChildCount() == 1);
        assertEquals(id, ((TextView) rows.getChildAt(0).findViewById(R.id.appalyDelayCode)).getText().toString());
        // Robolectric records the started Intent instead of launching the screen, so the detail
        // activity is built from that Intent with exactly the extras the list set.
        rows.getChildAt(0).findViewById(R.id.applayFinalContext).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(SingleRepetitionDetial.class, open).setup().get();
    }

    @Test
    public void newComplaintShowsItsNumber() throws Exception {
        String reply = file();
        ComplaintResultAct act = result(reply);
        // The number shown must equal the cptId in the same reply that was passed in.
        assertEquals(new JSONObject(reply).getString("cptId"), text(act, R.id.tousuCodeTV));
        click(act, R.id.tousuBackBtn);
        assertTrue(act.isFinishing());
    }

    @Test
    public void repeatedComplaintListsTheEarlierOneAndItsReply() throws Exception {
        SingleRepetitionDetial act = detail("2", true);
        assertEquals("投诉调解结果", text(act, R.id.tv_result_title));
        assertEquals("海南航空", text(act, R.id.tv_replay_unit));
        assertEquals("已赔偿", text(act, R.id.tv_company_center_content));
        assertEquals("最终调解意见", text(act, R.id.tv_center_adjust_or_replay));
        assertEquals("中心调解意见", text(act, R.id.tv_adjust_replay_content));
        // With flag "2" and a centre reply, neither the continue-waiting button nor the advice
        // line is visible, and btn_add_info acts as the back button, which finishes the screen.
        assertTrue(!shown(act, R.id.btn_continue_wait) && !shown(act, R.id.tv_show_advice_info));
        assertEquals("返回", text(act, R.id.btn_add_info));
        click(act, R.id.btn_add_info);
        assertTrue(act.isFinishing());
    }

    @Test
    public void earlierComplaintWithoutFlagsIsStillListed() {
        // A hand-written reply whose only earlier complaint has a null flag; the row must still
        // appear with its cptId.
        ComplaintResultAct list = result("{\"if_recur\":\"yes\",\"listMap\":[{\"cptId\":\"202401010001\",\"flag\":null}]}");
        RecyclerView rows = list.findViewById(R.id.rv_repetition_list);
        await(() -> rows.getChildCount() == 1);
        assertEquals("202401010001", ((TextView) rows.getChildAt(0).findViewById(R.id.appalyDelayCode)).getText().toString());
    }

    @Test
    public void eachFlagShowsItsReplyAndButtons() throws Exception {
        // Three flags in one test, each on its own flight through detail(). Flag "3" gives the
        // final letter and a rating button, "4" turns btn_add_info into a supplement button and
        // hides continue-waiting, and "5" shows both buttons and an advice line.
        SingleRepetitionDetial act = detail("3", true);
        assertEquals("投诉最终回复函", text(act, R.id.tv_result_title));
        assertEquals("中心回复", text(act, R.id.tv_adjust_replay_content));
        assertTrue(shown(act, R.id.btn_continue_wait) && shown(act, R.id.btn_add_info));
        assertEquals("去评价", text(act, R.id.btn_add_info));

        // No centre reply here; tv_company_center_content then holds the fixed supplement notice
        // instead of the unit's reply.
        act = detail("4", false);
        assertEquals("已发送转为补充信息", text(act, R.id.tv_company_center_content));
        assertTrue(!shown(act, R.id.btn_continue_wait) && shown(act, R.id.btn_add_info));
        assertEquals("补充信息", text(act, R.id.btn_add_info));

        act = detail("5", true);
        // Flag "5" shows the handling points passed as the last argument of replyToComplaint, not
        // the unit's reply text.
        assertEquals("处理要点", text(act, R.id.tv_company_center_content));
        assertEquals("中心回复", text(act, R.id.tv_adjust_replay_content));
        assertTrue(text(act, R.id.tv_show_advice_info).endsWith("(如需继续等待，点击返回)"));
        assertTrue(shown(act, R.id.btn_continue_wait) && shown(act, R.id.btn_add_info));
        click(act, R.id.btn_continue_wait);
        assertTrue(act.isFinishing());
    }

    @Test
    public void serviceCentreReplenishAnswersEachState() throws Exception {
        String id = new JSONObject(file()).getString("cptId");
        CenterTousuReplenishAct act = Robolectric.buildActivity(CenterTousuReplenishAct.class).setup().get();
        // The radio button switches the screen to the supplement panel, which makes the send
        // button visible.
        click(act, R.id.radio_tousu_replenish_Rb);
        assertTrue(shown(act, R.id.tousu_replenish_Btn));
        Runnable send = () -> click(act, R.id.tousu_replenish_Btn);
        // Each missing or wrong field gets its own toast in this order: name, then complaint
        // number, then a mismatch while the name differs from the one filed.
        assertEquals("请填写投诉人姓名", toastAfter(send));
        type(act, R.id.passengerNameEt, "李四");
        assertEquals("请填写投诉编号", toastAfter(send));
        type(act, R.id.tousuCodeEt, id);
        assertEquals("填写的信息不匹配", toastAfter(send));
        type(act, R.id.passengerNameEt, "张三");
        // With the filed name, the send starts ReplenishAct carrying the complaint number, so a
        // screen rather than a toast is awaited.
        send.run();
        Intent replenish = awaitStarted(act);
        assertEquals(ReplenishAct.class.getName(), replenish.getComponent().getClassName());
        assertEquals(id, replenish.getStringExtra("tousuCode"));

        // The same send is then repeated against each later server state; defining, a final reply
        // and each mediation state each refuse the supplement with their own message.
        server.defineComplaint(id);
        assertEquals("已界定完成！无法补充信息", toastAfter(send));
        server.replyToComplaint(id, "3", "海南航空", "已赔偿", null);
        assertEquals("已有最终回复！无法补充信息", toastAfter(send));
        server.setMediationState(id, "applied");
        assertEquals("已在调节过程中或者调解结束不能补充信息", toastAfter(send));
        // "applied" and "ended" share one refusal message.
        server.setMediationState(id, "ended");
        assertEquals("已在调节过程中或者调解结束不能补充信息", toastAfter(send));
    }

    @Test
    public void replenishScreenSendsTheText() throws Exception {
        String id = new JSONObject(file()).getString("cptId");
        ReplenishAct act = Robolectric.buildActivity(ReplenishAct.class, new Intent().putExtra("tousuCode", id)).setup().get();
        // An empty text is refused with a toast before anything is sent.
        assertEquals("请填写投诉信息", toastAfter(() -> click(act, R.id.ReplenishsubmitBtn)));
        type(act, R.id.ReplenishContentEt, "航班号应为HU7181，补充登机牌照片说明");
        assertEquals("补充内容成功", toastAfter(() -> click(act, R.id.ReplenishsubmitBtn)));
        // A successful send closes the screen and stores the text under "supplement" on the first
        // recorded complaint.
        assertTrue(act.isFinishing());
        assertEquals("航班号应为HU7181，补充登机牌照片说明", server.complaints().get(0).get("supplement"));

        // A number the server does not know, "1", is answered with the busy-server failure toast.
        ReplenishAct unknown = Robolectric.buildActivity(ReplenishAct.class, new Intent().putExtra("tousuCode", "1")).setup().get();
        type(unknown, R.id.ReplenishContentEt, "补充");
        assertEquals("服务器正忙，补充信息失败", toastAfter(() -> click(unknown, R.id.ReplenishsubmitBtn)));
    }

    @Test
    public void detailScreenOffersReplenishing() throws Exception {
        SingleRepetitionDetial act = detail("4", false);
        // For flag "4" the button opens ReplenishAct and finishes the detail screen.
        click(act, R.id.btn_add_info);
        assertEquals(ReplenishAct.class.getName(), awaitStarted(act).getComponent().getClassName());
        assertTrue(act.isFinishing());

        SingleRepetitionDetial defined = detail("5", false);
        server.defineComplaint(server.complaints().get(1).get("cptFile.cptId"));
        // Once the complaint is defined, the same button gives the defined-complaint toast instead
        // of opening anything.
        assertEquals("已界定完成！无法补充信息", toastAfter(() -> click(defined, R.id.btn_add_info)));
    }

    /** 去评价, the rating `index` (0 very satisfied .. 5 very unsatisfied), 确定. */
    static void rate(SingleRepetitionDetial act, int index) {
        // For flag "3" btn_add_info reads 去评价. Its click shows the rating list, whose item is
        // clicked by position.
        click(act, R.id.btn_add_info);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // The positive button confirms the chosen rating.
        answerYes();
    }

    @Test
    public void poorRatingLeadsToAMediationRequest() throws Exception {
        SingleRepetitionDetial act = detail("3", false);
        // Index 4 counts as a poor rating, which brings a second confirmation; answering yes
        // starts ApplayAdjustAct and finishes the detail screen.
        rate(act, 4);
        answerYes();
        Intent open = awaitStarted(act);
        assertTrue(act.isFinishing());
        ApplayAdjustAct adjust = Robolectric.buildActivity(ApplayAdjustAct.class, open).setup().get();
        String id = server.complaints().get(0).get("cptFile.cptId");
        // The mediation screen shows the complaint number, the demand filed in COMPLAINT and the
        // unit's reply given in detail().
        assertEquals(id, text(adjust, R.id.tv_complaint_code));
        assertEquals("赔偿行李箱", text(adjust, R.id.tv_last_tous));
        assertEquals("已赔偿", text(adjust, R.id.tv_final_result));
        // Empty mediation text is refused with a toast before any request.
        assertEquals("申请调解内容不能为空！", toastAfter(() -> click(adjust, R.id.btn_submit_adjust)));
        type(adjust, R.id.ed_adjust_content, "赔偿金额过低");
        click(adjust, R.id.btn_submit_adjust);
        // The success dialog is a framework AlertDialog found through ShadowAlertDialog, not the
        // support one that answer() handles. Its message is therefore matched here and its
        // positive button is pressed directly.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的调解已申请成功，请耐心等待".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        android.app.AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(adjust::isFinishing);
        // Closing that dialog finishes the screen, and the server records the mediation state as
        // "applied".
        assertEquals("applied", server.complaints().get(0).get("mediation"));
    }

    @Test
    public void ratingsAndMediationStatesGiveTheirAnswers() throws Exception {
        SingleRepetitionDetial pleased = detail("3", false);
        // Index 3 is thanked with a toast and closes the screen without a second dialog.
        assertEquals("感谢您的评价", toastAfter(() -> rate(pleased, 3)));
        assertTrue(pleased.isFinishing());

        SingleRepetitionDetial declined = detail("3", false);
        // Declining the second dialog that follows index 5 only closes the screen.
        rate(declined, 5);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());

        // Each row pairs a mediation state set on the server with the toast the rating query must
        // show; the null row leaves the state unset.
        String[][] states = {{"accepted", "旅客已经接受处理结果"}, {"applied", "旅客已经申请调解"},
                {"ended", "消费者事务中心给出了最终的调解 调解已经结束"}, {null, "查询条件错误未查出投诉结果"}};
        for (String[] state : states) {
            // Reset at the top of each round, so get(0) below is the complaint just filed by
            // detail().
            server.reset();
            SingleRepetitionDetial act = detail("3", false);
            if (state[0] != null) {
                server.setMediationState(server.complaints().get(0).get("cptFile.cptId"), state[0]);
            } else {
                // For the null row the server is reset once more after the screen is open, which
                // the test expects to produce the not-found answer.
                server.reset();
            }
            rate(act, 5);
            assertEquals(state[1], toastAfter(ComplaintsTestBase::answerYes));
        }
    }

    @Test
    public void ratingSaysSoWhenTheQueryFails() throws Exception {
        SingleRepetitionDetial act = detail("3", false);
        rate(act, 5);
        // ServerSocket(0) binds a free port and try-with-resources closes it at once, so
        // http.proxyPort is left pointing at a port with no listener when the rating query runs.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            assertEquals("查询失败", toastAfter(ComplaintsTestBase::answerYes));
        } finally {
            // Placed in finally, so StandInServer.start() is called even when the assertion fails.
            standin.StandInServer.start();
        }
    }
}
