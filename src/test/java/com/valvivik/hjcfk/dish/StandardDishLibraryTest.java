/*
 * Drives the standard dish library screen, launched directly with category c1 the way the add-dish
 * sheet opens it, against stub replies for the group list and dish pages. setUp's default page
 * holds a single dish, so that page is never full. The tests check which group and page each list
 * request asks for, paging in pages of 10, and search, including rejecting blank input and going
 * back to the groups. They also check that choosing a dish starts the add screen with the category
 * and the dish's data and finishes the library.
 */
package com.valvivik.hjcfk.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.StandardDishLibraryActivity;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Add a dish from the standard dish library (groups, paging, search). */
@RunWith(RobolectricTestRunner.class)
public class StandardDishLibraryTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        run.server.replyResult("KDish/standardDishGroupList", "{\"list\":[{\"group_id\":\"g1\",\"group_name\":\"家常菜\"},{\"group_id\":\"g2\",\"group_name\":\"汤羹\"}]}");
        // Replies for this path stay in force until a test replaces them. A test that needs a full
        // first page sets its own before opening.
        run.server.replyResult("KDish/standardDishList", "{\"list\":[{\"name\":\"番茄炒蛋\",\"price\":\"12\",\"image_url\":\"http://127.0.0.1:1/t.jpg\",\"dish_activity_id\":\"a9\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** The library as the add-dish sheet of the dish management screen opens it for a category. */
    private StandardDishLibraryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandardDishLibraryActivity.class);
        // The category is passed as a parcel under NavigateManager's key, and later comes back as
        // the categoryid extra of the add screen.
        intent.putExtra(NavigateManager.PARCELABLE_EXTRA_KEY, CategoryVO.newInstance("c1", "热菜"));
        return AppRun.launch(StandardDishLibraryActivity.class, intent);
    }

    @Test
    public void browsesAGroupAndOpensTheAddScreenPrefilled() throws Exception {
        StandardDishLibraryActivity a = open();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("从菜品库添加"));
        RadioGroup groups = a.findViewById(R.id.rg_dishgroups);
        assertEquals(2, groups.getChildCount());
        // On opening, the first group is requested at page 0 with page size 10.
        assertEquals("g1", run.server.last("KDish/standardDishList").params.get("dish_group_id"));
        assertEquals("0", run.server.last("KDish/standardDishList").params.get("page"));
        assertEquals("10", run.server.last("KDish/standardDishList").params.get("size"));

        // check takes a view id, not a child index. Here id 1 selects the second group, g2, which
        // triggers a new request.
        groups.check(1);
        AppRun.settle(1500);
        assertEquals("g2", run.server.last("KDish/standardDishList").params.get("dish_group_id"));

        ListView list = a.findViewById(R.id.lv_dishes);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("番茄炒蛋", ((TextView) row.findViewById(R.id.tv_dishname)).getText().toString());
        // Choosing a row starts the add screen with source "5", the category and the dish's
        // dish_activity_id, and finishes the library.
        row.performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSpecialtyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("5", add.getStringExtra("source"));
        assertEquals("c1", add.getStringExtra("categoryid"));
        assertEquals("a9", add.getStringExtra("dish_activity_id"));
        assertTrue(a.isFinishing());

        // Launching the captured intent shows that the add screen fills in the chosen dish's name
        // and price and shows its top tip.
        AddSpecialtyActivity edit = AppRun.launch(AddSpecialtyActivity.class, add);
        assertEquals("番茄炒蛋", ((EditText) edit.findViewById(R.id.et_dishname)).getText().toString());
        assertEquals("12", ((EditText) edit.findViewById(R.id.et_dishprice)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_toptip).getVisibility());
    }

    @Test
    public void loadsMoreOnlyAfterAFullPage() throws Exception {
        StringBuilder page = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"name\":\"菜").append(i).append("\"}");
        }
        // A first page of exactly 10 items, equal to the page size, counts as full, so loading
        // more is allowed.
        run.server.replyResult("KDish/standardDishList", page.append("]}").toString());
        StandardDishLibraryActivity a = open();
        // The first fragment is the list, and its pull-up load callback is called directly in
        // place of a gesture.
        com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout.OnLoadListener pullUp =
                (com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout.OnLoadListener) a.getSupportFragmentManager().getFragments().get(0);
        // The second page holds one item, fewer than 10, which marks it as the last page.
        run.server.replyResult("KDish/standardDishList", "{\"list\":[{\"name\":\"末页菜\"}]}");
        pullUp.onLoad();
        AppRun.settle(1500);
        assertEquals("1", run.server.last("KDish/standardDishList").params.get("page"));
        // The request count is taken before the second load, so an unchanged count proves that no
        // request was sent.
        int sent = run.server.requests().size();
        pullUp.onLoad();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, run.server.requests().size());
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        StringBuilder page = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"name\":\"菜").append(i).append("\"}");
        }
        run.server.replyResult("KDish/standardDishList", page.append("]}").toString());
        StandardDishLibraryActivity a = open();
        run.server.replyResult("KDish/standardDishList", "{\"list\":[{\"name\":\"末页菜\"}]}");
        ((com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout.OnLoadListener) a.getSupportFragmentManager().getFragments().get(0)).onLoad();
        AppRun.settle(1500);
        ListView list = a.findViewById(R.id.lv_dishes);
        // 10 rows from the first page plus 1 from the second page gives 11, so the second page is
        // appended, not swapped in.
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void searchesTheLibraryAndBackReturnsToTheGroups() throws Exception {
        StandardDishLibraryActivity a = open();
        a.findViewById(R.id.tv_query).performClick();
        // The first tap opens the search view. Later taps run the search.
        AppRun.settle(500);
        EditText query = a.findViewById(R.id.et_query);
        // Input of spaces only counts as empty and is refused with a toast.
        query.setText("  ");
        a.findViewById(R.id.tv_query).performClick();
        assertEquals("请输入搜索的菜品名称", ShadowToast.getTextOfLatestToast());

        query.setText("鱼香");
        a.findViewById(R.id.tv_query).performClick();
        // No search reply is set yet, and the screen shows its no-data tip for the search.
        AppRun.settle(1500);
        assertEquals("鱼香", run.server.last("KDish/searchStandardDish").params.get("query"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nodatatip).getVisibility());
        // Back from search keeps the activity open with the group tabs. Reopening search starts
        // with an empty query.
        a.onBackPressed();
        AppRun.settle(500);
        assertTrue(!a.isFinishing() && a.findViewById(R.id.rg_dishgroups) != null);
        a.findViewById(R.id.tv_query).performClick();
        AppRun.settle(500);
        query = a.findViewById(R.id.et_query);
        assertEquals("", query.getText().toString());
        query.setText("鱼香");

        run.server.replyResult("KDish/searchStandardDish", "{\"list\":[{\"name\":\"鱼香肉丝\",\"price\":\"22\"}]}");
        a.findViewById(R.id.tv_query).performClick();
        AppRun.settle(1500);
        ListView list = a.findViewById(R.id.lv_dishes);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // A search result is passed to the add screen whole, as the serializable dishInfo,
        // together with the category.
        assertEquals("鱼香肉丝", ((DishDetails) add.getSerializableExtra("dishInfo")).getName());
        assertEquals("c1", add.getStringExtra("categoryid"));
    }
}
