/*
 * Robolectric tests that drive TabChooseAct's home, service-centre, delay and profile tabs against
 * a StandInServer and check what each screen shows, starts or sends. Each test seeds the server
 * through ComplaintsTestBase.post, opens one tab with open, then clicks views and builds each
 * started activity from its recorded intent to follow the path into list and detail screens. The
 * main looper's clock is advanced by hand to drive timed behaviour such as banner paging and
 * ticker scrolling. The server is reset and the stored phone rewritten before every test, so no
 * test sees another's records.
 */
package com.lorbetia.android.complaints;

import static com.lorbetia.android.complaints.ComplaintsTestBase.await;
import static com.lorbetia.android.complaints.ComplaintsTestBase.awaitStarted;
import static com.lorbetia.android.complaints.ComplaintsTestBase.idle;
import static com.lorbetia.android.complaints.ComplaintsTestBase.post;
import static com.lorbetia.android.complaints.ComplaintsTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.rollviewpager.FixedDurationScroller;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.lorbetia.android.complaints.fragment.GameFragment;
import com.lorbetia.android.complaints.websocketview.MainRelationAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The home, service-centre, delay and profile tabs of TabChooseAct, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeTest.CityGeocoder.class)
public class HomeTest {
    /**
     * Serves as the logged-in user's stored phone, the mobile extra and the avatar owner name; the
     * profile tab shows it masked, keeping the first three and last four digits, as in
     * 138****5678.
     */
    static final String PHONE = "13812345678";

