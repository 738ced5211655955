/*
 * Hosts an order screen with three title tabs and embeds child activities in a container view
 * through LocalActivityManager. onCreate reads launch extras to pick one of three modes (my
 * orders, today, tomorrow), which a two-character pagenum code can override, then labels the tabs,
 * wires their listeners and checks the starting tab. Tab listeners swap the container between the
 * PAGE_0 order list and the PAGE_1 day query page, tell the list which page to show, and keep the
 * three tabs exclusive by unchecking the other two. InnerHandler, registered with BaseApp, lets
 * other code toggle the new-item marks and switch tabs by message. currentpage and isMyOrder are
 * static, so every instance shares them.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;

/**
 * An ActivityGroup whose content area shows one child at a time: id PAGE_0 runs OrderListActivity
 * and id PAGE_1 runs OrderQueryActivity, both started through the group's LocalActivityManager.
 */
public class OrdersandDishesActivity extends ActivityGroup {
    // 标题栏按钮
    private ImageView mBackBtn;
    /**
     * The three title tabs; their labels and listeners are set in onCreate according to the mode.
     */
    private RadioButton mTitleTabRB1;
    /**
     * New-item marks over the first and second tabs, shown and hidden only by InnerHandler
     * messages.
     */
    private ImageView mTabNewIV1;
    private RadioButton mTitleTabRB2;
    private ImageView mTabNewIV2;
    private RadioButton mTitleTabRB3;
    /**
     * Opens OrderQueryActivity in my-order mode and NeedCookDishActivity otherwise, passing the
     * current isToday.
     */
    private TextView mRightTV;
    private TextView mDevTagTV;

    // 本地Activity管理
    private LocalActivityManager mLocalActivityManager;
    // 用来转入当日全部订单的页面
    private Intent mQueryDayOrderIntent;
    // 用来转入今日/明日订单的页面
    private Intent mOrderListIntent;
    /**
     * Holds the decor view of the current child activity; each tab switch empties it before adding
     * one view.
     */
    private LinearLayout mContentLL;

    /**
     * An InnerHandler instance, also handed to BaseApp so code outside this class can post the
     * message codes below.
     */
    private Handler mHandler;

    /**
     * Private codes that only toggle the new-item marks over tabs one and two.
     */
    private static final int SHOW_HAS_NEW_DESTRI = 1001;
    private static final int SHOW_HAS_NEW_ONDOOR = 1002;
    private static final int HIDE_HAS_NEW_DESTRI = 1003;
    private static final int HIDE_HAS_NEW_ONDOOR = 1004;
    private static final int HIDE_ALL_NEW_TAG = 1005;
    /**
     * Public codes for InnerHandler that check one title tab and uncheck the other two, which
     * fires that tab's listener.
     */
    public static final int JUMP_TO_UPPERTAB_1 = 1006;
    public static final int JUMP_TO_UPPERTAB_2 = 1007;
    public static final int JUMP_TO_UPPERTAB_3 = 1008;

    /**
     * Of the FLOORTAB codes, only JUMP_TO_UPPERTAB_1_FLOORTAB_2 has a case in InnerHandler; other
     * values reach no case and change nothing.
     */
    public static final int JUMP_TO_UPPERTAB_1_FLOORTAB_1 = 1101;
    public static final int JUMP_TO_UPPERTAB_1_FLOORTAB_2 = 1102;
    public static final int JUMP_TO_UPPERTAB_1_FLOORTAB_3 = 1103;
    public static final int JUMP_TO_UPPERTAB_1_FLOORTAB_4 = 1104;
    public static final int JUMP_TO_UPPERTAB_1_FLOORTAB_5 = 1105;

    public static final int JUMP_TO_UPPERTAB_2_FLOORTAB_1 = 1201;
    public static final int JUMP_TO_UPPERTAB_2_FLOORTAB_2 = 1202;
    public static final int JUMP_TO_UPPERTAB_2_FLOORTAB_3 = 1203;
    public static final int JUMP_TO_UPPERTAB_2_FLOORTAB_4 = 1204;
    public static final int JUMP_TO_UPPERTAB_2_FLOORTAB_5 = 1205;

