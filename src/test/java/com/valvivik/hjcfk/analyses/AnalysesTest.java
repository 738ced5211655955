/*
 * Checks the business statistics screen and the order, dish and customer analyses it opens,
 * driving the app's real screens against a local KitchenServer. Each test first queues server
 * replies for the paths a screen requests when it is created, then launches or clicks. It then
 * inspects the request the server recorded, through last or requests, and the texts now visible.
 * The statistics helper reaches the statistics screen through the operate tab's today-orders
 * figure. Every test gets a new AppRun with a login token, and its server is shut down afterwards.
 */
package com.valvivik.hjcfk.analyses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.activity.DishAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.KitchenStatisticsActivity;
import com.valvivik.hjcfk.analyses.activity.OrderAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.UserAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.UserDetailsActivity;
import com.valvivik.hjcfk.analyses.activity.UserListActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.operate.activity.OperateActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Business statistics, order and dish analysis, customers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AnalysesTest {
    /**
     * Created anew for each test, so queued replies and recorded requests never carry over between
     * tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // AppRun clears the login token, so one is set here for the screens that need a logged-in
        // kitchen.
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** The operate tab's today-orders figure opens the statistics. */
    private Activity statistics() throws Exception {
        // Both replies must be queued before the operate screen starts, because that screen and
        // the statistics screen request these paths on creation. replyResult takes only the result
        // object, unlike reply further down, which takes a whole code/msg/result body.
        run.server.replyResult("Kitchen/Income", "{\"today_order\":\"12\",\"yesterday_order\":\"9\",\"today_income\":\"356.5\",\"yesterday_income\":\"300\","
                + "\"week_order\":\"60\",\"week_income\":\"1800\",\"common_problem\":\"http://x/faq\",\"distribution_rate\":\"http://x/rate\"}");
        // order_reject has an empty percent, which drives the "上周暂无" text and the visible no-data
        // view checked in the first test.
        run.server.replyResult("KitchenStatistic/homePage", "{\"grade\":{\"score\":\"4.8\",\"msg\":\"优秀\",\"status\":\"1\"},"
                + "\"order_dispatch\":{\"percent\":\"95%\",\"msg\":\"良好\",\"status\":\"0\"},\"order_reject\":{\"percent\":\"\"},"
                + "\"repeat_rate\":{\"percent\":\"40%\",\"msg\":\"优秀\",\"status\":\"1\"}}");
        Activity operate = AppRun.launch(OperateActivity.class, new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class));
        operate.findViewById(R.id.ll_todayorder).performClick();
        // The click only records a started intent; next launches that activity and settles the
        // looper so its requests finish.
        Activity statistics = AppRun.next();
        assertTrue(String.valueOf(statistics), statistics instanceof KitchenStatisticsActivity);
        return statistics;
    }

    /**
     * Clicks a view by id and launches whatever activity the click started, or returns null if it
     * started none.
     */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.next();
    }

    @Test
    public void weeklyStatisticsShowTheKpisAndOpenTheAnalyses() throws Exception {
        Activity statistics = statistics();
        // The statistics screen asks homePage twice: the first recorded request carries date_type
        // 1 and the latest carries date_type 2.
        assertEquals("1", run.server.requests().stream().filter(r -> r.path.equals("KitchenStatistic/homePage"))
                .findFirst().get().params.get("date_type"));
        assertEquals("2", run.server.last("KitchenStatistic/homePage").params.get("date_type"));
        List<String> texts = texts(statistics);
        // The expected texts are derived from the reply: week_order 60 becomes "本周60",
        // today_income 356.5 becomes "¥356.5", and week_income 1800 becomes "本周¥1800".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("12", "本周60", "¥356.5", "本周¥1800", "4.8", "优秀", "95%", "上周4.8", "上周暂无", "40%")));
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.tv_item3_nodata).getVisibility());

        statistics.findViewById(R.id.tv_edit).performClick();
        // Only the intent is read, so the web screen is never launched; its extras must hold the
        // common_problem URL from the Income reply.
        Intent faq = shadowOf(statistics).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(String.valueOf(faq.getExtras()), faq.getExtras().toString().contains("http://x/faq"));

        run.server.replyResult("KitchenStatistic/OrderStatistic", "{\"order_per_day\":\"8\",\"self_cmp_percent\":\"-12\",\"kitchen_cmp_percent\":\"30\","
                + "\"list\":[{\"time\":\"07-13\",\"order_num\":\"9\"},{\"time\":\"07-14\",\"order_num\":\"7\"}]}");
        Activity orders = open(statistics, R.id.rl_item1);
        assertTrue(orders instanceof OrderAnalyzeActivity);
        assertEquals("1", run.server.last("KitchenStatistic/OrderStatistic").params.get("type"));
        // A self_cmp_percent of -12 is expected as "12%↓", and the last list entry's order_num
        // shows as "7".
        assertTrue(texts(orders).toString(), texts(orders).containsAll(Arrays.asList("8单", "12%↓", "30%", "07-13", "7")));
        run.server.replyResult("KitchenStatistic/OrderStatistic", "{\"order_per_day\":\"0\",\"self_cmp_percent\":\"0\",\"list\":[]}");
        // The second time range re-requests OrderStatistic with type 2. An empty list and zero
        // per-day count then show the no-data texts.
        orders.findViewById(R.id.rb_timerange2).performClick();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KitchenStatistic/OrderStatistic").params.get("type"));
        assertTrue(texts(orders).toString(), texts(orders).containsAll(Arrays.asList("暂无", "您在这个时间内暂无订单数据")));

        // The title opens a menu; choosing its first entry opens the dish analysis and hides the
        // menu again.
        orders.findViewById(R.id.tv_title).performClick();
        run.server.replyResult("KitchenStatistic/kitchenSelledDishList", "{\"list\":[{\"name\":\"红烧肉\",\"num\":\"31\",\"percent\":\"25%\"}]}");
        Activity dishes = open(orders, R.id.tv_menu1);
        assertTrue(dishes instanceof DishAnalyzeActivity);
        assertEquals(View.GONE, orders.findViewById(R.id.ll_titlemenu).getVisibility());
        assertEquals("1", run.server.last("KitchenStatistic/kitchenSelledDishList").params.get("type"));
        assertTrue(texts(dishes).toString(), texts(dishes).containsAll(Arrays.asList("红烧肉", "31", "25%")));
        // A code of -1 with an empty result is expected to leave the dish list showing "暂无数据".
        run.server.reply("KitchenStatistic/kitchenSelledDishList", "{\"code\":\"-1\",\"msg\":\"\",\"result\":\"\"}");
        dishes.findViewById(R.id.rb_timerange2).performClick();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KitchenStatistic/kitchenSelledDishList").params.get("type"));
        assertTrue(texts(dishes).contains("暂无数据"));
    }

    @Test
    public void customerCountsListsAndOneCustomersProfile() throws Exception {
        Activity statistics = statistics();
        run.server.replyResult("KitchenStatistic/userStatisticHomePage", "{\"list\":[{\"title\":\"收藏用户数：\",\"amount\":\"18\"},{\"title\":\"三个月下单用户数：\",\"amount\":\"7\"}]}");
        Activity users = open(statistics, R.id.rl_item3);
        assertTrue(users instanceof UserAnalyzeActivity);
        assertTrue(texts(users).toString(), texts(users).containsAll(Arrays.asList("收藏用户数：", "18", "三个月下单用户数：", "7")));

        run.server.replyResult("KitchenStatistic/orderedUserList", "{\"list\":[{\"user_id\":\"501\",\"nickname\":\"王阿姨\",\"order_num\":\"6\"}]}");
        Activity list = open(users, R.id.rl_item2);
        assertTrue(list instanceof UserListActivity);
        assertEquals("1", run.server.last("KitchenStatistic/orderedUserList").params.get("page"));
        // order_num 6 from the list row is expected as "最近三个月下单6次".
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("王阿姨", "最近三个月下单6次")));

        // The profile screen requests both userDetail and userComment on creation, so both replies
        // are queued before the row is clicked.
        run.server.replyResult("KitchenStatistic/userDetail", "{\"user_info\":{\"nickname\":\"王阿姨\",\"order_num\":\"6\"},"
                + "\"dish_list\":[{\"dish_id\":\"1\",\"name\":\"红烧肉\",\"eat_count\":\"4\"}]}");
        run.server.replyResult("Comment/userComment", "{\"list\":[{\"id\":\"c1\",\"order_no\":\"O1\",\"nickname\":\"王阿姨\",\"star\":\"5\",\"content\":\"肉很香\","
                + "\"image_url\":\"\",\"create_time\":\"2017-07-14\",\"dishes\":[],\"children\":[]}]}");
        ListView rows = list.findViewById(R.id.lv_userlist);
        // getView builds a fresh row for position 0, and clicking it opens the profile with that
        // row's user_id, 501, which both requests must carry.
        rows.getAdapter().getView(0, null, rows).performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof UserDetailsActivity);
        assertEquals("501", run.server.last("KitchenStatistic/userDetail").params.get("user_id"));
        assertEquals("501", run.server.last("Comment/userComment").params.get("user_id"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("王阿姨", "红烧肉", "肉很香")));
    }

    @Test
    public void aCustomerWithoutReviewsClosesTheLoadingDialog() throws Exception {
        // No userComment reply is queued here, and dish_list is empty; the screen must still close
        // its loading dialog.
        run.server.replyResult("KitchenStatistic/userDetail", "{\"user_info\":{\"nickname\":\"王阿姨\",\"order_num\":\"6\"},\"dish_list\":[]}");
        // The profile is launched directly, with the user id passed in the "userid" extra.
        Activity detail = AppRun.launch(UserDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("userid", "501"));
        assertTrue(texts(detail).toString(), texts(detail).contains("王阿姨"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void analysesStartOnSevenDaysWithoutTheDevelopModeTag() throws Exception {
        Activity statistics = statistics();
        Activity orders = open(statistics, R.id.rl_item1);
        // The order analysis starts with the first time range checked.
        assertTrue(((RadioButton) orders.findViewById(R.id.rb_timerange1)).isChecked());
        assertFalse(texts(orders).toString(), texts(orders).contains("开发模式"));
        // The statistics screen is still available, so the customer analysis is opened from it as
        // well; neither screen may show "开发模式".
        Activity users = open(statistics, R.id.rl_item3);
        assertFalse(texts(users).toString(), texts(users).contains("开发模式"));
    }
}
