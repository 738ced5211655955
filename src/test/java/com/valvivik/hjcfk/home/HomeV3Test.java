/*
 * Drives the V3 home activity under Robolectric against a local kitchen server. It covers the
 * status label and status menu, tab switching, first-open guide tips, title actions, new-order
 * polling, popup ads, clock-in overlays, update prompts and session expiry. Each test starts from
 * a fresh AppRun and app state with a stored token, and queues server replies before launching the
 * home, because launching is what sends the requests. It then clicks views, advances time with
 * AppRun.settle, and asserts on views, toasts, dialogs, started intents and the parameters of
 * recorded requests. The kitchen payload builder and the shown view finder are package-visible,
 * and KitchenClockInTest reuses shown.
 */
package com.valvivik.hjcfk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.home.dialog.HomePopupDialog;
import com.valvivik.hjcfk.v3.home.dialog.HomeV3MorePpw;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import server.KitchenServer;

/** The V3 home shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeV3Test {
    /**
     * Gives access to the server whose queued replies and recorded requests every test reads; it
     * is created anew for each test and its server is shut down afterwards.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        FreshApp.start();
        // The token is stored after the app state is reset, so the home's first requests carry it;
        // the first test checks that Kitchen/KitchenInfo sends it as ktoken.
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /**
     * Builds a Kitchen/KitchenInfo result in which only is_open and new_version vary. In the
     * tests, is_open 0 shows the closed label and 1 the open label, and new_version true leads to
     * a Public/checkInfo request. The fixed business_time_list supplies the busy choices, and its
     * second entry "30" becomes the 30-minute button. new_message true is what the tests expect to
     * light the notice red points.
     */
    static String kitchen(int isOpen, boolean newVersion) {
        return "{\"id\":\"88\",\"is_open\":" + isOpen + ",\"is_check\":1,\"busy_time\":0,\"level\":0,\"new_version\":" + newVersion
                + ",\"is_support_quick_dispatch\":true,\"business_time_msg\":\"繁忙时段不接新单\",\"new_message\":true,"
                + "\"business_time_list\":[\"15\",\"30\",\"45\",\"60\"],\"quick_dispatch\":{\"msg\":\"骑手优先接单\",\"is_dispatch\":\"0\"}}";
    }

    /**
     * Launches the home without keeping a controller, so tests that use this helper cannot deliver
     * a new intent later.
     */
    private HomeV3Activity home() {
        return AppRun.launch(HomeV3Activity.class, new Intent(RuntimeEnvironment.getApplication(), HomeV3Activity.class));
    }

    /**
     * Casts the found view, so the id must belong to a TextView in the activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsKitchenStatusSwitchesTabsAndANotificationReturnsToOrders() throws Exception {
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(0, false));
        // Builds through a controller rather than the helper, so the notification intent can be
        // delivered to this same instance later.
        ActivityController<HomeV3Activity> c = Robolectric.buildActivity(HomeV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeV3Activity.class)).setup();
        // Gives the requests made on launch time to be answered before the status label is read.
        AppRun.settle(2000);
        HomeV3Activity a = c.get();
        assertEquals("关店中", text(a, R.id.tv_status));
        assertEquals("我的订单", text(a, R.id.tv_title));
        assertTrue(AppRun.texts(a.findViewById(R.id.ll_content)).contains("新订单"));
        // Opening the home also asks for the clock-in tip with order_request 0 and for the
        // new-order tip, and both are recorded even though no reply was queued for them.
        assertEquals("token", run.server.last("Kitchen/KitchenInfo").params.get("ktoken"));
        assertEquals("0", run.server.last("kitchenCardRecord/tip").params.get("order_request"));
        assertNotNull(run.server.last("KitchenPush/getNewOrderTip"));

        a.findViewById(R.id.rb_tab2).performClick();
        AppRun.settle(1000);
        assertEquals("经营助手", text(a, R.id.tv_title));
        assertTrue(AppRun.texts(a.findViewById(R.id.ll_content)).contains("今日营业额"));
        a.findViewById(R.id.rb_tab3).performClick();
        AppRun.settle(1000);
        assertEquals("我的厨房", text(a, R.id.tv_title));
        assertTrue(AppRun.texts(a.findViewById(R.id.ll_content)).contains("菜品管理"));

        // Tab 3 is selected at this point, so the checks below show that an intent with
        // from=Notification switches back to the order tab and its content.
        c.newIntent(new Intent(a, HomeV3Activity.class).putExtra("from", "Notification"));
        AppRun.settle(1000);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_tab1)).isChecked());
        assertEquals("我的订单", text(a, R.id.tv_title));
        assertTrue(AppRun.texts(a.findViewById(R.id.ll_content)).contains("新订单"));
    }

    @Test
    public void firstOpenGuidesThroughStatusMoreAndMineOnce() throws Exception {
        // No kitchen info reply is queued here. The guide tips appear one after another: status,
        // then more, then mine, and each hides when its own view is clicked.
        HomeV3Activity a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_status_popuptip).getVisibility());
        a.findViewById(R.id.tv_status).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_status_popuptip).getVisibility());
        // The more tip is only expected after this second status click and a short settle.
        a.findViewById(R.id.tv_status).performClick();
        AppRun.settle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_more_popuptip).getVisibility());
        a.findViewById(R.id.iv_right1).performClick();
        // The more popup is dismissed before the tips are checked; after that the more tip is gone
        // and the mine tip is showing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        AppRun.settle(100);
        assertEquals(View.GONE, a.findViewById(R.id.tv_more_popuptip).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_mine_popuptip).getVisibility());
        a.findViewById(R.id.rb_tab3).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_mine_popuptip).getVisibility());

        // A second launch within the same test shares the app state, so all three tips staying
        // hidden shows the seen state outlives the first activity.
        HomeV3Activity again = home();
        for (int tip : new int[] {R.id.tv_status_popuptip, R.id.tv_more_popuptip, R.id.tv_mine_popuptip}) {
            assertEquals(View.GONE, again.findViewById(tip).getVisibility());
        }
    }

    @Test
    public void titleActionsOpenOrderSearchNoticesDishesAndSettings() throws Exception {
        // The kitchen is open and has new_message true, which the red points below depend on.
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(1, false));
        HomeV3Activity a = home();
        a.findViewById(R.id.iv_right1).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more instanceof HomeV3MorePpw && more.isShowing());
        assertEquals(View.VISIBLE, more.getContentView().findViewById(R.id.iv_notice_redpoint).getVisibility());
        // Choosing an entry closes the more popup before the notice list is started.
        more.getContentView().findViewById(R.id.tv_notice).performClick();
        assertFalse(more.isShowing());
        assertEquals(NoticeListActivity.class.getName(), startedName());
        a.findViewById(R.id.iv_right1).performClick();
        more.getContentView().findViewById(R.id.tv_search_order).performClick();
        assertEquals(OrderQueryActivity.class.getName(), startedName());
        // On the order tab the second title icon opens the dishes to cook; on tab 3 both icons
        // change meaning, to settings and notices.
        a.findViewById(R.id.iv_right2).performClick();
        assertEquals(NeedCookDishActivity.class.getName(), startedName());

        a.findViewById(R.id.rb_tab3).performClick();
        AppRun.settle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_red_point2).getVisibility());
        a.findViewById(R.id.iv_right1).performClick();
        assertEquals(SettingActivity.class.getName(), startedName());
        a.findViewById(R.id.iv_right2).performClick();
        assertEquals(NoticeListActivity.class.getName(), startedName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls read the started
     * activities in the order they were started.
     */
    private static String startedName() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * SetBusiness takes a type and a value: type 2 with the chosen minutes sets busy, type 1 with
     * 0 closes, and type 3 with 1 turns on quick dispatch. The status label changes only when the
     * reply code is "0".
     */
    @Test
    public void statusMenuSetsBusyClosesAndRevertsOnFailure() throws Exception {
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(1, false));
        HomeV3Activity a = home();
        assertEquals("营业中", text(a, R.id.tv_status));

        run.server.reply("Kitchen/SetBusiness", "{\"code\":\"0\",\"msg\":\"设置成功\",\"result\":\"\"}");
        a.findViewById(R.id.tv_status).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_home_title_menu).getVisibility());
        assertEquals("30分钟", text(a, R.id.btn_setbusy_2));
        // The second busy button sends type 2 and value 30, taken from the second
        // business_time_list entry, and the label becomes the 30-minute busy text.
        a.findViewById(R.id.btn_setbusy_2).performClick();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Kitchen/SetBusiness").params.get("type"));
        assertEquals("30", run.server.last("Kitchen/SetBusiness").params.get("value"));
        assertEquals("忙30分钟", text(a, R.id.tv_status));
        assertEquals(View.GONE, a.findViewById(R.id.rl_home_title_menu).getVisibility());
        // a minute passes: the wall clock (which the looper's clock does not move) and the minute tick
        SharedPreferencesUtil.setPreference("busytime_start_time", System.currentTimeMillis() - 61000);
        // The start time moved back 61 s together with a 61 s settle lets the minute tick run, so
        // the countdown reads 30 − 1 = 29 minutes.
        AppRun.settle(61000);
        assertEquals("忙29分钟", text(a, R.id.tv_status));

        // A reply with code "1" shows its msg as a toast and leaves the busy label at 29 minutes.
        run.server.reply("Kitchen/SetBusiness", "{\"code\":\"1\",\"msg\":\"操作失败\",\"result\":\"\"}");
        a.findViewById(R.id.tv_status).performClick();
        a.findViewById(R.id.tv_close_kitchen).performClick();
        AppRun.settle(1000);
        assertEquals("1", run.server.last("Kitchen/SetBusiness").params.get("type"));
        assertEquals("0", run.server.last("Kitchen/SetBusiness").params.get("value"));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertEquals("忙29分钟", text(a, R.id.tv_status));

        run.server.reply("Kitchen/SetBusiness", "{\"code\":\"0\",\"msg\":\"设置成功\",\"result\":\"\"}");
        a.findViewById(R.id.tv_status).performClick();
        a.findViewById(R.id.tv_speed_delivery_tip).performClick();
        AppRun.settle(1000);
        assertEquals("3", run.server.last("Kitchen/SetBusiness").params.get("type"));
        assertEquals("1", run.server.last("Kitchen/SetBusiness").params.get("value"));
        assertEquals("快速出餐", text(a, R.id.tv_status));

        // After quick dispatch, closing again with the still-successful reply shows the closed
        // label.
        a.findViewById(R.id.tv_status).performClick();
        a.findViewById(R.id.tv_close_kitchen).performClick();
        AppRun.settle(1000);
        assertEquals("关店中", text(a, R.id.tv_status));
    }

    @Test
    public void closingBeforeTheKitchenInfoArrivedShowsTheClosedKitchen() throws Exception {
        // No kitchen info reply is queued, so closing works before any kitchen data has loaded and
        // still ends on the closed label.
        HomeV3Activity a = home();
        run.server.reply("Kitchen/SetBusiness", "{\"code\":\"0\",\"msg\":\"设置成功\",\"result\":\"\"}");
        a.findViewById(R.id.tv_status).performClick();
        a.findViewById(R.id.tv_close_kitchen).performClick();
        AppRun.settle(1000);
        assertEquals("0", run.server.last("Kitchen/SetBusiness").params.get("value"));
        assertEquals("关店中", text(a, R.id.tv_status));
    }

    @Test
    public void newOrderTipPollsAtTheServersPeriodAndRingsOnTip() throws Exception {
        final List<ShadowMediaPlayer> rings = new ArrayList<>();
        // Gives every media source a 60000 ms duration, so a created player can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(shadow));
        // The reply's 0 minutes and 30 seconds set the polling period to 30 s, and tip true makes
        // the first poll ring once.
        run.server.replyResult("KitchenPush/getNewOrderTip", "{\"minute\":0,\"second\":30,\"flag\":\"1\",\"tip\":true}");
        home();
        assertEquals(1, count("KitchenPush/getNewOrderTip"));
        assertEquals(1, rings.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, rings.get(0).getState());

        run.server.replyResult("KitchenPush/getNewOrderTip", "{\"minute\":0,\"second\":30,\"flag\":\"1\",\"tip\":false}");
        // At 25 s the second poll has not yet been sent, and by 31 s it has. Because its tip is
        // false, no new player is created.
        AppRun.settle(25000);
        assertEquals(1, count("KitchenPush/getNewOrderTip"));
        AppRun.settle(6000);
        assertEquals(2, count("KitchenPush/getNewOrderTip"));
        assertEquals(1, rings.size());
    }

    @Test
    public void popupsShowWhenNoClockInIsDueAndOpenTheirPage() throws Exception {
        run.server.replyResult("kitchenCardRecord/tip", "{\"flag\":0,\"is_force\":0}");
        run.server.replyResult("AlertActivity/ActivityList2", "{\"list\":[{\"item_id\":\"5\",\"image_url\":\"" + run.server.url("img/a.jpg")
                + "\",\"jump_url\":\"http://m.app.example/act/5\"}]}");
        home();
        assertEquals("order", run.server.last("AlertActivity/ActivityList2").params.get("display_page"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(popup), popup instanceof HomePopupDialog && popup.isShowing());
        ViewGroup pages = popup.findViewById(R.id.vp_content);
        // Clicking the first page dismisses the popup and opens the web page, whose title contains
        // the activity text.
        pages.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("活动"));
    }

    @Test
    public void forcedClockInCoversTheHomeUntilThePhotoIsSaved() throws Exception {
        run.server.replyResult("kitchenCardRecord/tip", "{\"flag\":1,\"is_force\":1}");
        HomeV3Activity a = home();
        assertNull(run.server.last("AlertActivity/ActivityList2"));
        View overlay = a.findViewById(R.id.tip_frame);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.btn_cancel).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one sdcard, as on a device: the camera's public DCIM folder lies inside the external storage the file provider shares
        Path sdcard = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // The add-photo click opens an intermediate activity, which starts the image capture for a
        // result; a RESULT_OK with no data then makes it start the clock-in page.
        overlay.findViewById(R.id.add_photo).performClick();
        Activity camera = AppRun.next();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // peekNextStartedActivity leaves the intent queued, so it is still there when AppRun.next
        // runs after the photo has been written.
        Intent clockIn = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(KitchenClockInActivity.class.getName(), clockIn.getComponent().getClassName());
        // clsType 0 is what the home passes for a photo just taken, and imagepath names the file
        // the capture was to fill.
        assertEquals(0, clockIn.getIntExtra("clsType", -1));
        // The file is written before the page is launched, so the page finds a real JPEG to
        // upload.
        writePhoto(clockIn.getStringExtra("imagepath"));
        Activity page = AppRun.next();
        System.out.println("TEXTS " + AppRun.texts(page.getWindow().getDecorView()));
        System.out.println("REQS " + run.server.requests());
        assertNotNull(run.server.last("Upload/uploadFile"));
        // The overlay stays visible after the upload and only goes once the record is saved.
        assertEquals(View.VISIBLE, overlay.getVisibility());

        run.server.replyResult("kitchenCardRecord/create", "\"\"");
        shown(page.getWindow().getDecorView(), "保存").performClick();
        AppRun.settle(1000);
        // kitchen_img carries the URL the upload answered with, and other_img is sent empty
        // because no other photo was taken.
        assertEquals(run.server.url("img/upload1.jpg"), run.server.last("kitchenCardRecord/create").params.get("kitchen_img"));
        assertEquals("", run.server.last("kitchenCardRecord/create").params.get("other_img"));
        assertEquals("食安打卡内容已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // A successful save shows a toast, finishes the page and hides the home's overlay.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void optionalClockInCoversOnlyTheOrderTabUntilSkipped() throws Exception {
        run.server.replyResult("kitchenCardRecord/tip", "{\"flag\":1,\"is_force\":0}");
        HomeV3Activity a = home();
        View overlay = a.findViewById(R.id.tip_frame);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        a.findViewById(R.id.rb_tab2).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        a.findViewById(R.id.rb_tab1).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shown(overlay, "暂不打卡").performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        a.findViewById(R.id.rb_tab2).performClick();
        a.findViewById(R.id.rb_tab1).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void newVersionAsksToUpdateAndOpensTheDownload() throws Exception {
        // The external storage is mounted first for each update test, since the update flow runs
        // with that storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(1, true));
        run.server.reply("Public/checkInfo", "{\"code\":\"100\",\"msg\":\"\",\"result\":{\"version\":\"3.1.0\",\"url\":\"http://dl.app.example/k.apk\",\"description\":\"修复若干问题\"}}");
        home();
        // An open kitchen with new_version true leads to a version check with overall_update 1 and
        // type kitchen. Code "100" brings up a dialog whose message is a fixed prefix followed by
        // the description.
        assertEquals("1", run.server.last("Public/checkInfo").params.get("overall_update"));
        assertEquals("kitchen", run.server.last("Public/checkInfo").params.get("type"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用更新了，修复若干问题", shadowOf(dialog).getMessage().toString());
        // The positive button opens the url as an ACTION_VIEW intent; idling the main looper runs
        // the work the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://dl.app.example/k.apk", browser.getDataString());
    }

    @Test
    public void updateWithoutUrlSaysTheServerFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(1, true));
        run.server.reply("Public/checkInfo", "{\"code\":\"100\",\"msg\":\"\",\"result\":{\"version\":\"3.1.0\",\"description\":\"修复若干问题\"}}");
        home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器故障，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateWithoutUrlSaysTheServerFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.server.replyResult("Kitchen/KitchenInfo", kitchen(1, true));
        run.server.reply("Public/checkInfo", "{\"code\":\"4\",\"msg\":\"\",\"result\":{\"version\":\"3.1.0\",\"url\":\"\",\"description\":\"必须更新\"}}");
        home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器故障，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        run.server.reply("Kitchen/KitchenInfo", "{\"code\":\"201\",\"msg\":\"\",\"result\":\"\"}");
        home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferencesUtil.getKToken());
        assertTrue(AppRun.next() instanceof LoginActivity);

        // the other screens drop the token at once and ask the same
        SharedPreferencesUtil.setKToken("token");
        run.server.reply("Public/marketInfo", "{\"code\":\"201\",\"msg\":\"\",\"result\":\"\"}");
        // A 201 reply from Public/marketInfo clears the token as soon as this page loads, before
        // any dialog button is pressed.
        AppRun.launch(KitchenClockInActivity.class, new Intent(RuntimeEnvironment.getApplication(), KitchenClockInActivity.class));
        assertEquals("", SharedPreferencesUtil.getKToken());
        assertEquals("您的登录已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Writes a 40 × 30 JPEG at quality 90 to the given path, creating any missing parent folders
     * first, since the capture path's folders may not exist yet.
     */
    private static void writePhoto(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The visible text view under root that shows text, or null. */
    static View shown(View root, String text) {
        // The search is depth-first in child order. A view that is not visible cuts off its whole
        // subtree, so a match under a hidden ancestor is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match on the full text counts; partial text does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test in the loop condition stops the loop at once for views that have no
        // children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts the recorded requests whose path equals the given one exactly; the polling test uses
     * it to tell whether another poll was sent.
     */
    private int count(String path) {
        int n = 0;
        for (KitchenServer.Request r : run.server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
