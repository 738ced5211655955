/*
 * Checks the kitchen info editor and its location calibration under Robolectric with AppRun's stub
 * server. setUp caches a city list and queues the kitchen reply KITCHEN. Each test opens the
 * editor, or follows a deep link into it, acts on its views, and checks toasts, the saved
 * preference and the parameters sent. The calibration tests set the location fix through the
 * amap.location system property, which tearDown clears so it cannot carry into later tests. The
 * photo test points the shared upload URL in HJCFKApi at stub paths, so one upload fails and the
 * retry succeeds.
 */
package com.valvivik.hjcfk.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.dish.H5;
import com.valvivik.hjcfk.kitchen.activity.AdjustLocationActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.other.activity.ImageCropActivity;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Kitchen info and the calibration of its map location. */
@RunWith(RobolectricTestRunner.class)
public class KitchenInfoTest {
    /**
     * Stored kitchen: rice price 2 with a cap of 3, coordinates 39.9000 and 116.4000, and a
     * city_id matching the second cached city.
     */
    private static final String KITCHEN = "{\"kitchen_name\":\"王家小厨\",\"kitchen_image_url\":\"http://127.0.0.1:1/k.jpg\",\"rice_price\":\"2\",\"max_rice_price\":\"3\","
            + "\"kitchen_latitude\":\"39.9000\",\"kitchen_longitude\":\"116.4000\",\"kitchen_address\":{\"city_id\":\"310100\",\"city_name\":\"上海\","
            + "\"district_id\":\"310104\",\"address\":\"漕溪路1号\",\"house_number\":\"3-101\"}}";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // cities cached earlier: the screen's city and kitchen requests would otherwise race
        SPCacheUtil.cacheOnLineCityListJsonStr("[{\"id\":\"110100\",\"name\":\"北京\"},{\"id\":\"310100\",\"name\":\"上海\"}]");
        // Queued for every test; tests needing other kitchen data queue a replacement before
        // launching.
        run.server.replyResult("Kitchen/kitchenInfoNew", KITCHEN);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
        System.clearProperty("amap.location");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsTheRicePriceWithinItsRangeAndSaves() throws Exception {
        // The deep link resolves to the editor, which requests the kitchen info with type 1 and
        // fills its fields from KITCHEN.
        Activity h5 = H5.follow("khomecook://uieditkitcheninfo/from=h5");
        assertTrue(String.valueOf(h5), h5 instanceof EditKitchenInfoActivity);
        assertEquals("1", run.server.last("Kitchen/kitchenInfoNew").params.get("type"));
        assertEquals("王家小厨", text(h5, R.id.et_kitchenname));
        // The spinner selects the cached city whose id equals the reply's city_id, 310100.
        assertEquals("上海", ((Spinner) h5.findViewById(R.id.sp_city)).getSelectedItem());
        assertEquals("漕溪路1号", text(h5, R.id.tv_kitchenaddress));

        // Address and labels cannot be edited here; taps on them only show toasts.
        h5.findViewById(R.id.tv_kitchenaddress).performClick();
        assertEquals("厨房位置暂不能修改，如需修改可联系您的售后", ShadowToast.getTextOfLatestToast());
        h5.findViewById(R.id.rl_kitchenlabels).performClick();
        assertEquals("厨房特色暂不支持修改", ShadowToast.getTextOfLatestToast());

        // Saving with nothing changed closes the screen and sends no edit request.
        h5.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(500);
        assertTrue("unchanged info just closes", h5.isFinishing());
        assertNull(run.server.last("Kitchen/editKitchenInfoNew"));

        EditKitchenInfoActivity a = AppRun.launch(EditKitchenInfoActivity.class, new Intent(h5, EditKitchenInfoActivity.class));
        // One plus step takes the rice price from 2 to the cap of 3; the next step is refused with
        // a toast and the value stays at 3.
        a.findViewById(R.id.btn_plusstaplefoodfee).performClick();
        assertEquals("3", text(a, R.id.tv_staplefoodfee));
        a.findViewById(R.id.btn_plusstaplefoodfee).performClick();
        assertEquals("最多不超过3元", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(a, R.id.tv_staplefoodfee));

        // is_check 1 in the save reply ends up stored as approval_state 1.
        run.server.reply("Kitchen/editKitchenInfoNew", "{\"code\":\"0\",\"msg\":\"保存成功\",\"result\":{\"is_check\":\"1\"}}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        // Every field comes from KITCHEN except rice_price, which carries the raised value 3.
        Map<String, String> sent = run.server.last("Kitchen/editKitchenInfoNew").params;
        assertEquals("1", sent.get("type"));
        assertEquals("王家小厨", sent.get("kitchen_name"));
        assertEquals("310100", sent.get("city_id"));
        assertEquals("310104", sent.get("district_id"));
        assertEquals("漕溪路1号", sent.get("address"));
        assertEquals("3-101", sent.get("house_number"));
        assertEquals("3", sent.get("rice_price"));
        assertEquals("http://127.0.0.1:1/k.jpg", sent.get("kitchen_image_url"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SharedPreferencesUtil.getInt("approval_state", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewKitchenNameIsSent() throws Exception {
        EditKitchenInfoActivity a = AppRun.launch(EditKitchenInfoActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        ((EditText) a.findViewById(R.id.et_kitchenname)).setText("王家新厨");
        run.server.reply("Kitchen/editKitchenInfoNew", "{\"code\":\"0\",\"msg\":\"保存成功\",\"result\":{\"is_check\":\"1\"}}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("王家新厨", run.server.last("Kitchen/editKitchenInfoNew").params.get("kitchen_name"));
    }

    @Test
    public void opensWhenTheCityListIsNotAtHand() throws Exception {
        // Replaces the city list cached in setUp; the kitchen name still loads from its own reply.
        SPCacheUtil.cacheOnLineCityListJsonStr("");
        EditKitchenInfoActivity a = AppRun.launch(EditKitchenInfoActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        assertEquals("王家小厨", text(a, R.id.et_kitchenname));
    }

    @Test
    public void aKitchenPhotoTheServerRefusesOffersARetry() throws Exception {
        // Mounted external storage and granted camera and storage permissions let the picker reach
        // the album choice.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditKitchenInfoActivity a = AppRun.launch(EditKitchenInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        ViewGroup images = a.findViewById(R.id.ll_images);
        // The last tile in the image row is the add tile; tapping it shows the picture-mode dialog
        // fragment.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        AppRun.settle(200);
        ((DialogFragment) a.getFragmentManager().findFragmentByTag("picModeSelector")).getDialog().findViewById(R.id.tv_photoalbum).performClick();
        // The album choice starts the crop screen for a result, and the crop screen starts its own
        // picker for a result.
        Intent toCrop = shadowOf(a).getNextStartedActivityForResult().intent;
        ImageCropActivity crop = AppRun.launch(ImageCropActivity.class, toCrop);
        // A 400 by 300 red PNG is written to the external cache and returned to the crop screen as
        // the picked file's URI.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "kitchen.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop.findViewById(R.id.tv_edit).performClick();

        // This upload path replies with code 500; its msg becomes the toast.
        run.server.reply("Upload/refused", "{\"code\":\"500\",\"msg\":\"图片过大\",\"result\":\"\"}");
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/refused");
        // Handing the crop result back to the editor starts the upload, sent with a file part.
        shadowOf(a).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppRun.settle(1500);
        assertTrue(run.server.last("Upload/refused").params.containsKey("file"));
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
        // The new photo tile sits just before the add tile, second from the end, and its failed
        // upload leaves retry visible.
        View tile = images.getChildAt(images.getChildCount() - 2);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.btn_retry).getVisibility());

        // Retrying against the normal upload path hides retry and shows the tile's left button.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/uploadFile");
        tile.findViewById(R.id.btn_retry).performClick();
        AppRun.settle(1500);
        assertEquals(View.GONE, tile.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.btn_left).getVisibility());
    }

    private AdjustLocationActivity openCalibration() {
        EditKitchenInfoActivity info = AppRun.launch(EditKitchenInfoActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        info.findViewById(R.id.btn_adjustlocation).performClick();
        // The adjust button starts AdjustLocationActivity for a result, and that intent is
        // checked, then reused to launch it.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(AdjustLocationActivity.class.getName(), intent.getComponent().getClassName());
        return AppRun.launch(AdjustLocationActivity.class, intent);
    }

    @Test
    public void calibratesTheLocationWhenTheFixIsNear() throws Exception {
        // The fix is 0.0005° north and east of the kitchen. That is about 56 m north and 43 m east
        // at this latitude, roughly 70 m in all, inside the 200 m limit.
        System.setProperty("amap.location", "39.9005,116.4005");
        AdjustLocationActivity a = openCalibration();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("校准定位"));
        run.server.reply("Kitchen/alignment", "{\"code\":\"0\",\"msg\":\"校准成功\",\"result\":\"\"}");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        // The coordinates sent are the fix, not the stored kitchen coordinates.
        assertEquals("39.9005", run.server.last("Kitchen/alignment").params.get("latitude"));
        assertEquals("116.4005", run.server.last("Kitchen/alignment").params.get("longitude"));
        assertEquals("校准成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAMoveOfMoreThan200Metres() throws Exception {
        // 0.0100° north of the kitchen is about 1.1 km, over 200 m, so a tip dialog appears and no
        // alignment request is sent.
        System.setProperty("amap.location", "39.9100,116.4000");
        AdjustLocationActivity a = openCalibration();
        a.findViewById(R.id.tv_edit).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定位距离大于200米\n不能进行修改", shadowOf(tip).getMessage().toString());
        AppRun.settle(500);
        assertNull(run.server.last("Kitchen/alignment"));
    }

    @Test
    public void aKitchenWithoutCoordinatesNeedsNoCalibration() throws Exception {
        // Removing only the latitude key is enough for the editor to refuse calibration with a
        // toast about missing coordinates.
        run.server.replyResult("Kitchen/kitchenInfoNew", KITCHEN.replace("\"kitchen_latitude\":\"39.9000\",", ""));
        EditKitchenInfoActivity info = AppRun.launch(EditKitchenInfoActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        info.findViewById(R.id.btn_adjustlocation).performClick();
        assertEquals("没有厨房坐标信息，不需要校准", ShadowToast.getTextOfLatestToast());
    }
}
