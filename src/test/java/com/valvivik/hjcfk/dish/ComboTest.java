/*
 * Drives the combo add, edit, delete and description screens against a local stub server held in
 * an AppRun instance. It checks both what the screens show and the parameters each request
 * carried. Each test scripts replies on run.server before the click that sends a request, then
 * lets pending work run with AppRun.settle and reads the last request recorded for a path. setUp
 * sets the token, grants camera and storage permissions for the photo steps, and creates a new
 * AppRun per test. tearDown shuts that server down.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.dish.activity.AddComboActivity;
import com.valvivik.hjcfk.dish.activity.DescribeComboActivity;
import com.valvivik.hjcfk.dish.activity.DishLabelsActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The small-table combo and its description. */
@RunWith(RobolectricTestRunner.class)
public class ComboTest {
    /**
     * A new instance per test; its server field answers the app's requests and records each one
     * with its parameters.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The token is set both in the preference store and in the static BaseAuth field, so the
        // tests do not depend on which one a screen reads.
        SharedPreferencesUtil.setKToken("token");
        BaseAuth.ktoken = "token";
        // Granting camera and storage up front lets the photo helpers below proceed without a
        // runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server here releases it before the next test's setUp builds a new AppRun.
        run.server.shutdown();
    }

    /** The screen's own bottom button (each photo tile holds one with the same id). */
    private static View bottomButton(Activity a) {
        // Only the direct children of the image strip's parent are searched, so the tiles are
        // skipped, because they sit deeper inside ll_images.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.ll_images).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.btn_left) {
                return root.getChildAt(i);
            }
        }
        // Callers cast or click the result without a null check, so a screen without this button
        // fails the test with an exception here.
        return null;
    }

    @Test
    public void addsATwoPersonComboFromTheWebPage() throws Exception {
        // The link with from=h5 must land on the add-combo screen; if it does not, the failure
        // message is the activity's own text.
        Activity h5 = H5.follow("khomecook://uiaddcombo/from=h5");
        assertTrue(String.valueOf(h5), h5 instanceof AddComboActivity);
        AddComboActivity a = (AddComboActivity) h5;
        // Opening the screen fetches a sample with type 2, and the page title names a two-person
        // table.
        assertEquals("2", run.server.last("KDish/sample").params.get("type"));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("添加2人小饭桌"));
        Button save = (Button) bottomButton(a);
        assertEquals("保存", save.getText().toString());

        // Each save click stops at the first failing check, so filling one field between clicks
        // walks the checks in order: photo, price, stock, and then a stock of 0, which is refused
        // as not above zero.
        save.performClick();
        assertEquals("请添加小饭桌图片", ShadowToast.getTextOfLatestToast());
        AddSpecialtyTest.addPhoto(a, (LinearLayout) a.findViewById(R.id.ll_images));
        save.performClick();
        assertEquals("请输入小饭桌的价格", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_comboprice)).setText("58");
        save.performClick();
        assertEquals("请输入小饭桌的库存", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("0");
        save.performClick();
        assertEquals("小饭桌的库存必须大于0", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("6");
        // Toggles the needs-booking switch, which the saved request reports as tmr_only 1.
        a.findViewById(R.id.sbtn_isneedbook).performClick();

        // The reply is scripted before the click because the save goes out at once, and settle
        // gives the upload and the add time to finish.
        run.server.replyResult("KDish/adddishNew", "\"\"");
        save.performClick();
        AppRun.settle(1500);
        // type, volume and dish_type all carry 2 for this two-person combo. price and daily_stock
        // echo the typed 58 and 6, and image_url must start with the stub's upload URL, so the
        // photo was uploaded before the add.
        Map<String, String> sent = run.server.last("KDish/adddishNew").params;
        assertEquals("2", sent.get("type"));
        assertEquals("2", sent.get("volume"));
        assertEquals("2", sent.get("dish_type"));
        assertEquals("58", sent.get("price"));
        assertEquals("6", sent.get("daily_stock"));
        assertEquals("1", sent.get("tmr_only"));
        assertTrue(sent.get("image_url"), sent.get("image_url").startsWith(run.server.url("img/upload")));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After a successful add, the screen finishes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLabelRowOpensTheLabelPickerAndShowsItsPicks() throws Exception {
        AddComboActivity a = AppRun.launch(AddComboActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddComboActivity.class));
        a.findViewById(R.id.rl_dishlabels).performClick();
        // The label row starts DishLabelsActivity for a result and passes this screen's class name
        // as fromClazz.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DishLabelsActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(AddComboActivity.class.getName(), picker.intent.getStringExtra("fromClazz"));
        // Picks come back as star-joined strings, and the result is delivered with request code
        // 1006. Two names and two ids must yield two chips in fl_selectedlabels.
        Intent picked = new Intent().putExtra("SELECT_LABELS", "咸鲜*香辣").putExtra("SELECT_LABEL_IDS", "1*2");
        shadowOf(a).receiveResult(picker.intent, 1006, picked);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.fl_selectedlabels)).getChildCount());
    }

    @Test
    public void aCroppedPhotoTheServerRefusesOffersARetry() throws Exception {
        AddComboActivity a = (AddComboActivity) H5.follow("khomecook://uiaddcombo/from=h5");
        LinearLayout images = a.findViewById(R.id.ll_images);
        AddSpecialtyTest.pickPhoto(a, images);
        // the original photo is already on its way; the cropped one, sent once that is stored, is refused
        run.server.reply("Upload/refused", "{\"code\":\"500\",\"msg\":\"图片过大\",\"result\":\"\"}");
        // HJCFKApi.api.uploadImgUrl is a static field, so this change affects every later upload
        // until it is set back below.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/refused");
        AppRun.settle(2000);
        // Both paths received a file part. The refusing path's msg becomes the toast.
        assertTrue(run.server.last("Upload/uploadFile").params.containsKey("file"));
        assertTrue(run.server.last("Upload/refused").params.containsKey("file"));
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
        View tile = images.getChildAt(0);
        // A refused upload leaves the tile's retry button visible.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.btn_retry).getVisibility());

        // Pointing uploads back at the working path before retrying lets the retry succeed and
        // hide the button. Save then passes the photo check and stops at the price check.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/uploadFile");
        tile.findViewById(R.id.btn_retry).performClick();
        AppRun.settle(2000);
        assertEquals(View.GONE, tile.findViewById(R.id.btn_retry).getVisibility());
        bottomButton(a).performClick();
        assertEquals("请输入小饭桌的价格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCroppedPhotoStoredWithoutAUrlOffersARetry() throws Exception {
        AddComboActivity a = (AddComboActivity) H5.follow("khomecook://uiaddcombo/from=h5");
        LinearLayout images = a.findViewById(R.id.ll_images);
        AddSpecialtyTest.pickPhoto(a, images);
        // A code 0 reply with an empty result is still treated as a failure, and the retry button
        // stays visible.
        run.server.reply("Upload/nourl", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/nourl");
        AppRun.settle(2000);
        assertTrue(run.server.last("Upload/nourl").params.containsKey("file"));
        assertEquals(View.VISIBLE, images.getChildAt(0).findViewById(R.id.btn_retry).getVisibility());
    }

    /**
     * Builds an edit intent for dish 31 and scripts the detail reply before launch, because the
     * screen requests KDish/dishInfoNew while starting. The reply has volume 4, price 98, is_check
     * 2 and a refusal reason. onSell sets the isonsell extra, which the tests below pair with a
     * hidden button or with a delete button.
     */
    private AddComboActivity openEdit(boolean onSell) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddComboActivity.class);
        intent.putExtra("isedit", true);
        intent.putExtra("isonsell", onSell);
        intent.putExtra("dishid", "31");
        intent.putExtra("dishname", "4人小饭桌");
        run.server.replyResult("KDish/dishInfoNew", "{\"dish_id\":\"31\",\"volume\":\"4\",\"price\":\"98\",\"daily_stock\":\"3\",\"tmr_only\":\"1\","
                + "\"image_url\":\"http://127.0.0.1:1/c.jpg\",\"is_check\":\"2\",\"refusal_reason\":\"图片不清晰\"}");
        return AppRun.launch(AddComboActivity.class, intent);
    }

    @Test
    public void editsAComboWithTheServersSizeAndShowsWhyItWasRejected() throws Exception {
        // With the combo on sale the bottom button is hidden, so edits are saved through tv_edit
        // instead.
        AddComboActivity a = openEdit(true);
        assertEquals("31", run.server.last("KDish/dishInfoNew").params.get("dish_id"));
        assertEquals(View.GONE, bottomButton(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_approvalreject).getVisibility());
        assertEquals("图片不清晰", ((TextView) a.findViewById(R.id.tv_rejectreson)).getText().toString());
        // The photo caption is built from the dishname extra, and the price field is filled with
        // the server's 98.
        assertEquals("4人小饭桌图片", ((TextView) a.findViewById(R.id.tv_addphotostip)).getText().toString());
        assertEquals("98", ((EditText) a.findViewById(R.id.et_comboprice)).getText().toString());

        ((EditText) a.findViewById(R.id.et_comboprice)).setText("88");
        // The sent volume is the server's 4, not the 2 used for new combos, while price carries
        // the edited 88.
        run.server.replyResult("KDish/editDishNew", "\"\"");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("KDish/editDishNew").params;
        assertEquals("31", sent.get("dish_id"));
        assertEquals("4", sent.get("volume"));
        assertEquals("88", sent.get("price"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deletesAComboThatIsOffSale() throws Exception {
        // Off sale, the bottom button reads delete and asks for confirmation first; only the
        // positive button sends dish_id 31.
        AddComboActivity a = openEdit(false);
        Button delete = (Button) bottomButton(a);
        assertEquals("删除", delete.getText().toString());
        run.server.replyResult("KDish/delDish", "\"\"");
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这个小饭桌吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals("31", run.server.last("KDish/delDish").params.get("dish_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void describesTheComboAndKeepsALocalCopy() throws Exception {
        Activity h5 = H5.follow("khomecook://uidescribecombos/from=h5");
        assertTrue(String.valueOf(h5), h5 instanceof DescribeComboActivity);
        // An empty description is refused with a toast before any request is made.
        h5.findViewById(R.id.tv_edit).performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = h5.findViewById(R.id.et_discribecombos);
        text.setText("两荤一素一汤");
        // The counter counts down from 300: six characters typed leaves 294.
        assertEquals("还可输入294字", ((TextView) h5.findViewById(R.id.tv_inputwatcher)).getText().toString());
        // This test scripts the full response envelope with reply, and the toast shows its msg.
        run.server.reply("KDish/editPackageDesc", "{\"code\":\"0\",\"msg\":\"保存成功\",\"result\":\"\"}");
        h5.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("两荤一素一汤", run.server.last("KDish/editPackageDesc").params.get("package_desc"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(h5.isFinishing());

        // A fresh launch with no extras prefills the text saved above, so the description is kept
        // on the device as well as sent.
        Activity again = AppRun.launch(DescribeComboActivity.class, new Intent(RuntimeEnvironment.getApplication(), DescribeComboActivity.class));
        assertEquals("两荤一素一汤", ((EditText) again.findViewById(R.id.et_discribecombos)).getText().toString());
    }
}
