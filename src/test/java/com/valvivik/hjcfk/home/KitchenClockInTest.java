/*
 * Tests the food-safety clock-in page on its own. Opening a record with an image_id updates it
 * instead of creating one, a kitchen photo is required, leaving a changed page asks whether to
 * save, and a refused upload offers a retry. Each test launches the page with extras that stand
 * for what the home passes in, and queues server replies first. Upload replies can come from a
 * separate MockWebServer that answers queued bodies in order, and photos come from real JPEG files
 * written to temp storage. Cancellation is observed through an event-bus subscriber, and both
 * servers are shut down after each test.
 */
package com.valvivik.hjcfk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;

/** The food-safety clock-in page (saving a new record is walked from the home in HomeV3Test). */
@RunWith(RobolectricTestRunner.class)
public class KitchenClockInTest {
    private AppRun run;
    /**
     * Holds the message received under the kitchenCardCancel tag; it stays null unless the test
     * registered on the bus and the page posted.
     */
    private String cancelled;
    /**
     * Stays null unless uploadsAnswer ran, which is why tearDown checks it before shutting the
     * server down.
     */
    private MockWebServer uploads;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        FreshApp.start();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
        if (uploads != null) {
            uploads.shutdown();
        }
    }

    private Activity page(Intent intent) {
        // setClass changes the intent passed in and returns it, so the caller's extras reach the
        // page unchanged.
        return AppRun.launch(KitchenClockInActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), KitchenClockInActivity.class));
    }

    @Test
    public void editingARecordUpdatesItAndShowsTheRequirements() throws Exception {
        // The guide's title and url become the requirements link, and the page opened from it
        // shows that title.
        run.server.replyResult("Public/marketInfo", "{\"card_record_photo_guide\":{\"title\":\"打卡要求\",\"url\":\"http://m.app.example/card\"}}");
        run.server.replyResult("kitchenCardRecord/update", "\"\"");
        String photo = run.server.url("img/k1.jpg");
        // image_id 5 marks the page as editing an existing record, so saving calls update with id
        // 5 and never create.
        Activity a = page(new Intent().putExtra("imagepath", photo).putExtra("image_id", 5).putExtra("clsType", 1));
        HomeV3Test.shown(a.getWindow().getDecorView(), "查看打卡要求").performClick();
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("打卡要求"));

        HomeV3Test.shown(a.getWindow().getDecorView(), "保存").performClick();
        AppRun.settle(1000);
        assertEquals("5", run.server.last("kitchenCardRecord/update").params.get("id"));
        assertEquals(photo, run.server.last("kitchenCardRecord/update").params.get("kitchen_img"));
        assertEquals("", run.server.last("kitchenCardRecord/update").params.get("other_img"));
        assertNull(run.server.last("kitchenCardRecord/create"));
        assertTrue(a.isFinishing());
    }

    @Subscriber(tag = "kitchenCardCancel")
    public void onCancel(String message) {
        cancelled = message;
    }

    @Test
    public void aKitchenPhotoIsNeededAndLeavingAChangedPageAsksToSave() throws Exception {
        // Without an imagepath extra, saving shows the take-a-kitchen-photo toast and sends
        // nothing.
        Activity a = page(new Intent().putExtra("clsType", 1));
        HomeV3Test.shown(a.getWindow().getDecorView(), "保存").performClick();
        AppRun.settle(500);
        assertEquals("请拍摄厨房图片", ShadowToast.getTextOfLatestToast());
        assertNull(run.server.last("kitchenCardRecord/create"));

        Activity edit = page(new Intent().putExtra("imagepath", run.server.url("img/k1.jpg")).putExtra("imagepath_other", run.server.url("img/o1.jpg")).putExtra("clsType", 1));
        // The test registers only now, so any cancel message comes from the edit page below.
        EventBus.getDefault().register(this);
        // Deleting a photo changes the page, which is why the back press asks whether to save.
        HomeV3Test.shown(edit.getWindow().getDecorView(), "删除").performClick();
        edit.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存当前内容?", shadowOf(dialog).getMessage().toString());
        // The negative button leaves without saving, posts the cancel message and finishes the
        // page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("食安打卡取消", cancelled);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aKitchenPhotoAddedToOtherPhotosIsOfferedForSaving() throws Exception {
        run.server.replyResult("kitchenCardRecord/update", "\"\"");
        String other = run.server.url("img/o1.jpg");
        KitchenClockInActivity a = (KitchenClockInActivity) page(new Intent().putExtra("imagepath_other", other).putExtra("image_id", 5).putExtra("clsType", 1));
        // the upload of a newly taken kitchen photo reports its URL
        String kitchen = run.server.url("img/k2.jpg");
        com.valvivik.hjcfk.other.model.UploadIVBean bean = new com.valvivik.hjcfk.other.model.UploadIVBean(false, kitchen, true);
        bean.setImgTypeTag(KitchenClockInActivity.KITCHEN_IMG_TAG);
        // Calling the upload callback directly with a bean tagged KITCHEN_IMG_TAG fills the
        // kitchen slot. The existing other photo is kept, so the save sends both URLs.
        a.onUploadSuccess(kitchen, bean);
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存当前内容?", shadowOf(dialog).getMessage().toString());
        // The positive button saves before leaving, as an update because image_id 5 was given.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertEquals(kitchen, run.server.last("kitchenCardRecord/update").params.get("kitchen_img"));
        assertEquals(other, run.server.last("kitchenCardRecord/update").params.get("other_img"));
    }

    /** The stand-in accepts every upload; these point the upload setting at a host that answers in turn. */
    private void uploadsAnswer(String... replies) throws Exception {
        // MockWebServer answers requests with the queued bodies in the order they arrive. It must
        // be started before its url is read.
        uploads = new MockWebServer();
        for (String reply : replies) {
            uploads.enqueue(new MockResponse().setBody(reply));
        }
        uploads.start();
        // Replaces the shared upload address; a test can point it back at the kitchen server
        // later, as the retry test does.
        HJCFKApi.api.uploadImgUrl = uploads.url("/Upload/uploadFile").toString();
    }

    /** A photo the camera left on the device, as the home passes it to this page. */
    private static String photo() throws Exception {
        // A 40 × 30 JPEG in the default temp directory, so the page has a real file to upload on
        // open.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aRefusedPhotoUploadCanBeRetriedAndSaved() throws Exception {
        // Only one reply is queued, and it refuses the first upload, so the page shows a retry
        // button.
        uploadsAnswer("{\"code\":\"1\",\"msg\":\"上传失败\"}");
        Activity a = page(new Intent().putExtra("imagepath", photo()).putExtra("clsType", 0));
        View retry = HomeV3Test.shown(a.getWindow().getDecorView(), "重试");
        assertNotNull(AppRun.texts(a.getWindow().getDecorView()).toString(), retry);

        // The upload is pointed back at the kitchen server before retrying, and that server's
        // upload answer gives the img/upload1.jpg URL that the save then sends.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/uploadFile");
        retry.performClick();
        AppRun.settle(1000);
        run.server.replyResult("kitchenCardRecord/create", "\"\"");
        HomeV3Test.shown(a.getWindow().getDecorView(), "保存").performClick();
        AppRun.settle(1000);
        assertEquals(run.server.url("img/upload1.jpg"), run.server.last("kitchenCardRecord/create").params.get("kitchen_img"));
    }

    @Test
    public void aRefusedSmallCopyUploadOffersRetry() throws Exception {
        // Opening the page sends two uploads, which the request count of 2 confirms. The first is
        // accepted and the second is refused, and that refusal alone is enough to show a retry.
        uploadsAnswer("{\"code\":\"0\",\"msg\":\"\",\"result\":{\"url\":\"" + run.server.url("img/k1.jpg") + "\"}}",
                "{\"code\":\"1\",\"msg\":\"上传失败\"}");
        Activity a = page(new Intent().putExtra("imagepath", photo()).putExtra("clsType", 0));
        assertEquals(2, uploads.getRequestCount());
        assertNotNull(AppRun.texts(a.getWindow().getDecorView()).toString(), HomeV3Test.shown(a.getWindow().getDecorView(), "重试"));
    }
}
