/*
 * Robolectric tests that drive the cook-info editing screen, which is opened from MineActivity,
 * against the fake server held by AppRun. Each test first registers a reply for a server path. It
 * then clicks views and hands each child screen's result back through shadowOf(a).receiveResult,
 * using the same intent the screen started. Finally it reads the parameters the screen posted with
 * run.server.last. Asynchronous steps are followed by AppRun.settle before anything is asserted.
 * setUp signs the kitchen in and grants the camera and storage permissions, and tearDown shuts the
 * server down.
 */
package com.valvivik.hjcfk.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.activity.ChoiceProfessionActivity;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The cook's personal info, hometown and profession. */
@RunWith(RobolectricTestRunner.class)
public class CookInfoTest {
    /**
     * showInfo payload for an existing cook. Gender "0" is expected to check rb_woman, and
     * native_place with province_name fills the hometown with no city. The first test asserts that
     * health_path and health_time are posted back unchanged when they are not edited.
     */
    private static final String COOK = "{\"cook_name\":\"王\",\"gender\":\"0\",\"age\":\"70后\",\"native_place\":\"110000\",\"province_name\":\"北京\","
            + "\"occupation\":\"教师\",\"health_path\":\"http://127.0.0.1:1/h.jpg\",\"health_cert\":\"2\",\"health_time\":\"2024-03-01\",\"current_date\":\"2025-06-01\"}";

