/*
 * Drives the app's launch path under Robolectric: the splash loads data and opens login, login
 * checks for an update, validates the form and opens the tabs, and CastService uploads the use
 * log. A StandInServer that every test starts and resets answers the requests. Tests build an
 * activity or service, then poll with the shared await helpers until the background work produces
 * a started activity, a toast or a dialog. After a click they idle the main looper so posted work
 * runs before the assertions. Some tests first seed the "user" SharedPreferences, which the code
 * under test reads.
 */
package com.lorbetia.android.complaints;

import static com.lorbetia.android.complaints.ComplaintsTestBase.await;
import static com.lorbetia.android.complaints.ComplaintsTestBase.awaitStarted;
import static com.lorbetia.android.complaints.ComplaintsTestBase.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.log.Logger;
import app.util.Md5Utils;
import app.util.RegionDataCache;
import com.lorbetia.android.complaints.service.CastService;
import standin.StandInServer;

/** The start, the update check, logging in, the tab shell and the log upload, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Eleven-digit number that passes the login form's phone check, unlike the seven-digit
     * "1391234" the login test uses to get the error toast.
     */
    private static final String PHONE = "13912345678";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        // reset() runs before every test so server state set by an earlier test, such as a
        // published version or a registered account, does not carry over.
        server = StandInServer.start();
        server.reset();
        // The shared application gives these tests system services, preferences and the list of
        // started services.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls until the newest dialog is a showing support AlertDialog, so a dialog that is still
     * opening or already dismissed is never returned.
     */
    private static AlertDialog latestAlert() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the framework message view; a dialog without a message view fails here with a
     * NullPointerException.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startLoadsTheUnitListsAndOpensLogin() throws Exception {
        // setup() takes the splash through create, start and resume, which begins the loading;
        // awaitStarted then waits for the activity it launches.
        Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Each of lists 1 to 4 must have a first entry, so all four loads had finished by the time
        // the splash moved on to login.
        assertEquals("BK", RegionDataCache.getInstance().getCities(1).get(0).getValue());
        assertEquals("AH", RegionDataCache.getInstance().getCities(2).get(0).getValue());
        assertEquals("AHJ", RegionDataCache.getInstance().getCities(3).get(0).getValue());
        assertEquals("BGS", RegionDataCache.getInstance().getCities(4).get(0).getValue());
    }

    @Test
    public void aFailedStartOffersARetry() throws Exception {
        // A one-element array lets the lambda hand the dialog out, since a captured local cannot
        // be reassigned.
        AlertDialog[] dialog = new AlertDialog[1];
        // The dialog is taken inside the block while connections fail. The retry click comes after
        // whileConnectionsDrop returns, so the second attempt reaches the server and can open
        // LoginActivity.
        Activity splash = FormsTest.whileConnectionsDrop(() -> {
            Activity activity = Robolectric.buildActivity(SplashAct.class).setup().get();
            try {
                // latestAlert throws checked exceptions, and wrapping them in AssertionError still
                // fails the test from inside the lambda.
                dialog[0] = latestAlert();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return activity;
        });
        assertEquals("初始化失败，是否重试？\n请保证设备联网！", message(dialog[0]));
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheStartOnlyToasts() {
        // With no active network, the splash only shows a toast and starts no activity; the retry
        // dialog of the previous test does not appear.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        // Version 2 is above the installed one, since publishing version 1 in the next test brings
        // no prompt.
        server.setPublishedVersion(2, "downloads.example/complaints.apk");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wait skips ProgressDialog because it also extends android.app.AlertDialog and is
        // shown while the check runs.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本发布，是否更新？\n请保证设备联网！", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run, so the view intent has been recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://downloads.example/complaints.apk", view.getDataString());
    }

    @Test
    public void noDialogWhenNoNewerVersion() throws Exception {
        server.setPublishedVersion(1, "downloads.example/complaints.apk");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No prompt appears here, so the test waits for the update task itself and then idles to
        // let its result reach the UI.
        await(() -> login.checkUpdateTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is still the check's progress dialog, now dismissed, which shows that
        // no update prompt followed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Registers the account directly on the server. The password travels as its Md5Utils.md5 hash,
     * which the later correct login must match, and any status other than 200 fails the test.
     */
    private static void registerAccount(String phone, String password) throws Exception {
        URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/register.action?appuser.name="
                + phone + "&appuser.password=" + Md5Utils.md5(password));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Fills both fields and presses login; the outcome shows up only as a toast or a started
     * activity.
     */
    private static void login(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneEt)).setText(phone);
        ((EditText) activity.findViewById(R.id.codeEt)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void logInChecksTheFieldsThenTheAccountAndOpensTheTabs() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening LoginActivity starts CastService.
        assertEquals(CastService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // These three checks need no server: each toast is read right after the click. Empty
        // phone, seven-digit phone and empty password each give their own message.
        login(activity, "", "");
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "1391234", "");
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
        login(activity, PHONE, "");
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());

        // The server's refusal arrives asynchronously, hence awaitToast. The unknown-account toast
        // ends in an ASCII "!", the wrong-password one in a full-width "！", and each string is
        // matched as it stands.
        login(activity, PHONE, "secret");
        awaitToast("账户与密码不匹配!");
        registerAccount(PHONE, "secret");
        login(activity, PHONE, "wrong");
        awaitToast("账户与密码不匹配！");
        login(activity, PHONE, "secret");
        // Only after registering does the correct password open TabChooseAct, with the phone
        // passed as the "mobile" extra.
        Intent tabs = awaitStarted(activity);
        assertEquals(TabChooseAct.class.getName(), tabs.getComponent().getClassName());
        assertEquals(PHONE, tabs.getStringExtra("mobile"));
    }

    @Test
    public void okAfterDenyingStorageAsksForStorageAgain() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Feeds a denied WRITE_EXTERNAL_STORAGE result with request code 125 straight into the
        // callback, without a real permission prompt.
        activity.onRequestPermissionsResult(125, new String[] {storage}, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您拒绝了部分权限，是否要手动打开？", message(dialog));
        // The positive button asks for storage again, and idling lets that request be recorded
        // before the last requested permission is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theTabsSwitchRecolourAndBackAsksToLeave() throws Exception {
        // The tabs screen is built with the phone both in preferences under "phoneSP" and in the
        // "mobile" extra.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("phoneSP", PHONE).commit();
        TabChooseAct tabs = Robolectric.buildActivity(TabChooseAct.class, new Intent().putExtra("mobile", PHONE)).setup().get();
        RadioButton center = tabs.findViewById(R.id.main_center);
        center.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are tagged with their radio button's id as a string. The center fragment
        // exists only after its tab is clicked, hence the non-null check.
        Fragment home = tabs.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home));
        Fragment book = tabs.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_center));
        assertNotNull(book);
        assertTrue(home.isHidden());
        assertFalse(book.isHidden());
        // The selected tab turns rgb(49, 123, 246), the home tab rgb(64, 64, 64), and the "my" tab
        // stays Color.GRAY.
        assertEquals(Color.rgb(49, 123, 246), center.getCurrentTextColor());
        assertEquals(Color.rgb(64, 64, 64), ((RadioButton) tabs.findViewById(R.id.main_home)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((RadioButton) tabs.findViewById(R.id.main_my)).getCurrentTextColor());

        ((RadioButton) tabs.findViewById(R.id.main_home)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isHidden());
        assertFalse(home.isHidden());
        // Switching back shows the same home instance again rather than a new fragment.
        assertEquals(home, tabs.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home)));

        // Back is sent straight to onKeyDown and brings up the exit confirmation. The negative
        // button only closes the dialog.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = latestAlert();
        assertEquals("是否确认退出？", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theServiceUploadsTheUseLogs() throws Exception {
        // Seeds the "isFirstFlag" value in the same preferences file before the service starts.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("isFirstFlag", "installed").commit();
        // Clearing the static Logger.instance drops any logger left from an earlier test in the
        // same process.
        Logger.instance = null;
        // nanoTime makes the marker unique, so a log file left by an earlier run cannot satisfy
        // the wait.
        String marker = "log line " + System.nanoTime();
        Logger.logInfo(app, marker);
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        Robolectric.buildService(CastService.class).create().startCommand(0, 1);
        // Waits until some file in the server's log directory contains the marker. listFiles
        // returns null while the directory does not exist yet, and a read error fails the test.
        await(() -> {
            File[] files = server.logDir().listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                try {
                    if (new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(marker)) {
                        return true;
                    }
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }
}
