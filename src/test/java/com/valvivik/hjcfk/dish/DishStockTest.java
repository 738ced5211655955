/*
 * Checks the stock screen reached from the dish manager. The screen has two tabs, one for today's
 * remaining stock and one for the fixed daily stock. The tests cover the plus and minus limits on
 * each row, the joined parameter sent on save, the unsaved-changes prompt, recreation and the
 * first-visit guide. setUp scripts the stock list and dish list replies before any screen opens.
 * open() goes through the manager screen's stock entry, so every test that uses it also covers
 * that step. Rows are made by creating and binding view holders straight from the adapter, so no
 * layout pass is needed.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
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

/** Today's remaining stock and the fixed daily stock. */
@RunWith(RobolectricTestRunner.class)
public class DishStockTest {
    /**
     * Two groups with three dishes whose stocks are 5, 0 and 1; the 0 and the 1 let the tests hit
     * each tab's lower bound.
     */
    private static final String STOCK = "{\"list\":["
            + "{\"category_id\":\"c1\",\"category_name\":\"热菜\",\"dishes_data\":["
            + "{\"dish_id\":\"11\",\"dish_name\":\"红烧肉\",\"dish_stock\":\"5\"},{\"dish_id\":\"13\",\"dish_name\":\"宫保鸡丁\",\"dish_stock\":\"0\"}]},"
            + "{\"category_id\":\"c2\",\"category_name\":\"凉菜\",\"dishes_data\":[{\"dish_id\":\"20\",\"dish_name\":\"拍黄瓜\",\"dish_stock\":\"1\"}]}]}";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // OS_TYPE is static, so it is reset before every test rather than carried over from an
        // earlier one.
        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_NONE;
        run.server.replyResult("Dish/stockList", STOCK);
        run.server.replyResult("Dish/getList", ManagerDishTest.DISHES);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private DishStockActivity open() throws Exception {
        Activity dishes = AppRun.launch(ManagerDishActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerDishActivity.class));
        dishes.findViewById(R.id.tv_managestock).performClick();
        Activity next = AppRun.next();
        assertTrue(String.valueOf(next), next instanceof DishStockActivity);
        return (DishStockActivity) next;
    }

    /**
     * Fragments are read by index: page 0 holds today's remaining stock and page 1 the fixed
     * stock.
     */
    private static RecyclerView list(DishStockActivity a, int page) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(page);
        return f.getView().findViewById(R.id.rv_dishstock);
    }

    /**
     * Each call makes and binds a new holder, so a later call shows the adapter's current value;
     * views from an earlier call are not refreshed.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_dishname)).getText().toString();
    }

    @Test
    public void setsTodaysRemainingStockWithinItsRange() throws Exception {
        DishStockActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tl_tabs);
        assertEquals("今日余量", tabs.getTabAt(0).getText().toString());
        assertEquals("每日固定库存", tabs.getTabAt(1).getText().toString());
        RecyclerView rv = list(a, 0);
        // group, dish, dish, group, dish, footer
        assertEquals(6, rv.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(rv, 0)).contains("热菜"));
        assertEquals("宫保鸡丁", name(rv, 2));

        // Minus on the dish with stock 0 is refused with the 0-99 range toast. Plus then raises it
        // to 1 without reordering the rows.
        row(rv, 2).findViewById(R.id.btn_minus).performClick();
        assertEquals("库存只能是0-99之间", ShadowToast.getTextOfLatestToast());
        row(rv, 2).findViewById(R.id.btn_plus).performClick();
        assertEquals("红烧肉", name(rv, 1));
        assertEquals("宫保鸡丁", name(rv, 2));
        assertEquals("1", ((EditText) row(rv, 2).findViewById(R.id.et_stock)).getText().toString());
        ((EditText) row(rv, 4).findViewById(R.id.et_stock)).setText("8");

        run.server.replyResult("KDish/SetDishStock", "\"\"");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("1", run.server.last("KDish/SetDishStock").params.get("stock_type"));
        // dish_stock joins id*stock pairs in list order, each followed by a dash: 11*5, then 13*1
        // (0 plus one), then 20*8 (typed), giving 11*5-13*1-20*8-. stock_type 1 marks today's
        // stock.
        assertEquals("11*5-13*1-20*8-", run.server.last("KDish/SetDishStock").params.get("dish_stock"));
        assertEquals("修改今日余量成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixedDailyStockNeedsAtLeastOne() throws Exception {
        DishStockActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tl_tabs);
        // Selecting the second tab makes its page request the list with stock_type 3. Every
        // recorded request is scanned because the last one for that path could come from either
        // tab.
        tabs.getTabAt(1).select();
        AppRun.settle(1000);
        boolean asked = false;
        for (server.KitchenServer.Request r : run.server.requests()) {
            asked |= r.path.equals("Dish/stockList") && "3".equals(r.params.get("stock_type"));
        }
        assertTrue(asked);
        RecyclerView rv = list(a, 1);
        // On this tab the floor is 1, so minus on the dish with stock 1 is refused with the 1-99
        // range toast.
        row(rv, 4).findViewById(R.id.btn_minus).performClick();
        assertEquals("库存只能是1-99之间", ShadowToast.getTextOfLatestToast());
        run.server.replyResult("KDish/SetDishStock", "\"\"");
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("3", run.server.last("KDish/SetDishStock").params.get("stock_type"));
        assertEquals("修改固定库存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAfterAnUnsavedEditAsksToSave() throws Exception {
        DishStockActivity a = open();
        RecyclerView rv = list(a, 0);
        // One unsaved plus makes back show a dialog, and the screen stays open instead of
        // finishing.
        row(rv, 1).findViewById(R.id.btn_plus).performClick();
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void theStockPageKeepsItsTypeWhenRecreated() throws Exception {
        // The screen is built directly and then recreated. Saving afterwards must still send
        // stock_type 1, which shows that the page type survives recreation.
        ActivityController<DishStockActivity> c = Robolectric.buildActivity(DishStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DishStockActivity.class)).setup();
        AppRun.settle(1500);
        c.recreate();
        AppRun.settle(1500);
        run.server.replyResult("KDish/SetDishStock", "\"\"");
        c.get().findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1500);
        assertEquals("1", run.server.last("KDish/SetDishStock").params.get("stock_type"));
    }

    @Test
    public void webPageOpensTheStockGuide() throws Exception {
        // The showmask=1 link shows the guide dialog at once, and closing it must leave the
        // isdishstockfirstin flag false.
        Activity a = H5.follow("khomecook://uidishesstock/showmask=1");
        assertTrue(String.valueOf(a), a instanceof DishStockActivity);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_close).performClick();
        assertTrue(!guide.isShowing());
        assertTrue(!SharedPreferencesUtil.getBoolean("isdishstockfirstin"));
    }
}