    /**
     * Created anew for every test; every reply and every recorded request that a test checks goes
     * through run.server.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A fresh AppRun per test gives each test its own server, which tearDown shuts down again.
        run = new AppRun();
        // The token goes both into the preference store and into the static BaseAuth field, so
        // code that reads either one sees a signed-in kitchen.
        SharedPreferencesUtil.setKToken("token");
        BaseAuth.ktoken = "token";
        // Granted up front so the picker's camera and gallery options can start their activities
        // in the tests that use them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, servers from earlier tests would keep running alongside the one the next
        // test creates.
        run.server.shutdown();
    }

    /**
     * A showInfo reply must be registered before this is called, because the tests expect the edit
     * screen to fill its form as soon as it opens.
     */
    private EditCookInfoActivity openFromMine() throws Exception {
        // Opens MineActivity and clicks its jumper view; the activity started next must be the
        // edit screen, and the assertion message prints whatever was started instead.
        MineActivity mine = AppRun.launch(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        mine.findViewById(R.id.jumper).performClick();
        Activity next = AppRun.next();
        assertTrue(String.valueOf(next), next instanceof EditCookInfoActivity);
        return (EditCookInfoActivity) next;
    }

    /** Taps a photo slot's add button and the picker's option; returns what the screen then starts. */
    private static Intent pick(Activity a, android.view.View add, int option) {
        add.performClick();
        // Idling the main looper lets the fragment transaction run, so findFragmentByTag and
        // getView return the dialog instead of null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("picModeSelector");
        picker.getView().findViewById(option).performClick();
        // Reading the next started activity consumes it, so a test calls pick once per attempt.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsHometownProfessionAndAgeAndSaves() throws Exception {
        // Registered before the screen opens so that the initial load fills the name, gender,
        // hometown and health-card date.
        run.server.replyResult("Kitchen/showInfo", COOK);
        EditCookInfoActivity a = openFromMine();
        assertEquals("王", text(a, R.id.et_cookfirstname));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_woman)).isChecked());
        // Province and city are joined by a space, so a hometown with no city ends in a trailing
        // space.
        assertEquals("北京 ", text(a, R.id.tv_cooknative));
        assertEquals("2024-03-01", text(a, R.id.tv_healthcardeffect));

        // a province with cities opens its city list
        run.server.replyResult("KRegion/getChildrenRegion", "[{\"id\":\"130100\",\"name\":\"石家庄\"},{\"id\":\"130200\",\"name\":\"唐山\"}]");
        // The hometown row starts ChoiceCityActivity for result; the intent is kept so the result
        // can later be delivered against the same request.
        a.findViewById(R.id.ll_cooknative).performClick();
        Intent cityIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChoiceCityActivity cities = AppRun.launch(ChoiceCityActivity.class, cityIntent);
        // When opened from this screen, the picker's window text includes the hometown title.
        assertTrue(AppRun.texts(cities.getWindow().getDecorView()).contains("家乡"));
        ListView provinces = cities.findViewById(R.id.lv_choicecity);
        // Before any entry is chosen, the list holds 34 entries.
        assertEquals(34, provinces.getAdapter().getCount());
        // Row 7 is built directly through the adapter, and the click goes to its tv_cityname view,
        // where the row's click handling is expected.
        TextView hebei = provinces.getAdapter().getView(7, null, provinces).findViewById(R.id.tv_cityname);
        assertEquals("河北", hebei.getText().toString());
        hebei.performClick();
        AppRun.settle(1500);
        // Clicking that entry asks for its child regions with parent_id 130000, and the reply
        // registered above supplies two cities.
        assertEquals("130000", run.server.last("KRegion/getChildrenRegion").params.get("parent_id"));
        ListView cityList = cities.findViewById(R.id.lv_choicecity);
        assertEquals(2, cityList.getAdapter().getCount());
        // Position 1 is the second city in the reply (130200), so the picker finishes with result
        // code 111.
        cityList.performItemClick(null, 1, 1);
        assertEquals(111, shadowOf(cities).getResultCode());
        shadowOf(a).receiveResult(cityIntent, 111, shadowOf(cities).getResultIntent());
        // After the result comes back, the row shows the province and the city joined by a space.
        assertEquals("河北 唐山", text(a, R.id.tv_cooknative));

        // a profession from the list
        run.server.replyResult("Kitchen/occupationList", "{\"list\":[\"教师\",\"医生\",\"厨师\"]}");
        a.findViewById(R.id.ll_profession).performClick();
        Intent jobIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChoiceProfessionActivity jobs = AppRun.launch(ChoiceProfessionActivity.class, jobIntent);
        ListView jobList = jobs.findViewById(R.id.lv_profession);
        assertEquals(3, jobList.getAdapter().getCount());
        // Position 2 of the three-entry reply is "厨师", and choosing it finishes the screen with
        // result code 112.
        jobList.performItemClick(null, 2, 2);
        assertEquals(112, shadowOf(jobs).getResultCode());
        shadowOf(a).receiveResult(jobIntent, 112, shadowOf(jobs).getResultIntent());
        assertEquals("厨师", text(a, R.id.tv_profession));

        a.findViewById(R.id.ll_cookagerange).performClick();
        // The age range is a plain AlertDialog list; item 3 yields "80后", and the new-cook test
        // shows that item 4 yields "90后".
        AlertDialog ages = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ages).clickOnItem(3);
        assertEquals("80后", text(a, R.id.tv_cookagerange));

        // The is_check value in this reply is what the assertion at 148 later finds stored under
        // approval_state; the new-cook test replies with "0".
        run.server.replyResult("Kitchen/editKitchenInfo", "{\"is_check\":\"1\"}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfo").params;
        assertEquals("王", sent.get("cook_name"));
        assertEquals("0", sent.get("gender"));
        assertEquals("80后", sent.get("age"));
        // The hometown is posted as two fields, the province id in native_place and the city id in
        // native_place_city.
        assertEquals("130000", sent.get("native_place"));
        assertEquals("130200", sent.get("native_place_city"));
        assertEquals("厨师", sent.get("occupation"));
        assertEquals("http://127.0.0.1:1/h.jpg", sent.get("health_path"));
        assertEquals("2024-03-01", sent.get("health_time"));
        assertEquals("上传个人信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SharedPreferencesUtil.getInt("approval_state", 0));
        // On a successful save the screen shows a toast and finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void setsTheAvatarThroughTheSquareCrop() throws Exception {
        run.server.replyResult("Kitchen/showInfo", COOK);
        EditCookInfoActivity a = openFromMine();
        // The last child of ll_images0 is the slot whose iv_image acts as the add button.
        android.widget.LinearLayout avatar = a.findViewById(R.id.ll_images0);
        Intent cropIntent = pick(a, avatar.getChildAt(avatar.getChildCount() - 1).findViewById(R.id.iv_image), R.id.tv_photoalbum);
        // For the avatar, the album option goes first to the square-crop screen and not straight
        // to the gallery.
        assertEquals(com.valvivik.hjcfk.other.activity.ImageCropSquareActivity.class.getName(), cropIntent.getComponent().getClassName());
        Activity crop = AppRun.launch(com.valvivik.hjcfk.other.activity.ImageCropSquareActivity.class, cropIntent);
        // The crop screen then starts the gallery for result itself.
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        // A real 300x200 PNG is written so that the crop screen has actual image data to decode.
        File photo = File.createTempFile("face", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Confirming the crop returns RESULT_OK, and that result intent is passed unchanged to the
        // edit screen, which then uploads the image.
        crop.findViewById(R.id.tv_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppRun.settle(2000);

        run.server.replyResult("Kitchen/editKitchenInfo", "{\"is_check\":\"1\"}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        String sent = run.server.last("Kitchen/editKitchenInfo").params.get("cook_image_url");
        // The posted avatar URL has to be one returned by the server's upload handler, not the
        // local file path.
        assertTrue(sent, sent.startsWith(run.server.url("img/upload")));
    }

    @Test
    public void anAvatarUploadAnsweredWithoutAUrlOffersARetry() throws Exception {
        run.server.replyResult("Kitchen/showInfo", COOK);
        EditCookInfoActivity a = openFromMine();
        android.widget.LinearLayout avatar = a.findViewById(R.id.ll_images0);
        Intent cropIntent = pick(a, avatar.getChildAt(avatar.getChildCount() - 1).findViewById(R.id.iv_image), R.id.tv_photoalbum);
        File photo = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload endpoint answers with code "0" but an empty result, so the reply contains no
        // URL.
        run.server.reply("Upload/nourl", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        // The API's upload URL is pointed at that endpoint, so only this test's upload receives
        // the URL-less reply.
        com.valvivik.hjcfk.api.HJCFKApi.api.uploadImgUrl = run.server.url("Upload/nourl");
        // The crop step is skipped by returning its "image-path" extra directly.
        shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra("image-path", photo.getPath()));
        AppRun.settle(2000);
        assertTrue(run.server.last("Upload/nourl").params.containsKey("file"));
        // The upload request must still carry the file, and the slot's retry button must be
        // visible afterwards.
        assertEquals(android.view.View.VISIBLE, avatar.getChildAt(0).findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void aProvincesCityListStaysAfterARecreate() throws Exception {
        // Registered before the province click so the child-region request finds its reply.
        run.server.replyResult("KRegion/getChildrenRegion", "[{\"id\":\"130100\",\"name\":\"石家庄\"},{\"id\":\"130200\",\"name\":\"唐山\"}]");
        ActivityController<ChoiceCityActivity> c = Robolectric.buildActivity(ChoiceCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoiceCityActivity.class)).setup();
        AppRun.settle(2000);
        ListView provinces = c.get().findViewById(R.id.lv_choicecity);
        provinces.getAdapter().getView(7, null, provinces).findViewById(R.id.tv_cityname).performClick();
        AppRun.settle(1500);
        // The activity is recreated after the cities have loaded; afterwards the list must still
        // hold the two cities.
        c.recreate();
        AppRun.settle(1500);
        ListView cityList = c.get().findViewById(R.id.lv_choicecity);
        assertEquals(2, cityList.getAdapter().getCount());
        // This only checks that the last region request still used the province's id, whether or
        // not the recreated screen sent a new one.
        assertEquals("130000", run.server.last("KRegion/getChildrenRegion").params.get("parent_id"));
    }

    @Test
    public void aMunicipalityReturnsWithoutACityAndACustomProfessionCanBeTyped() throws Exception {
        // The deep link is resolved by H5.follow, and the activity it opens is expected to be the
        // city picker.
        Activity h5 = com.valvivik.hjcfk.dish.H5.follow("khomecook://uichoicecity/from=h5");
        assertTrue(String.valueOf(h5), h5 instanceof ChoiceCityActivity);
        ListView provinces = h5.findViewById(R.id.lv_choicecity);
        // Position 1 returns at once with result code 111, the province name and its id, and no
        // city list is loaded.
        provinces.performItemClick(null, 1, 1);
        assertEquals(111, shadowOf(h5).getResultCode());
        assertEquals("上海", shadowOf(h5).getResultIntent().getStringExtra("province"));
        assertEquals("310000", shadowOf(h5).getResultIntent().getStringExtra("province_id"));

        run.server.replyResult("Kitchen/occupationList", "{\"list\":[\"教师\"]}");
        ChoiceProfessionActivity jobs = AppRun.launch(ChoiceProfessionActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChoiceProfessionActivity.class));
        // The add-profession dialog rejects an empty name with a toast and accepts a typed one.
        jobs.findViewById(R.id.tv_addprofession).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入职业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_professionname)).setText("  花匠 ");
        d.findViewById(R.id.tv_sure).performClick();
        // The surrounding spaces of "  花匠 " are trimmed before the profession is returned.
        assertEquals("花匠", shadowOf(jobs).getResultIntent().getStringExtra("profession"));
    }

    @Test
    public void aNewCookUploadsTheHealthCardAndPicksItsDate() throws Exception {
        // An empty object means the cook has no info yet, so the screen shows the "暂无个人信息" toast.
        run.server.replyResult("Kitchen/showInfo", "{}");
        EditCookInfoActivity a = openFromMine();
        assertEquals("暂无个人信息", ShadowToast.getTextOfLatestToast());
        // Save validates the fields in a fixed order and reports only the first one missing:
        // profession, surname, gender, age range, hometown, health card, then its date. Each
        // following step fills in exactly that field.
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择您的职业", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_profession).performClick();
        // The profession picker is not launched; a result with code 112 and a "profession" extra
        // is delivered in its place.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 112, new Intent().putExtra("profession", "司机"));
        ((EditText) a.findViewById(R.id.et_cookfirstname)).setText(" ");
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请输入您的姓氏", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_cookfirstname)).setText("李");
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        ((RadioButton) a.findViewById(R.id.rb_man)).setChecked(true);
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择您的年龄段", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_cookagerange).performClick();
        // Item 4 is the range that is later posted as "90后".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择您的家乡", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_cooknative).performClick();
        // A hometown result without a city extra is accepted; only native_place is then checked in
        // the post.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 111,
                new Intent().putExtra("province", "天津").putExtra("province_id", "120000"));
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请上传您的健康证", ShadowToast.getTextOfLatestToast());

        // the health card, picked from the gallery (a local file here) and uploaded
        com.valvivik.hjcfk.view.DiyUploadImgBig card = a.findViewById(R.id.diyuploadimgbig2);
        // The health card's album option starts the gallery directly (ACTION_GET_CONTENT), with no
        // crop step.
        Intent gallery = pick(a, card.findViewById(R.id.iv_addphoto), R.id.tv_photoalbum);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = File.createTempFile("health", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.settle(2000);
        // Picking uploads at once, and the card keeps the URL the server returned.
        assertTrue(card.getImageUrl(), card.getImageUrl().startsWith(run.server.url("img/upload")));
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择健康证生效日期", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_healthcardeffect).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // Confirming the date dialog without changing it takes today's date, formatted as
        // yyyy-MM-dd.
        date.findViewById(R.id.btn_sure).performClick();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, text(a, R.id.tv_healthcardeffect));

        // is_check "0" marks a save that is still waiting for approval.
        run.server.replyResult("Kitchen/editKitchenInfo", "{\"is_check\":\"0\"}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfo").params;
        assertEquals("李", sent.get("cook_name"));
        assertEquals("1", sent.get("gender"));
        assertEquals("90后", sent.get("age"));
        assertEquals("120000", sent.get("native_place"));
        assertEquals("司机", sent.get("occupation"));
        // The health path posted is exactly the URL the card got back from the upload.
        assertEquals(card.getImageUrl(), sent.get("health_path"));
        assertEquals(today, sent.get("health_time"));
    }

    @Test
    public void theIdCardShotWithTheCameraShowsOnTheCard() throws Exception {
        run.server.replyResult("Kitchen/showInfo", "{}");
        EditCookInfoActivity a = openFromMine();
        com.valvivik.hjcfk.view.DiyUploadImgBig card = a.findViewById(R.id.diyuploadimgbig1);
        // External storage is reported as mounted so the camera option can produce an output file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent camera = pick(a, card.findViewById(R.id.iv_addphoto), R.id.tv_camera);
        // The camera intent carries the target file in EXTRA_OUTPUT, and the test writes the shot
        // there itself.
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(shot.getPath(), shot.getPath().startsWith(a.getExternalFilesDir(null).getPath())); // the app's own folder, not shared storage
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera returns no data intent, so the screen has to read the image from the
        // EXTRA_OUTPUT path.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.settle(2000);
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) card.findViewById(R.id.iv_showimg)).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
        // The centre pixel being blue shows that the file's actual content is displayed, not a
        // placeholder.
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void aPickedFileThatIsNoImageCanBePickedAgain() throws Exception {
        run.server.replyResult("Kitchen/showInfo", "{}");
        EditCookInfoActivity a = openFromMine();
        com.valvivik.hjcfk.view.DiyUploadImgBig card = a.findViewById(R.id.diyuploadimgbig2);
        Intent gallery = pick(a, card.findViewById(R.id.iv_addphoto), R.id.tv_photoalbum);
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
        // A file holding only a PDF header, which the bitmap decoder cannot read.
        File notAnImage = File.createTempFile("health", ".pdf");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        AppRun.settle(2000);
        // No upload is sent for undecodable data; the card shows the failure tip and leaves its
        // add button shown and enabled, so another file can be picked.
        assertEquals(null, run.server.last("Upload/uploadFile"));
        assertEquals("图片上传失败，请重新选择", ((TextView) card.findViewById(R.id.tv_tip2)).getText().toString());
        assertTrue(card.findViewById(R.id.iv_addphoto).isShown());
        assertTrue(card.findViewById(R.id.iv_addphoto).isEnabled());
    }
}
