/*
 * Tests the kitchen management hub reached from the mine screen. The hub loads section statuses
 * from Kitchen/infoDetail, opens each section's editor, shows a first-visit guide for the order
 * price, offers the kitchen QR code and sets the minimum order price. setUp queues infoDetail and
 * the online city list for every test and marks the guide as already seen; the one test that wants
 * the guide clears that flag before opening. open() goes through MineActivity so the hub gets the
 * intent the app gives it, and it keeps the controller in hub so a test can pause and resume the
 * hub to make it reload.
 */
package com.valvivik.hjcfk.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditDineWayActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity;
import com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity;
import com.valvivik.hjcfk.kitchen.activity.KitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanActivity;
import com.valvivik.hjcfk.kitchen.activity.SetOrderPriceActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The kitchen management hub, its QR code and the minimum order price. */
@RunWith(RobolectricTestRunner.class)
public class ManagerKitchenTest {
    private AppRun run;
    /**
     * Set by open(); kept so tests can drive the hub's lifecycle and feed activity results back to
     * it.
     */
    private ActivityController<ManagerKitchenActivity> hub;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // true keeps the first-visit guide hidden; only
        // firstVisitShowsTheOrderPriceGuideUntilClosed sets it to false.
        SharedPreferencesUtil.setPreference("isSetOrderPriceFirstIn", true);
        // Status codes for each section and a threshold of 20; the first test pins which code
        // gives which label.
        run.server.replyResult("Kitchen/infoDetail", "{\"info\":\"3\",\"kitchen_info\":\"2\",\"dine_way\":\"1\",\"business_time\":\"3\",\"story\":\"6\",\"dispatch_threshold\":\"20\"}");
        // The hub stores this city list in SPCacheUtil, which the first test checks.
        run.server.replyResult("KRegion/getOnlineCityList", "[{\"id\":\"110100\",\"name\":\"北京\"}]");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private ManagerKitchenActivity open() throws Exception {
        MineActivity mine = AppRun.launch(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        mine.findViewById(R.id.ll_kitchen_manager).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(ManagerKitchenActivity.class.getName(), intent.getComponent().getClassName());
        // The hub is built from the intent the mine screen fired, and setup() carries it through
        // create, start and resume.
        hub = Robolectric.buildActivity(ManagerKitchenActivity.class, intent).setup();
        // Two seconds for the infoDetail and city-list replies to be handled.
        AppRun.settle(2000);
        return hub.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSectionsStatusAndOpensItsScreen() throws Exception {
        ManagerKitchenActivity a = open();
        assertEquals("已完成", text(a, R.id.tv_cookinfostatus));
        assertEquals("待完善", text(a, R.id.tv_kitcheninfostatus));
        assertEquals("必填", text(a, R.id.tv_dinewayinfostatus));
        assertEquals("即将过期", text(a, R.id.tv_kitchenstoryinfostatus));
        // dispatch_threshold 20 becomes the price label.
        assertEquals("20元起订", text(a, R.id.tv_setorderpricestatus));
        assertTrue(SPCacheUtil.getOnLineCityListStr().contains("北京"));

        // rows and screens are parallel arrays, so index i in one must match index i in the other.
        // Each click's started intent is consumed before the next click.
        int[] rows = {R.id.rl_editcookinfo, R.id.rl_editkitcheninfo, R.id.rl_editdineway, R.id.rl_editopeningtime,
                R.id.rl_editkitchenstory, R.id.rl_kitchenbroadcast, R.id.rl_managerresidentdiliverynam};
        Class<?>[] screens = {EditCookInfoActivity.class, EditKitchenInfoActivity.class, EditDineWayActivity.class, EditOpeningTimeActivity.class,
                EditKitchenStoryActivity.class, KitchenBroadcastActivity.class, ResidentDiliverymanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void firstVisitShowsTheOrderPriceGuideUntilClosed() throws Exception {
        SharedPreferencesUtil.setPreference("isSetOrderPriceFirstIn", false);
        ManagerKitchenActivity a = open();
        android.app.Dialog guide = null;
        // Of all the dialogs shown, the last one that contains a close button is taken as the
        // guide.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            guide = d.findViewById(R.id.btn_close) != null ? d : guide;
        }
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_close).performClick();
        assertTrue(!guide.isShowing());
        // Closing the guide hides it and sets the preference back to true.
        assertTrue(SharedPreferencesUtil.getBoolean("isSetOrderPriceFirstIn"));
    }

    @Test
    public void qrCodeOpensInTheWebScreenOnceSomethingIsFilledIn() throws Exception {
        ManagerKitchenActivity a = open();
        TextView qr = a.findViewById(R.id.tv_edit);
        // With the setUp statuses, the QR button is visible and labelled as the kitchen QR code.
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals("厨房二维码", qr.getText().toString());
        run.server.replyResult("Kitchen/qrCode", "{\"url\":\"http://127.0.0.1/qr\",\"QRcode_url\":\"http://127.0.0.1/qr.png\"}");
        qr.performClick();
        AppRun.settle(1500);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The WebViewVO extra carries the page url from the qrCode reply; QRcode_url is not
        // checked here.
        WebViewVO vo = web.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("http://127.0.0.1/qr", vo.url);
        // Launching the web screen with that intent shows the QR title and a save-image action.
        Activity page = AppRun.launch(WebViewActivity.class, web);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("厨房二维码", "保存图片")));

        run.server.replyResult("Kitchen/infoDetail", "{\"info\":\"1\",\"kitchen_info\":\"1\"}");
        // With info and kitchen_info both at 1, pausing and resuming makes the hub fetch again,
        // and the QR button is then hidden.
        hub.pause().resume();
        AppRun.settle(1500);
        assertEquals(View.GONE, qr.getVisibility());
    }

    @Test
    public void choosesTheMinimumOrderPrice() throws Exception {
        ManagerKitchenActivity a = open();
        run.server.replyResult("Kitchen/dispatchThresholdList", "{\"list\":[{\"price\":\"0\",\"desc\":\"不限\"},{\"price\":\"20\",\"desc\":\"推荐\"},{\"price\":\"30\",\"desc\":\"\"}],"
                + "\"explain\":{\"title\":\"什么是起订价\",\"content\":\"订单满起订价才能下单\"}}");
        a.findViewById(R.id.rl_setorderprice).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        SetOrderPriceActivity prices = AppRun.launch(SetOrderPriceActivity.class, intent);
        ListView list = prices.findViewById(R.id.lv_list);
        // The adapter also counts a footer; leaving it out leaves exactly the three prices.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Position 3 is the footer, which holds the explain title and content as one text.
        List<String> texts = AppRun.texts(list.getAdapter().getView(3, null, list));
        assertEquals("[什么是起订价\n订单满起订价才能下单]", texts.toString());
        // Row 1, price 20, is checked, matching the hub's threshold of 20.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_orderprice)).isChecked());

        run.server.reply("Kitchen/updateDispatchThreshold", "{\"code\":\"0\",\"msg\":\"设置成功\",\"result\":\"\"}");
        // Picking row 2 posts price 30 straight away.
        list.performItemClick(null, 2, 2);
        AppRun.settle(1500);
        assertEquals("30", run.server.last("Kitchen/updateDispatchThreshold").params.get("price"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1009, shadowOf(prices).getResultCode());
        // 1009 is the result code the hub handles; passing the result back updates its label to
        // 30.
        shadowOf(a).receiveResult(intent, 1009, shadowOf(prices).getResultIntent());
        assertEquals("30元起订", text(a, R.id.tv_setorderpricestatus));
    }
}
