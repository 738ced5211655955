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

/** J5-J10: add, edit and delete a dish, and its sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class AddSpecialtyTest {
    static final String TYPES = "{\"list\":[{\"type_id\":\"g1\",\"name\":\"荤菜\",\"type_list\":["
            + "{\"type_id\":\"t1\",\"name\":\"大荤\",\"tip\":\"肉类为主\"},{\"type_id\":\"t2\",\"name\":\"小荤\"}]}]}";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        BaseAuth.ktoken = "token";
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_NONE;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run.server.replyResult("dish/getStaticInfo", "{\"box_price\":{\"min\":0,\"max\":2,\"scale\":0.5}}");
        run.server.replyResult("KDish/dishTypeListByRice", TYPES);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** The add screen as the dish management screen opens it for a new dish in a category. */
    private AddSpecialtyActivity openNew() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSpecialtyActivity.class);
        intent.putExtra("categoryid", "c1");
        intent.putExtra("categoryname", "热菜");
        intent.putExtra("source", "7");
        return AppRun.launch(AddSpecialtyActivity.class, intent);
    }

    /** A photo on this machine, picked from the gallery, cropped and handed back to the add screen. */
    static void addPhoto(Activity add, LinearLayout images) throws Exception {
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) add.getFragmentManager().findFragmentByTag("picModeSelector");
        picker.getView().findViewById(R.id.tv_photoalbum).performClick();
        Intent edit = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(EditDishImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("action-gallery", edit.getStringExtra("ACTION"));

        File photo = File.createTempFile("dish", ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditDishImageActivity crop = AppRun.launch(EditDishImageActivity.class, edit);
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop.findViewById(R.id.tv_edit).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertTrue(new File(result.getStringExtra("image-path")).length() > 0);
        shadowOf(add).receiveResult(edit, Activity.RESULT_OK, result);
        AppRun.settle(2000);
    }

    @Test
    public void addsANewDishWithPhotoAndType() throws Exception {
        AddSpecialtyActivity a = openNew();
        assertEquals("热菜", ((TextView) a.findViewById(R.id.tv_dishcategory)).getText().toString());
        LinearLayout images = a.findViewById(R.id.ll_images);
        addPhoto(a, images);
        assertEquals(2, images.getChildCount());
        assertNotNull(run.server.last("Upload/uploadFile"));

        run.server.replyResult("KDish/suggestedPrice", "{\"suggested_price\":\"30\"}");
        ((EditText) a.findViewById(R.id.et_dishname)).setText("红烧肉");
        AppRun.settle(1500);
        assertEquals("红烧肉", run.server.last("KDish/suggestedPrice").params.get("dish_name"));
        assertEquals("平台平均价为30", ((EditText) a.findViewById(R.id.et_dishprice)).getHint().toString());
        ((EditText) a.findViewById(R.id.et_dishprice)).setText("028");
        assertEquals("28", ((EditText) a.findViewById(R.id.et_dishprice)).getText().toString());
        ((EditText) a.findViewById(R.id.et_dishesstock)).setText("20");

        a.findViewById(R.id.tv_dishtype).performClick();
        Intent typeIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChooseDishTypeActivity types = AppRun.launch(ChooseDishTypeActivity.class, typeIntent);
        assertTrue(AppRun.texts(types.getWindow().getDecorView()).contains("选择菜品类型"));
        ListView list = types.findViewById(R.id.lv_list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        types.findViewById(R.id.tv_edit).performClick();
        assertEquals(1007, shadowOf(types).getResultCode());
        shadowOf(a).receiveResult(typeIntent, 1007, shadowOf(types).getResultIntent());
        assertEquals("大荤", ((TextView) a.findViewById(R.id.tv_dishtype)).getText().toString());

        run.server.replyResult("KDish/addDishNew", "\"\"");
        a.findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("菜品保存后，菜品名称不能二次修改，是否确认保存？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        Map<String, String> sent = run.server.last("KDish/addDishNew").params;
        assertEquals("3", sent.get("type"));
        assertEquals("红烧肉", sent.get("name"));
        assertEquals("28", sent.get("price"));
        assertEquals("20", sent.get("daily_stock"));
        assertEquals("t1", sent.get("dish_type"));
        assertEquals("c1", sent.get("category"));
        assertEquals("7", sent.get("source"));
        assertTrue(sent.get("image_url"), sent.get("image_url").startsWith(run.server.url("img/upload")));
        assertEquals("添加菜品成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0x3E9, shadowOf(a).getResultCode());
        assertEquals(ManagerDishActivity.OS_ADD_DISH, ManagerDishActivity.OS_TYPE);
        assertTrue(a.isFinishing());
    }
}
