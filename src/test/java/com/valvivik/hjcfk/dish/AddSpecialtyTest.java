/*
 * Drives the dish add and edit screen under Robolectric against a local test server. Each test
 * registers its replies before the tap that sends the request. Photo tests walk the whole chain:
 * the picker dialog, then the crop screen, then the gallery or camera intent. The crop result is
 * then handed back to the add screen under the very intent it started, so request codes match.
 * Edit tests load dish 11 from DETAILS, pass through the category, label and recipe sub-screens
 * the same way, and then check the parameters of the last request sent. Most tests also check the
 * static ManagerDishActivity.OS_TYPE flag, which setUp resets.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.ChooseDishTypeActivity;
import com.valvivik.hjcfk.dish.activity.EditDishImageActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.base.BaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Add, edit and delete a dish, and its sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class AddSpecialtyTest {
    /**
     * One group holding two types, so the type chooser lists three rows; the test picks position 1
     * to get t1, and only that first type carries a tip.
     */
    static final String TYPES = "{\"list\":[{\"type_id\":\"g1\",\"name\":\"荤菜\",\"type_list\":["
            + "{\"type_id\":\"t1\",\"name\":\"大荤\",\"tip\":\"肉类为主\"},{\"type_id\":\"t2\",\"name\":\"小荤\"}]}]}";

    /**
     * Each test gets its own AppRun, and so its own server and request log; tearDown shuts it
     * down.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The token is set both in stored preferences and on BaseAuth before any screen starts, so
        // the first request already has one available.
        SharedPreferencesUtil.setKToken("token");
        BaseAuth.ktoken = "token";
        // OS_TYPE is static and so outlives a single screen; resetting it means each test only
        // sees the value its own screen sets.
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_NONE;
        // Camera and storage are granted up front so the photo flows below are not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before any screen launches, so whenever the add screen asks for the box price
        // range or the type list the reply is ready. The range 0 to 2 in steps of 0.5 includes the
        // box fee 1.0 used in DETAILS.
        run.server.replyResult("dish/getStaticInfo", "{\"box_price\":{\"min\":0,\"max\":2,\"scale\":0.5}}");
        run.server.replyResult("KDish/dishTypeListByRice", TYPES);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** The add screen as the dish management screen opens it for a new dish in a category. */
    private AddSpecialtyActivity openNew() {
        // These are the extras the management screen sets for a new dish: the category id and name
        // fill the category field, and source is passed through to the add request, checked as 7
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialtyActivity.class);
        intent.putExtra("categoryid", "c1");
        intent.putExtra("categoryname", "热菜");
        intent.putExtra("source", "7");
        return AppRun.launch(AddSpecialtyActivity.class, intent);
    }

    /** A photo on this machine, picked from the gallery, cropped and handed back to the add screen. */
    static void addPhoto(Activity add, LinearLayout images) throws Exception {
        pickPhoto(add, images);
        // Gives the upload started by the picked photo time to be answered. Without it the tile
        // state and the request log would still be those of an unanswered upload, as with
        // pickPhoto.
        AppRun.settle(2000);
    }

    /** As addPhoto, but returns while the photo's upload is still unanswered. */
    static void pickPhoto(Activity add, LinearLayout images) throws Exception {
        // The last tile is the empty one that adds a photo; a picked photo gets its own tile ahead
        // of it, which is why one photo makes two children.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        // Runs queued main-thread work so the picker dialog fragment is attached and can be found
        // by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) add.getFragmentManager().findFragmentByTag("picModeSelector");
        // Choosing the album makes the add screen start the crop screen for a result, with ACTION
        // set to action-gallery.
        picker.getView().findViewById(R.id.tv_photoalbum).performClick();
        // This intent is kept because the crop result must later be delivered with it, so the add
        // screen sees its own request code.
        Intent edit = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(EditDishImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("action-gallery", edit.getStringExtra("ACTION"));

        // A real 400x300 PNG written to a temp file, so the crop screen has an image it can
        // decode; the camera test uses a 300x400 JPEG instead.
        File photo = File.createTempFile("dish", ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is launched with the add screen's intent, as the system would do, and in
        // turn asks for a gallery item.
        EditDishImageActivity crop = AppRun.launch(EditDishImageActivity.class, edit);
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The file URI is delivered as the gallery's answer to the crop screen's own request.
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Confirming the crop must finish the screen with RESULT_OK and an image-path pointing at
        // a non-empty file.
        crop.findViewById(R.id.tv_edit).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertTrue(new File(result.getStringExtra("image-path")).length() > 0);
        // Forwards the crop result to the add screen under the original request; addsANewDish then
        // finds an upload request in the log.
        shadowOf(add).receiveResult(edit, Activity.RESULT_OK, result);
    }

    @Test
    public void addsANewDishWithPhotoAndType() throws Exception {
        AddSpecialtyActivity a = openNew();
        // The category label comes straight from the categoryname extra.
        assertEquals("热菜", ((TextView) a.findViewById(R.id.tv_dishcategory)).getText().toString());
        LinearLayout images = a.findViewById(R.id.ll_images);
        addPhoto(a, images);
        // One photo tile plus the trailing add tile.
        assertEquals(2, images.getChildCount());
        assertNotNull(run.server.last("Upload/uploadFile"));

        // Registered before the name is typed, because typing the name is what sends the suggested
        // price request with dish_name.
        run.server.replyResult("KDish/suggestedPrice", "{\"suggested_price\":\"30\"}");
        ((EditText) a.findViewById(R.id.et_dishname)).setText("红烧肉");
        AppRun.settle(1500);
        assertEquals("红烧肉", run.server.last("KDish/suggestedPrice").params.get("dish_name"));
        // The suggested price of 30 is shown as a hint in the price field, not as its value.
        assertEquals("平台平均价为30", ((EditText) a.findViewById(R.id.et_dishprice)).getHint().toString());
        ((EditText) a.findViewById(R.id.et_dishprice)).setText("028");
        // Typing 028 is kept as 28: the field drops a leading zero. The last test shows that a
        // lone 0 is cleared altogether.
        assertEquals("28", ((EditText) a.findViewById(R.id.et_dishprice)).getText().toString());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("20");

        // The type chooser is started for a result; the test launches it by hand from that same
        // intent.
        a.findViewById(R.id.tv_dishtype).performClick();
        Intent typeIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChooseDishTypeActivity types = AppRun.launch(ChooseDishTypeActivity.class, typeIntent);
        assertTrue(AppRun.texts(types.getWindow().getDecorView()).contains("选择菜品类型"));
        ListView list = types.findViewById(R.id.lv_list);
        // Three rows from TYPES: the group and its two types, with t1 at position 1.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        types.findViewById(R.id.tv_edit).performClick();
        // The type screen answers with result code 1007, and the add screen is handed that same
        // code along with the chosen type.
        assertEquals(1007, shadowOf(types).getResultCode());
        shadowOf(a).receiveResult(typeIntent, 1007, shadowOf(types).getResultIntent());
        assertEquals("大荤", ((TextView) a.findViewById(R.id.tv_dishtype)).getText().toString());

        // An empty result is enough for the add screen to treat the save as successful.
        run.server.replyResult("KDish/addDishNew", "\"\"");
        // The save tap first shows a confirmation that the name cannot be changed once saved; the
        // request goes out after its positive button.
        a.findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("菜品保存后，菜品名称不能二次修改，是否确认保存？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("KDish/addDishNew").params;
        // Every field is traced back to the test: 28 after the leading zero was dropped, t1 from
        // row 1 of the chooser, and c1 and 7 from the launch extras.
        assertEquals("3", sent.get("type"));
        assertEquals("红烧肉", sent.get("name"));
        assertEquals("28", sent.get("price"));
        assertEquals("20", sent.get("daily_stock"));
        assertEquals("t1", sent.get("dish_type"));
        assertEquals("c1", sent.get("category"));
        assertEquals("7", sent.get("source"));
        // The image URL must be the one the upload reply handed back, not the local file path; the
        // message argument prints the actual value if it is not.
        assertTrue(sent.get("image_url"), sent.get("image_url").startsWith(run.server.url("img/upload")));
        assertEquals("添加菜品成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0x3E9, shadowOf(a).getResultCode());
        // The add screen reports its outcome to the management screen through this static flag;
        // CategoriesTest shows a set flag makes that screen reload on resume.
        assertEquals(ManagerDishActivity.OS_ADD_DISH, ManagerDishActivity.OS_TYPE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPhotoTheServerRefusesOffersARetry() throws Exception {
        AddSpecialtyActivity a = openNew();
        LinearLayout images = a.findViewById(R.id.ll_images);
        // A reply with code 500 and a message; the screen is expected to toast that message and
        // mark the tile for retry.
        run.server.reply("Upload/refused", "{\"code\":\"500\",\"msg\":\"图片过大\",\"result\":\"\"}");
        // uploadImgUrl is a field on the shared api object, so pointing it at the refusing path
        // sends this test's upload there.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/refused");
        addPhoto(a, images);
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
        // After the failure the photo occupies tile 0, ahead of the add tile.
        android.view.View tile = images.getChildAt(0);
        assertEquals(android.view.View.VISIBLE, tile.findViewById(R.id.btn_retry).getVisibility());

        // Pointed back at the working path before the retry tap, so the retried upload succeeds.
        HJCFKApi.api.uploadImgUrl = run.server.url("Upload/uploadFile");
        tile.findViewById(R.id.btn_retry).performClick();
        AppRun.settle(2000);
        // A successful retry hides the retry button and shows the tile's own delete button in its
        // place.
        assertEquals(android.view.View.GONE, tile.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(android.view.View.VISIBLE, tile.findViewById(R.id.btn_left).getVisibility());
    }

    @Test
    public void takesADishPhotoWithTheCameraAndReportsAPhotoItCannotOpen() throws Exception {
        AddSpecialtyActivity a = openNew();
        LinearLayout images = a.findViewById(R.id.ll_images);
        // With no photos yet, child 0 is the add tile.
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("picModeSelector");
        // Choosing the camera starts the crop screen with ACTION set to action-camera instead of
        // action-gallery.
        picker.getView().findViewById(R.id.tv_camera).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("action-camera", edit.getStringExtra("ACTION"));

        // the camera writes its photo to the file the screen handed it
        EditDishImageActivity crop = AppRun.launch(EditDishImageActivity.class, edit);
        // The crop screen asks for ACTION_IMAGE_CAPTURE and passes the output file as
        // EXTRA_OUTPUT; the test writes a JPEG to that path to play the camera.
        Intent camera = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data, since the photo is already in the EXTRA_OUTPUT
        // file, so null is passed.
        shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
        crop.findViewById(R.id.tv_edit).performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result keeps the camera file as ori-image-path and a non-empty cropped file as
        // image-path.
        assertEquals(shot.getPath(), result.getStringExtra("ori-image-path"));
        assertTrue(new File(result.getStringExtra("image-path")).length() > 0);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, result);
        AppRun.settle(2000);
        assertEquals(2, images.getChildCount());
        // The upload request carried a file field, which the server log records as (file).
        assertEquals("(file)", run.server.last("Upload/uploadFile").params.get("file"));

        // a gallery item that cannot be read
        EditDishImageActivity bad = AppRun.launch(EditDishImageActivity.class, new Intent(a, EditDishImageActivity.class).putExtra("ACTION", "action-gallery"));
        Intent gallery = shadowOf(bad).getNextStartedActivityForResult().intent;
        // gone.jpg sits next to the camera file but is never written, so opening it fails.
        File gone = new File(shot.getParentFile(), "gone.jpg");
        shadowOf(bad).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        // The crop screen finishes at once instead of waiting for a crop, and puts its error text
        // in error_msg.
        assertTrue(bad.isFinishing());
        assertEquals("打开图片错误，请重试", shadowOf(bad).getResultIntent().getStringExtra("error_msg"));
        // The failed result is forwarded under the earlier edit intent, so it arrives with the add
        // screen's photo request code and its error_msg ends up as a toast.
        shadowOf(a).receiveResult(edit, shadowOf(bad).getResultCode(), shadowOf(bad).getResultIntent());
        assertEquals("打开图片错误，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Dish 11 as the edit screen loads it. Tag 1 is already selected, which counts toward the
     * label limit later. box_fee 1.0 is shown as a whole number, and cooking_time and material
     * prefill the recipe screen.
     */
    static final String DETAILS = "{\"dish_id\":\"11\",\"type\":\"3\",\"name\":\"红烧肉\",\"price\":\"28\",\"daily_stock\":\"20\","
            + "\"image_url\":\"http://127.0.0.1:1/a.jpg\",\"category_id\":\"c1\",\"category\":\"热菜\",\"dish_type\":\"t1\",\"dish_type_name\":\"大荤\","
            + "\"description\":\"肥而不腻\",\"box_fee\":1.0,\"cooking_time\":\"20\",\"material\":\"五花肉:500g\",\"feature\":[{\"tag_id\":\"1\",\"tag_name\":\"咸鲜\"}]}";

    /**
     * isonsell decides whether the screen offers delete: hidden for true, shown for false.
     */
    private AddSpecialtyActivity openEdit(boolean onSell) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialtyActivity.class);
        intent.putExtra("isedit", true);
        intent.putExtra("isonsell", onSell);
        intent.putExtra("dishid", "11");
        intent.putExtra("categoryid", "c1");
        intent.putExtra("categoryname", "热菜");
        // The details reply is registered before launch because the edit screen requests
        // dishInfoNew for the dishid extra as it opens.
        run.server.replyResult("KDish/dishInfoNew", DETAILS);
        return AppRun.launch(AddSpecialtyActivity.class, intent);
    }

    /** The screen's own delete button (each photo tile holds one with the same id). */
    private static android.view.View deleteButton(Activity a) {
        // The screen's own delete button is a direct child of the images row's parent, while each
        // tile's button with the same id sits deeper. findViewById could find a tile's instead, so
        // only direct children are scanned.
        android.view.ViewGroup root = (android.view.ViewGroup) a.findViewById(R.id.ll_images).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.btn_left) {
                return root.getChildAt(i);
            }
        }
        // Null when no direct child has that id; callers then fail on the visibility call rather
        // than on an assertion.
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsADishThroughItsCategoryLabelAndMoreSettingsScreens() throws Exception {
        AddSpecialtyActivity a = openEdit(true);
        // The details request names the dish from the dishid extra.
        assertEquals("11", run.server.last("KDish/dishInfoNew").params.get("dish_id"));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("编辑菜品"));
        assertEquals("红烧肉", text(a, R.id.et_dishname));
        // Once a dish is saved its name field is disabled, matching the warning shown before the
        // first save.
        assertTrue(!a.findViewById(R.id.et_dishname).isEnabled());
        assertEquals("28", text(a, R.id.et_dishprice));
        assertEquals("大荤", text(a, R.id.tv_dishtype));
        assertEquals("1元/份", text(a, R.id.box_fee_text));
        // The dish is on sale, since openEdit(true) was used, so the delete button is hidden.
        assertEquals(android.view.View.GONE, deleteButton(a).getVisibility());

        // category
        run.server.replyResult("Dish/category", "{\"list\":[{\"category_id\":\"c1\",\"category_name\":\"热菜\",\"category_count\":\"3\"},"
                + "{\"category_id\":\"c2\",\"category_name\":\"凉菜\",\"category_count\":\"0\"}]}");
        // The category list reply is registered first because the chooser shows the categories
        // from Dish/category.
        a.findViewById(R.id.ll_dishcategory).performClick();
        Intent catIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity cats = AppRun.launch(com.valvivik.hjcfk.dish.activity.ChooseCategoryActivity.class, catIntent);
        ListView catList = cats.findViewById(R.id.lv_list);
        assertEquals(2, catList.getAdapter().getCount());
        // Row 1 is c2; the choice comes back with result code 1010, and the new name replaces the
        // old label.
        catList.performItemClick(null, 1, 1);
        assertEquals(1010, shadowOf(cats).getResultCode());
        shadowOf(a).receiveResult(catIntent, 1010, shadowOf(cats).getResultIntent());
        assertEquals("凉菜", text(a, R.id.tv_dishcategory));

        // labels
        run.server.replyResult("KDish/label", "{\"list\":[{\"title\":\"口味\",\"max\":2,\"min\":1,\"chile_list\":["
                + "{\"tag_id\":\"1\",\"tag_name\":\"咸鲜\"},{\"tag_id\":\"2\",\"tag_name\":\"香辣\"},{\"tag_id\":\"3\",\"tag_name\":\"酸甜\"}]}]}");
        // The label group allows at most 2 of 3 tags. Tag 1 is already picked from DETAILS, so
        // tapping tag 2 fills the limit and tapping tag 3 is refused with a toast, leaving two
        // selected.
        a.findViewById(R.id.tv_labeltip).performClick();
        Intent labelIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity labels = AppRun.launch(com.valvivik.hjcfk.dish.activity.DishLabelsActivity.class, labelIntent);
        ListView labelList = labels.findViewById(R.id.lv_labels);
        assertEquals(3, labelList.getAdapter().getCount());
        // getView builds a fresh row per position; its click handler updates the screen's own
        // selection, not just that row.
        labelList.getAdapter().getView(1, null, labelList).findViewById(R.id.ll_labelitem).performClick();
        labelList.getAdapter().getView(2, null, labelList).findViewById(R.id.ll_labelitem).performClick();
        assertEquals("超过可选数量限制", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((LinearLayout) labels.findViewById(R.id.ll_selectedlabels)).getChildCount());
        labels.findViewById(R.id.tv_edit).performClick();
        assertEquals(1006, shadowOf(labels).getResultCode());
        shadowOf(a).receiveResult(labelIntent, 1006, shadowOf(labels).getResultIntent());
        // The two selected tags come back as two children of the add screen's label area.
        assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.fl_selectedlabels)).getChildCount());

        // more settings
        a.findViewById(R.id.ll_other_info).performClick();
        // The recipe screen opens with cooking time 20 and one material row, both from DETAILS.
        Intent recipeIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity recipe = AppRun.launch(com.valvivik.hjcfk.dish.activity.SetRecipeActivity.class, recipeIntent);
        EditText time = recipe.findViewById(R.id.et_estimatedtime);
        assertEquals("20", time.getText().toString());
        LinearLayout materials = recipe.findViewById(R.id.ll_foodmaterial);
        assertEquals(1, materials.getChildCount());
        // 200 minutes is outside 1 to 180, so saving is refused with a toast.
        time.setText("200");
        recipe.findViewById(R.id.tv_edit).performClick();
        assertEquals("制作时间不在1-180分钟范围", ShadowToast.getTextOfLatestToast());
        time.setText("30");
        // Adding a material appends row 1 after the loaded row; the next two lines fill it.
        recipe.findViewById(R.id.tv_addfoodmaterial).performClick();
        ((EditText) materials.getChildAt(1).findViewById(R.id.et_foodmaterial)).setText("冰糖");
        ((EditText) materials.getChildAt(1).findViewById(R.id.et_dosage)).setText("10g");
        // Toggling the booking switch is what makes tmr_only go out as 1.
        recipe.findViewById(R.id.sbtn_isneedbook).performClick();
        recipe.findViewById(R.id.tv_edit).performClick();
        assertEquals(1011, shadowOf(recipe).getResultCode());
        shadowOf(a).receiveResult(recipeIntent, 1011, shadowOf(recipe).getResultIntent());

        run.server.replyResult("KDish/editDishNew", "\"\"");
        // In edit mode the save goes through tv_edit, and here no confirmation dialog is involved.
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("KDish/editDishNew").params;
        assertEquals("11", sent.get("dish_id"));
        assertEquals("c2", sent.get("category"));
        // Tags are joined as id:name pairs separated by semicolons; materials as name:amount pairs
        // separated by commas, with the new row after the loaded one.
        assertEquals("1:咸鲜;2:香辣", sent.get("feature"));
        assertEquals("30", sent.get("cooking_time"));
        assertEquals("五花肉:500g,冰糖:10g", sent.get("material"));
        assertEquals("1", sent.get("tmr_only"));
        // boxPrice 1 is the loaded box_fee 1.0 sent back unchanged as a whole number.
        assertEquals("1", sent.get("boxPrice"));
        // The move from c1 to c2 shows up in the static flag as OS_CHANGE_DISH_CATEGORY.
        assertEquals(ManagerDishActivity.OS_CHANGE_DISH_CATEGORY, ManagerDishActivity.OS_TYPE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRecipeWithoutMaterialsStillChecksTheCookTime() throws Exception {
        // Launched without extras, so there is no loaded time and the material list starts empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valvivik.hjcfk.dish.activity.SetRecipeActivity.class);
        Activity recipe = AppRun.launch(com.valvivik.hjcfk.dish.activity.SetRecipeActivity.class, intent);
        assertEquals(0, ((LinearLayout) recipe.findViewById(R.id.ll_foodmaterial)).getChildCount());
        ((EditText) recipe.findViewById(R.id.et_estimatedtime)).setText("200");
        recipe.findViewById(R.id.tv_edit).performClick();
        assertEquals("制作时间不在1-180分钟范围", ShadowToast.getTextOfLatestToast());
        // The invalid time keeps the screen open even though there are no material rows.
        assertTrue(!recipe.isFinishing());
    }

    @Test
    public void onlyAnOffSaleDishCanBeDeleted() throws Exception {
        AddSpecialtyActivity a = openEdit(false);
        // An off-sale dish shows the screen's delete button.
        assertEquals(android.view.View.VISIBLE, deleteButton(a).getVisibility());
        run.server.replyResult("KDish/delDish", "\"\"");
        // The delete tap asks first; delDish goes out for dish 11 only after the positive button.
        deleteButton(a).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这个菜吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals("11", run.server.last("KDish/delDish").params.get("dish_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ManagerDishActivity.OS_DELETE_DISH, ManagerDishActivity.OS_TYPE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unchangedEditLeavesWithoutSending() throws Exception {
        AddSpecialtyActivity a = openEdit(true);
        // Saving an edit in which nothing changed just finishes the screen.
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(500);
        assertTrue(a.isFinishing());
        // last gives null for a path never requested, which is what shows that no edit was sent.
        assertEquals(null, run.server.last("KDish/editDishNew"));
    }

    @Test
    public void copiesASmallBowlUnderItsParent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialtyActivity.class);
        // isCopyLittle together with isedit loads an existing dish as the parent but saves a new
        // dish.
        intent.putExtra("isCopyLittle", true);
        intent.putExtra("isedit", true);
        intent.putExtra("isonsell", true);
        intent.putExtra("dishid", "11");
        intent.putExtra("categoryid", "c1");
        intent.putExtra("categoryname", "");
        intent.putExtra("source", "6");
        // The parent's details with a changed name and price 15; the copy is sent with that price.
        run.server.replyResult("KDish/dishInfoNew", DETAILS.replace("\"name\":\"红烧肉\"", "\"name\":\"红烧肉(小份)\"").replace("\"price\":\"28\"", "\"price\":\"15\""));
        AddSpecialtyActivity a = AppRun.launch(AddSpecialtyActivity.class, intent);
        // Copy mode asks for the details with dish_type small.
        assertEquals("small", run.server.last("KDish/dishInfoNew").params.get("dish_type"));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("添加菜品"));
        // Unlike a plain edit, the title reads as adding, the name stays editable and delete stays
        // hidden even though the dish is on sale.
        assertTrue(a.findViewById(R.id.et_dishname).isEnabled());
        assertEquals(android.view.View.GONE, deleteButton(a).getVisibility());
        ((EditText) a.findViewById(R.id.et_dishname)).setText("小碗红烧肉");
        run.server.replyResult("KDish/addDishNew", "\"\"");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("KDish/addDishNew").params;
        // parent_id is the dishid extra, linking the copy to dish 11, and source comes from the
        // launch extra.
        assertEquals("11", sent.get("parent_id"));
        assertEquals("6", sent.get("source"));
        assertEquals("小碗红烧肉", sent.get("name"));
        assertEquals("15", sent.get("price"));
        assertEquals("复制小碗菜成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0x3E9, shadowOf(a).getResultCode());
    }

    @Test
    public void webPageOpensTheGuideAndSaveChecksEachFieldInTurn() throws Exception {
        // Follows a deep link; showmask=1 opens the add screen with the photo guide showing.
        Activity h5 = H5.follow("khomecook://uiaddspecialty/showmask=1");
        assertTrue(String.valueOf(h5), h5 instanceof AddSpecialtyActivity);
        AddSpecialtyActivity a = (AddSpecialtyActivity) h5;
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.sv_obtianphotoguide).getVisibility());
        a.findViewById(R.id.btn_iknown).performClick();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.sv_obtianphotoguide).getVisibility());

        // Each save tap reports only the first problem, in the order: photo, category, name,
        // price, empty stock, zero stock, dish type.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加菜的图片", ShadowToast.getTextOfLatestToast());
        addPhoto(a, (LinearLayout) a.findViewById(R.id.ll_images));
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加菜品分类", ShadowToast.getTextOfLatestToast());
        // The category result is built by hand, a CategoryVO under CHOOSE_CATEGORY with code 1010,
        // the same code the chooser screen answers with.
        Intent back = new Intent().putExtra("CHOOSE_CATEGORY", com.valvivik.hjcfk.model.vo.CategoryVO.newInstance("c2", "凉菜"));
        a.findViewById(R.id.ll_dishcategory).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1010, back);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入菜名", ShadowToast.getTextOfLatestToast());
        // Typing the name fetches the suggested price 10, which is the basis of the high-price
        // check at the end.
        run.server.replyResult("KDish/suggestedPrice", "{\"suggested_price\":\"10\"}");
        ((EditText) a.findViewById(R.id.et_dishname)).setText("拍黄瓜");
        AppRun.settle(1500);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_dishprice)).setText("0");
        // A price of 0 is cleared at once, so the field reads empty, just as the leading zero of
        // 028 was dropped.
        assertEquals("", text(a, R.id.et_dishprice));
        ((EditText) a.findViewById(R.id.et_dishprice)).setText("13");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入库存", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("0");
        // Zero stock gets its own message, separate from empty stock.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("库存必须大于0", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("5");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择菜品类型", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_dishtype).performClick();
        // The type result is built by hand with code 1007: a display name and an id.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1007,
                new Intent().putExtra("CHOOSE_DISH_TYPE", "凉菜类").putExtra("CHOOSE_DISH_TYPE_ID", "t9"));

        // 13 is over the suggested 10 * 1.2: the cook is asked, and may insist
        run.server.replyResult("KDish/addDishNew", "\"\"");
        a.findViewById(R.id.btn_save).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().contains("您定价太高啦"));
        assertEquals("我意已决", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button keeps the higher price; the request then goes out with 13 and the
        // category chosen earlier.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals("13", run.server.last("KDish/addDishNew").params.get("price"));
        assertEquals("c2", run.server.last("KDish/addDishNew").params.get("category"));
    }
}
