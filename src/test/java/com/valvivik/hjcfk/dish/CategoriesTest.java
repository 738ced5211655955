/*
 * Drives the category management screen, reached from the dish management screen, against a local
 * test server whose replies are registered before each tap. Rows are read by creating and binding
 * a fresh view holder from the adapter, so they reflect the adapter's current data. The dish
 * screen stays in an ActivityController so tests can pause and resume it and count Dish/getList
 * requests. The reload tests show that a change recorded in the static ManagerDishActivity.OS_TYPE
 * flag causes one extra load on resume, and that a second resume does not reload again.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.ManagerCategoriesActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Manage dish categories (from the dish management screen). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Two categories: c1 holds three dishes and c2 none. Each row shows the name with the count in
     * brackets, for example 热菜(3).
     */
    private static final String CATEGORIES = "{\"list\":[{\"category_id\":\"c1\",\"category_name\":\"热菜\",\"category_count\":\"3\"},"
            + "{\"category_id\":\"c2\",\"category_name\":\"凉菜\",\"category_count\":\"0\"}]}";

    private AppRun run;
    /**
     * Kept so tests can pause and resume the dish screen after working in the category screen.
     */
    private ActivityController<ManagerDishActivity> dishes;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // The static flag is reset so a value left by an earlier test cannot trigger a reload.
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_NONE;
        // Both replies feed the dish screen that every test starts from.
        run.server.replyResult("Dish/getList", ManagerDishTest.DISHES);
        run.server.replyResult("Dish/category", CATEGORIES);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private ManagerCategoriesActivity open() throws Exception {
        // The dish screen is fully set up and given time to load before its edit-category link is
        // tapped.
        dishes = Robolectric.buildActivity(ManagerDishActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerDishActivity.class)).setup();
        AppRun.settle(1500);
        dishes.get().findViewById(R.id.tv_editcategory).performClick();
        Activity next = AppRun.next();
        // The tap must have started the category screen; the message prints what was started
        // instead.
        assertTrue(String.valueOf(next), next instanceof ManagerCategoriesActivity);
        return (ManagerCategoriesActivity) next;
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_categories);
        // A new holder is created and bound for the position, so the row shows the adapter's
        // current data and its buttons carry the listeners bound for that position. It is not the
        // view attached to the list.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    private static String name(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_categories)).getAdapter().getItemCount();
    }

    private void ok(String path, String msg) {
        // A raw reply with code 0 and the given message; the screen shows that message as its
        // success toast.
        run.server.reply(path, "{\"code\":\"0\",\"msg\":\"" + msg + "\",\"result\":\"\"}");
    }

    @Test
    public void createsACategoryAndTheDishScreenReloadsOnReturn() throws Exception {
        ManagerCategoriesActivity a = open();
        assertEquals(2, count(a));
        assertEquals("热菜(3)", name(a, 0));
        int loads = run.server.requests().size();

        a.findViewById(R.id.tv_createcategory).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("创建分类", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // Confirming while the field is empty is refused with a toast.
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_inputcause)).setText("  汤  ");
        ok("Dish/createCategory", "创建成功");
        // The list reply is replaced before confirming because a successful create reloads the
        // list, which now has c3 at position 2.
        run.server.replyResult("Dish/category", "{\"list\":[{\"category_id\":\"c1\",\"category_name\":\"热菜\",\"category_count\":\"3\"},"
                + "{\"category_id\":\"c2\",\"category_name\":\"凉菜\",\"category_count\":\"0\"},{\"category_id\":\"c3\",\"category_name\":\"汤\",\"category_count\":\"0\"}]}");
        d.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1500);
        // The name typed with surrounding spaces is sent trimmed.
        assertEquals("汤", run.server.last("Dish/createCategory").params.get("category_name"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(a));
        assertEquals("汤(0)", name(a, 2));

        // Resuming the dish screen after the category change loads its dish list once more.
        int before = countOf("Dish/getList");
        dishes.pause().resume();
        AppRun.settle(1500);
        assertEquals(before + 1, countOf("Dish/getList"));
    }

    @Test
    public void aChangeAfterTheStaplePriceDialogReloadsTheDishesOnce() throws Exception {
        // Registered before the edit tap because that tap opens the staple price dialog.
        run.server.replyResult("Kitchen/StaplePrice", "{\"staple_price\":\"2\",\"max_rice_price\":\"5\"}");
        dishes = Robolectric.buildActivity(ManagerDishActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerDishActivity.class)).setup();
        AppRun.settle(1500);
        dishes.get().findViewById(R.id.btn_edit).performClick();
        AppRun.settle(1500);
        // The dialog is cancelled, then OS_TYPE is set by hand as a category change would set it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_ADD_CATEGORY;
        int before = countOf("Dish/getList");
        dishes.pause().resume();
        AppRun.settle(1500);
        assertEquals(before + 1, countOf("Dish/getList"));
        // A second resume loads nothing more, so the first reload also cleared the flag.
        dishes.pause().resume();
        AppRun.settle(1500);
        assertEquals(before + 1, countOf("Dish/getList"));
    }

    /**
     * Counts every recorded request to a path, unlike last, which only gives the most recent one.
     */
    private int countOf(String path) {
        int n = 0;
        for (server.KitchenServer.Request r : run.server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void renamesACategory() throws Exception {
        ManagerCategoriesActivity a = open();
        // Row 1's edit button opens the input dialog prefilled with the current name.
        row(a, 1).findViewById(R.id.btn_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.et_inputcause);
        assertEquals("凉菜", et.getText().toString());
        et.setText("小凉菜");
        ok("Dish/updateCategory", "修改成功");
        d.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1500);
        assertEquals("c2", run.server.last("Dish/updateCategory").params.get("category_id"));
        assertEquals("小凉菜", run.server.last("Dish/updateCategory").params.get("category_name"));
        // The row shows the new name with its unchanged count.
        assertEquals("小凉菜(0)", name(a, 1));
    }

    @Test
    public void deleteAsksFirstOnlyForAnEmptyCategory() throws Exception {
        ManagerCategoriesActivity a = open();
        TextView title = a.findViewById(R.id.tv_edit);
        assertEquals("删除", title.getText().toString());
        // The title switches between delete mode and done. In delete mode the bottom bar hides and
        // each row shows its delete icon.
        title.performClick();
        assertEquals("完成", title.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_delete).getVisibility());

        ok("Dish/deleteCategory", "删除成功");
        // c2 holds no dishes, so deleting it asks first; the request goes out after the dialog's
        // confirm.
        row(a, 1).findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1500);
        assertEquals("c2", run.server.last("Dish/deleteCategory").params.get("category_id"));
        assertEquals(1, count(a));

        // c1 still holds three dishes, yet its delete request goes out without a dialog being
        // tapped.
        row(a, 0).findViewById(R.id.iv_delete).performClick();
        AppRun.settle(1500);
        assertEquals("c1", run.server.last("Dish/deleteCategory").params.get("category_id"));
        // With no categories left, the list switches to an empty adapter and the bottom bar comes
        // back.
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_categories)).getAdapter() instanceof com.valvivik.hjcfk.other.adapter.EmptyRVAdapter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void pinsACategoryToTheTopAndSavesTheOrder() throws Exception {
        ManagerCategoriesActivity a = open();
        // Reorder mode also turns the title into done.
        a.findViewById(R.id.tv_reorder).performClick();
        TextView title = a.findViewById(R.id.tv_edit);
        assertEquals("完成", title.getText().toString());
        // Pinning row 0 does nothing but report that it is already on top.
        row(a, 0).findViewById(R.id.btn_top).performClick();
        assertEquals("已经置顶", ShadowToast.getTextOfLatestToast());
        row(a, 1).findViewById(R.id.btn_top).performClick();
        assertEquals("凉菜(0)", name(a, 0));
        ok("Dish/updateCategorySorting", "排序成功");
        title.performClick();
        AppRun.settle(1500);
        // The order goes out as ids each followed by a comma, so two ids give c2,c1, with a
        // trailing comma.
        assertEquals("c2,c1,", run.server.last("Dish/updateCategorySorting").params.get("category_sorting"));
        assertEquals("删除", title.getText().toString());
    }

    @Test
    public void aFailedOrderSaveIsSentAgainOnTheNextTap() throws Exception {
        ManagerCategoriesActivity a = open();
        a.findViewById(R.id.tv_reorder).performClick();
        row(a, 1).findViewById(R.id.btn_top).performClick();
        TextView title = a.findViewById(R.id.tv_edit);
        // A reply with code 1 is a failure: the title stays at done, so the next tap sends the
        // order again.
        run.server.reply("Dish/updateCategorySorting", "{\"code\":\"1\",\"msg\":\"系统繁忙\",\"result\":\"\"}");
        title.performClick();
        AppRun.settle(1500);
        assertEquals("完成", title.getText().toString());
        ok("Dish/updateCategorySorting", "排序成功");
        title.performClick();
        AppRun.settle(1500);
        // Both the failed and the successful attempt reached the server, and only success leaves
        // reorder mode.
        assertEquals(2, countOf("Dish/updateCategorySorting"));
        assertEquals("删除", title.getText().toString());
    }

    @Test
    public void addsADishInTheTappedCategory() throws Exception {
        ManagerCategoriesActivity a = open();
        // is_show false hides the first item of the sheet that opens when adding a dish.
        run.server.replyResult("KDish/showQuickAddItem", "{\"is_show\":false}");
        row(a, 1).findViewById(R.id.btn_createdish).performClick();
        AppRun.settle(1500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_first).getVisibility());
        // The second item starts the add screen with the row's category id and name as extras, the
        // same extras AddSpecialtyTest launches with.
        sheet.findViewById(R.id.tv_second).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSpecialtyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("c2", add.getStringExtra("categoryid"));
        assertEquals("凉菜", add.getStringExtra("categoryname"));
    }
}