    /** The platform geocoder's answer (the device's part): Guangzhou near 23.1 N 113.3 E, nothing elsewhere. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Matches only when both coordinates are within 0.5 degrees of 23.1 N 113.3 E; the weather
         * test's 23.13, 113.26 is 0.03 and 0.04 away, so it yields one Address carrying just a
         * locality; any other point yields an empty list.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            List<Address> found = new ArrayList<>();
            if (Math.abs(lat - 23.1) < 0.5 && Math.abs(lon - 113.3) < 0.5) {
                Address a = new Address(Locale.CHINA);
                a.setLocality("广州市");
                found.add(a);
            }
            return found;
        }
    }

    /**
     * Started and reset in setUp so each test begins with no complaints, applications or avatars
     * on the server.
     */
    StandInServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by open, so tests must call open before touching act.
     */
    TabChooseAct act;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        // commit writes synchronously, so the value is stored before any activity is built and
        // reads it.
        app.getSharedPreferences("user", 0).edit().putString("phoneSP", PHONE).commit();
    }

    void open(int tab) {
        // setup runs the activity through create, start, resume and visible before the tab is
        // clicked.
        act = Robolectric.buildActivity(TabChooseAct.class, new Intent(app, TabChooseAct.class).putExtra("mobile", PHONE)).setup().get();
        act.findViewById(tab).performClick();
        idle();
        // Drains every intent queued so far, so later getNextStartedActivity calls in a test
        // return only what the test's own clicks start.
        while (shadowOf(act).getNextStartedActivity() != null) {
            // the location permission request of the home tab
        }
    }

    /**
     * Compares only the target component's class name; extras and action are checked separately by
     * the callers.
     */
    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Fills a size by size ARGB_8888 bitmap with one colour so a single pixel check identifies
     * which image reached a view.
     */
    static Bitmap square(int colour, int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * Samples the middle pixel, which a rounded avatar keeps while its corners go transparent;
     * throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    static int centre(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void bannerShowsThreeImagesPlaysEveryTwoSecondsWithDotsAndReportsTaps() throws Exception {
        open(R.id.main_home);
        RollPagerView roll = act.findViewById(R.id.roll_view_pager);
        ViewPager pager = roll.getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        // The pages are looked up by their position tag; only the first two pages' centre colours
        // are pinned.
        assertEquals(Color.rgb(0x31, 0x7b, 0xf6), centre((ImageView) pager.findViewWithTag(0)));
        assertEquals(Color.rgb(0x2e, 0xa0, 0x5a), centre((ImageView) pager.findViewWithTag(1)));
        // The scroller is a private ViewPager field, so reflection is the only way to confirm the
        // 500 ms FixedDurationScroller was installed.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertEquals(500, ((FixedDurationScroller) scroller.get(pager)).fixedDuration);

        // Each two seconds of looper time advances one page: 0 to 1, then 2, then back to 0,
        // proving the loop wraps after the third image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, pager.getCurrentItem());
        // The dot strip is the RollPagerView's second child; the dot for the current page is
        // tinted while the others stay white.
        LinearLayout dots = (LinearLayout) roll.getChildAt(1);
        assertEquals(Color.parseColor("#c0dcfd"), ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, pager.getCurrentItem());

        // A one-element array lets the lambda record the reported position; -1 means no tap was
        // reported.
        int[] tapped = {-1};
        roll.setOnItemClickListener(position -> tapped[0] = position);
        pager.setCurrentItem(2);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap; with page 2 selected, the
        // listener must receive 2.
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(2, tapped[0]);
    }

    @Test
    public void tappingALoopingBannerWithoutImagesReportsNoTap() {
        // A bare RollPagerView whose adapter reports zero real items; a tap on it must leave
        // tapped at -1, so the listener is never called.
        RollPagerView roll = new RollPagerView(app);
        roll.setAdapter(new LoopPagerAdapter() {
            @Override
            public View getView(ViewGroup container, int position) {
                return new ImageView(app);
            }

            @Override
            public int getRealCount() {
                return 0;
            }
        });
        int[] tapped = {-1};
        roll.setOnItemClickListener(position -> tapped[0] = position);
        long t = SystemClock.uptimeMillis();
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(-1, tapped[0]);
    }

    @Test
    public void weatherTickerScrollsTheLocatedCitysWeather() throws Exception {
        // Granting both location permissions, enabling GPS and setting a last known fix lets the
        // home tab locate without a permission dialog and reach the geocoder match above.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open(R.id.main_home);
        RecyclerView ticker = act.findViewById(R.id.weatherRecycler);
        // The weather arrives asynchronously, so the test waits for at least two rows before
        // reading today's and tomorrow's lines.
        await(() -> ticker.getChildCount() > 1);
        assertEquals("广州 今天 多云 18℃~25℃ 南风2级", ((TextView) ticker.getChildAt(0)).getText().toString());
        assertEquals("广州 明天 雷阵雨 19℃~24℃ 南风3级", ((TextView) ticker.getChildAt(1)).getText().toString());
        // After one second of looper time the horizontal offset must have grown, showing the
        // ticker scrolls on its own.
        int before = ticker.computeHorizontalScrollOffset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ticker.computeHorizontalScrollOffset() > before);
    }

    @Test
    public void refusedLocationSaysThereIsNoWeather() {
        // No permissions are granted here, so the home tab asks for location.
        open(R.id.main_home);
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // Requests made from a fragment carry the fragment's index in the upper 16 bits, so
        // masking with 0xffff recovers the fragment's own code of 116.
        assertEquals(116, asked.requestCode & 0xffff);
        // Denying both permissions must produce the no-weather toast instead of a location lookup.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败无法获取天气信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeEntriesOpenTheAirlineAndAirportSearchWithThePhone() {
        open(R.id.main_home);
        int[] entries = {R.id.choose_campany_tv, R.id.choose_campany_img, R.id.choose_airport_tv, R.id.choose_airport_img};
        // The first two entries, text and image, open SearchContactAct and the last two open
        // SearchAirportAct; all four must pass the phone as mobile.
        for (int i = 0; i < entries.length; i++) {
            act.findViewById(entries[i]).performClick();
            Intent next = shadowOf(act).getNextStartedActivity();
            assertOpens(i < 2 ? SearchContactAct.class : SearchAirportAct.class, next);
            assertEquals(PHONE, next.getStringExtra("mobile"));
        }
    }

    @Test
    public void myComplaintsListTheirReplyStatusAndOpenTheDetail() throws Exception {
        // Two complaints belong to PHONE and a third to another number, so a list of two shows the
        // profile lists only the user's own complaints.
        post("phoneAndroidAdd2.action", "cptFile.passengerName", "张三", "cptFile.passengerTel", PHONE, "cptFile.flightNo", "CA1301", "cptFile.flightTime", "2025-01-15");
        post("phoneAndroidAdd2.action", "cptFile.passengerName", "张三", "cptFile.passengerTel", PHONE, "cptFile.flightNo", "MU5101", "cptFile.flightTime", "2025-02-01");
        post("phoneAndroidAdd2.action", "cptFile.passengerName", "李四", "cptFile.passengerTel", "13900000000", "cptFile.flightNo", "CZ3101", "cptFile.flightTime", "2025-02-02");
        // Index 0 is the first complaint posted; its server-assigned id is read back, since the
        // test cannot know it beforehand.
        String first = server.complaints().get(0).get("cptFile.cptId");
        server.replyToComplaint(first, "3", "某航空公司", "已致歉并赔偿", null);
        open(R.id.main_my);
        assertEquals("138****5678", text(act, R.id.userPhnoeTv));
        act.findViewById(R.id.center_tousuTv).performClick();
        // Builds the list screen from the intent the profile click started, as the real launch
        // would.
        CenterTousuListAct list = Robolectric.buildActivity(CenterTousuListAct.class, awaitStarted(act)).setup().get();
        ListView rows = list.findViewById(R.id.center_tousuListView);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are built straight from the adapter, so their fields can be read without laying out
        // the ListView.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(first, ((TextView) row.findViewById(R.id.centertousu_codeTv)).getText().toString());
        assertEquals("CA1301", ((TextView) row.findViewById(R.id.centertousu_flightCodeTv)).getText().toString());
        assertEquals("已回复", ((TextView) row.findViewById(R.id.delayStateTv)).getText().toString());
        // The second row's complaint has no reply, so its status differs from the first row's.
        assertEquals("未回复", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.delayStateTv)).getText().toString());

        rows.performItemClick(row, 0, 0);
        CompDetailMsg detail = Robolectric.buildActivity(CompDetailMsg.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(first, text(detail, R.id.compCodeTV));
        assertEquals("某航空公司", text(detail, R.id.compRepComTV));
        // The reply date is read from the server record rather than fixed, because the server sets
        // it when the reply is made.
        assertEquals(server.complaints().get(0).get("replyFile.replyDate"), text(detail, R.id.compReplayTimeTV));
        assertEquals("已致歉并赔偿", text(detail, R.id.compFinalreplayTV));
        // For an unanswered complaint the detail screen puts the same waiting text in both the
        // replier and final-reply fields.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        detail = Robolectric.buildActivity(CompDetailMsg.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("请耐心等待", text(detail, R.id.compRepComTV));
        assertEquals("请耐心等待", text(detail, R.id.compFinalreplayTV));
    }

    @Test
    public void myDelayApplicationsListTheirReplyStatusAndOpenTheDetail() throws Exception {
        post("addAndroidAirDelayPhone.action", "adFile.passengerName", "张三", "adFile.passengerTel", PHONE, "adFile.flightNo", "CA1301", "adFile.flightTime", "2025-01-15");
        post("addAndroidAirDelayPhone.action", "adFile.passengerName", "张三", "adFile.passengerTel", PHONE, "adFile.flightNo", "MU5101", "adFile.flightTime", "2025-02-01");
        // Only the second application, index 1, gets a reply, so the first row must still show the
        // unreplied status.
        String second = server.delayApplications().get(1).get("adFile.cptId");
        server.replyToDelayApplication(second, "某机场", "航班因天气延误", "已出具证明", null);
        open(R.id.main_my);
        act.findViewById(R.id.delay_tousuTv).performClick();
        MyApplyInfoList list = Robolectric.buildActivity(MyApplyInfoList.class, awaitStarted(act)).setup().get();
        ListView rows = list.findViewById(R.id.delay_tousuListView);
        assertEquals("未回复", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.delayStateTv)).getText().toString());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("MU5101", ((TextView) row.findViewById(R.id.centertousu_flightCodeTv)).getText().toString());
        assertEquals("已回复", ((TextView) row.findViewById(R.id.delayStateTv)).getText().toString());

        rows.performItemClick(row, 1, 1);
        ApplyDetialMsg detail = Robolectric.buildActivity(ApplyDetialMsg.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(second, text(detail, R.id.appalyDetialCode));
        assertEquals("某机场", text(detail, R.id.applayDetialCompany));
        assertEquals("航班因天气延误", text(detail, R.id.applayFinalReason));
        assertEquals("已出具证明", text(detail, R.id.applayDetialBeiZhu));
    }

    @Test
    public void withoutComplaintsOrApplicationsTheNoInfoScreenSaysSo() throws Exception {
        // After the reset no complaints or applications exist, so both profile entries open
        // NoInfoAct instead of a list.
        open(R.id.main_my);
        act.findViewById(R.id.center_tousuTv).performClick();
        NoInfoAct none = Robolectric.buildActivity(NoInfoAct.class, awaitStarted(act)).setup().get();
        assertEquals("您还未曾投诉或消费者事务中心未处理", text(none, R.id.noInfoTV));
        act.findViewById(R.id.delay_tousuTv).performClick();
        // Each NoInfoAct is built from its own started intent, and the delay version carries its
        // own message and title.
        none = Robolectric.buildActivity(NoInfoAct.class, awaitStarted(act)).setup().get();
        assertEquals("您还未曾提交过延误或取消申请", text(none, R.id.noInfoTV));
        assertEquals("延误取消申请记录", text(none, R.id.tv_cen_title));
    }

    @Test
    public void serviceOpensTheChatAndChangePasswordUsesTheBottomPopup() {
        open(R.id.main_my);
        act.findViewById(R.id.tv_findKefu).performClick();
        assertOpens(MainRelationAct.class, shadowOf(act).getNextStartedActivity());
        act.findViewById(R.id.change_passwordTv).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Showing the bottom popup dims the activity window to alpha 0.5.
        assertEquals(0.5f, act.getWindow().getAttributes().alpha, 0f);
        popup.getContentView().findViewById(R.id.changeTv).performClick();
        assertOpens(ChangePasswordAct.class, shadowOf(act).getNextStartedActivity());
        // Cancel hides the popup's content view and restores the window alpha to 1.
        popup.getContentView().findViewById(R.id.btn_cancle).performClick();
        assertEquals(View.GONE, popup.getContentView().getVisibility());
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void avatarIsFetchedThenAPickedImageIsCroppedRoundedSavedAndUploaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream red = new ByteArrayOutputStream();
        square(Color.RED, 40).compress(Bitmap.CompressFormat.PNG, 100, red);
        // Seeds the server with a 40 px red PNG as the user's avatar, encoded as Base64 the way
        // the upload action takes it.
        post("sendheadpicAndroid.action", "appuser.name", PHONE, "appuser.picture", Base64.encodeToString(red.toByteArray(), Base64.DEFAULT));
        open(R.id.main_my);
        ImageView head = act.findViewById(R.id.headportraitImg);
        // Waits until the avatar no longer shows the default image's grey centre, meaning the
        // fetched picture has been applied.
        await(() -> centre(head) != Color.rgb(0xb0, 0xb0, 0xb0));
        assertEquals(Color.RED, centre(head));
        // A transparent corner pixel shows the fetched image was rounded before display.
        assertEquals(Color.TRANSPARENT, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
        // The fetched avatar is also cached on external storage under the phone number plus
        // head1.jpg.
        String dir = Environment.getExternalStorageDirectory() + "/Android/data/com.lorbetia.android.complaints/head_icon/";
        assertNotNull(BitmapFactory.decodeFile(dir + PHONE + "head1.jpg"));

        // Tapping the avatar starts a gallery pick for a result, since the storage permissions are
        // already granted.
        head.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square(Color.BLUE, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picked file's uri must trigger a crop request whose output size is 300 and
        // whose output uri is a file the test can write.
        shadowOf(act).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop app's part by writing a 300 px green image to the requested
        // output path.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            square(Color.GREEN, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Color.GREEN, centre(head));
        Bitmap saved = BitmapFactory.decodeFile(dir + PHONE + "head1.jpg");
        // Pixel 150, 150 is the centre of the 300 px crop; the transparent corner shows the saved
        // file is rounded too.
        assertEquals(Color.GREEN, saved.getPixel(150, 150));
        assertEquals(Color.TRANSPARENT, saved.getPixel(0, 0));
        // Polls the server until the uploaded avatar is 300 px wide and essentially green; the
        // colour bounds tolerate small shifts from re-encoding rather than requiring exact
        // equality.
        await(() -> {
            try {
                byte[] b = Base64.decode(post("getheadpicture.action", "appuser.name", PHONE), Base64.DEFAULT);
                Bitmap up = BitmapFactory.decodeByteArray(b, 0, b.length);
                return up.getWidth() == 300 && Color.green(up.getPixel(150, 150)) > 240 && Color.red(up.getPixel(150, 150)) < 20;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed post is rethrown
                // unchecked and ends the wait.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void avatarPickStopsCleanlyOnAnInterruptedAskAnUnwritableCropFileOrARefusedUpload() throws Exception {
        app.getSharedPreferences("user", 0).edit().putString("phoneSP", "").commit(); // the stand-in refuses an upload without a name
        // This is the avatar folder the profile writes its crop file into.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lorbetia.android.complaints/head_icon");
        dir.getParentFile().mkdirs();
        dir.createNewFile(); // a file where the avatar folder belongs: the crop file cannot be made
        open(R.id.main_my);
        ImageView head = act.findViewById(R.id.headportraitImg);
        head.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // Empty permission and result arrays are what an interrupted request returns, and the
        // profile must treat that as a refusal.
        act.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(act).getNextStartedActivityForResult(); // the permission request

        // The profile fragment is registered under its tab id as a string tag.
        GameFragment profile = (GameFragment) act.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_my));
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square(Color.BLUE, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.startCrop(Uri.fromFile(picked)); // what a picked image's result calls
        // While a plain file blocks the folder, startCrop starts no crop activity.
        assertNull(shadowOf(act).getNextStartedActivityForResult());

        // Removing the blocking file lets the folder be created, so the next crop request goes
        // through.
        dir.delete();
        profile.startCrop(Uri.fromFile(picked));
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            square(Color.GREEN, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicInteger uploads = new AtomicInteger(), finished = new AtomicInteger();
        // From here on every AsyncTask is counted when submitted and again when it finishes on the
        // real thread pool; the avatar fetch from open is not counted.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            uploads.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                task.run();
                finished.incrementAndGet();
            });
        });
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Waits for both upload attempts to finish, then idle flushes any main-thread follow-ups
        // so a third attempt would already be counted.
        await(() -> finished.get() >= 2);
        idle();
        assertEquals(2, uploads.get()); // the refused upload is tried once more, then no more
    }

    @Test
    public void withoutAStoredAvatarTheDefaultImageStays() throws Exception {
        open(R.id.main_my);
        GameFragment profile = (GameFragment) act.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_my));
        // headPictureTask is the fragment's avatar fetch; waiting for FINISHED ensures the
        // server's empty answer has been handled before checking.
        await(() -> profile.headPictureTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        ImageView head = act.findViewById(R.id.headportraitImg);
        // With no stored avatar the default image, grey at its centre, stays in place.
        assertEquals(Color.rgb(0xb0, 0xb0, 0xb0), centre(head));
    }

    @Test
    public void serviceCentreEntriesOpenTheirForms() {
        open(R.id.main_center);
        int[] entries = {R.id.tousu_center, R.id.tousu_zixun, R.id.tousu_good, R.id.tousu_advices};
        Class<?>[] forms = {CenterTousuReplenishAct.class, ZixunAct.class, PraiseAct.class, AdviceAct.class};
        for (int i = 0; i < entries.length; i++) {
            act.findViewById(entries[i]).performClick();
            // All four entries are read as started-for-result, where Robolectric records -1 as the
            // request code of a plain start.
            ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
            assertOpens(forms[i], next.intent);
            // Only the second entry, ZixunAct, is started without the mobile extra.
            assertEquals(i == 1 ? null : PHONE, next.intent.getStringExtra("mobile"));
            // The first two forms are plain starts; the praise and advice forms use codes 3 and 4,
            // recovered from the fragment-encoded code by the 0xffff mask.
            assertEquals(i < 2 ? -1 : i + 1, next.requestCode == -1 ? -1 : next.requestCode & 0xffff); // 3 praise, 4 advice
        }
    }

    @Test
    public void delayTabNeedsTheTermsAgreedAndQueriesAnApplication() throws Exception {
        open(R.id.main_delay);
        // Confirming without ticking the agreement box only shows a toast and starts nothing.
        act.findViewById(R.id.btn_agree).performClick();
        assertEquals("请您同意以上协议后，点击确定", ShadowToast.getTextOfLatestToast());
        CheckBox agree = act.findViewById(R.id.check_agree);
        agree.setChecked(true);
        act.findViewById(R.id.btn_agree).performClick();
        assertOpens(ApplyAct.class, shadowOf(act).getNextStartedActivity());
        // After opening ApplyAct the box is unticked again, so returning to the tab asks for
        // agreement anew.
        assertTrue(!agree.isChecked());

        // The query button swaps the visible pane, showing the right fragment and hiding the left.
        act.findViewById(R.id.radio_chaxun).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.rightfragment).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.leftfragment).getVisibility());
        // Validation runs in order: an empty applicant name is reported first, then a missing
        // application code.
        act.findViewById(R.id.yanwuChaXun_commit).performClick();
        assertEquals("申请人姓名必须在1-60字符之间", ShadowToast.getTextOfLatestToast());
        ((TextView) act.findViewById(R.id.yanWuChaXunPassenger_ET)).setText("张三");
        act.findViewById(R.id.yanwuChaXun_commit).performClick();
        assertEquals("请填写申请编码", ShadowToast.getTextOfLatestToast());
        ((TextView) act.findViewById(R.id.yanWuChaXunPassenger_CodeET)).setText("202501150001");
        act.findViewById(R.id.yanwuChaXun_commit).performClick();
        Intent result = awaitStarted(act);
        assertOpens(YanwuResultAct.class, result);
        // No applications were posted, so the result screen receives the server's raw answer for
        // an unknown code as the delayResponse extra.
        assertEquals("Aderror", result.getStringExtra("delayResponse"));
    }
}
