/*
 * Exercises complaint filing end to end: searching the airline and airport lists, accepting the
 * terms, filling the airline, airport and service-centre forms, picking airports and dates,
 * attaching photos and submitting to the server inherited from ComplaintsTestBase. Static helpers
 * drive one form step each. pickAirport and addPhoto catch the activity the form starts for a
 * result and feed a result back through the shadow, as the system would, so the form's result
 * handling fills its fields. submit first drains earlier starts, so the started activity it reads
 * is always the result screen.
 */
package com.lorbetia.android.complaints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorbetia.android.complaints.entity.ResultBean;
import com.lorbetia.android.complaints.nicespinner.NiceSpinner;
import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;
import com.lorbetia.android.complaints.tousuprocess.ComplaintResultAct;
import com.lorbetia.android.complaints.view.CharBar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.common.model.SpinnerItem;
import app.util.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class ComplaintFilingTest extends ComplaintsTestBase {

    /** The row of a list showing the given text in the given view, once the list shows just that. */
    static View onlyRow(ListView list, int textId, String text) {
        // The wait needs both the adapter count and the laid-out child count to be one, with that
        // child's text matching; without the child check, getChildAt(0) could be missing or still
        // show a row from before filtering.
        await(() -> list.getCount() == 1 && list.getChildCount() == 1
                && text.equals(((TextView) list.getChildAt(0).findViewById(textId)).getText().toString()));
        // The returned view is the live child, so clicks on its buttons go through the adapter's
        // own listeners.
        return list.getChildAt(0);
    }

    @Test
    public void airlineListFiltersJumpsByLetterAndOpensTheTerms() {
        SearchContactAct act = Robolectric.buildActivity(SearchContactAct.class,
                new Intent().putExtra("mobile", "13800138000")).setup().get();
        ListView list = act.findViewById(R.id.act_listview);
        // In this list, getUrl of a ResultBean carries the section letter, so the first entry is
        // filed under "A".
        assertEquals("A", ((ResultBean) list.getItemAtPosition(0)).getUrl());

        CharBar bar = act.findViewById(R.id.com_sidrbar);
        // The bar is drawn before the touch so that itemHeight, read on the next line, reflects
        // its laid-out size.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // A y of 8.5 row heights lands in the middle of the ninth row, which must map to "H".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.itemHeight * 8.5f, 0));
        TextView hint = act.findViewById(R.id.sidebar_show);
        assertEquals("H", hint.getText().toString());
        // The touch scrolls the list, so the first visible item becomes an "H" entry.
        await(() -> "H".equals(((ResultBean) list.getItemAtPosition(list.getFirstVisiblePosition())).getUrl()));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.itemHeight * 8.5f, 0));
        // On ACTION_UP the letter hint is hidden after a delay; running 250 ms of the main looper
        // lets that happen.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, hint.getVisibility());

        // Typing pinyin narrows the list to one airline; the online button then opens the airline
        // terms with request code 6, the org name, its two-letter code, type "1" and the mobile
        // number passed in.
        type(act, R.id.com_filter_edit, "hainan");
        View row = onlyRow(list, R.id.act_company, "海南航空股份有限公司");
        row.findViewById(R.id.online).performClick();
        ShadowActivity.IntentForResult terms = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(TousuTiaokuanAct.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(6, terms.requestCode);
        assertEquals("海南航空股份有限公司", terms.intent.getStringExtra("orgName"));
        assertEquals("HU", terms.intent.getStringExtra("value"));
        assertEquals("1", terms.intent.getStringExtra("type"));
        assertEquals("13800138000", terms.intent.getStringExtra("mobile"));
        // The phone button dials the row's complaint number; for a row without one, as the 河南 row
        // shows below, a toast appears instead.
        row.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95339", dial.getDataString());

        type(act, R.id.com_filter_edit, "xiamen");
        onlyRow(list, R.id.act_company, "厦门航空有限公司");
        type(act, R.id.com_filter_edit, "河南");
        onlyRow(list, R.id.act_company, "河南航空有限公司").findViewById(R.id.phone).performClick();
        assertEquals("暂无投诉电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airlineListFilterIgnoresCase() {
        SearchContactAct act = Robolectric.buildActivity(SearchContactAct.class).setup().get();
        // Mixed-case pinyin must still match the same single airline.
        type(act, R.id.com_filter_edit, "HaiNan");
        onlyRow(act.findViewById(R.id.act_listview), R.id.act_company, "海南航空股份有限公司");
    }

    @Test
    public void airportListFiltersAndOpensTheAirportTerms() {
        // Airports go to a different terms screen with request code 7, type "3" and an
        // "airportName" extra in place of "orgName".
        SearchAirportAct act = Robolectric.buildActivity(SearchAirportAct.class,
                new Intent().putExtra("mobile", "13800138000")).setup().get();
        ListView list = act.findViewById(R.id.acti_listview);
        type(act, R.id.com_filte_edit, "baotou");
        View row = onlyRow(list, R.id.act_airport, "包头二里半");
        row.findViewById(R.id.act_a_tousu).performClick();
        ShadowActivity.IntentForResult terms = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(TousuTiaokuanActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(7, terms.requestCode);
        assertEquals("包头二里半", terms.intent.getStringExtra("airportName"));
        assertEquals("BAV", terms.intent.getStringExtra("value"));
        assertEquals("3", terms.intent.getStringExtra("type"));
        row.findViewById(R.id.act_a_phone).performClick();
        assertEquals("tel:0472-96777", shadowOf(act).getNextStartedActivity().getDataString());

        type(act, R.id.com_filte_edit, "akesu");
        onlyRow(list, R.id.act_airport, "阿克苏温宿机场").findViewById(R.id.act_a_phone).performClick();
        assertEquals("暂无投诉电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airportListFilesEachAirportOnceUnderItsLetterWithItsCode() {
        SearchAirportAct act = Robolectric.buildActivity(SearchAirportAct.class).setup().get();
        ListView list = act.findViewById(R.id.acti_listview);
        // A short bar leaves a strip below its 27 rows taller than a row; a touch there is "Z".
        CharBar bar = act.findViewById(R.id.com_sidebar);
        // Laying the bar out at 100 pixels high fixes its height regardless of screen size, so a
        // touch at y 95 falls in the strip below the rows.
        bar.layout(bar.getLeft(), 0, bar.getRight(), 100);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), 100, Bitmap.Config.ARGB_8888)));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 95, 0));
        assertEquals("Z", ((TextView) act.findViewById(R.id.sidebar_show_tv)).getText().toString());

        type(act, R.id.com_filte_edit, "xingyi");
        onlyRow(list, R.id.act_airport, "兴义机场");
        // Each airport appears once and is filed under the first letter of its pinyin, read
        // through getUrl.
        assertEquals("X", ((ResultBean) list.getItemAtPosition(0)).getUrl());
        type(act, R.id.com_filte_edit, "taizhou");
        onlyRow(list, R.id.act_airport, "台州路桥机场");
        assertEquals("T", ((ResultBean) list.getItemAtPosition(0)).getUrl());
        type(act, R.id.com_filte_edit, "shenzhen");
        onlyRow(list, R.id.act_airport, "深圳宝安国际机场").findViewById(R.id.act_a_tousu).performClick();
        // Shenzhen and Shenyang share the prefix "shen" yet each row carries its own three-letter
        // code.
        assertEquals("SZX", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("value"));
        type(act, R.id.com_filte_edit, "shenyang");
        onlyRow(list, R.id.act_airport, "沈阳桃仙国际机场").findViewById(R.id.act_a_tousu).performClick();
        assertEquals("SHE", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("value"));
    }

    @Test
    public void termsMustBeAcceptedBeforeTheForm() {
        Intent in = new Intent().putExtra("mobile", "13800138000").putExtra("airportName", "包头二里半")
                .putExtra("value", "BAV").putExtra("type", "3");
        TousuTiaokuanActivity act = Robolectric.buildActivity(TousuTiaokuanActivity.class, in).setup().get();
        click(act, R.id.agreeBtn);
        assertEquals("请您同意以上协议后，点击确定", ShadowToast.getTextOfLatestToast());
        // While the box is unchecked, the button only toasts and starts nothing.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        ((CheckBox) act.findViewById(R.id.agreeCB)).setChecked(true);
        click(act, R.id.agreeBtn);
        Intent form = shadowOf(act).getNextStartedActivity();
        assertEquals(TousuAct.class.getName(), form.getComponent().getClassName());
        assertEquals("包头二里半", form.getStringExtra("orgName"));
        assertEquals("BAV", form.getStringExtra("value"));
        assertEquals("3", form.getStringExtra("type"));
        // Accepting forwards name, code and type to TousuAct and finishes the terms screen.
        assertTrue(act.isFinishing());
    }

    /** Chooses row `row` of the airport picker that the view opens, and hands the choice back to the form. */
    static SpinnerItem pickAirport(Activity form, int viewId, int row) {
        click(form, viewId);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from the exact intent the form started, so it sees the same extras.
        ActivityAddFriends picker = Robolectric.buildActivity(ActivityAddFriends.class, started.intent).setup().get();
        tapRow(picker.findViewById(R.id.country_lvcountry), row);
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are delivered to the form, which sets the
        // field's text from the chosen item.
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return (SpinnerItem) shadowOf(picker).getResultIntent().getSerializableExtra("selectedItem");
    }

    static void pickDate(Activity form, int viewId) {
        click(form, viewId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the field reads "2024-5-3".
        dialog.updateDate(2024, 4, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback the button click posts.
        ShadowLooper.idleMainLooper();
    }

    static File image(String path) throws Exception {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 JPEG is enough for the decoding and upload code to accept a real image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds the photo of grid cell `cell`: from the gallery (文件) or the camera (拍照), answering the other app. */
    static void addPhoto(Activity form, int gridId, int cell, boolean camera) throws Exception {
        GridView grid = form.findViewById(gridId);
        // Clicking a cell opens a source dialog; the positive button chooses the camera, the
        // negative one the gallery.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        answer(camera ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            // Camera requests use 51 plus the cell index as request code; the test writes the JPEG
            // at external storage under that code before returning RESULT_OK with no data.
            assertEquals(cell + 51, started.requestCode);
            image(Environment.getExternalStorageDirectory() + "/" + started.requestCode + ".jpg");
            shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.intent.getAction());
            File picked = image(RuntimeEnvironment.getApplication().getCacheDir() + "/picked" + cell + ".jpg");
            // A gallery result carries the picked file's URI as its data.
            shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
    }

    static void grantPhotoPermissions() {
        // Granting storage and camera permissions up front means the photo flow needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Submits the form, confirms, and waits for the result screen; returns its "results". */
    static String submit(Activity form, int submitId) {
        // Emptying the queue of starts recorded by earlier steps, such as pickers and camera
        // intents, leaves awaitStarted to see only what submitting starts.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        click(form, submitId);
        answerYes();
        Intent result = awaitStarted(form);
        assertEquals(ComplaintResultAct.class.getName(), result.getComponent().getClassName());
        return result.getStringExtra("results");
    }

    @Test
    public void complaintFormSendsTheComplaintWithPhotos() throws Exception {
        // The form prefills the contact phone from "phoneSP" in the "user" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("phoneSP", "13800138000").commit();
        grantPhotoPermissions();
        Intent in = new Intent().putExtra("orgName", "海南航空股份有限公司").putExtra("value", "HU").putExtra("type", "1");
        TousuAct act = Robolectric.buildActivity(TousuAct.class, in).setup().get();
        assertEquals("海南航空股份有限公司", ((TextView) act.findViewById(R.id.cptTargetNameSpinner)).getText().toString());
        assertEquals("13800138000", ((TextView) act.findViewById(R.id.passengerTelEt)).getText().toString());
        // Row 4 of the category spinner is sent as cptType "E", and row 1 of the document spinner
        // as "护照".
        pick(act, R.id.cptTargetTypeSpinner, 4);
        pick(act, R.id.zhengjianIdSpinner, 1);
        type(act, R.id.passengerNameEt, "张三");
        type(act, R.id.shenfenIdEt, "E1234567");
        type(act, R.id.flightNoEt, "HU7181");
        pickDate(act, R.id.flightTimeTV);
        assertEquals("2024-5-3", ((TextView) act.findViewById(R.id.flightTimeTV)).getText().toString());
        type(act, R.id.emailEt, "zhang@example.com");
        assertEquals("北京首都国际机场", pickAirport(act, R.id.depPortTV, 1).getName());
        assertEquals("北京首都国际机场", ((TextView) act.findViewById(R.id.depPortTV)).getText().toString());
        pickAirport(act, R.id.arrPortTV, 5);
        pickAirport(act, R.id.cptOccurPortTV, 1);
        type(act, R.id.cptContentEt, "行李在到达时破损");
        type(act, R.id.cptSuqiuEt, "赔偿行李箱");
        addPhoto(act, R.id.photoGridView, 0, false);
        addPhoto(act, R.id.photoGridView, 1, true);
        // Two photos leave three cells, one more than the photos added.
        assertEquals(3, ((GridView) act.findViewById(R.id.photoGridView)).getAdapter().getCount());

        String results = submit(act, R.id.submitBtn);
        Map<String, String> filed = server.complaints().get(0);
        // "results" is JSON with if_recur "no" and the cptId the server assigned to the filed
        // complaint.
        assertEquals("{\"if_recur\":\"no\",\"cptId\":\"" + filed.get("cptFile.cptId") + "\"}", results);
        assertEquals("1", filed.get("cptFile.cptTarget"));
        // cptTargetName carries the unit's code from the "value" extra, not its display name.
        assertEquals("HU", filed.get("cptFile.cptTargetName"));
        assertEquals("E", filed.get("cptFile.cptType"));
        assertEquals("护照", filed.get("cptFile.zhengjianid"));
        assertEquals("张三", filed.get("cptFile.passengerName"));
        assertEquals("2024-5-3", filed.get("cptFile.flightTime"));
        // Picker row 1 is sent as "PEK" and row 5 as "PVG".
        assertEquals("PEK", filed.get("cptFile.depPort"));
        assertEquals("PVG", filed.get("cptFile.arrPort"));
        assertEquals("赔偿行李箱", filed.get("cptFile.suqiuContent"));
        // Both photos arrive at the server under the complaint's id.
        assertEquals(2, server.photos(filed.get("cptFile.cptId")).size());
        assertTrue(act.isFinishing());
    }

    @Test
    public void sendingAPhotoLeavesThePickedFileAsItWas() throws Exception {
        File picked = image(RuntimeEnvironment.getApplication().getCacheDir() + "/picked.jpg");
        byte[] original = Files.readAllBytes(picked.toPath());
        // Both files come from identical blank bitmaps, so saveBitmap at quality 80 on the copy
        // yields the bytes a recompressed photo is expected to have.
        File copy = image(RuntimeEnvironment.getApplication().getCacheDir() + "/copy.jpg");
        BitmapUtils.saveBitmap(copy.getPath(), copy.getPath(), 80);
        // ISO-8859-1 maps each byte to one char, so indexOf can search binary data as a string.
        String recompressed = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Robolectric.buildActivity(TousuAct.class, new Intent().putExtra("type", "1")).setup().get()
                .writeImagePart(new DataOutputStream(sent), picked.getPath(), 1);
        // Writing the part must not alter the picked file on disk; this is checked after each form
        // writes.
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
        Robolectric.buildActivity(CenterTousuAct.class).setup().get().writeImagePart(new DataOutputStream(sent), picked.getPath(), 1);
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
        String body = new String(sent.toByteArray(), StandardCharsets.ISO_8859_1);
        // indexOf differing from lastIndexOf means the recompressed bytes occur at least twice in
        // the body, once per form.
        assertTrue(body.indexOf(recompressed) >= 0 && body.indexOf(recompressed) != body.lastIndexOf(recompressed));
    }

    @Test
    public void serviceCentreComplaintChoosesTheUnit() {
        CenterTousuReplenishAct terms = Robolectric.buildActivity(CenterTousuReplenishAct.class,
                new Intent().putExtra("mobile", "13800138000")).setup().get();
        click(terms, R.id.agreeBtn);
        assertEquals("请您同意以上协议后，点击确定", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.agreeCB)).setChecked(true);
        click(terms, R.id.agreeBtn);
        Intent started = shadowOf(terms).getNextStartedActivity();
        assertTrue(terms.isFinishing());

        CenterTousuAct act = Robolectric.buildActivity(CenterTousuAct.class, started).setup().get();
        assertEquals("13800138000", ((TextView) act.findViewById(R.id.c_passengerTelEt)).getText().toString());
        click(act, R.id.c_submitBtn);
        // Submitting before choosing a unit type fails on that field first.
        assertEquals("投诉单位类型不能为空", ShadowToast.getTextOfLatestToast());
        pick(act, R.id.c_cptTargetSpinner, 2);
        // Choosing unit type row 2 fills the name spinner with airports and shows its first entry.
        assertEquals("阿坝红原机场", ((TextView) act.findViewById(R.id.c_cptTargetNameSpinner)).getText().toString());
        // Name row 2 is sent as "PVG", with cptTarget "3"; category row 5 is sent as "F".
        pick(act, R.id.c_cptTargetNameSpinner, 2);
        pick(act, R.id.c_cptTargetTypeSpinner, 5);
        type(act, R.id.c_passengerNameEt, "李四");
        type(act, R.id.c_shenfenIdEt, "110101199001011234");
        type(act, R.id.c_flightNoEt, "CA1501");
        pickDate(act, R.id.c_flightTimeTV);
        type(act, R.id.c_emailEt, "li@example.com");
        pickAirport(act, R.id.c_depPortTV, 1);
        pickAirport(act, R.id.c_arrPortTV, 2);
        pickAirport(act, R.id.c_cptOccurPortTV, 2);
        type(act, R.id.c_cptContentEt, "航班超售被拒绝登机");
        type(act, R.id.c_cptSuqiuEt, "按规定补偿");

        String results = submit(act, R.id.c_submitBtn);
        Map<String, String> filed = server.complaints().get(0);
        assertTrue(results.contains(filed.get("cptFile.cptId")));
        assertEquals("3", filed.get("cptFile.cptTarget"));
        assertEquals("PVG", filed.get("cptFile.cptTargetName"));
        assertEquals("F", filed.get("cptFile.cptType"));
        // The phone prefilled from the "mobile" extra is what gets filed.
        assertEquals("13800138000", filed.get("cptFile.passengerTel"));
    }

    @Test
    public void serviceCentreComplaintOffersTheCategoriesOfTheUnit() {
        CenterTousuAct act = Robolectric.buildActivity(CenterTousuAct.class).setup().get();
        // The categories depend on the unit type: row 0 gives the airline list, row 2 the airport
        // list.
        pick(act, R.id.c_cptTargetSpinner, 0);
        assertEquals("票务服务", category(act, R.id.c_cptTargetTypeSpinner, 0));
        assertEquals("超售", category(act, R.id.c_cptTargetTypeSpinner, 5));
        pick(act, R.id.c_cptTargetSpinner, 2);
        assertEquals("航站楼基本服务", category(act, R.id.c_cptTargetTypeSpinner, 0));
    }

    @Test
    public void complaintFormChecksItsFieldsInOrder() {
        TousuAct act = Robolectric.buildActivity(TousuAct.class, new Intent().putExtra("orgName", "包头二里半")
                .putExtra("value", "BAV").putExtra("type", "3")).setup().get();
        // fill[i] corrects only what toasts[i] complains of, so each click proves the next check
        // in order. The name and flight number are first given too long, 51 characters and 7
        // characters, then valid; "12345" is rejected as a phone number like the empty field, then
        // a landline is accepted. The last entry does nothing, and the request field is filled
        // after the loop.
        Runnable[] fill = {
                () -> pick(act, R.id.cptTargetTypeSpinner, 0),
                () -> type(act, R.id.passengerNameEt, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一"),
                () -> type(act, R.id.passengerNameEt, "王五"),
                () -> type(act, R.id.shenfenIdEt, "E7654321"),
                () -> type(act, R.id.flightNoEt, "MU51234"),
                () -> type(act, R.id.flightNoEt, "MU5123"),
                () -> pickDate(act, R.id.flightTimeTV),
                () -> type(act, R.id.passengerTelEt, "12345"),
                () -> type(act, R.id.passengerTelEt, "010-88886666"),
                () -> type(act, R.id.emailEt, "wang@example.com"),
                () -> pickAirport(act, R.id.depPortTV, 0),
                () -> pickAirport(act, R.id.arrPortTV, 0),
                () -> pickAirport(act, R.id.cptOccurPortTV, 0),
                () -> type(act, R.id.cptContentEt, "值机柜台无人"),
                () -> { },
        };
        String[] toasts = {"投诉问题不能为空", "投诉人姓名不能为空", "投诉人姓名1-50个字符之间", "证件号码不能为空",
                "航班号不能为空", "航班号1-6个字符之间", "乘机日期不能为空", "请填写正确的联系电话", "请填写正确的联系电话",
                "E-mail 不能为空", "出发航站不能为空", "到达航站不能为空", "事发航站不能为空", "正文不能为空", "诉求不能为空"};
        for (int i = 0; i < toasts.length; i++) {
            click(act, R.id.submitBtn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        type(act, R.id.cptSuqiuEt, "改进服务");
        // With every field valid, a null active network still stops the submit, and the network
        // check is what toasts.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(act, R.id.submitBtn);
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    static String category(Activity form, int spinnerId, int row) {
        // Reads the item name at that row of the NiceSpinner's dropdown adapter.
        return ((SpinnerItem) ((NiceSpinner) form.findViewById(spinnerId)).getListView().getAdapter().getItem(row)).getName();
    }

    @Test
    public void complaintFormOffersTheCategoriesOfItsUnit() {
        // Types "1" and "2" share the airline categories; picking row 5 stores "F" in
        // selectedTargetType.
        for (String type : new String[]{"1", "2"}) {
            TousuAct airline = Robolectric.buildActivity(TousuAct.class, new Intent().putExtra("type", type)).setup().get();
            assertEquals("票务服务", category(airline, R.id.cptTargetTypeSpinner, 0));
            pick(airline, R.id.cptTargetTypeSpinner, 5);
            assertEquals("超售", category(airline, R.id.cptTargetTypeSpinner, 5));
            assertEquals("F", airline.selectedTargetType);
        }
        TousuAct airport = Robolectric.buildActivity(TousuAct.class, new Intent().putExtra("type", "3")).setup().get();
        assertEquals("航站楼基本服务", category(airport, R.id.cptTargetTypeSpinner, 0));
        assertEquals("机场商户服务", category(airport, R.id.cptTargetTypeSpinner, 2));
    }

    @Test
    public void airportPickerFiltersByNameOrPinyin() {
        ActivityAddFriends picker = Robolectric.buildActivity(ActivityAddFriends.class).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // Unfiltered, the picker holds nine airports, the first filed under "A".
        assertEquals(9, list.getCount());
        assertEquals("A", ((SpinnerItem) list.getItemAtPosition(0)).getSortLetter());
        type(picker, R.id.filter_edit, "shanghai");
        assertEquals(2, list.getCount());
        type(picker, R.id.filter_edit, "深圳");
        assertEquals("深圳宝安国际机场", ((SpinnerItem) list.getItemAtPosition(0)).getName());
        // A filter matching nothing shows the empty-list layout.
        type(picker, R.id.filter_edit, "zz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.title_layout_no_friends).getVisibility());
    }

    @Test
    public void airportPickerSortsEntriesOfOneLetterAsEqual() {
        SpinnerItem one = new SpinnerItem("1", "1号航站楼");
        SpinnerItem two = new SpinnerItem("2", "2号航站楼");
        one.setSortLetter("#");
        two.setSortLetter("#");
        // Two entries with the same sort letter compare as zero in both orders.
        assertEquals(0, new app.common.model.ContactComparator().compare(one, two));
        assertEquals(0, new app.common.model.ContactComparator().compare(two, one));
    }
}