    public static final int JUMP_TO_UPPERTAB_3_FLOORTAB_1 = 1301;
    public static final int JUMP_TO_UPPERTAB_3_FLOORTAB_2 = 1302;
    public static final int JUMP_TO_UPPERTAB_3_FLOORTAB_3 = 1303;
    public static final int JUMP_TO_UPPERTAB_3_FLOORTAB_4 = 1304;
    public static final int JUMP_TO_UPPERTAB_3_FLOORTAB_5 = 1305;
    // 显示模式判断，false为查看今日/明日订单, true为查看我的订单
    public static boolean isMyOrder = false;
    // 查看今日订单还是明日订单
    private boolean isToday;
    /**
     * Title tab to check first in today/tomorrow mode: 0 for the first tab, 1 for the second; only
     * pagenum parsing sets it to anything other than 0.
     */
    private int orderDishCheckedTabNum = 0;
    // myOrderCheckedTabNum 0-本周，1-本月，2-近90天
    private int myOrderCheckedTabNum = 0;
    // 子页面中要显示的标签页
    private int targetTabNum = 0;
    /**
     * Static 1-based index of the checked title tab (1 to 3), written by each tab listener and
     * passed to the child list.
     */
    public static int currentpage = 1;
    /**
     * PAGE_0 list used in today/tomorrow mode; it can be null until a tab listener has started
     * PAGE_0 and looked it up again.
     */
    private OrderListActivity todayorders;

