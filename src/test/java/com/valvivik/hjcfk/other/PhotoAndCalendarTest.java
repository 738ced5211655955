/*
 * Robolectric tests that drive the photo-picking, cropping, viewing and date-range screens through
 * faked activity results and touches. Each test launches a screen with AppRun.launch and takes the
 * intent the screen started for a result from its shadow. It then feeds back the other app's reply
 * with receiveResult and checks the result code and extras the screen returns. photo() writes the
 * picture a gallery or camera would hand back, and tapDay() turns a day-cell index into touch
 * events on MyCalendar.
 */
package com.valvivik.hjcfk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.other.activity.CalendarActivity;
import com.valvivik.hjcfk.other.activity.ImageCropActivity;
import com.valvivik.hjcfk.other.activity.ImageCropSquareActivity;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.MyCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Pick, crop and upload a photo; view photos, delete or set the cover; pick a date range. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndCalendarTest {
    /**
     * Fresh per test; its server stands in for the backend: replyResult stubs the answer for a
     * path, last() reads what was sent there and url() builds addresses it serves.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Stored before any screen is launched, so every test starts with the same token.
        SharedPreferencesUtil.setKToken("token");
        // External storage is reported mounted and camera and storage permissions are granted, so
        // code that checks either before taking or saving a photo goes on.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's server so the next test's AppRun starts with its own.
        run.server.shutdown();
    }

    /** A photo the gallery or camera hands back: 400 x 300, left half red, right half blue. */
    private static File photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipping to x 200..400 limits the blue fill to the right half, leaving the left half
        // red.
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        // The camera's output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void kitchenPhotoIsPickedFromTheGalleryCroppedUploadedThenDeletedInTheViewer() throws Exception {
        // The cached city list holds the id 110100 that the kitchen reply below refers to.
        SPCacheUtil.cacheOnLineCityListJsonStr("[{\"id\":\"110100\",\"name\":\"北京\"}]");
        run.server.replyResult("Kitchen/kitchenInfoNew", "{\"kitchen_name\":\"王家小厨\",\"kitchen_address\":{\"city_id\":\"110100\"}}");
        EditKitchenInfoActivity kitchen = AppRun.launch(EditKitchenInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditKitchenInfoActivity.class));
        ViewGroup images = (ViewGroup) kitchen.findViewById(R.id.ll_images);
        // Before any upload the strip holds a single child, the one clicked next to add a photo.
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        // Lets the picker dialog fragment be committed so findFragmentByTag can find it.
        AppRun.settle(200);
        DialogFragment picker = (DialogFragment) kitchen.getFragmentManager().findFragmentByTag("picModeSelector");
        assertNotNull(picker);
        picker.getDialog().findViewById(R.id.tv_photoalbum).performClick();

        // The crop screen is not started for real: the test launches it from this intent and later
        // hands its result back to the kitchen screen itself.
        ShadowActivity.IntentForResult toCrop = shadowOf(kitchen).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals("action-gallery", toCrop.intent.getStringExtra("ACTION"));
        ImageCropActivity crop = AppRun.launch(ImageCropActivity.class, toCrop.intent);
        ShadowActivity.IntentForResult toGallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
        assertEquals("image/*", toGallery.intent.getType());
        File picked = photo(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "gallery.png"));
        // Fakes the gallery's reply with a file Uri to the 400 x 300 photo.
        shadowOf(crop).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop.findViewById(R.id.tv_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("image-path");
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The crop comes back at a 3:4 height-to-width ratio, 0.75 within 0.02; for example 400 x
        // 300 gives exactly 0.75.
        assertEquals(3f / 4f, cropped.getHeight() / (float) cropped.getWidth(), 0.02f);

        shadowOf(kitchen).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Leaves time for the upload request and the server's reply before the strip is checked.
        AppRun.settle(1500);
        assertTrue(run.server.last("Upload/uploadFile").params.containsValue("(file)"));
        // The uploaded photo adds one child, so the strip grows from 1 to 2.
        assertEquals(2, images.getChildCount());

        // After the upload the new photo sits at index 0, ahead of the add tile.
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult toViewer = shadowOf(kitchen).getNextStartedActivityForResult();
        String[] urls = toViewer.intent.getStringArrayExtra(ShowImageActivity.EXTRA_IMAGE_URLS);
        // The viewer is given the address the server serves for the upload, not the local cropped
        // file.
        assertEquals(run.server.url("img/upload1.jpg"), urls[0]);
        ShowImageActivity viewer = AppRun.launch(ShowImageActivity.class, toViewer.intent);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        viewer.findViewById(R.id.tv_edit).performClick();
        assertEquals("要删除这张照片吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the deletion makes the viewer finish with a result; with no real activity
        // stack the test forwards it to the kitchen screen below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        assertTrue(viewer.isFinishing());
        shadowOf(kitchen).receiveResult(toViewer.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Back to one child: only the add tile remains.
        assertEquals(1, images.getChildCount());
    }

    @Test
    public void avatarPhotoFromTheCameraIsCroppedSquareAndAFailedPickReportsAnError() throws Exception {
        // The "action-camera" extra makes the square crop screen ask the camera instead of the
        // gallery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropSquareActivity.class).putExtra("ACTION", "action-camera");
        ImageCropSquareActivity crop = AppRun.launch(ImageCropSquareActivity.class, intent);
        ShadowActivity.IntentForResult toCamera = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the path the screen asked the camera to fill.
        photo(new File(output.getPath()));
        // The reply carries no data, so the screen has to read the picture from the output path it
        // chose.
        shadowOf(crop).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        crop.findViewById(R.id.tv_edit).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        // A square crop: width and height match within 2 pixels.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 2);

        ImageCropActivity failed = AppRun.launch(ImageCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class).putExtra("ACTION", "action-gallery"));
        ShadowActivity.IntentForResult toGallery = shadowOf(failed).getNextStartedActivityForResult();
        // A gallery reply pointing at a file that does not exist must end in RESULT_ERROR with the
        // message checked below.
        shadowOf(failed).receiveResult(toGallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/nonexistent/photo.png"))));
        assertEquals(ImageCropActivity.RESULT_ERROR, shadowOf(failed).getResultCode());
        assertEquals("打开图片错误，请重试", shadowOf(failed).getResultIntent().getStringExtra("error_msg"));
    }

    @Test
    public void viewerPagesThroughPhotosAndSetsTheCover() throws Exception {
        File a = photo(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "a.png"));
        File b = photo(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("singleimg", false).putExtra("isHideSetFirstBtn", false)
                .putExtra("image_urls", new String[]{a.getPath(), b.getPath()}).putExtra("image_index", 0)
                .putExtra("fromClazz", "uieditkitcheninfo");
        // A plain caller starts the viewer for a result, so the viewer has a calling activity to
        // answer.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(intent, 1111);
        ShowImageActivity viewer = AppRun.launch(ShowImageActivity.class, shadowOf(caller).getNextStartedActivity());
        shadowOf(viewer).setCallingActivity(caller.getComponentName());
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        // Leaves time for the local files to be decoded into the pages; the 400-pixel width shows
        // the picture loaded at full size.
        AppRun.settle(1000);
        ImageView page = (ImageView) viewer.findViewById(R.id.iv_image);
        assertEquals(400, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, viewer.findViewById(R.id.pb_loading).getVisibility());
        ((ViewPager) viewer.findViewById(R.id.vp_showimg)).setCurrentItem(1);
        // Lets the page change reach the title and the set-first button.
        AppRun.settle(500);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_setfirst).getVisibility());
        viewer.findViewById(R.id.btn_setfirst).performClick();
        // Setting page 2 as the cover returns its index 1 in setfirst_position, and del_position
        // is -1.
        Bundle result = shadowOf(viewer).getResultIntent().getBundleExtra("addspecialty_bundle");
        assertEquals(1, result.getInt("setfirst_position"));
        assertEquals(-1, result.getInt("del_position"));
    }

    /**
     * The view is split into a 7 x 7 grid and the first row is skipped, so index i is the center
     * of column i % 7 in row i / 7 + 1; index 12 is column 5 of the third row.
     */
    private static void tapDay(MyCalendar calendar, int index) {
        float cell = calendar.getWidth() / 7f;
        float row = calendar.getHeight() / 7f;
        float x = cell * (index % 7) + cell / 2;
        float y = row * (index / 7 + 1) + row / 2;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point make one tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void calendarReturnsTheRangeWithinOneMonthOnly() throws Exception {
        CalendarActivity calendarScreen = AppRun.launch(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class));
        TextView month = (TextView) calendarScreen.findViewById(R.id.tv_center);
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The title reads month, then 月, then year, then 年, with the month counted from 1.
        assertEquals((now.get(java.util.Calendar.MONTH) + 1) + "月" + now.get(java.util.Calendar.YEAR) + "年", month.getText().toString());
        MyCalendar calendar = (MyCalendar) calendarScreen.findViewById(R.id.mycalendar);
        assertTrue(calendar.getWidth() > 0 && calendar.getHeight() > 0);
        // the month opens today's month: the 1st sits in the cell of its weekday, the 10th nine cells on
        int first = now.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Taps the 10th, then the 5th; if the 1st falls on a Wednesday, first is 3 and the cells
        // are 12 and 7. The result below still runs from 05 to 10, so tap order does not decide
        // start and end.
        tapDay(calendar, first + 9);
        tapDay(calendar, first + 4);
        // The year-month prefix is taken before now is moved a month ahead.
        String ym = new java.text.SimpleDateFormat("yyyy-MM-").format(now.getTime());

        // After paging to the next month, confirming is refused with a toast while the picked days
        // lie in the previous month.
        calendarScreen.findViewById(R.id.ibtn_right).performClick();
        now.add(java.util.Calendar.MONTH, 1);
        assertEquals((now.get(java.util.Calendar.MONTH) + 1) + "月" + now.get(java.util.Calendar.YEAR) + "年", month.getText().toString());
        calendarScreen.findViewById(R.id.btn_sure).performClick();
        AppRun.settle(100);
        assertEquals("不能跨月选择", ShadowToast.getTextOfLatestToast());

        // Paging back to the month of the picks lets the same confirmation succeed with result
        // code 200.
        calendarScreen.findViewById(R.id.ibtn_left).performClick();
        calendarScreen.findViewById(R.id.btn_sure).performClick();
        assertEquals(200, shadowOf(calendarScreen).getResultCode());
        assertEquals(ym + "05", shadowOf(calendarScreen).getResultIntent().getStringExtra("startdate"));
        assertEquals(ym + "10", shadowOf(calendarScreen).getResultIntent().getStringExtra("enddate"));
    }
}
