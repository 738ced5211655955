/*
 * Drives the dish management screen under Robolectric against a stub server, reaching it the way a
 * user does from the mine screen's dish-manager entry. setUp signs in with a token and stubs the
 * dish list and staple price that the screen loads on opening. Each test stubs any further
 * endpoint before the click that calls it, then checks the parameters of the last request to that
 * path, the toast, the started activity or the views. Rows are read by binding a fresh view holder
 * at a position, so checks never depend on which rows the RecyclerView laid out.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.dish.activity.ReorderDishActivity;
import com.valvivik.hjcfk.dish.activity.StandardDishLibraryActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.view.wheelview.WheelView;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The dish management screen. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDishTest {
    /**
     * Two categories: c1 holds dishes 11 and 13 on sale and 12 off sale, and c2 holds dish 20 on
     * sale. Only dish 11 carries show_small_blow "1", which the copy test relies on. The reorder
     * test counts two on-sale rows in c1 and expects 20 in the saved order.
     */
    static final String DISHES = "{\"list\":["
            + "{\"category_id\":\"c1\",\"category_name\":\"热菜\",\"category_count\":\"3\",\"dishes_data\":["
            + "{\"dish_id\":\"11\",\"dish_name\":\"红烧肉\",\"dish_price\":\"28\",\"sale\":\"1\",\"show_small_blow\":\"1\"},"
            + "{\"dish_id\":\"12\",\"dish_name\":\"鱼香肉丝\",\"dish_price\":\"22\",\"sale\":\"0\"},"
            + "{\"dish_id\":\"13\",\"dish_name\":\"宫保鸡丁\",\"dish_price\":\"24\",\"sale\":\"1\"}]},"
            + "{\"category_id\":\"c2\",\"category_name\":\"凉菜\",\"category_count\":\"1\",\"dishes_data\":["
            + "{\"dish_id\":\"20\",\"dish_name\":\"拍黄瓜\",\"dish_price\":\"8\",\"sale\":\"1\"}]}]}";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // The field is static, so it is set in setUp before each test opens the screen.
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_NONE;
        // These replies serve the loads made on opening. staple_price "2" becomes the "2元/份"
        // label, and max_rice_price "5" bounds the price wheel.
        run.server.replyResult("Dish/getList", DISHES);
        run.server.replyResult("Kitchen/StaplePrice", "{\"staple_price\":\"2\",\"max_rice_price\":\"5\",\"staple_msg\":\"米饭价格说明\",\"staple_url\":\"http://127.0.0.1/rice\"}");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /**
     * Opening through the mine screen's click uses the intent that entry builds. The assertion
     * message names whatever activity started instead.
     */
    private ManagerDishActivity open() throws Exception {
        MineActivity mine = AppRun.launch(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        mine.findViewById(R.id.ll_dish_manager).performClick();
        Activity next = AppRun.next();
        assertTrue(String.valueOf(next), next instanceof ManagerDishActivity);
        return (ManagerDishActivity) next;
    }

    /** The row views of the dish at a list position (laid out on demand). */
    private static View row(Activity a, int position) {
        // Passing view type 0 suits an adapter whose rows all share that type. The bound view is
        // detached, but its click listeners are the ones the adapter set, so clicks on it reach
        // the screen.
        RecyclerView rv = a.findViewById(R.id.rv_dishes);
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    private static String rowName(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_dish_name)).getText().toString();
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_dishes)).getAdapter().getItemCount();
    }

    @Test
    public void browsesCategoriesAndPutsADishOffSale() throws Exception {
        ManagerDishActivity a = open();
        List<String> texts = AppRun.texts(a.getWindow().getDecorView());
        // Each category label is the name, a newline and the count in parentheses, taken from
        // category_count.
        assertTrue(texts.toString(), texts.contains("热菜\n(3)") && texts.contains("凉菜\n(1)") && texts.contains("2元/份"));
        // In normal mode all three dishes of c1 are listed, including the off-sale dish 12.
        assertEquals(3, count(a));
        assertEquals("红烧肉", rowName(a, 0));

        RadioGroup rg = a.findViewById(R.id.rg_categories);
        rg.getChildAt(1).performClick();
        assertEquals(1, count(a));
        assertEquals("拍黄瓜", rowName(a, 0));
        // The test switches back to c1 so that the later shelve and reload requests carry c1.
        rg.getChildAt(0).performClick();

        // Both replies must be set before the click. After shelving, the screen reloads the
        // category, and this reply has dish 11 with sale "0", which flips its button.
        run.server.replyResult("KDish/dishShelve", "\"\"");
        run.server.replyResult("Dish/getListByCategory", "{\"list\":[{\"dish_id\":\"11\",\"dish_name\":\"红烧肉\",\"sale\":\"0\"}]}");
        View first = row(a, 0);
        // An on-sale dish shows the off-sale action. Clicking it sends is_shelves "0", and the
        // reloaded row then shows the on-sale action.
        assertEquals("下架", ((TextView) first.findViewById(R.id.btn_putaway)).getText().toString());
        first.findViewById(R.id.btn_putaway).performClick();
        // Gives the shelve request, its reply and the reload time to run before the checks.
        AppRun.settle(1500);
        assertEquals("11", run.server.last("KDish/dishShelve").params.get("id"));
        assertEquals("0", run.server.last("KDish/dishShelve").params.get("is_shelves"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("c1", run.server.last("Dish/getListByCategory").params.get("category_id"));
        assertEquals("上架", ((TextView) row(a, 0).findViewById(R.id.btn_putaway)).getText().toString());
    }

    @Test
    public void aDishShownAfterAnEmptyCategoryOpensForEditing() throws Exception {
        // Puts an empty category c0 first by replacing the opening of the list.
        run.server.replyResult("Dish/getList", DISHES.replace("{\"list\":[",
                "{\"list\":[{\"category_id\":\"c0\",\"category_name\":\"汤\",\"category_count\":\"0\",\"dishes_data\":[]},"));
        ManagerDishActivity a = open();
        RadioGroup rg = a.findViewById(R.id.rg_categories);
        // Selecting the empty category and then c1 must leave the edit button bound to c1's first
        // dish.
        rg.getChildAt(0).performClick();
        rg.getChildAt(1).performClick();
        assertEquals("红烧肉", rowName(a, 0));
        row(a, 0).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSpecialtyActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void createDishOffersTheLibraryOnlyWhenTheServerSaysSo() throws Exception {
        ManagerDishActivity a = open();
        // The is_show flag of this reply decides whether the sheet's first entry, the library, is
        // visible. The reply is changed before the second click.
        run.server.replyResult("KDish/showQuickAddItem", "{\"is_show\":false}");
        a.findViewById(R.id.tv_createdish).performClick();
        AppRun.settle(1500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_first).getVisibility());
        sheet.findViewById(R.id.tv_second).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSpecialtyActivity.class.getName(), add.getComponent().getClassName());
        // A dish added from the sheet's second entry starts the add screen with source "7" and the
        // selected category.
        assertEquals("7", add.getStringExtra("source"));
        assertEquals("c1", add.getStringExtra("categoryid"));

        run.server.replyResult("KDish/showQuickAddItem", "{\"is_show\":true}");
        a.findViewById(R.id.tv_createdish).performClick();
        AppRun.settle(1500);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_first).getVisibility());
        sheet.findViewById(R.id.tv_first).performClick();
        assertEquals(StandardDishLibraryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reorderModeSortsOnSaleDishesAndSavesEveryCategory() throws Exception {
        ManagerDishActivity a = open();
        // Reorder mode turns the edit text into the done label, hides the create entry and lists
        // only on-sale dishes, which is 2 of c1's 3.
        a.findViewById(R.id.tv_reorderdishes).performClick();
        TextView done = a.findViewById(R.id.tv_edit);
        assertEquals("完成", done.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_createdish).getVisibility());
        assertEquals(2, count(a));
        // Moving row 1, dish 13, to the top puts it before dish 11.
        row(a, 1).findViewById(R.id.btn_top).performClick();
        assertEquals("宫保鸡丁", rowName(a, 0));

        // The whole reply body is given here, because the toast shows its msg.
        run.server.reply("KDish/editDishSort", "{\"code\":\"0\",\"msg\":\"排序已保存\",\"result\":\"\"}");
        done.performClick();
        AppRun.settle(1500);
        // Ids of every category's on-sale dishes are joined by '*' in the shown order, so c1's
        // reordered 13 and 11 come before c2's 20. Off-sale dish 12 is left out.
        assertEquals("13*11*20", run.server.last("KDish/editDishSort").params.get("dish_sort"));
        assertEquals("排序已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_createdish).getVisibility());
    }

    @Test
    public void backInReorderModeLeavesTheModeWithoutSaving() throws Exception {
        ManagerDishActivity a = open();
        a.findViewById(R.id.tv_reorderdishes).performClick();
        row(a, 1).findViewById(R.id.btn_top).performClick();
        // Back in reorder mode keeps the activity open, sends no sort request and returns to
        // normal mode with the original order, dish 11 first.
        a.onBackPressed();
        AppRun.settle(1500);
        assertFalse(a.isFinishing());
        assertNull(run.server.last("KDish/editDishSort"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_reorderdishes).getVisibility());
        assertEquals("红烧肉", rowName(a, 0));
    }

    @Test
    public void reorderFromTheWebPageSavesTheShownOrder() throws Exception {
        run.server.replyResult("KDish/showDishSort", "{\"list\":[{\"dish_id\":\"11\",\"dish_name\":\"红烧肉\"},{\"dish_id\":\"13\",\"dish_name\":\"宫保鸡丁\"}]}");
        run.server.replyResult("KDish/editDishSort", "\"\"");
        // The jump link from a web page opens the reorder screen directly. That screen loads its
        // rows from showDishSort with type "1".
        Activity a = H5.follow("khomecook://uidishesseque/from=h5");
        assertTrue(String.valueOf(a), a instanceof ReorderDishActivity);
        assertEquals("1", run.server.last("KDish/showDishSort").params.get("type"));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("调整招牌菜顺序"));
        // Saving without moving anything sends the order as loaded, "11*13", and closes the
        // screen.
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("11*13", run.server.last("KDish/editDishSort").params.get("dish_sort"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAfterDraggingADishAsksToSaveTheOrder() throws Exception {
        run.server.replyResult("KDish/showDishSort", "{\"list\":[{\"dish_id\":\"11\",\"dish_name\":\"红烧肉\"},{\"dish_id\":\"13\",\"dish_name\":\"宫保鸡丁\"}]}");
        Activity a = H5.follow("khomecook://uidishesseque/from=h5");
        assertTrue(String.valueOf(a), a instanceof ReorderDishActivity);
        // An ACTION_DOWN on row 1's drag handle at time 0 and position (0,0) is enough to count as
        // a change. Back then asks about saving instead of finishing.
        row(a, 1).findViewById(R.id.btn_drag).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("保存当前修改内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void staplePriceIsPickedOnAWheelUpToTheServersMaximum() throws Exception {
        ManagerDishActivity a = open();
        // Tapping the top tip opens the web screen. The staple edit button then opens the price
        // dialog.
        a.findViewById(R.id.rl_toptip).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        a.findViewById(R.id.btn_edit).performClick();
        AppRun.settle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        WheelView wheel = d.findViewById(R.id.wv_price);
        // The wheel holds five items, 1 to 5 yuan from max_rice_price 5, at indexes 0 to 4. Asking
        // for index 5 after index 4 leaves the wheel at 4.
        wheel.setCurrentItem(5);
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(5);
        assertEquals(4, wheel.getCurrentItem()); // 1..5 yuan
        // Index 0 is 1 yuan, so confirming sends rice_price "1" and updates the label to "1元/份".
        wheel.setCurrentItem(0);
        run.server.reply("Kitchen/updateRicePrice", "{\"code\":\"0\",\"msg\":\"主食价格已修改\",\"result\":\"\"}");
        d.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1500);
        assertEquals("1", run.server.last("Kitchen/updateRicePrice").params.get("rice_price"));
        assertEquals("1元/份", ((TextView) a.findViewById(R.id.tv_staplefood_price)).getText().toString());
        assertEquals("主食价格已修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copySmallBowlOpensTheAddScreenAsACopy() throws Exception {
        ManagerDishActivity a = open();
        View first = row(a, 0);
        // show_small_blow "1" makes dish 11's copy button visible. Dish 13 lacks the flag and
        // keeps its button INVISIBLE, still holding its space.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_copylittlebottle).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 2).findViewById(R.id.btn_copylittlebottle).getVisibility());
        first.findViewById(R.id.btn_copylittlebottle).performClick();
        Intent copy = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSpecialtyActivity.class.getName(), copy.getComponent().getClassName());
        // The copy opens the add screen with isCopyLittle true, source "6" and the copied dish's
        // id.
        assertTrue(copy.getBooleanExtra("isCopyLittle", false));
        assertEquals("6", copy.getStringExtra("source"));
        assertEquals("11", copy.getStringExtra("dishid"));
    }
}
