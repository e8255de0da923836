/*
 * Tests the consult, praise, opinion and delay-certificate forms end to end. Each form is filled
 * through its spinners, date picker, airport picker and photo grid, then submitted through its
 * confirmation dialog, and the record the StandInServer received is checked field by field. The
 * gesture helpers at the top are shared with FormsLookupTest. submitAndConfirm() returns the next
 * screen's Intent, or null when only a toast followed, and whileConnectionsDrop() points
 * http.proxyPort at a socket that drops every connection for one step. setUp resets the server,
 * loads RegionDataCache on the test thread and stores PHONE as the user's number.
 */
package com.lorbetia.android.complaints;

import static com.lorbetia.android.complaints.ComplaintsTestBase.answer;
import static com.lorbetia.android.complaints.ComplaintsTestBase.idle;
import static com.lorbetia.android.complaints.ComplaintsTestBase.text;
import static com.lorbetia.android.complaints.ComplaintsTestBase.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.model.SpinnerItem;
import app.util.BitmapUtils;
import app.util.RegionDataCache;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The consult, praise, advice and delay-certificate forms, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * The number stored under "phoneSP"; the consult form shows it without input, and the forms
     * send it as the user's phone.
     */
    static final String PHONE = "13800138000";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        // Unlike ComplaintsTestBase, init runs here on the test thread itself and must return
        // true.
        assertTrue(RegionDataCache.getInstance().init());
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("phoneSP", PHONE).commit();
    }

    // ---- the user's gestures ----

    static void waitFor(BooleanSupplier done) {
        ComplaintsTestBase.await(done);
        // One more idle after the condition holds, so work posted by the step that satisfied it
        // has also run.
        idle();
    }

    static void pick(Activity a, int spinner, int position) {
        NiceSpinner s = a.findViewById(spinner);
        // Opens the drop-down and idles before the item click, as a user's tap sequence would.
        s.performClick();
        idle();
        s.getListView().performItemClick(null, position, position);
    }

    /** Taps the view and gives the toast it shows. */
    static String toastOf(Activity a, int id) {
        // Resetting first means the text read afterwards can only come from this tap.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        // Reads the message view of whichever dialog is latest, support or framework.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in Calendar: month 2 is shown and sent as 3, and month 0 as 1.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the airport picker from the view and answers it as the picker does. */
    static void pickAirport(Activity a, int id, String code, String name) {
        a.findViewById(id).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        // The picker screen never runs; the test checks that the Intent targets it and hands back
        // a SpinnerItem under "selectedItem" as its result.
        assertEquals("com.lorbetia.android.complaints.sortlistview.ActivityAddFriends", request.getComponent().getClassName());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("selectedItem", new SpinnerItem(code, name)));
    }

    /** Adds a photo through the grid's first cell, the dialog's 文件 and the gallery's answer. */
    static void addPhoto(Activity a, int grid) throws Exception {
        // Granted first so that picking from files proceeds without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((AdapterView<?>) a.findViewById(grid)).performItemClick(null, 0, 0);
        assertEquals("请选择拍照或者从文件获取", dialogMessage());
        // The negative button is the 文件 choice, which starts the gallery request answered below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 JPEG at quality 90, written to photo.jpg in the cache directory; later
            // tests read this file back to compare bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Submits, confirms, and waits for the next screen or a toast. */
    static Intent submitAndConfirm(Activity a, int submit) {
        ShadowToast.reset();
        a.findViewById(submit).performClick();
        // idle shows the confirmation dialog before its positive button is pressed.
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Null when the submit ended in a toast only, which the failure tests assert.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the step while every connection to the server is dropped unanswered. */
    static <T> T whileConnectionsDrop(java.util.function.Supplier<T> step) throws IOException {
        // Port 0 binds a free port, and the thread below accepts and closes each connection
        // without answering.
        try (ServerSocket dropping = new ServerSocket(0)) {
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        // When the socket is closed at the end of the try, accept throws and the
                        // loop ends; as a daemon, the thread cannot keep the JVM running
                        // meanwhile.
                        dropping.accept().close();
                    }
                } catch (IOException e) {
                    // closed when the step is over
                }
            });
            t.setDaemon(true);
            t.start();
            System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
            return step.get();
        } finally {
            // Resources close before finally runs, so the dropping socket is gone when
            // http.proxyPort is pointed at StandInServer.start().port(), whether the step returned
            // or threw.
            System.setProperty("http.proxyPort", String.valueOf(StandInServer.start().port()));
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through creation to resume, so its views are in place when
        // the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // ---- consult ----

    @Test
    public void consultPassesTheRulesThenFilesTheFormAndShowsTheSuccessPage() {
        ZixunAct a = open(ZixunAct.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rules).getVisibility());
        // The rules must be agreed first: tapping agree while unchecked gives a toast, and the
        // rules stay visible.
        assertEquals("请先同意条款", toastOf(a, R.id.agreeBtn));
        ((CheckBox) a.findViewById(R.id.agreeCB)).setChecked(true);
        a.findViewById(R.id.agreeBtn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_rules).getVisibility());
        assertEquals(PHONE, text(a, R.id.ziXunPhonET));
        // Target index 2 replaces the unit list and shows its first unit; unit index 1 is then
        // sent as PEK.
        pick(a, R.id.selTargetSpi, 2);
        assertEquals("阿坝红原机场", text(a, R.id.selNameSpi));
        pick(a, R.id.selNameSpi, 1);
        pick(a, R.id.ziXunTypeSpi, 4);
        type(a, R.id.ziXunrenET, "张三");
        type(a, R.id.ziXunEmailET, "zs@example.cn");
        type(a, R.id.ziXunContextET, "行李何时送达？");
        Intent next = submitAndConfirm(a, R.id.subziXunBtn);
        assertEquals(ZiXunSuccessAct.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Map<String, String> r = server.praiseAndConsultations().get(0);
        assertEquals("consult", r.get("kind"));
        // Worked values: target index 2 is sent as "2", unit index 1 as PEK and type index 4 as E,
        // with the prefilled PHONE as the phone number.
        assertEquals("2|PEK|E|张三|" + PHONE + "|行李何时送达？", r.get("consult.conTarget") + "|" + r.get("consult.conUnit") + "|"
                + r.get("consult.conType") + "|" + r.get("consult.conName") + "|" + r.get("consult.phoneNumber") + "|" + r.get("consult.conContent"));
        ZiXunSuccessAct done = open(ZiXunSuccessAct.class, next);
        done.findViewById(R.id.back_first).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void consultPraiseAndAdviceOfferTheCategoriesOfTheirUnit() {
        ZixunAct consult = open(ZixunAct.class, null);
        PraiseAct praise = open(PraiseAct.class, null);
        AdviceAct advice = open(AdviceAct.class, null);
        // Each row holds an activity, its unit-type spinner, its category spinner, a unit-type
        // index whose list has 超售 at position 5, and one whose list has 航站楼基本服务 at position 0.
        Object[][] forms = {{consult, R.id.selTargetSpi, R.id.ziXunTypeSpi, 0, 2}, {consult, R.id.selTargetSpi, R.id.ziXunTypeSpi, 1, 2},
                {praise, R.id.priaseTargetSpi, R.id.praiseTypeSpi, 0, 1}, {advice, R.id.adviceTargetSpi, R.id.adviceTypeSpi, 0, 2},
                {advice, R.id.adviceTargetSpi, R.id.adviceTypeSpi, 1, 2}};
        for (Object[] f : forms) {
            Activity a = (Activity) f[0];
            pick(a, (int) f[1], (int) f[3]);
            assertEquals("超售", ComplaintFilingTest.category(a, (int) f[2], 5));
            pick(a, (int) f[1], (int) f[4]);
            assertEquals("航站楼基本服务", ComplaintFilingTest.category(a, (int) f[2], 0));
        }
    }

    @Test
    public void consultChecksNamePhoneEmailAndContentInThatOrder() {
        ZixunAct a = open(ZixunAct.class, null);
        // The phone is cleared because it is prefilled, though the name is still checked before
        // it.
        type(a, R.id.ziXunPhonET, "");
        assertEquals("咨询人姓名在1-50个字符之间", toastOf(a, R.id.subziXunBtn));
        // Builds a 51-character string, one over the limit of 50, by replacing each of 51 nul
        // chars.
        type(a, R.id.ziXunrenET, new String(new char[51]).replace('\0', '名'));
        assertEquals("咨询人姓名在1-50个字符之间", toastOf(a, R.id.subziXunBtn));
        type(a, R.id.ziXunrenET, "张三");
        assertEquals("咨询电话不正确", toastOf(a, R.id.subziXunBtn));
        type(a, R.id.ziXunPhonET, "12345");
        assertEquals("咨询电话不正确", toastOf(a, R.id.subziXunBtn));
        // A landline number passes on this form, though the opinion and delay forms require a
        // mobile number.
        type(a, R.id.ziXunPhonET, "010-62345678");
        assertEquals("请填写咨询邮箱", toastOf(a, R.id.subziXunBtn));
        type(a, R.id.ziXunEmailET, "zs@example.cn");
        assertEquals("请填写咨询内容", toastOf(a, R.id.subziXunBtn));
        // No failed check sends a record.
        assertTrue(server.praiseAndConsultations().isEmpty());
    }

    // ---- praise ----

    @Test
    public void praiseTakesThePickedDateAndShowsTheSuccessPage() {
        PraiseAct a = open(PraiseAct.class, null);
        // Month index 2 appears as 3, and a time follows after a space, so only the start is
        // compared.
        pickDate(a, R.id.praiseDateET, 2024, 2, 5);
        assertTrue(text(a, R.id.praiseDateET), text(a, R.id.praiseDateET).startsWith("2024-3-5 "));
        pick(a, R.id.praiseTypeSpi, 5);
        type(a, R.id.praisePresonET, "李四");
        type(a, R.id.praiseEmailET, "ls@example.cn");
        type(a, R.id.praiseContextET, "地勤服务周到");
        Intent next = submitAndConfirm(a, R.id.praiseSubmitBtn);
        assertEquals(PriseSuccessAct.class.getName(), next.getComponent().getClassName());
        Map<String, String> r = server.praiseAndConsultations().get(0);
        // Praise is stored with kind "praise" under the same consult.* names; the unit is BK, and
        // type index 5 is sent as F.
        assertEquals("praise|1|BK|F|李四", r.get("kind") + "|" + r.get("consult.conTarget") + "|" + r.get("consult.conUnit") + "|"
                + r.get("consult.conType") + "|" + r.get("consult.conName"));
        assertTrue(r.get("consult.conTime").startsWith("2024-3-5 "));
        PriseSuccessAct done = open(PriseSuccessAct.class, next);
        done.findViewById(R.id.priseBackfirstBtn).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void praiseChecksItsFieldsAndReportsAFailedRequestAsAFailure() throws Exception {
        PraiseAct a = open(PraiseAct.class, null);
        pick(a, R.id.priaseTargetSpi, 2);
        assertEquals("特价机票退改签", text(a, R.id.praiseNameSpi));
        assertEquals("表扬人姓名在1-50个字符之间", toastOf(a, R.id.praiseSubmitBtn));
        type(a, R.id.praisePresonET, "李四");
        assertEquals("请填写表扬人邮箱", toastOf(a, R.id.praiseSubmitBtn));
        type(a, R.id.praiseEmailET, "ls@example.cn");
        assertEquals("请填写表扬内容", toastOf(a, R.id.praiseSubmitBtn));
        type(a, R.id.praiseContextET, "退票处理快");
        // No screen starts, so the returned Intent is null; the toast reports a failed submit and
        // the form stays open.
        assertEquals(null, whileConnectionsDrop(() -> submitAndConfirm(a, R.id.praiseSubmitBtn)));
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // ---- opinion or suggestion ----

    static AdviceAct fillAdvice(int target, String content) throws Exception {
        // Fills every required field in the order the checks expect, with the photo added last
        // through the grid.
        AdviceAct a = open(AdviceAct.class, null);
        pick(a, R.id.adviceTargetSpi, target);
        type(a, R.id.adviceNameEt, "王五");
        type(a, R.id.adviceShenfenIdEt, "110101199001011234");
        type(a, R.id.adviceFlightNoEt, "BK1234");
        pickDate(a, R.id.adviceFlightTimeTV, 2024, 0, 9);
        type(a, R.id.advicerEmailEt, "ww@example.cn");
        pickAirport(a, R.id.adviceDepPortTV, "PEK", "北京首都国际机场");
        pickAirport(a, R.id.adviceArrPortTV, "SHA", "上海虹桥国际机场");
        pickAirport(a, R.id.adviceOccurPortTV, "PEK", "北京首都国际机场");
        type(a, R.id.adviceContentEt, content);
        addPhoto(a, R.id.advicePhotoGridView);
        return a;
    }

    @Test
    public void adviceWithAirportsAndAPhotoShowsTheSuccessPage() throws Exception {
        // Unit-type index 4 sets the shown unit name to 政府机关.
        AdviceAct a = fillAdvice(4, "建议公布执法依据");
        assertEquals("政府机关", text(a, R.id.adviceNameSpi));
        pick(a, R.id.adviceTypeSpi, 1);
        assertEquals("2024-1-9", text(a, R.id.adviceFlightTimeTV));
        assertEquals("上海虹桥国际机场", text(a, R.id.adviceArrPortTV));
        // One photo plus the grid's other cell gives an adapter count of 2.
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.advicePhotoGridView)).getAdapter().getCount());
        Intent next = submitAndConfirm(a, R.id.adviceSubmitBtn);
        assertEquals(AdviceSuccessAct.class.getName(), next.getComponent().getClassName());
        Map<String, String> r = server.complaints().get(0);
        // Opinions are stored among the complaints with kind "advice". Target index 4 is sent as
        // "6", and "photos" counts one.
        assertEquals("advice|6|政府机关|执法|PEK|SHA|2024-1-9|1", r.get("kind") + "|" + r.get("cptFile.cptTarget") + "|"
                + r.get("cptFile.cptTargetName") + "|" + r.get("cptFile.cptType") + "|" + r.get("cptFile.depPort") + "|"
                + r.get("cptFile.arrPort") + "|" + r.get("cptFile.flightTime") + "|" + r.get("photos"));
        AdviceSuccessAct done = open(AdviceSuccessAct.class, next);
        done.findViewById(R.id.adviceBackfirst).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void adviceTakesALargePhotoSendsACompressedCopyAndKeepsThePickedOne() throws Exception {
        AdviceAct a = fillAdvice(0, "建议增加值机柜台");
        File photo = new File(a.getCacheDir(), "photo.jpg");
        byte[] picked = Files.readAllBytes(photo.toPath());
        File large = new File(a.getCacheDir(), "large.jpg");
        try (RandomAccessFile f = new RandomAccessFile(large, "rw")) {
            // setLength makes a 9 MiB (9,437,184 byte) file without writing any image data.
            f.setLength(9 * 1024 * 1024);
        }
        ((AdapterView<?>) a.findViewById(R.id.advicePhotoGridView)).performItemClick(null, 1, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.advicePhotoGridView)).getAdapter().getCount());
        Intent next = submitAndConfirm(a, R.id.adviceSubmitBtn);
        assertEquals("success", next.getStringExtra("adviceCode"));
        // The picked file on disk must be unchanged after sending.
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
        File compressed = new File(a.getCacheDir(), "expected.jpg");
        // The expected upload is the first photo recompressed by BitmapUtils at quality 75; the
        // server must hold two photos, the first matching byte for byte.
        BitmapUtils.saveBitmap(photo.getPath(), compressed.getPath(), 75);
        List<byte[]> sent = server.photos(server.complaints().get(0).get("cptFile.cptId"));
        assertEquals(2, sent.size());
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), sent.get(0));
    }

    @Test
    public void adviceChecksItsFieldsInOrder() {
        AdviceAct a = open(AdviceAct.class, null);
        // Each check is satisfied in turn, and each toast names the next field that is still
        // missing.
        assertEquals("意见单位不能为空", toastOf(a, R.id.adviceSubmitBtn));
        pick(a, R.id.adviceTargetSpi, 0);
        assertEquals("意见人姓名在1-60个字符之间", toastOf(a, R.id.adviceSubmitBtn));
        type(a, R.id.adviceNameEt, "王五");
        assertEquals("证件号码不能为空", toastOf(a, R.id.adviceSubmitBtn));
        type(a, R.id.adviceShenfenIdEt, "110101199001011234");
        assertEquals("航班号不能为空", toastOf(a, R.id.adviceSubmitBtn));
        type(a, R.id.adviceFlightNoEt, "BK1234");
        assertEquals("请选择乘机日期", toastOf(a, R.id.adviceSubmitBtn));
        pickDate(a, R.id.adviceFlightTimeTV, 2024, 0, 9);
        // A landline is refused here, unlike on the consult form.
        type(a, R.id.advicerTelEt, "010-62345678");
        assertEquals("请填写正确的手机号码", toastOf(a, R.id.adviceSubmitBtn));
        type(a, R.id.advicerTelEt, PHONE);
        assertEquals("请填写意见人邮箱", toastOf(a, R.id.adviceSubmitBtn));
        type(a, R.id.advicerEmailEt, "ww@example.cn");
        assertEquals("请选择出发机场", toastOf(a, R.id.adviceSubmitBtn));
        pickAirport(a, R.id.adviceDepPortTV, "PEK", "北京首都国际机场");
        assertEquals("请选择到达机场", toastOf(a, R.id.adviceSubmitBtn));
        pickAirport(a, R.id.adviceArrPortTV, "SHA", "上海虹桥国际机场");
        assertEquals("请选择事发机场", toastOf(a, R.id.adviceSubmitBtn));
        pickAirport(a, R.id.adviceOccurPortTV, "SHA", "上海虹桥国际机场");
        assertEquals("请您提出宝贵的意见", toastOf(a, R.id.adviceSubmitBtn));
    }

    // ---- delay or cancellation certificate ----

    /** Fills the delay form: unit 1 (BK), the given item, reason 天气, reason unit 航空公司, airports and a photo. */
    static ApplyAct fillApplication(int item, int year, int month, int day, boolean photo) throws Exception {
        ApplyAct a = open(ApplyAct.class, null);
        // Every spinner takes index 0 except the item the caller chooses; the month is zero-based,
        // so month 0 is sent as 1.
        pick(a, R.id.cancelEnterSpinner, 0);
        pick(a, R.id.cancelProSpinner, item);
        pick(a, R.id.basicProblemSpi, 0);
        pick(a, R.id.proEnterSpi, 0);
        type(a, R.id.applyerNameEt, "赵六");
        type(a, R.id.applyShenfenIdEt, "110101199001011234");
        type(a, R.id.applyFlightNoEt, "BK1234");
        type(a, R.id.applyEmailEt, "zl@example.cn");
        pickDate(a, R.id.applyFlightTimeTV, year, month, day);
        pickAirport(a, R.id.applyDepPortTV, "PEK", "北京首都国际机场");
        pickAirport(a, R.id.applyArrPortTV, "SHA", "上海虹桥国际机场");
        pickAirport(a, R.id.applyOccurPortTV, "PEK", "北京首都国际机场");
        // Without a photo, the form stops at the photo check.
        if (photo) {
            addPhoto(a, R.id.canclePhotoGridView);
        }
        return a;
    }

    @Test
    public void delayCertificateIsNumberedAndARepeatIsRefused() throws Exception {
        ApplyAct a = fillApplication(0, 2024, 0, 9, true);
        Intent next = submitAndConfirm(a, R.id.applySubmitBtn);
        assertEquals(ApplyResultAct.class.getName(), next.getComponent().getClassName());
        Map<String, String> r = server.delayApplications().get(0);
        // Unit index 0 is sent as "1" and BK, item 0 as type A, reason and reason unit as "1", the
        // month as 1, and "photos" as a count of 1.
        assertEquals("1|BK|A|1|1|2024-1-9|" + PHONE + "|1", r.get("adFile.cptTarget") + "|" + r.get("adFile.cptTargetName") + "|"
                + r.get("adFile.cptType") + "|" + r.get("adFile.cptReason") + "|" + r.get("adFile.cptReasonTarget") + "|"
                + r.get("adFile.flightTime") + "|" + r.get("adFile.passengerTel") + "|" + r.get("photos"));
        ApplyResultAct result = open(ApplyResultAct.class, next);
        // The result page shows the cptId the server assigned to the record.
        assertEquals(r.get("adFile.cptId"), text(result, R.id.code_tv));
        result.findViewById(R.id.applbackhomeBtn).performClick();
        assertTrue(result.isFinishing());

        ApplyAct again = fillApplication(0, 2024, 0, 9, true);
        // The identical second filing ends in a toast, so no Intent is returned and the server
        // still holds one application.
        assertEquals(null, submitAndConfirm(again, R.id.applySubmitBtn));
        assertEquals("提交失败!  请不要重复提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.delayApplications().size());
    }

    @Test
    public void delayCertificateSendsACompressedCopyAndKeepsThePickedPhoto() throws Exception {
        ApplyAct a = fillApplication(0, 2024, 0, 9, true);
        File photo = new File(a.getCacheDir(), "photo.jpg");
        byte[] picked = Files.readAllBytes(photo.toPath());
        assertEquals(ApplyResultAct.class.getName(), submitAndConfirm(a, R.id.applySubmitBtn).getComponent().getClassName());
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
        File compressed = new File(a.getCacheDir(), "expected.jpg");
        // The expected upload here is recompressed at quality 80, not the 75 of the opinion form.
        BitmapUtils.saveBitmap(photo.getPath(), compressed.getPath(), 80);
        assertArrayEquals(Files.readAllBytes(compressed.toPath()),
                server.photos(server.delayApplications().get(0).get("adFile.cptId")).get(0));
    }

    @Test
    public void delayCertificateNeedsAPhotoAndAPastDateForADelay() throws Exception {
        ApplyAct a = fillApplication(0, 2024, 0, 9, false);
        assertEquals("请至少上传一张照片作为附件！", toastOf(a, R.id.applySubmitBtn));
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so tomorrow is always a valid date.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ApplyAct b = fillApplication(0, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), true);
        assertEquals("乘机日期不能大于当前日期", toastOf(b, R.id.applySubmitBtn));
        // Item 1 accepts a future date, so this form passes every check and reaches the
        // confirmation dialog.
        ApplyAct c = fillApplication(1, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), true);
        c.findViewById(R.id.applySubmitBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(dialogMessage().startsWith("请在提交申请前检查您的申请内容"));
    }

    @Test
    public void delayCertificateChecksItsFieldsInOrder() {
        ApplyAct a = open(ApplyAct.class, null);
        // Missing fields are reported in this order. The flight number is checked for length, so 7
        // characters fail where 6 pass.
        assertEquals("确认单位不能为空", toastOf(a, R.id.applySubmitBtn));
        pick(a, R.id.cancelEnterSpinner, 3);
        assertEquals("初步告知原因不能为空", toastOf(a, R.id.applySubmitBtn));
        pick(a, R.id.basicProblemSpi, 2);
        assertEquals("原因单位不能为空", toastOf(a, R.id.applySubmitBtn));
        pick(a, R.id.proEnterSpi, 2);
        assertEquals("申请人姓名在1-50个字符之间", toastOf(a, R.id.applySubmitBtn));
        type(a, R.id.applyerNameEt, "赵六");
        assertEquals("证件号码不能为空", toastOf(a, R.id.applySubmitBtn));
        type(a, R.id.applyShenfenIdEt, "110101199001011234");
        type(a, R.id.applyFlightNoEt, "BK12345");
        assertEquals("航班号在1-6个字符之间", toastOf(a, R.id.applySubmitBtn));
        type(a, R.id.applyFlightNoEt, "BK1234");
        type(a, R.id.applyerTelEt, "010-62345678");
        assertEquals("申请人手机号码不不正确", toastOf(a, R.id.applySubmitBtn));
        type(a, R.id.applyerTelEt, PHONE);
        assertEquals("申请人邮箱不能为空", toastOf(a, R.id.applySubmitBtn));
        type(a, R.id.applyEmailEt, "zl@example.cn");
        assertEquals("乘机时间不能为空", toastOf(a, R.id.applySubmitBtn));
        pickDate(a, R.id.applyFlightTimeTV, 2024, 0, 9);
        assertEquals("请选择出发机场", toastOf(a, R.id.applySubmitBtn));
    }
}
