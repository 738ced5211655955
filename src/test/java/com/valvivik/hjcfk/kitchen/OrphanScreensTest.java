/*
 * Covers the map-based address picker and the kitchen-feature picker, each started with hand-built
 * intents. The address tests open SelectAddressActivity with a cityname extra and check the 5001
 * result carrying address, city, district and coordinate extras. The feature tests open
 * KitchenLabelsActivity with a label type, a maximum count and optionally preselected names and a
 * caller class, and check the 1006 result carrying the chosen names, their ids and the custom
 * labels.
 */
package com.valvivik.hjcfk.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.KitchenLabelsActivity;
import com.valvivik.hjcfk.kitchen.activity.SelectAddressActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.stickylistheaders.StickyListHeadersListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The address picker and the kitchen-feature picker. Nothing in the program opens them
 * (the kitchen info screen refuses address and feature edits), so they are started here with the
 * extras their result handlers in the kitchen info screen expect.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private SelectAddressActivity openPicker(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        // cityname is the city a picked place must lie in; a place elsewhere is refused.
        intent.putExtra("cityname", city);
        return AppRun.launch(SelectAddressActivity.class, intent);
    }

    @Test
    public void picksAPlaceNearTheDeviceOnTheMap() throws Exception {
        SelectAddressActivity a = openPicker("深圳市");
        ListView places = a.findViewById(R.id.lv_change_address_map_location);
        assertEquals(View.VISIBLE, places.getVisibility());
        // The list of places near the device shows at once, with more than one entry.
        assertTrue(places.getAdapter().getCount() > 1);
        View first = places.getAdapter().getView(0, null, places);
        // The first entry's label carries a current-location prefix, but the result returns the
        // bare name.
        assertEquals("[当前]科技园", ((TextView) first.findViewById(R.id.tv_change_address_map_item_name)).getText().toString());
        places.performItemClick(null, 0, 0);
        // Picking it returns 5001 with the name, city, district id and latitude as strings.
        assertEquals(5001, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("科技园", data.getStringExtra("address"));
        assertEquals("深圳市", data.getStringExtra("city_name"));
        assertEquals("440305", data.getStringExtra("district_id"));
        assertEquals("22.5405", data.getStringExtra("latitude"));
    }

    @Test
    public void searchesATypedPlaceAndRefusesOneInAnotherCity() throws Exception {
        SelectAddressActivity a = openPicker("深圳市");
        EditText search = a.findViewById(R.id.et_change_address_input);
        // Clicking the input opens the suggestion panel.
        search.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_change_address_associate).getVisibility());
        search.setText("海岸");
        // A second for suggestions to come back for the typed text.
        AppRun.settle(1000);
        ListView tips = a.findViewById(R.id.lv_change_address_associate_show);
        assertEquals(1, tips.getAdapter().getCount());
        tips.performItemClick(null, 0, 0);
        // Picking a suggestion returns it the same way a map pick does, after a short wait.
        AppRun.settle(500);
        assertEquals(5001, shadowOf(a).getResultCode());
        assertEquals("海岸城", shadowOf(a).getResultIntent().getStringExtra("address"));
        assertEquals("113.9355", shadowOf(a).getResultIntent().getStringExtra("longitude"));

        SelectAddressActivity other = openPicker("北京市");
        ListView places = other.findViewById(R.id.lv_change_address_map_location);
        // Under a Beijing picker, picking place 1 is refused with a toast and the screen stays
        // open.
        places.performItemClick(null, 1, 1);
        assertEquals("该地区不是你刚才选择的城市或省内", ShadowToast.getTextOfLatestToast());
        assertTrue(!other.isFinishing());
    }

    @Test
    public void theFeaturePickerOpensWithoutACallerClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenLabelsActivity.class);
        intent.putExtra("labeltype", 1001);
        intent.putExtra("maxLabelNum", 2);
        KitchenLabelsActivity a = AppRun.launch(KitchenLabelsActivity.class, intent);
        // With the extras set one by one and no fromClazz or featuresArr, the screen still opens
        // and shows its title.
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("厨房特色"));
    }

    @Test
    public void picksKitchenFeaturesWithinTheLimitAndAddsACustomOne() throws Exception {
        // Two sections with three tags in all; the sticky list puts them into one adapter.
        run.server.replyResult("Kitchen/feature", "{\"list\":[{\"title\":\"环境\",\"chile_list\":[{\"tag_id\":\"1\",\"tag_name\":\"安静\"},"
                + "{\"tag_id\":\"2\",\"tag_name\":\"干净\"}]},{\"title\":\"服务\",\"chile_list\":[{\"tag_id\":\"3\",\"tag_name\":\"热情\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenLabelsActivity.class);
        Bundle b = new Bundle();
        b.putInt("labeltype", 1001);
        b.putInt("maxLabelNum", 2);
        // One preset name matches tag 1; the other matches no tag.
        b.putStringArray("featuresArr", new String[]{"安静", "有猫"});
        // fromClazz names the kitchen info screen, whose result handler these extras serve.
        b.putString("fromClazz", EditKitchenInfoActivity.class.getName());
        intent.putExtras(b);
        KitchenLabelsActivity a = AppRun.launch(KitchenLabelsActivity.class, intent);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("厨房特色"));
        LinearLayout chosen = a.findViewById(R.id.ll_selectedlabels);
        // Both presets are shown as chosen, which fills the limit of 2.
        assertEquals(2, chosen.getChildCount());
        // The inner ListView is the sticky view's first child.
        ListView list = (ListView) ((StickyListHeadersListView) a.findViewById(R.id.lv_labels)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_labelitem).performClick();
        // Item 1 is tag 2; adding it over the limit is refused with a toast.
        assertEquals("最多只能选2个", ShadowToast.getTextOfLatestToast());
        assertEquals("有猫", ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_lablename)).getText().toString());
        // Removing 有猫, which is shown first, frees a slot.
        chosen.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, chosen.getChildCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_labelitem).performClick();
        assertEquals(2, chosen.getChildCount());
        // Item 1 now fits; tapping it a second time takes it back off, as the result below
        // confirms.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_labelitem).performClick();
        a.findViewById(R.id.tv_addcustomlabel).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_labelname)).setText("有狗");
        d.findViewById(R.id.tv_sure).performClick();
        // A custom label typed in the dialog fills the freed slot, bringing the count back to two.
        assertEquals(2, chosen.getChildCount());

        a.findViewById(R.id.tv_edit).performClick();
        assertEquals(1006, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("安静", data.getStringExtra("SELECT_LABELS"));
        assertEquals("1", data.getStringExtra("SELECT_LABEL_IDS"));
        // Confirming returns 1006 with the chosen tag names, their ids and the custom labels as
        // separate strings; the removed 有猫 is not among them.
        assertEquals("有狗", data.getStringExtra("ADD_CUSTOM_LABELS"));
    }
}