    /**
     * Reads the mode, builds both child intents, wires the tab listeners for that mode and then
     * checks the starting tab, which lets the matching listener load the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersanddishes);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Created before BaseApp registration and before the my-order branch posts
        // HIDE_ALL_NEW_TAG, both of which need it.
        mHandler = new InnerHandler(this);

        final Intent i = getIntent();
        // With no extras the screen opens in today mode, not my-order mode.
        isToday = i.getBooleanExtra("istoday", true);
        isMyOrder = i.getBooleanExtra("ismyorder", false);
        mOrderListIntent = new Intent(this, OrderListActivity.class);
        mQueryDayOrderIntent = new Intent(this, OrderQueryActivity.class);


        // After this, messages from elsewhere in the app reach InnerHandler and act on this
        // activity.
        BaseApp.getInstance().setHandler(mHandler);

        mDevTagTV = (TextView) findViewById(R.id.tv_developmode);
        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mTitleTabRB1 = (RadioButton) findViewById(R.id.rb_titletab1);
        mTabNewIV1 = (ImageView) findViewById(R.id.iv_tabnew1);
        mTitleTabRB2 = (RadioButton) findViewById(R.id.rb_titletab2);
        mTabNewIV2 = (ImageView) findViewById(R.id.iv_tabnew2);
        mTitleTabRB3 = (RadioButton) findViewById(R.id.rb_titletab3);
        mRightTV = (TextView) findViewById(R.id.tv_right);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                if (isMyOrder) {
                    i.setClass(OrdersandDishesActivity.this, OrderQueryActivity.class);
                } else {
                    i.setClass(OrdersandDishesActivity.this, NeedCookDishActivity.class);
                }
                i.putExtra("hidetitle", false);
                i.putExtra("istoday", isToday);
                startActivity(i);
                if (isMyOrder)
                    HJClickAgent.onEvent(OrdersandDishesActivity.this, "mySearchOrder");
            }
        });

        mContentLL = (LinearLayout) findViewById(R.id.ll_container);
        mLocalActivityManager = getLocalActivityManager();

        // With FLAG_ACTIVITY_SINGLE_TOP, LocalActivityManager keeps a running PAGE_0 with the same
        // intent target and passes it the updated intent, so changing the isDoor extra does not
        // start a second list.
        mOrderListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The embedded list hides its own title because this group's title bar is shown above it.
        mOrderListIntent.putExtra("hidetitle", true);

        mQueryDayOrderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = i.getExtras();
        // A launch with isassign and a pagenum code overrides istoday and ismyorder; the code
        // needs at least two characters because charAt(1) is read.
        if (bundle != null && bundle.getBoolean("isassign") && !TextUtils.isEmpty(bundle.getString("pagenum"))) {
            String pagenum = bundle.getString("pagenum");
            // The second character gives the lower tab, parsed by TextUtil.getIntFromString; for
            // "07" this is 7.
            targetTabNum = TextUtil.getIntFromString(String.valueOf(pagenum.charAt(1)));

            // First character: '0' today, '1' tomorrow, '2' my orders over 90 days, '3' this
            // month, '4' this week; any other character leaves the mode from the extras unchanged.
            switch (pagenum.charAt(0)) {
                case '0':
                    isMyOrder = false;
                    isToday = true;
                    // Lower-tab numbers 0 to 4 belong to the first title tab and 5 to 9 to the
                    // second; for "07", 7 > 4 selects the second tab.
                    orderDishCheckedTabNum = targetTabNum > 4 ? 1 : 0;
                    break;
                case '1':
                    isMyOrder = false;
                    isToday = false;
                    orderDishCheckedTabNum = targetTabNum > 4 ? 1 : 0;
                    break;
                case '2':
                    isMyOrder = true;
                    myOrderCheckedTabNum = 2;
                    isToday = false;
                    break;
                case '3':
                    isMyOrder = true;
                    myOrderCheckedTabNum = 1;
                    isToday = false;
                    break;
                case '4':
                    isMyOrder = true;
                    myOrderCheckedTabNum = 0;
                    isToday = false;
                    break;
            }
            // Reduces the lower-tab number to 0..4 within its title tab; for "07", 7 % 5 = 2. This
            // runs for every valid pagenum, whatever its first character.
            targetTabNum %= 5;
        }
        // Guarantees a bundle for the bundle.clear() and putInt calls in the today and tomorrow
        // branches.
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (isMyOrder) {
            mRightTV.setText("查询");
        } else {
            String s = "要做的菜";
            // The text is drawn at 0.75 of the view's size over its whole length, 0 to 4
            // characters.
            mRightTV.setText(getRelativeSizeSpan(s, 0.75f, 0, s.length()));
        }

        // In my-order mode PAGE_0 is started once, and tabs only ask that same list to change its
        // page instead of restarting it.
        if (isMyOrder) {
            // 我的订单不显示新订单标记
            mHandler.sendEmptyMessage(HIDE_ALL_NEW_TAG);

            // 调整标签页的文字及行为
            setTitleTab("本周订单", "本月订单", "近90天订单");
            mOrderListIntent.putExtra("ismyorder", true);
            mOrderListIntent.putExtra("myOrderCheckedTabNum", myOrderCheckedTabNum);
            mOrderListIntent.putExtra("targetTabNum", targetTabNum);

            mContentLL.removeAllViews();
            // PAGE_0 must be started here so that the getActivity call on the next line finds it
            // and returns non-null.
            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
            final OrderListActivity myorder = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");

            mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Tabs map to my-order pages 1, 2 and 3 (week, month, 90 days); each listener
                    // unchecks the other two so that only one tab stays checked.
                    if (isChecked) {
                        currentpage = 1;
                        myorder.showMyOrderPage(currentpage);
                        mTitleTabRB2.setChecked(false);
                        mTitleTabRB3.setChecked(false);
                    }
                }
            });

            mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        currentpage = 2;
                        myorder.showMyOrderPage(currentpage);
                        mTitleTabRB1.setChecked(false);
                        mTitleTabRB3.setChecked(false);
                    }
                }
            });

            mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        currentpage = 3;
                        myorder.showMyOrderPage(currentpage);
                        mTitleTabRB1.setChecked(false);
                        mTitleTabRB2.setChecked(false);
                    }
                }
            });

            // myOrderCheckedTabNum 0, 1 or 2 checks tab one, two or three; a change to checked
            // runs that tab's listener and loads its page.
            mTitleTabRB1.setChecked(myOrderCheckedTabNum == 0 ? true : false);
            mTitleTabRB2.setChecked(myOrderCheckedTabNum == 1 ? true : false);
            mTitleTabRB3.setChecked(myOrderCheckedTabNum == 2 ? true : false);
        } else {
            if (isToday) {
                setTitleTab("配送", "上门", "今日全部");
                currentpage = 1;
                mOrderListIntent.putExtra("istoday", true);
                mOrderListIntent.putExtra("ismyorder", false);
                mOrderListIntent.putExtra("orderDishCheckedTabNum", orderDishCheckedTabNum);
                mOrderListIntent.putExtra("targetTabNum", targetTabNum);
                // The launch extras are dropped so that the day query page gets only
                // ORDER_QUERY_TYPE.
                bundle.clear();
                bundle.putInt("ORDER_QUERY_TYPE", OrderQueryActivity.TYPE_TODAY);
                mQueryDayOrderIntent.putExtras(bundle);

                // No child has been started yet in this branch, so this lookup can return null;
                // the tab listeners look PAGE_0 up again in that case.
                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");

                mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Opening a today list copies the latest order count into the previous
                            // count and clears the new-order flag in preferences.
                            SharedPreferencesUtil.setPreference("previous_todayorder_num", SharedPreferencesUtil.getInt("latest_todayorder_num"));
                            SharedPreferencesUtil.setPreference("hasnew_todayorder", false);
                            mOrderListIntent.putExtra("isDoor", false);
                            currentpage = 1;
                            // The static currentitem of OrderListActivity is kept equal to
                            // currentpage for the list tabs.
                            OrderListActivity.currentitem = 1;
                            mContentLL.removeAllViews();
                            // Restarting PAGE_0 with the changed isDoor extra comes before
                            // showTodayOrderPage so the list already has that extra.
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());

                            if (todayorders == null) {
                                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");
                                todayorders.showTodayOrderPage(currentpage, true);
                            } else {
                                todayorders.showTodayOrderPage(currentpage, true);
                            }
                            mTitleTabRB2.setChecked(false);
                            mTitleTabRB3.setChecked(false);
                        }
                        // Outside the isChecked test, so the event is logged on every state
                        // change, including the uncheck that another tab's listener causes.
                        HJClickAgent.onEvent(OrdersandDishesActivity.this, "todChangeDistriOndoor");
                    }
                });
                mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            SharedPreferencesUtil.setPreference("previous_todayorder_num", SharedPreferencesUtil.getInt("latest_todayorder_num"));
                            SharedPreferencesUtil.setPreference("hasnew_todayorder", false);
                            mOrderListIntent.putExtra("isDoor", true);
                            currentpage = 2;
                            OrderListActivity.currentitem = 2;
                            mContentLL.removeAllViews();
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
                            if (todayorders == null) {
                                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");
                                todayorders.showTodayOrderPage(currentpage, true);
                            } else {
                                todayorders.showTodayOrderPage(currentpage, true);
                            }
                            mTitleTabRB1.setChecked(false);
                            mTitleTabRB3.setChecked(false);
                        }
                        HJClickAgent.onEvent(OrdersandDishesActivity.this, "todChangeDistriOndoor");
                    }
                });
                mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            HJClickAgent.onEvent(OrdersandDishesActivity.this, "Today_totalorderList");
                            // The third tab clears the dishes-to-cook new flag instead of the
                            // today-order flag, after copying the latest count into the previous
                            // count.
                            SharedPreferencesUtil.setPreference("previous_needcookdish_num", SharedPreferencesUtil.getInt("latest_needcookdish_num"));
                            SharedPreferencesUtil.setPreference("hasnew_needcookdish", false);
                            currentpage = 3;
                            mContentLL.removeAllViews();
                            // The third tab swaps in PAGE_1, whose intent carries
                            // ORDER_QUERY_TYPE, and leaves the list's currentitem unchanged.
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1", mQueryDayOrderIntent).getDecorView());
                            mTitleTabRB1.setChecked(false);
                            mTitleTabRB2.setChecked(false);
                        }
                    }
                });

                // 选中初始标签页
                mTitleTabRB1.setChecked(orderDishCheckedTabNum == 0 ? true : false);
                mTitleTabRB2.setChecked(orderDishCheckedTabNum == 1 ? true : false);
                mTitleTabRB3.setChecked(orderDishCheckedTabNum == 2 ? true : false);

                // Ends with PAGE_0's view in the container; since orderDishCheckedTabNum is only
                // ever 0 or 1, the tab checked above is always a list tab.
                mContentLL.removeAllViews();
                mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
            } else {
                setTitleTab("配送", "上门", "明日全部");
                currentpage = 1;
                mOrderListIntent.putExtra("istoday", false);
                mOrderListIntent.putExtra("ismyorder", false);
                mOrderListIntent.putExtra("orderDishCheckedTabNum", orderDishCheckedTabNum);
                mOrderListIntent.putExtra("targetTabNum", targetTabNum);
                bundle.clear();
                bundle.putInt("ORDER_QUERY_TYPE", OrderQueryActivity.TYPE_TOMORROW);
                // The day query page is set to TYPE_TOMORROW; apart from the labels, the event
                // names and the flag passed to showTodayOrderPage, this branch mirrors the today
                // branch.
                mQueryDayOrderIntent.putExtras(bundle);

                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");

                mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unlike the today tabs, the tomorrow tabs leave the new-order counts
                            // and flags in preferences unchanged.
                            currentpage = 1;
                            OrderListActivity.currentitem = 1;
                            mOrderListIntent.putExtra("isDoor", false);
                            mContentLL.removeAllViews();
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
                            if (todayorders == null) {
                                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");
                                todayorders.showTodayOrderPage(currentpage, false);
                            } else {
                                todayorders.showTodayOrderPage(currentpage, false);
                            }
                            mTitleTabRB2.setChecked(false);
                            mTitleTabRB3.setChecked(false);
                        }
                        HJClickAgent.onEvent(OrdersandDishesActivity.this, "tomChangeDistriOndoor");
                    }
                });

                mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            currentpage = 2;
                            OrderListActivity.currentitem = 2;
                            mOrderListIntent.putExtra("isDoor", true);
                            mContentLL.removeAllViews();
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
                            if (todayorders == null) {
                                todayorders = (OrderListActivity) getLocalActivityManager().getActivity("PAGE_0");
                                todayorders.showTodayOrderPage(currentpage, false);
                            } else {
                                todayorders.showTodayOrderPage(currentpage, false);
                            }
                            mTitleTabRB1.setChecked(false);
                            mTitleTabRB3.setChecked(false);
                        }
                        HJClickAgent.onEvent(OrdersandDishesActivity.this, "tomChangeDistriOndoor");
                    }
                });

                mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            HJClickAgent.onEvent(OrdersandDishesActivity.this, "tom_totalorderList");
                            currentpage = 3;
                            mContentLL.removeAllViews();
                            mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1", mQueryDayOrderIntent).getDecorView());
                            mTitleTabRB1.setChecked(false);
                            mTitleTabRB2.setChecked(false);
                        }
                    }
                });

                mTitleTabRB1.setChecked(orderDishCheckedTabNum == 0 ? true : false);
                mTitleTabRB2.setChecked(orderDishCheckedTabNum == 1 ? true : false);
                mTitleTabRB3.setChecked(orderDishCheckedTabNum == 2 ? true : false);

                mContentLL.removeAllViews();
                mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0", mOrderListIntent).getDecorView());
            }
        }
    }

    /**
     * Sets the labels of the three title tabs, left to right.
     */
    private void setTitleTab(String tab1, String tab2, String tab3) {
        mTitleTabRB1.setText(tab1);
        mTitleTabRB2.setText(tab2);
        mTitleTabRB3.setText(tab3);
    }

