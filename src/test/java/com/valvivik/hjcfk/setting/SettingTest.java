/*
 * Exercises the settings screen and the bank card screens it leads to under Robolectric, driving
 * real activities by clicking their views and checking toasts, dialogs, started intents and the
 * requests the test server received. Each test builds a fresh AppRun in setUp and scripts its
 * server with reply or replyResult before the click that sends the request. AppRun.settle lets
 * posted work and server replies run, and AppRun.next picks up the activity just started.
 * nextIntent pops one intent from the application's queue of started activities, so tests call it
 * once to discard a pending launch before reading the one they check.
 */
package com.valvivik.hjcfk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.f2f.core.OyePush;
import com.f2f.service.PushService;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.setting.activity.AddBankCardActivity;
import com.valvivik.hjcfk.setting.activity.GradeAfterSaleActivity;
import com.valvivik.hjcfk.setting.activity.MineBankCardActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.view.SwitchButton;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.KitchenServer;

import java.lang.reflect.Field;
import java.util.Map;

/** The settings screen (reached from the Mine tab) and its bank card screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * A bound card in the shape the bank info endpoint answers with; its 19-digit number is
     * expected back grouped in fours, with a shorter last group of three, on both the card screen
     * and the edit form.
     */
    private static final String CARD = "{\"bank_name\":\"招商银行\",\"bank_area\":\"北京市\",\"city\":\"北京市\","
            + "\"branch_name\":\"招商银行北京分行\",\"card_code\":\"6222021234567890128\",\"user_name\":\"王芳\","
            + "\"id_number\":\"110101199001011234\"}";

    /**
     * Made anew for each test; its server field is what the tests script and inspect.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // A token is stored before any screen starts, so the screens see a logged-in cook; the
        // add-card test checks that this same value is sent as ktoken.
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the test's server once each test ends.
        run.server.shutdown();
    }

    private SettingActivity setting() {
        // Launches the settings screen with an explicit intent; tests call this again to get a
        // fresh instance that rereads stored state.
        return AppRun.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    private static Intent nextIntent() {
        // getNextStartedActivity removes and returns the oldest started intent, or null when none
        // is left, which is what the assertNull checks rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void clickPositive() {
        // The 500 ms settle lets the work triggered by the click, such as a request, a toast or a
        // new launch, run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
    }

    @Test
    public void bankCardRowShowsTheBoundCardAndItsEditForm() throws Exception {
        // The reply is scripted before the row is clicked, so it is waiting when the card screen
        // asks for the bound card.
        run.server.replyResult("KBank/getBankInfo", CARD);
        setting().findViewById(R.id.tv_mybankcard).performClick();
        Activity card = AppRun.next();
        assertTrue(String.valueOf(card), card instanceof MineBankCardActivity);
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "招商银行", "6222 0212 3456 7890 128", "王芳")));

        // The edit form opens prefilled: the number in the same grouped form and both spinners
        // selected at the bank name and area from the reply.
        card.findViewById(R.id.tv_edit).performClick();
        Activity edit = AppRun.next();
        assertTrue(edit instanceof AddBankCardActivity);
        assertEquals("6222 0212 3456 7890 128", ((EditText) edit.findViewById(R.id.et_bankcardid)).getText().toString());
        assertEquals("招商银行", ((Spinner) edit.findViewById(R.id.sp_bankname)).getSelectedItem());
        assertEquals("北京市", ((Spinner) edit.findViewById(R.id.sp_bankaddress)).getSelectedItem());
    }

    @Test
    public void withoutACardTheCookAddsOneAndTheFormIsChecked() throws Exception {
        // Opened directly with no bank info reply scripted, the screen shows its empty notice
        // (tv_none).
        MineBankCardActivity card = AppRun.launch(MineBankCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineBankCardActivity.class));
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.tv_none).getVisibility());
        card.findViewById(R.id.iv_addbankid).performClick();
        AddBankCardActivity add = (AddBankCardActivity) AppRun.next();

        // Each press of this button runs the form checks in order and toasts the first one that
        // fails, so the test fills one field at a time: bank name, location, card number, then the
        // id number.
        TextView bind = (TextView) add.findViewById(R.id.tv_edit);
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        assertEquals("请选择银行名称！", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.sp_bankname)).setSelection(1);
        bind.performClick();
        assertEquals("请选择银行所在地！", ShadowToast.getTextOfLatestToast());

        // Choosing a location fetches its cities, so this reply is set first; selecting city
        // position 2 is what makes the sent city the second entry of this list, so the city
        // spinner holds one entry ahead of the reply's items.
        run.server.replyResult("KRegion/getChildrenRegion", "[{\"id\":\"110100\",\"name\":\"北京市\"},{\"id\":\"110200\",\"name\":\"县\"}]");
        ((Spinner) add.findViewById(R.id.sp_bankaddress)).setSelection(1);
        AppRun.settle(1000);
        // Only the first character of parent_id is checked.
        assertEquals("1", run.server.last("KRegion/getChildrenRegion").params.get("parent_id").substring(0, 1));
        ((Spinner) add.findViewById(R.id.sp_bankcity)).setSelection(2);
        AppRun.settle(200);

        // The branch field asks the server for suggestions after typing settles; with no reply
        // scripted yet, the first query leaves the adapter empty.
        AutoCompleteTextView branch = (AutoCompleteTextView) add.findViewById(R.id.actv_subbankname);
        branch.setText("工商");
        AppRun.settle(1000);
        assertEquals(0, branch.getAdapter().getCount());
        run.server.replyResult("KBank/branchNameList", "{\"list\":[{\"branch_id\":\"77\",\"branch_name\":\"招商银行北京分行\"}]}");
        branch.setText("招商");
        AppRun.settle(1000);
        // The lookup sends the typed text together with the chosen bank name and area.
        Map<String, String> lookup = run.server.last("KBank/branchNameList").params;
        assertEquals("招商", lookup.get("branch_name"));
        assertEquals("招商银行", lookup.get("bank_name"));
        assertEquals("北京市", lookup.get("bank_area"));
        assertEquals("招商银行北京分行", branch.getAdapter().getItem(0));
        branch.setText("招商银行北京分行");
        // Picking suggestion 0 is what supplies branch_id "77" that the bind request carries
        // later.
        branch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) add.findViewById(R.id.et_bankcardid)).setText("1234");
        // A four-digit number fails the card number check.
        bind.performClick();
        assertEquals("卡号错误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_bankcardid)).setText("6222021234567890128");
        ((EditText) add.findViewById(R.id.et_bankcardowner)).setText("王芳");
        bind.performClick();
        // Owner is filled but the id number is still empty, so that check fails next.
        assertEquals("请输入身份证号码或护照号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_idcardnum)).setText("110101199001011234");

        // A result of an empty JSON string is taken as success: the screen finishes, sets the
        // bound flag and caches the card.
        run.server.replyResult("KBank/setBankInfo", "\"\"");
        bind.performClick();
        AppRun.settle(1000);
        Map<String, String> sent = run.server.last("KBank/setBankInfo").params;
        assertEquals("招商银行", sent.get("bank_name"));
        assertEquals("北京市", sent.get("bank_area"));
        assertEquals("县", sent.get("city"));
        assertEquals("招商银行北京分行", sent.get("branch_name"));
        assertEquals("77", sent.get("branch_id"));
        assertEquals("6222021234567890128", sent.get("card_code"));
        assertEquals("王芳", sent.get("user_name"));
        assertEquals("110101199001011234", sent.get("id_number"));
        assertEquals("token", sent.get("ktoken"));
        assertTrue(add.isFinishing());
        assertTrue(SharedPreferencesUtil.getBoolean("isbound_bankcard"));
        assertEquals("6222021234567890128", SPCacheUtil.getBankCardInfoData().getCard_code());
    }

    @Test
    public void updateCheckWalksTheReplyCodes() throws Exception {
        SettingActivity setting = setting();
        // Code "0" means no newer version: the check only toasts.
        run.server.reply("Public/checkNewVersion", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        setting.findViewById(R.id.rl_newversion).performClick();
        AppRun.settle(1000);
        Map<String, String> sent = run.server.last("Public/checkNewVersion").params;
        assertEquals("kitchen", sent.get("type"));
        assertEquals("android", sent.get("_platform"));
        assertEquals("1", sent.get("overall_update"));
        assertEquals("Setting", sent.get("page"));
        assertEquals("目前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Code "4" with a version result fills the version label and shows an update dialog that
        // also offers a negative button.
        run.server.reply("Public/checkNewVersion", "{\"code\":\"4\",\"msg\":\"\",\"result\":"
                + "{\"version\":\"3.1.0\",\"url\":\"http://apk.example/k.apk\",\"description\":\"修复问题\"}}");
        setting.findViewById(R.id.rl_newversion).performClick();
        AppRun.settle(1000);
        assertEquals("版本3.1.0", ((TextView) setting.findViewById(R.id.tv_newversionnum)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用更新了，修复问题", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Discards the intent still queued from opening the screen, so the next read is the
        // dialog's.
        nextIntent();
        // Storage is set to mounted before confirming; the download link is then expected as a
        // view intent rather than a download inside the app.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        clickPositive();
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://apk.example/k.apk", download.getDataString());

        // The recorded request is kept so that identity (==) can prove a reopened screen asks
        // nothing: it shows the new-version marker and the same dialog from stored state.
        KitchenServer.Request lastCheck = run.server.last("Public/checkNewVersion");
        setting = setting();
        assertEquals(android.view.View.VISIBLE, setting.findViewById(R.id.iv_newversion).getVisibility());
        setting.findViewById(R.id.rl_newversion).performClick();
        AppRun.settle(500);
        assertEquals("应用更新了，修复问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(lastCheck == run.server.last("Public/checkNewVersion"));
    }

    @Test
    public void forcedUpdateWithoutALinkTellsTheServerFailed() throws Exception {
        SettingActivity setting = setting();
        // Code "100" with a result that has no url: confirming toasts a server failure message and
        // starts nothing.
        run.server.reply("Public/checkNewVersion", "{\"code\":\"100\",\"msg\":\"\",\"result\":{\"version\":\"3.1.0\",\"description\":\"修复问题\"}}");
        setting.findViewById(R.id.rl_newversion).performClick();
        AppRun.settle(1000);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        nextIntent();
        clickPositive();
        assertEquals("服务器故障，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());
    }

    @Test
    public void switchingToTheOldVersionAsksThenFlipsTheVersionAndRestartsHome() throws Exception {
        // With the flag true the row offers the switch to the old version.
        SharedPreferencesUtil.setPreference("isNewVersion", true);
        SettingActivity setting = setting();
        assertEquals("切换老版本", ((TextView) setting.findViewById(R.id.tv_switchversion)).getText().toString());
        setting.findViewById(R.id.tv_switchversion).performClick();
        AppRun.settle(1000);
        // The click sends a SwitchVersion request before the confirm dialog appears.
        assertNotNull(run.server.last("Kitchen/SwitchVersion"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("切换老版本？"));
        // Confirming clears the flag and restarts the home screen.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(SharedPreferencesUtil.getBoolean("isNewVersion", true));
        assertEquals(HomeV3Activity.class.getName(), nextIntent().getComponent().getClassName());

        setting = setting();
        assertEquals("切换新版本", ((TextView) setting.findViewById(R.id.tv_switchversion)).getText().toString());
        // From the old version the switch back takes one click with no dialog: the flag flips at
        // once and home restarts.
        setting.findViewById(R.id.tv_switchversion).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean("isNewVersion", false));
        assertEquals(HomeV3Activity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void helpAndDisclaimerOpenTheirPages() throws Exception {
        SettingActivity setting = setting();
        setting.findViewById(R.id.tv_help).performClick();
        Intent help = nextIntent();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        WebViewVO vo = help.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        // The help link is checked only by its prefix; the disclaimer link must match exactly.
        assertTrue(vo.url.startsWith("http://m.kitchen-host.example/Public/BHelpDocument"));
        setting.findViewById(R.id.tv_disclaimer).performClick();
        vo = nextIntent().getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("http://m.kitchen-host.example/Public/BDisclaimer", vo.url);
    }

    @Test
    public void contactUsShowsTheNumbersAndDialsOne() throws Exception {
        // The reply carries two contacts, each with a name and a phone number.
        run.server.replyResult("Kitchen/callUs", "{\"bd\":{\"name\":\"李经理\",\"phone\":\"13800000000\"},"
                + "\"customer\":{\"name\":\"客服\",\"phone\":\"4000000000\"}}");
        SettingActivity setting = setting();
        setting.findViewById(R.id.tv_contactus).performClick();
        AppRun.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "李经理", "13800000000", "客服", "4000000000")));
        // Discards the queued launch so the next read is the dial intent.
        nextIntent();
        // tv_phone2 dials the bd contact's number, not the customer's.
        dialog.findViewById(R.id.tv_phone2).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensLogin() throws Exception {
        SettingActivity setting = setting();
        setting.findViewById(R.id.btn_logout).performClick();
        // Logging out asks first; nothing is cleared until the positive button is clicked.
        assertEquals("确认退出应用？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        nextIntent();
        clickPositive();
        assertEquals("", SharedPreferencesUtil.getKToken());
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void pushSwitchKeepsThePushServiceInTheForeground() throws Exception {
        // OyePush keeps its bound service in a static field; clearing it means this test binds
        // afresh, and it is cleared again at the end.
        Field bound = OyePush.class.getDeclaredField("iService");
        bound.setAccessible(true);
        bound.set(null, null);
        // the service fetches its endpoint list on create: from the stand-in server, not the code's host
        Field host = PushService.class.getDeclaredField("PUSH_ENDPOINT_HOST");
        host.setAccessible(true);
        host.set(null, run.server.url("config"));
        // The created service's binder is registered with the shadow application, so a bindService
        // call for PushService receives this instance.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PushService.class), push.get().onBind(null));
        SettingActivity setting = setting();
        SwitchButton sw = (SwitchButton) setting.findViewById(R.id.sbtn_closepushservice);
        // The switch starts off, and turning it on is expected to put the service in the
        // foreground.
        assertFalse(sw.isChecked());

        sw.performClick();
        assertTrue(OyePush.isForeground());
        // The foreground notice must use the app's own notification layout and small icon.
        Notification note = shadowOf(push.get()).getLastForegroundNotification();
        assertEquals(R.layout.item_push_notification, note.contentView.getLayoutId());
        assertEquals(R.drawable.ic_logo_48, note.getSmallIcon().getResId());

        sw.performClick();
        assertFalse(OyePush.isForeground());
        // Destroys the service and clears the static again, so later tests find nothing bound.
        push.destroy();
        bound.set(null, null);
    }

    @Test
    public void gradeAndAfterSaleOpenTheMarketAndTheDialer() throws Exception {
        // Grade opens the market page for the app's package, after-sale opens the dialer, and the
        // final assertNull shows neither click started anything else.
        setting().findViewById(R.id.rl_gradeaftersale).performClick();
        Activity grade = AppRun.next();
        assertTrue(grade instanceof GradeAfterSaleActivity);
        grade.findViewById(R.id.tv_grade).performClick();
        assertEquals("market://details?id=com.valvivik.hjcfk", nextIntent().getDataString());
        grade.findViewById(R.id.tv_aftersale).performClick();
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        assertNull(nextIntent());
    }
}
