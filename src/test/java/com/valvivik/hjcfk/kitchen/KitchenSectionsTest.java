/*
 * Drives the kitchen's section editors end to end under Robolectric. Each test queues canned JSON
 * on the AppRun mock server and opens a screen, either by following an app link through H5 or by
 * launching it directly. It then works the screen's views and checks the parameters the screen
 * posted, read back with run.server.last, along with the latest toast or dialog. Each click that
 * starts a request is followed by an AppRun.settle wait, so the reply is handled before the
 * asserts read it. The type parameter sent to Kitchen/kitchenInfoNew and
 * Kitchen/editKitchenInfoNew picks the section: 2 for the dine way, 3 for opening hours and 4 for
 * the story.
 */
package com.valvivik.hjcfk.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.H5;
import com.valvivik.hjcfk.kitchen.activity.EditDineWayActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity;
import com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity;
import com.valvivik.hjcfk.kitchen.activity.KitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanQueryActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.wheelview.WheelView;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Dine way, opening hours, story and its sharing, broadcast, resident deliverymen. */
@RunWith(RobolectricTestRunner.class)
public class KitchenSectionsTest {
    /**
     * Built fresh in setUp for each test; its server holds the queued replies and the recorded
     * requests that the test reads.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Set before any screen is launched, so every screen in these tests runs with a kitchen
        // token present.
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        // Shuts down this test's server; setUp builds a new AppRun for the next test, so queued
        // replies never carry over.
        run.server.shutdown();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView; EditText and CheckBox are
        // subclasses, so they can be read this way too.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the screen draw frames for a while, as the device does, so wheel animations run. */
    private static void frames(Activity a) {
        // The decor view is drawn onto an off-screen 480x800 bitmap 20 times, with a 100 ms settle
        // after each draw, which gives about two seconds of frames for animated wheel moves to
        // finish.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            a.getWindow().getDecorView().draw(canvas);
            AppRun.settle(100);
        }
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Uses a bare explicit intent with no extras, unlike the h5 links and the parent screens.
        return AppRun.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Shared dine-way reply: is_refectory 1, hold_num 8, is_door 0, is_distr 1, distr_radius 1900
     * and level 0, plus the kitchen's coordinates for the map. Tests vary it with String.replace
     * on the radius or the level.
     */
    private static final String DINE = "{\"kitchen_latitude\":\"39.9\",\"kitchen_longitude\":\"116.4\","
            + "\"dine_way\":{\"is_refectory\":\"1\",\"hold_num\":\"8\",\"is_door\":\"0\",\"is_distr\":\"1\",\"distr_radius\":\"1900\",\"level\":\"0\"}}";