    /**
     * Holds the activity only weakly, so the reference that BaseApp keeps to this handler does not
     * keep a finished activity reachable.
     */
    private static final class InnerHandler extends Handler {
        private final WeakReference<OrdersandDishesActivity> mActivityRef;

        public InnerHandler(OrdersandDishesActivity activity) {
            this.mActivityRef = new WeakReference<OrdersandDishesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is passed to the base Handler and
            // no view is touched.
            final OrdersandDishesActivity activity = mActivityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case SHOW_HAS_NEW_DESTRI:
                    activity.mTabNewIV1.setVisibility(View.VISIBLE);
                    break;
                case SHOW_HAS_NEW_ONDOOR:
                    activity.mTabNewIV2.setVisibility(View.VISIBLE);
                    break;
                case HIDE_HAS_NEW_DESTRI:
                    activity.mTabNewIV1.setVisibility(View.GONE);
                    break;
                case HIDE_HAS_NEW_ONDOOR:
                    activity.mTabNewIV2.setVisibility(View.GONE);
                    break;
                case HIDE_ALL_NEW_TAG:
                    activity.mTabNewIV1.setVisibility(View.GONE);
                    activity.mTabNewIV2.setVisibility(View.GONE);
                    break;
                // Checking a tab here runs its listener, which also unchecks the others, so the
                // calls that follow leave the tabs as they are.
                case JUMP_TO_UPPERTAB_1:
                    activity.mTitleTabRB1.setChecked(true);
                    activity.mTitleTabRB2.setChecked(false);
                    activity.mTitleTabRB3.setChecked(false);
                    break;
                case JUMP_TO_UPPERTAB_2:
                    activity.mTitleTabRB1.setChecked(false);
                    activity.mTitleTabRB2.setChecked(true);
                    activity.mTitleTabRB3.setChecked(false);
                    break;
                case JUMP_TO_UPPERTAB_3:
                    activity.mTitleTabRB1.setChecked(false);
                    activity.mTitleTabRB2.setChecked(false);
                    activity.mTitleTabRB3.setChecked(true);
                    break;
                // Selects the first title tab, then tells the list's own handler to move to its
                // second lower tab, if the list and its handler exist.
                case JUMP_TO_UPPERTAB_1_FLOORTAB_2:
                    activity.mTitleTabRB1.setChecked(true);
                    activity.mTitleTabRB2.setChecked(false);
                    activity.mTitleTabRB3.setChecked(false);
                    if (activity.todayorders != null && activity.todayorders.getHandler() != null) {
                        activity.todayorders.getHandler().sendEmptyMessage(OrderListActivity.JUMP_TO_TAB_2);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the text with size scaled by fontSize from start up to end, end not included;
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unscaled.
     */
    private SpannableString getRelativeSizeSpan(String string, float fontSize, int start, int end) {
        SpannableString spannableString = new SpannableString(string);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(fontSize);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
