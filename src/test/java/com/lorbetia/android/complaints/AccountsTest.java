/*
 * Drives the registration, forgotten-password and change-password screens under Robolectric
 * against a local server that each test starts and resets. Each test types into fields by view id,
 * clicks, and then checks the latest toast, whether the screen is finishing, and what the server
 * recorded. The register helper is shared: the password tests call it to create the account they
 * need first. Every test that sends a code cancels the screen's countdown timer before it ends.
 */
package com.lorbetia.android.complaints;

import static com.lorbetia.android.complaints.ComplaintsTestBase.await;
import static com.lorbetia.android.complaints.ComplaintsTestBase.awaitToast;
import static com.lorbetia.android.complaints.ComplaintsTestBase.click;
import static com.lorbetia.android.complaints.ComplaintsTestBase.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Register, reset a forgotten password and change the password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * An eleven-digit number passes the send-code check; the throttle test shows that "1234" does
     * not.
     */
    private static final String PHONE = "13912345678";
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // reset follows start so each test begins from the server's reset state; within one test,
        // accounts persist, which the duplicate-registration check relies on.
        server.reset();
    }

    /** Registers PHONE with the password through the register screen; returns the screen. */
    private RegisterAct register(String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        type(act, R.id.register_phoneEt, PHONE);
        click(act, R.id.register_sendCodeTv);
        // Waiting for the send-success toast matters because lastSmsCode on the next line reads
        // back the code the server sent for PHONE.
        awaitToast("验证码发送成功");
        type(act, R.id.register_CodeEt, server.lastSmsCode(PHONE));
        type(act, R.id.register_passwordET, password);
        type(act, R.id.register_config_passwordET, password);
        click(act, R.id.registerBtn);
        // The wait ends on either the success toast or the duplicate-user toast, so one helper
        // serves both a new and an existing account; callers assert which toast appeared.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("注册成功") || ShadowToast.getTextOfLatestToast().equals("该用户已存在"));
        return act;
    }

    @Test
    public void registerSendsTheCodeCountsDownAndCreatesTheAccountOnce() throws Exception {
        RegisterAct first = register("secret1");
        assertEquals("注册成功，去登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        assertTrue(server.hasAccount(PHONE));
        TextView sendCode = first.findViewById(R.id.register_sendCodeTv);
        // After a send, the code label counts down with text ending in the retry suffix and stays
        // disabled while it does.
        await(() -> sendCode.getText().toString().endsWith("秒后重试"));
        assertFalse(sendCode.isEnabled());
        first.timer.cancel();

        // Clearing "main_sf" lets a second code be sent at once; the throttle test shows that
        // without this, an immediate resend is refused.
        first.getSharedPreferences("main_sf", Context.MODE_PRIVATE).edit().clear().commit();
        RegisterAct again = register("secret1");
        assertEquals("该用户已存在", ShadowToast.getTextOfLatestToast());
        // A duplicate registration leaves the screen open, unlike the first one, which finishes.
        assertFalse(again.isFinishing());
        again.timer.cancel();
    }

    @Test
    public void aSecondCountdownStartsAgainFromSixty() throws Exception {
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        type(act, R.id.register_phoneEt, PHONE);
        click(act, R.id.register_sendCodeTv);
        awaitToast("验证码发送成功");
        // Cancelling the timer and zeroing time makes the first countdown look expired before the
        // resend.
        act.timer.cancel();
        act.time = 0;
        act.getSharedPreferences("main_sf", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowToast.reset();
        click(act, R.id.register_sendCodeTv);
        awaitToast("验证码发送成功");
        TextView sendCode = act.findViewById(R.id.register_sendCodeTv);
        await(() -> sendCode.getText().toString().endsWith("秒后重试"));
        // A fresh countdown starts again at sixty, so after only a few ticks it is still above 50.
        assertTrue(RegisterAct.getCountdown(act) > 50);
        act.timer.cancel();
    }

    @Test
    public void sendingTheCodeIsThrottledAndNeedsAMobileNumber() throws Exception {
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        type(act, R.id.register_phoneEt, "1234");
        click(act, R.id.register_sendCodeTv);
        // This toast is set synchronously on the click, so no wait is needed; the same holds for
        // the throttle toast below.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(act, R.id.register_phoneEt, PHONE);
        click(act, R.id.register_sendCodeTv);
        awaitToast("验证码发送成功");
        click(act, R.id.register_sendCodeTv);
        assertEquals("验证码发送太频繁", ShadowToast.getTextOfLatestToast());
        act.timer.cancel();
    }

    @Test
    public void registerChecksItsFieldsInOrder() {
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        // Setting code directly gives the code check a known value without sending an SMS, so
        // "9999" in the last row fails as a mismatch.
        act.code = "1234";
        // Columns: phone, password, confirmation, code, expected toast. Each row corrects only the
        // field the row before failed on, so the toast sequence proves the order of the checks.
        String[][] steps = {
                {"", "", "", "", "请输入正确的手机号"},
                {PHONE, "", "", "", "请输入登录密码"},
                {PHONE, "a", "", "", "请输入确认密码"},
                {PHONE, "a", "b", "", "两次输入密码不一致"},
                {PHONE, "a", "a", "", "请输入验证码"},
                {PHONE, "a", "a", "9999", "验证码不正确"},
        };
        for (String[] step : steps) {
            type(act, R.id.register_phoneEt, step[0]);
            type(act, R.id.register_passwordET, step[1]);
            type(act, R.id.register_config_passwordET, step[2]);
            type(act, R.id.register_CodeEt, step[3]);
            assertFalse(act.checkInput());
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void resetAFogottenPassword() throws Exception {
        ForgetPsswordAct act = Robolectric.buildActivity(ForgetPsswordAct.class).setup().get();
        type(act, R.id.forgetPsd_phoneEt, PHONE);
        click(act, R.id.forgetPsd_sendCodeTv);
        awaitToast("验证码发送成功");
        act.countdownTimer.cancel();
        // Chooses a code sure to differ from the one sent: if the server sent "0000", "0001" is
        // typed, otherwise "0000".
        type(act, R.id.forgetPsd_CodeEt, "0000".equals(server.lastSmsCode(PHONE)) ? "0001" : "0000");
        type(act, R.id.forgetPsd_passwordET, "newpass");
        click(act, R.id.forgetPsdBtn);
        // A wrong code gets its toast synchronously, before any request is awaited.
        assertEquals("对不起服务器正忙,请稍后再试", ShadowToast.getTextOfLatestToast());

        type(act, R.id.forgetPsd_CodeEt, server.lastSmsCode(PHONE));
        click(act, R.id.forgetPsdBtn);
        // The code is right but PHONE has no account yet, so the server's reply is awaited.
        awaitToast("用户不存在！");

        // Creating the account afterwards lets the same filled-in form succeed on a second click.
        register("oldpass").timer.cancel();
        click(act, R.id.forgetPsdBtn);
        awaitToast("重置密码成功，去登陆");
        assertTrue(act.isFinishing());
    }

    @Test
    public void changePasswordThenLeaveEveryScreen() throws Exception {
        register("oldpass").timer.cancel();
        // ChangePasswordAct takes the account's phone from the "user" preferences under "phoneSP".
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("phoneSP", PHONE).commit();
        ChangePasswordAct act = Robolectric.buildActivity(ChangePasswordAct.class).setup().get();
        // Identical old and new passwords are rejected locally, so that toast appears without a
        // wait.
        type(act, R.id.old_codeEt, "newpass");
        type(act, R.id.new_CodeEt, "newpass");
        click(act, R.id.changePsd_configBtn);
        assertEquals("客官新旧密码相同了呢！", ShadowToast.getTextOfLatestToast());

        type(act, R.id.old_codeEt, "wrong");
        click(act, R.id.changePsd_configBtn);
        awaitToast("密码错误!");

        type(act, R.id.old_codeEt, "oldpass");
        click(act, R.id.changePsd_configBtn);
        awaitToast("修改成功!");
        // Success shows a dialog. Pressing its positive button and idling the main looper lets the
        // screen finish.
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