    @Test
    public void setsDiningOptionsAndTheDeliveryRadius() throws Exception {
        run.server.replyResult("Kitchen/kitchenInfoNew", DINE);
        // Supplies the suffix that is added to the distance tip at 2000 m but not at 1900 m.
        run.server.replyResult("Public/marketInfo", "{\"distribution_range\":{\"range_2\":\"超出2公里配送费会增加\"}}");
        // The h5 link must land on the dine-way editor; String.valueOf(a) puts the actual screen
        // into the failure message.
        Activity a = H5.follow("khomecook://uieditkitchediningway/from=h5");
        assertTrue(String.valueOf(a), a instanceof EditDineWayActivity);
        assertTrue(((CheckBox) a.findViewById(R.id.cb_providehall)).isChecked());
        assertEquals("8", text(a, R.id.et_hallvolumenum));
        assertEquals("1900", text(a, R.id.tv_distrirangenum));
        // The tip spans 1.2x to 1.4x the radius: 1900 gives 2280-2660 m.
        assertEquals("预计实际配送距离为2280-2660米", text(a, R.id.tv_distrirangesubtip));
        // One plus step takes 1900 to 2000; the tip becomes 2400-2800 with the market-info suffix
        // appended.
        a.findViewById(R.id.iv_plusdistrirange).performClick();
        assertEquals("2000", text(a, R.id.tv_distrirangenum));
        assertEquals("预计实际配送距离为2400-2800米,超出2公里配送费会增加", text(a, R.id.tv_distrirangesubtip));
        ((EditText) a.findViewById(R.id.et_hallvolumenum)).setText("120");
        // Typing 120 is clamped to 99 as soon as the text changes, and the plus button cannot go
        // past 99.
        assertEquals("99", text(a, R.id.et_hallvolumenum));
        a.findViewById(R.id.iv_plushallvolume).performClick();
        assertEquals("99", text(a, R.id.et_hallvolumenum));
        // One minus from 99 leaves 98, which is the hold_num expected in the save below.
        a.findViewById(R.id.iv_minushallvolume).performClick();

        ((CheckBox) a.findViewById(R.id.cb_providehall)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.cb_kithchendistri)).setChecked(false);
        // Saving with both eat-in and kitchen delivery cleared is refused with a toast.
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("至少选择1项就餐方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_providehall)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cb_kithchendistri)).setChecked(true);

        // The whole body, including msg, is given here so the toast text can be checked;
        // replyResult elsewhere supplies only the result value.
        run.server.reply("Kitchen/editKitchenInfoNew", "{\"code\":\"0\",\"msg\":\"保存成功\",\"result\":\"\"}");
        a.findViewById(R.id.tv_edit).performClick();
        // Waits for the save round trip before reading the request the server recorded.
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfoNew").params;
        assertEquals("2", sent.get("type"));
        assertEquals("1", sent.get("is_refectory"));
        assertEquals("98", sent.get("hold_num"));
        assertEquals("0", sent.get("is_door"));
        assertEquals("1", sent.get("is_distr"));
        // DINE carries no dispatch_threshold, yet the save still posts it, as 0.
        assertEquals("0", sent.get("dispatch_threshold"));
        assertEquals("2000", sent.get("distr_radius"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the editor.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTypedHallSizeAsksToBeSavedOnBack() throws Exception {
        run.server.replyResult("Kitchen/kitchenInfoNew", DINE);
        EditDineWayActivity a = open(EditDineWayActivity.class);
        assertEquals("8", text(a, R.id.et_hallvolumenum));
        ((EditText) a.findViewById(R.id.et_hallvolumenum)).setText("20");
        // Back after an edited hall size keeps the screen open and shows a save prompt instead.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("保存当前修改内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPracticeKitchenKeepsPickupAndShowsTheFeeDetails() throws Exception {
        // Setting level to 1 gives a practice kitchen: pickup is forced on and its box is
        // disabled.
        run.server.replyResult("Kitchen/kitchenInfoNew", DINE.replace("\"level\":\"0\"", "\"level\":\"1\""));
        run.server.replyResult("Kitchen/urls", "{\"distr_fee_detail\":\"http://127.0.0.1/fee\"}");
        EditDineWayActivity a = open(EditDineWayActivity.class);
        CheckBox pickup = a.findViewById(R.id.cb_arayacak);
        assertTrue(pickup.isChecked());
        assertFalse(pickup.isEnabled());
        // The click goes to the mask view laid over the disabled box, and it is the mask that
        // shows the toast.
        a.findViewById(R.id.view_mask_arayacak).performClick();
        assertEquals("实习家厨需要支持自取", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_viewdistrifeedetail).performClick();
        // The fee-detail link needs the Kitchen/urls reply, hence the settle before looking for
        // the started web screen.
        AppRun.settle(1500);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void theCircleTakesTheServerRadiusWhenTheKitchenPlaceAnswersFirst() throws Exception {
        // The radius is raised to 3000, so both the label and the circle must show the server's
        // value.
        run.server.replyResult("Kitchen/kitchenInfoNew", DINE.replace("1900", "3000"));
        // Reaches the private MockWebServer and its current dispatcher by reflection, so the
        // stubbed answers stay as queued and only their timing changes.
        MockWebServer web = ReflectionHelpers.getField(run.server, "server");
        final Dispatcher answers = ReflectionHelpers.getField(web, "dispatcher");
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The body is cloned before reading so the recorded request keeps its body for
                // run.server.last. The pattern matches type=2 as a whole form parameter at the
                // start, middle or end of the body.
                if (request.getBody().clone().readUtf8().matches("(.*&)?type=2(&.*)?")) {
                    Thread.sleep(500); // the dine way answers after the kitchen's place
                }
                // Every request, delayed or not, is answered by the original dispatcher.
                return answers.dispatch(request);
            }
        });
        EditDineWayActivity a = open(EditDineWayActivity.class);
        assertEquals("3000", text(a, R.id.tv_distrirangenum));
        // The map's overlay list is read by reflection; the loop keeps the last Circle found in
        // it.
        List<?> overlays = ReflectionHelpers.getField(((MapView) a.findViewById(R.id.mapv_showrange)).getMap(), "overlays");
        Object circle = null;
        for (Object o : overlays) {
            circle = o instanceof Circle ? o : circle;
        }
        // The circle's radius must be exactly 3000 (delta 0), even though the dine-way answer
        // arrived after the kitchen's place.
        assertEquals(3000.0, (double) ReflectionHelpers.getField(ReflectionHelpers.getField(circle, "options"), "radius"), 0);
    }

    @Test
    public void setsTheOpeningDaysAndHours() throws Exception {
        // Monday to Friday open from 9 to 21, Saturday and Sunday closed.
        run.server.replyResult("Kitchen/kitchenInfoNew", "{\"business_time\":{\"start_time\":\"9\",\"end_time\":\"21\",\"monday\":\"1\",\"tuesday\":\"1\","
                + "\"wednesday\":\"1\",\"thursday\":\"1\",\"friday\":\"1\",\"saturday\":\"0\",\"sunday\":\"0\"}}");
        Activity a = H5.follow("khomecook://uieditkitchetime/from=h5");
        assertTrue(String.valueOf(a), a instanceof EditOpeningTimeActivity);
        // Loading this screen asks for section type 3.
        assertEquals("3", run.server.last("Kitchen/kitchenInfoNew").params.get("type"));
        assertTrue(((CheckBox) a.findViewById(R.id.cb_fri)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cb_sat)).isChecked());
        // The wheels reach the loaded hours only after frames are drawn; each wheel's item index
        // equals the hour, so the indexes are 9 and 21.
        frames(a);
        WheelView start = a.findViewById(R.id.wv_opentime1);
        WheelView end = a.findViewById(R.id.wv_opentime2);
        assertEquals(9, start.getCurrentItem());
        assertEquals(21, end.getCurrentItem());

        // A start of 22 after an end of 21 is refused on save with a toast.
        start.setCurrentItem(22, true);
        frames(a);
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("开始营业时间不能大于等于结束营业时间", ShadowToast.getTextOfLatestToast());
        // A start of 10 is valid again; the frames let the wheel land before the next save check.
        start.setCurrentItem(10, true);
        frames(a);
        // Clearing Monday to Friday leaves no day checked, since the reply had Saturday and Sunday
        // off.
        int[] days = {R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri};
        for (int day : days) {
            ((CheckBox) a.findViewById(day)).setChecked(false);
        }
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择在一周中哪些天营业", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_sat)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cb_sun)).setChecked(true);

        // Only an empty result is queued, so the success toast checked below is the screen's own
        // text.
        run.server.replyResult("Kitchen/editKitchenInfoNew", "\"\"");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfoNew").params;
        assertEquals("3", sent.get("type"));
        assertEquals("0", sent.get("monday"));
        assertEquals("1", sent.get("saturday"));
        assertEquals("1", sent.get("sunday"));
        // start_time is the wheel's item index, 10.
        assertEquals("10", sent.get("start_time"));
        assertEquals("21", sent.get("end_time"));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writesTheStorySeesTheSampleAndSharesIt() throws Exception {
        run.server.replyResult("Kitchen/kitchenInfoNew", "{\"story\":{\"hobbies\":\"养花\",\"story_title\":\"我的厨房\",\"story_content\":\"从小爱做饭\",\"story_img\":\"\"}}");
        run.server.replyResult("Kitchen/share", "{\"title\":\"王家小厨\",\"content\":\"来尝尝家的味道\",\"jump_url\":\"http://127.0.0.1/k\",\"image_url\":\"http://127.0.0.1:1/s.jpg\"}");
        run.server.replyResult("Public/marketInfo", "{\"kitchen_story\":{\"url\":\"http://127.0.0.1/story-sample\"}}");
        EditKitchenStoryActivity a = open(EditKitchenStoryActivity.class);
        // Opening the story screen also fetches share data, with type 1.
        assertEquals("1", run.server.last("Kitchen/share").params.get("type"));
        assertEquals("养花", text(a, R.id.et_myhobbies));
        // Once the story has loaded, the top-right button reads as a share action.
        assertEquals("分享故事", text(a, R.id.tv_edit));
        // The loaded story content is also written to shared preferences under kstory_content.
        assertEquals("从小爱做饭", SharedPreferencesUtil.getString("kstory_content"));

        a.findViewById(R.id.tv_kitchenstory_sample).performClick();
        // The sample link waits on the market-info reply and then opens in the web screen.
        AppRun.settle(1500);
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // share the saved story to QQ
        a.findViewById(R.id.tv_edit).performClick();
        // The share sheet is a plain Dialog, taken as the latest one shown.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.iv_qqfrient).performClick();
        // Sharing to QQ ends with a success toast after a 500 ms settle.
        AppRun.settle(500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // an unsaved edit asks before sharing
        ((EditText) a.findViewById(R.id.et_storytitle)).setText("我家的厨房");
        a.findViewById(R.id.tv_edit).performClick();
        // With the title changed but not saved, share asks for confirmation first; the negative
        // button then closes that prompt.
        assertEquals("厨房故事尚未保存是否继续分享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ((EditText) a.findViewById(R.id.et_storytitle)).setText(" ");
        // A title of a single space is rejected like an empty one, and no edit request is
        // recorded.
        a.findViewById(R.id.btn_save).performClick();
        AppRun.settle(500);
        assertEquals("请输入故事标题", ShadowToast.getTextOfLatestToast());
        // last returns null when no request to that path has been recorded.
        assertNull(run.server.last("Kitchen/editKitchenInfoNew"));
        ((EditText) a.findViewById(R.id.et_storytitle)).setText("我家的厨房");

        run.server.replyResult("Kitchen/editKitchenInfoNew", "\"\"");
        a.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfoNew").params;
        // Saving the story is type 4; hobbies and content go out as loaded, and only the title has
        // changed.
        assertEquals("4", sent.get("type"));
        assertEquals("养花", sent.get("hobbies"));
        assertEquals("我家的厨房", sent.get("story_title"));
        assertEquals("从小爱做饭", sent.get("story_content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful story save finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharingBeforeTheStoryHasLoadedDoesNothing() throws Exception {
        // Nothing is queued for this screen; share is tapped at once and must not finish the
        // screen.
        EditKitchenStoryActivity a = open(EditKitchenStoryActivity.class);
        a.findViewById(R.id.tv_edit).performClick();
        assertFalse(a.isFinishing());
    }

    private static void pick(DatePickerDialog d, LocalDate date) {
        // DatePicker months are zero-based, so the LocalDate month is reduced by one before the
        // positive button confirms the date.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date callback has run before the caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String day(LocalDate date) {
        // Builds the unpadded year-month-day form the screen sends: month 3, day 5 ends in -3-5,
        // not -03-05.
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    @Test
    public void showsAnOverdueBroadcastAndEditsIt() throws Exception {
        // Dates are relative to today, so the overdue and not-before-today checks hold on any day
        // the test runs.
        LocalDate today = LocalDate.now();
        run.server.replyResult("Kitchen/kitchenBroadcastTags", "{\"cur_time\":\"" + today + "\",\"tags\":[\"今日特价\",\"新菜上线\"]}");
        // The broadcast ended two days ago, so the list flags it as overdue and hides the
        // empty-state image.
        run.server.replyResult("Kitchen/kitchenBroadcast", "{\"content\":\"本周五休息\",\"start_time\":\"" + today.minusDays(9)
                + "\",\"end_time\":\"" + today.minusDays(2) + "\",\"status\":1}");
        KitchenBroadcastActivity list = open(KitchenBroadcastActivity.class);
        assertEquals("本周五休息", text(list, R.id.tv_broadcastcontent));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_broadcastoverdue_tag).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.iv_nobroadcast).getVisibility());

        list.findViewById(R.id.tv_edit).performClick();
        // The edit screen started by the list is picked up with AppRun.next.
        Activity edit = AppRun.next();
        assertTrue(String.valueOf(edit), edit instanceof EditKitchenBroadcastActivity);
        EditText content = edit.findViewById(R.id.et_kitchenbroadcast);
        assertEquals("本周五休息", content.getText().toString());
        ViewGroup tags = edit.findViewById(R.id.fl_broadcastlabels);
        assertEquals(2, tags.getChildCount());
        // With the cursor at 0, tapping the first tag inserts its text before the existing
        // content.
        content.setSelection(0);
        tags.getChildAt(0).performClick();
        assertEquals("今日特价本周五休息", content.getText().toString());

        // The loaded start date, nine days ago, fails the not-before-today rule.
        edit.findViewById(R.id.tv_edit).performClick();
        assertEquals("开始时间应该大于等于今天", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_startdate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today.plusDays(3));
        edit.findViewById(R.id.rl_enddate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today.plusDays(1));
        // A start of today+3 with an end of today+1 fails the end-not-before-start rule.
        edit.findViewById(R.id.tv_edit).performClick();
        assertEquals("结束日期应该大于等于开始日期", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_enddate).performClick();
        // An end of today+5 makes the range valid.
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today.plusDays(5));

        run.server.reply("Kitchen/updateKitchenBroadcast", "{\"code\":\"0\",\"msg\":\"小广播已更新\",\"result\":\"\"}");
        edit.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/updateKitchenBroadcast").params;
        // The content sent includes the inserted tag, and both dates use the day() format.
        assertEquals("今日特价本周五休息", sent.get("content"));
        assertEquals(day(today.plusDays(3)), sent.get("start_time"));
        assertEquals(day(today.plusDays(5)), sent.get("end_time"));
        assertEquals("小广播已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebPageAddsANewBroadcast() throws Exception {
        LocalDate today = LocalDate.now();
        // The h5 link opens an empty editor for a new broadcast.
        Activity edit = H5.follow("khomecook://uieditkitchenradio/from=h5");
        assertTrue(String.valueOf(edit), edit instanceof EditKitchenBroadcastActivity);
        // Save checks run in a fixed order, one toast per tap: start date, then end date, then
        // content.
        edit.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_startdate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today);
        edit.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.rl_enddate).performClick();
        // An end date equal to the start date passes, because the next toast is about the content.
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today);
        edit.findViewById(R.id.tv_edit).performClick();
        assertEquals("请输入小广播内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_kitchenbroadcast)).setText("今天有红烧肉");
        run.server.replyResult("Kitchen/addKitchenBroadcast", "\"\"");
        edit.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        // A new broadcast goes to addKitchenBroadcast, not updateKitchenBroadcast.
        assertEquals("今天有红烧肉", run.server.last("Kitchen/addKitchenBroadcast").params.get("content"));
        assertEquals(day(today), run.server.last("Kitchen/addKitchenBroadcast").params.get("start_time"));
    }

    @Test
    public void addsAndRemovesResidentDeliverymen() throws Exception {
        run.server.replyResult("Kitchen/kitchenDeliverList", "{\"list\":[{\"deliver_name\":\"张三\",\"deliver_company\":\"闪送\",\"deliver_phone\":\"13800000001\"}]}");
        Activity a = H5.follow("khomecook://uieditkitchendiliver/from=h5");
        assertTrue(String.valueOf(a), a instanceof ResidentDiliverymanActivity);
        ListView list = a.findViewById(R.id.lv_diliverymen);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("张三"));

        // tv_edit toggles edit mode; while editing, its label changes and the add button is
        // hidden.
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(a, R.id.tv_edit));
        assertEquals(View.GONE, a.findViewById(R.id.btn_add).getVisibility());
        // A row built after entering edit mode has a delete icon.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the deliveryman as name(company)?.
        assertEquals("张三(闪送)?", shadowOf(confirm).getMessage().toString());
        run.server.reply("Kitchen/delKitchenDeliver", "{\"code\":\"0\",\"msg\":\"已移除\",\"result\":\"\"}");
        // An empty list is queued for the reload that follows the delete, which is what brings up
        // the no-data tip.
        run.server.replyResult("Kitchen/kitchenDeliverList", "{\"list\":[]}");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        // Deletion is keyed by the phone number.
        assertEquals("13800000001", run.server.last("Kitchen/delKitchenDeliver").params.get("deliver_phone"));
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nodatatip).getVisibility());

        a.findViewById(R.id.btn_add).performClick();
        Activity query = AppRun.next();
        assertTrue(String.valueOf(query), query instanceof ResidentDiliverymanQueryActivity);
        ((EditText) query.findViewById(R.id.et_query)).setText("D1001");
        // The first search runs before any searchDeliver reply is queued, and the screen then
        // shows its no-data tip.
        query.findViewById(R.id.tv_right).performClick();
        AppRun.settle(1500);
        assertEquals("D1001", run.server.last("Kitchen/searchDeliver").params.get("deliver_code"));
        assertEquals(View.VISIBLE, query.findViewById(R.id.tv_nodata_tip1).getVisibility());

        // With is_kitchen "false", the found row shows its add-resident button.
        run.server.replyResult("Kitchen/searchDeliver", "{\"deliver_name\":\"李四\",\"deliver_company\":\"达达\",\"deliver_phone\":\"13900000002\",\"is_kitchen\":\"false\"}");
        query.findViewById(R.id.tv_right).performClick();
        AppRun.settle(1500);
        ListView found = query.findViewById(R.id.lv_diliverymen);
        View hit = found.getAdapter().getView(0, null, found);
        assertEquals(View.VISIBLE, hit.findViewById(R.id.btn_addresident).getVisibility());
        run.server.reply("Kitchen/addKitchenDeliver", "{\"code\":\"0\",\"msg\":\"添加成功\",\"result\":\"\"}");
        hit.findViewById(R.id.btn_addresident).performClick();
        AppRun.settle(1500);
        // The add request carries the name, phone and company from the search result.
        Map<String, String> sent = run.server.last("Kitchen/addKitchenDeliver").params;
        assertEquals("李四", sent.get("deliver_name"));
        assertEquals("13900000002", sent.get("deliver_phone"));
        assertEquals("达达", sent.get("deliver_company"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
