/*
 * Checks the customer review screen, the customer message screen and the open-shop request list,
 * each reached from a row of the "我的" tab. Each test queues KitchenServer replies before the
 * screen that requests them starts. It then reads the request the server recorded and the texts or
 * views shown, often inside ViewPager pages looked up by the FragmentPagerAdapter tag. COMMENTS
 * holds one sample review; tests derive variants from it by plain string replacement. Each test
 * starts with a new AppRun, a login token and an emptied EventBus subscriber map, and shuts the
 * server down afterwards.
 */
package com.valvivik.hjcfk.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.comment.activity.LeaveMsgDetailsActivity;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.comment.activity.UserLeaveMsgActivity;
import com.valvivik.hjcfk.comment.fragment.UserCommentFragment;
import com.valvivik.hjcfk.comment.fragment.UserLeaveMsgFragment;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.KitchenServer;

/** Customer reviews and replies, customer messages and replies, requests to open the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentTest {
    /**
     * One review row with star 5, an empty image_url, one dish, no replies and reply_status 1.
     * Later tests change single fields of it with String.replace, so those exact substrings must
     * stay.
     */
    private static final String COMMENTS = "{\"list\":[{\"id\":\"c1\",\"order_no\":\"O100\",\"nickname\":\"王阿姨\",\"star\":\"5\",\"content\":\"肉很香\","
            + "\"image_url\":\"\",\"create_time\":\"2017-07-14 12:00\",\"dishes\":[{\"dish_name\":\"红烧肉\",\"type\":\"1\"}],\"children\":[],\"reply_status\":1}]}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // Empties the default EventBus's subscriber map again, so no screen from an earlier test
        // still receives events in this one.
        Field f = EventBus.class.getDeclaredField("subscribers");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(EventBus.getDefault())).clear();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** A row of the "我的" tab. */
    private Activity fromMine(int row) throws Exception {
        Activity mine = AppRun.launch(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        mine.findViewById(row).performClick();
        return AppRun.next();
    }

    private static View page(Activity a, int pager, int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the fragment of a page and returns its root view.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    private static String tab(Activity a, int i) {
        return ((TabLayout) a.findViewById(R.id.tl_commenttype)).getTabAt(i).getText().toString();
    }

    @Test
    public void reviewsAreCountedListedAndReplied() throws Exception {
        // top1 and top2 feed the first two tab titles, as "待回复\n1" and "好评\n20".
        run.server.replyResult("Kitchen/getCommentNum", "{\"top1\":\"1\",\"top2\":\"20\",\"top3\":\"3\",\"top4\":\"2\"}");
        run.server.replyResult("Comment/CommentList", COMMENTS);
        Activity comments = fromMine(R.id.rl_user_comment);
        assertTrue(String.valueOf(comments), comments instanceof UserCommentActivity);
        assertEquals("待回复\n1", tab(comments, 0));
        assertEquals("好评\n20", tab(comments, 1));
        KitchenServer.Request list = run.server.last("Comment/CommentList");
        // The first tab loads page 1 with status 1 and type 0.
        assertEquals("1", list.params.get("status"));
        assertEquals("0", list.params.get("type"));
        assertEquals("1", list.params.get("page"));
        assertTrue(texts(comments).toString(), texts(comments).containsAll(Arrays.asList("王阿姨", "肉很香", "红烧肉")));

        ListView rows = page(comments, R.id.vp_content, 0).findViewById(R.id.lv_notifications);
        // The reply button of the first visible row opens the reply bar, whose prompt shows the
        // reviewer's name and content joined by "：".
        rows.getChildAt(0).findViewById(R.id.btn_reply).performClick();
        AppRun.settle(200);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_reply).getVisibility());
        assertTrue(texts(comments).contains("王阿姨：肉很香"));
        // Sending an empty reply only shows a toast and sends nothing.
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_reply)).setText("谢谢您的喜欢");
        run.server.replyResult("Comment/replyComment", "\"\"");
        // Requests recorded from here on are those caused by the send, which must include a reload
        // of CommentList.
        int before = run.server.requests().size();
        comments.findViewById(R.id.btn_send).performClick();
        AppRun.settle(1000);
        KitchenServer.Request reply = run.server.last("Comment/replyComment");
        // The reply is tied to the review's order_no, O100.
        assertEquals("O100", reply.params.get("order_no"));
        assertEquals("谢谢您的喜欢", reply.params.get("content"));
        assertEquals(View.GONE, comments.findViewById(R.id.ll_reply).getVisibility());
        assertTrue(run.server.requests().subList(before, run.server.requests().size()).stream().anyMatch(r -> r.path.equals("Comment/CommentList")));
    }

    @Test
    public void reviewPhotoOpensTheViewerAndTheRowOpensTheOrder() throws Exception {
        // image_url becomes two comma-separated server URLs, so the row shows two photos. Clicking
        // the second should open the viewer with image_index 1.
        run.server.replyResult("Comment/CommentList", COMMENTS.replace("\"image_url\":\"\"", "\"image_url\":\"" + run.server.url("img/a.jpg") + "," + run.server.url("img/b.jpg") + "\""));
        Activity comments = fromMine(R.id.rl_user_comment);
        ListView rows = page(comments, R.id.vp_content, 0).findViewById(R.id.lv_notifications);
        View row = rows.getChildAt(0);
        ((android.view.ViewGroup) row.findViewById(R.id.ll_usercommentphotos)).getChildAt(1).performClick();
        Activity viewer = AppRun.next();
        assertTrue(String.valueOf(viewer), viewer instanceof ShowImageActivity);
        assertEquals(1, viewer.getIntent().getIntExtra("image_index", -1));
        row.performClick();
        // The order screen is not launched; the intent must carry the review's order_no as
        // order_id.
        Intent order = shadowOf(comments).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O100", order.getStringExtra("order_id"));
    }

    @Test
    public void aRowHidesTheStarsSmilesAndReplyItHasNot() throws Exception {
        // With star 0, the row keeps its text but hides the star and smile icons. With no
        // children, it also hides the cook's reply.
        run.server.replyResult("Comment/CommentList", COMMENTS.replace("\"star\":\"5\"", "\"star\":\"0\""));
        Activity comments = fromMine(R.id.rl_user_comment);
        View row = ((ListView) page(comments, R.id.vp_content, 0).findViewById(R.id.lv_notifications)).getChildAt(0);
        assertTrue(row.findViewById(R.id.tv_usercomment_content).isShown());
        assertFalse(row.findViewById(R.id.star_1).isShown());
        assertFalse(row.findViewById(R.id.smile_1).isShown());
        assertFalse(AppRun.texts(row).toString(), row.findViewById(R.id.tv_cookreplycontent).isShown());
    }

    @Test
    public void aTabAnsweredWithoutAListShowsNoReviews() throws Exception {
        // A reply without a list must show the empty-list text rather than fail.
        run.server.replyResult("Comment/CommentList", "{}");
        Activity comments = fromMine(R.id.rl_user_comment);
        assertTrue(texts(comments).toString(), texts(comments).contains("目前没有评价"));
    }

    @Test
    public void reviewsAskAgainForAPageThatFailed() throws Exception {
        // Cuts the single row object out of COMMENTS. The first '[' opens list and the last ']'
        // closes it, so the inner dishes and children arrays stay inside the row.
        String row = COMMENTS.substring(COMMENTS.indexOf('[') + 1, COMMENTS.lastIndexOf(']'));
        StringBuilder page = new StringBuilder("{\"list\":[");
        // Ten copies with ids c1 to c10 make a first page; onLoad then asks for page 2.
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append(row.replace("\"c1\"", "\"c" + i + "\""));
        }
        run.server.replyResult("Comment/CommentList", page.append("]}").toString());
        Activity comments = fromMine(R.id.rl_user_comment);
        UserCommentFragment list = (UserCommentFragment) ((FragmentActivity) comments).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":0");
        // "down" is not JSON, so loading page 2 fails. The next onLoad must ask for page 2 again
        // rather than page 3.
        run.server.reply("Comment/CommentList", "down");
        list.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Comment/CommentList").params.get("page"));
        list.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Comment/CommentList").params.get("page"));
    }

    @Test
    public void tabsAskForTheirRatingAndANewReviewPushRefreshesTheFirstTab() throws Exception {
        run.server.replyResult("Comment/CommentList", COMMENTS);
        Activity comments = fromMine(R.id.rl_user_comment);
        ((TabLayout) comments.findViewById(R.id.tl_commenttype)).getTabAt(3).select();
        AppRun.settle(1000);
        assertEquals("0", run.server.last("Comment/CommentList").params.get("status"));
        assertEquals("1", run.server.last("Comment/CommentList").params.get("type"));
        ((TabLayout) comments.findViewById(R.id.tl_commenttype)).getTabAt(0).select();
        AppRun.settle(1000);

        int before = run.server.requests().size();
        // A local broadcast with this action, sent while the first tab is selected, must trigger a
        // CommentList request with type 0.
        LocalBroadcastManager.getInstance(comments).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_USERCOMMENT_COMMENT"));
        AppRun.settle(1000);
        List<KitchenServer.Request> after = run.server.requests().subList(before, run.server.requests().size());
        assertTrue(after.toString(), after.stream().anyMatch(r -> r.path.equals("Comment/CommentList") && "0".equals(r.params.get("type"))));
    }

    @Test
    public void h5LinkOpensTheRequestedReviewTab() throws Exception {
        run.server.replyResult("Comment/CommentList", COMMENTS);
        WebViewActivity web = AppRun.launch(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "活动"));
        android.webkit.WebView view = web.findViewById(R.id.wv_content);
        // The WebViewClient is called directly with the app's link. pagenum=2 must open the review
        // screen on tab index 2, which requests type 3.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "khomecook://uiusercomment/pagenum=2");
        Activity comments = AppRun.next();
        assertTrue(String.valueOf(comments), comments instanceof UserCommentActivity);
        assertEquals(2, ((TabLayout) comments.findViewById(R.id.tl_commenttype)).getSelectedTabPosition());
        assertEquals("3", run.server.last("Comment/CommentList").params.get("type"));
    }

    @Test
    public void customerMessagesAreListedAndReplied() throws Exception {
        // This path answers with a bare array. eatNum 3 is expected as "下单3次", and leaveTime is
        // stored unchanged as last_leave_time.
        run.server.replyResult("Kitchen/leaveMessage", "[{\"userId\":\"7\",\"nickName\":\"李先生\",\"messageId\":\"m9\",\"user_phone\":\"13800000001\",\"eatNum\":3,"
                + "\"leaveMessage\":\"明天有红烧肉吗\",\"leaveTime\":1500000000}]");
        Activity messages = fromMine(R.id.tv_leave_msg);
        assertTrue(String.valueOf(messages), messages instanceof UserLeaveMsgActivity);
        assertEquals("1", run.server.last("Kitchen/leaveMessage").params.get("page"));
        assertTrue(texts(messages).toString(), texts(messages).containsAll(Arrays.asList("李先生", "下单3次", "明天有红烧肉吗")));
        assertEquals(1500000000L, SharedPreferencesUtil.getLong("last_leave_time"));

        // The whole first page is searched, so the phone and info views found are those of the
        // first row.
        View row = page(messages, R.id.viewpager, 0);
        row.findViewById(R.id.phone).performClick();
        // The dial intent is read from the application rather than launched, and must carry the
        // row's user_phone as a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        row.findViewById(R.id.user_msg_info).performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof LeaveMsgDetailsActivity);
        // The detail header joins the nickname and order count as "…（下单3次）".
        assertTrue(texts(detail).toString(), texts(detail).contains("李先生（下单3次）"));
        run.server.replyResult("Kitchen/replyLeaveMessage", "\"\"");
        ((EditText) detail.findViewById(R.id.et_reply)).setText("有的，欢迎下单");
        int before = run.server.requests().size();
        detail.findViewById(R.id.btn_send).performClick();
        AppRun.settle(1000);
        KitchenServer.Request reply = run.server.last("Kitchen/replyLeaveMessage");
        // The reply must carry the message's messageId and the typed text. On success the screen
        // shows a toast, finishes, and the list reloads.
        assertEquals("m9", reply.params.get("messageId"));
        assertEquals("有的，欢迎下单", reply.params.get("message"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertTrue(run.server.requests().subList(before, run.server.requests().size()).stream().anyMatch(r -> r.path.equals("Kitchen/leaveMessage")));
    }

    @Test
    public void customerMessagesAskAgainForAPageThatFailed() throws Exception {
        StringBuilder page = new StringBuilder("[");
        // Four rows make the first page; an empty reply body then fails page 2. The next onLoad
        // must ask for page 2 again.
        for (int i = 1; i <= 4; i++) {
            page.append(i > 1 ? "," : "").append("{\"userId\":\"").append(i).append("\",\"nickName\":\"李先生\",\"messageId\":\"m").append(i)
                    .append("\",\"eatNum\":3,\"leaveMessage\":\"明天有红烧肉吗\",\"leaveTime\":1500000000}");
        }
        run.server.replyResult("Kitchen/leaveMessage", page.append("]").toString());
        Activity messages = fromMine(R.id.tv_leave_msg);
        UserLeaveMsgFragment list = (UserLeaveMsgFragment) ((FragmentActivity) messages).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        run.server.reply("Kitchen/leaveMessage", "");
        list.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Kitchen/leaveMessage").params.get("page"));
        list.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Kitchen/leaveMessage").params.get("page"));
    }

    @Test
    public void customersAskingToOpenTheShopAreListed() throws Exception {
        run.server.replyResult("Kitchen/urgeOpenShopLog", "[{\"userId\":\"8\",\"nickName\":\"赵女士\",\"eatNum\":5,\"createTime\":1500000000}]");
        Activity messages = fromMine(R.id.tv_leave_msg);
        // The record tab switches to the second page, which loads urgeOpenShopLog from page 1.
        messages.findViewById(R.id.record_tab).performClick();
        AppRun.settle(1000);
        assertEquals("1", run.server.last("Kitchen/urgeOpenShopLog").params.get("page"));
        List<String> texts = AppRun.texts(page(messages, R.id.viewpager, 1));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("赵女士", "赵女士很想念您的美食，期待您开店营业哦", "下单5次")));
        // createTime of the newest request is stored unchanged as last_kitchen_time.
        assertEquals(1500000000L, SharedPreferencesUtil.getLong("last_kitchen_time"));
    }
}
