/*
 * Shows and edits dish stock in one of two lists: type 0 fills mTodaySurplusList with
 * mDishesStocks1 and mDishesIDs1, and type 1 fills mDishesStockList with mDishesStocks2 and
 * mDishesIDs2. onCreateView builds the views and requests /KDish/showDishStock. onTaskComplete
 * (task 140009) rebuilds the rows and the two parallel sparse arrays as three sections, each led
 * by a header row, then stores a snapshot string of the loaded stock. The public methods
 * checkIsChange, validatecheck and doTaskSetDishsStock take a type of 1 or 2, meaning the stock
 * arrays 1 or 2. They compare, check and post that stock, and a successful save (140010 or 140011)
 * refreshes the snapshot. Network state and pull-to-refresh decide whether the progress bar, hint
 * text and list are shown.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.SetDishesStockAdapterPro;
import com.talnorel.huijiachifan.model.DishListItem;
import com.talnorel.huijiachifan.model.DishStock;
import com.talnorel.huijiachifan.ui.UiDishesStock;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class UiDishesStockFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;

    /**
     * Snapshot of getDishStockStr taken after each successful load or save; checkIsChange compares
     * the current stock against it, and it stays null until the first successful load.
     */
    private String tempStockStr;

    /**
     * 0 selects the today-surplus list and arrays 1, and 1 selects the fixed-stock list and arrays
     * 2; it also indexes the request type table in doTaskGetDishsStockList.
     */
    private int dishtype;
    private SwipeRefreshLayout mDishListSRL;
    private ArrayList<DishListItem> mTodaySurplusList;//今日菜品余量数据源
    private ArrayList<DishListItem> mDishesStockList;//固定菜品库存数据源

    /**
     * The key of each entry equals the row position in the matching list, and header rows hold -1.
     * Being public static, these two arrays are shared by every instance and can be read or
     * written from outside this class.
     */
    public static SparseArray<Integer> mDishesStocks1;//今日菜品库存
    public static SparseArray<Integer> mDishesStocks2;//固定菜品库存
    /**
     * Dish id per row key, parallel to the stock arrays, with "-1" at header rows; getDishStockStr
     * pairs each id with the stock under the same key.
     */
    private SparseArray<String> mDishesIDs1;
    private SparseArray<String> mDishesIDs2;
    private ProgressBar mLoadDishPB;
    private TextView mNoOrderTV;
    private SetDishesStockAdapterPro mSetTodaySurplusAdapter;//适配器
    private SetDishesStockAdapterPro mSetDishesStockAdapter;//适配器
    private ListView mDishesLV;

    public UiDishesStockFragment() {
        super();

    }

    /**
     * The position selects which list this fragment shows. It is also used as the analytics page
     * name through TAG. Both also go into the arguments Bundle, which the system hands back when
     * it recreates this fragment through the no-arg constructor; onCreate reads them.
     */
    @SuppressWarnings("unused")
    public UiDishesStockFragment(Context context, int position) {
        super();
        // mContext is set only here and is not written into the arguments, so after the system
        // recreates the fragment through the no-arg constructor it stays null.
        this.mContext = context;

        dishtype = position;
        TAG = (dishtype == 0) ? "UiTodayDishMarginFragment" : "UiSetDishStockFragment";
        Bundle args = new Bundle();
        args.putInt("type", dishtype);
        args.putString("tag", TAG);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, dishtype keeps its default of 0 and TAG keeps whatever value
        // BaseFragment gives it.
        if (getArguments() != null) {
            dishtype = getArguments().getInt("type");
            TAG = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler is attached each time the view is built, so messages such as 404 and 1001
        // reach the toasts in InnerHandler.
        setHandler(new InnerHandler(this));
        View view = inflater.inflate(R.layout.ui_dishesstockfragment, container, false);
        mDishListSRL = (SwipeRefreshLayout) view.findViewById(R.id.aci_dishstocklist_srl);
        mDishListSRL.setOnRefreshListener(this);
        mDishListSRL.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mDishesLV = (ListView) view.findViewById(R.id.aci_dishstock_lv);
        mLoadDishPB = (ProgressBar) view.findViewById(R.id.aci_loaddishstocklist_pb);
        mNoOrderTV = (TextView) view.findViewById(R.id.aci_nodishstocktip_tv);

        mDishesLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is shown with its top edge
                // inside the list. Without this check, a downward pull in the middle of the list
                // would start a refresh instead of scrolling back up; an empty list leaves it
                // disabled.
                boolean enable = false;
                if (mDishesLV != null && mDishesLV.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mDishesLV.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mDishesLV.getChildAt(0).getTop() >= 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mDishListSRL.setEnabled(enable);
            }
        });
        mDishesLV.setFocusable(false);
        mDishesLV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When a row is selected, for example by keys, focus may pass into the row so that
                // its stock EditText (aci_dishnum_tv) can take it; the cast assumes every row
                // layout has that id as an EditText.
                mDishesLV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EditText et = (EditText) view.findViewById(R.id.aci_dishnum_tv);
                et.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the list takes focus before its rows again.
                mDishesLV.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });

        // The progress bar doubles as a retry button: isNetWorkOK tells the user to tap it, and
        // onClick sends the tap to onRefresh.
        mLoadDishPB.setOnClickListener(this);
        mTodaySurplusList = new ArrayList<DishListItem>();
        mDishesStockList = new ArrayList<DishListItem>();
        // Because mDishesStocks1 and mDishesStocks2 are static, every onCreateView replaces them
        // with empty arrays, including ones another instance had filled.
        mDishesStocks1 = new SparseArray<Integer>();
        mDishesStocks2 = new SparseArray<Integer>();
        mDishesIDs1 = new SparseArray<String>();
        mDishesIDs2 = new SparseArray<String>();

        // Only the adapter for this dishtype is created and the other stays null, which is why
        // isNetWorkOK checks for null before isEmpty.
        switch (dishtype) {
            case 0:
                mSetTodaySurplusAdapter = new SetDishesStockAdapterPro(mTodaySurplusList);
                mDishesLV.setAdapter(mSetTodaySurplusAdapter);
                break;
            case 1:
                mSetDishesStockAdapter = new SetDishesStockAdapterPro(mDishesStockList);
                mDishesLV.setAdapter(mSetDishesStockAdapter);
                break;

        }
        // The first load starts as soon as the view exists; it uses the activity's current page
        // rather than dishtype to choose the request type.
        doTaskGetDishsStockList(UiDishesStock.currentpage);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aci_loaddishstocklist_pb:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and a tap on the progress bar both end here and reload the page shown in
        // the activity.
        doTaskGetDishsStockList(UiDishesStock.currentpage);
    }

    /**
     * Builds a map from the view id of the section title to its text.
     */
    private HashMap<Integer,Object> getDishType(String type) {
        HashMap<Integer,Object> map = new HashMap<Integer, Object>();
        map.put(R.id.aci_dishtype_tv, type);
        return map;
    }
    /**
     * Maps view ids to row values: the name and stock text go to their TextViews, and both the
     * minus and plus buttons get the stock parsed to an int by TextUtil.getIntFromString.
     */
    private HashMap<Integer,Object> getDishNameStock(String dishname,String dishstork){
        HashMap<Integer,Object> map = new HashMap<Integer, Object>();
        map.put(R.id.aci_dishname_tv, dishname);
        map.put(R.id.aci_dishnum_tv, dishstork);
        map.put(R.id.aci_minusstock_btn,TextUtil.getIntFromString(dishstork));
        map.put(R.id.aci_plusstock_btn,TextUtil.getIntFromString(dishstork));
        return map;
    }

    private void stopRefresh() {
        // Turns off the swipe spinner only if it is running, so calling this after a load that was
        // not started by a swipe changes nothing.
        if (mDishListSRL != null && mDishListSRL.isRefreshing()) {
            mDishListSRL.setRefreshing(false);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        ((UiDishesStock) getContext()).showLoadBar();
        ListAdapter adapter = null;
        if (mDishesLV != null) {
            adapter = mDishesLV.getAdapter();
        }
        // Both pages follow the same rule: the centre progress bar is shown only while the list
        // has no rows, so a reload over existing rows keeps them visible and relies on the
        // activity's load bar.
        switch (UiDishesStock.currentpage) {
            case 0:
                if (adapter == null || adapter.getCount() <= 0) {
                    mLoadDishPB.setVisibility(View.VISIBLE);
                } else {
                    mLoadDishPB.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (adapter == null || adapter.getCount() <= 0) {
                    mLoadDishPB.setVisibility(View.VISIBLE);
                } else {
                    mLoadDishPB.setVisibility(View.GONE);
                }
                break;
        }
        mNoOrderTV.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Hides the progress bar and the activity's load bar, and closes any progress dialog that
        // is still open.
        mLoadDishPB.setVisibility(View.GONE);
        ((UiDishesStock) getContext()).hideLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
    }


    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        super.isNetWorkOK(hasNetWork);
        // With no network and an empty list on the current page, the hint text and the progress
        // bar stay visible so the user can tap the bar to retry. If the list already has rows, the
        // old rows stay visible without the hint.
        if (!hasNetWork) {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            switch (UiDishesStock.currentpage) {
                case 0:
                    if(mSetTodaySurplusAdapter == null || mSetTodaySurplusAdapter.isEmpty()){
                        mDishListSRL.setEnabled(true);
                        mNoOrderTV.setVisibility(View.VISIBLE);
                        mNoOrderTV.setText("点击进度条可以刷新");
                        mLoadDishPB.setVisibility(View.VISIBLE);
                    }else{
                        mNoOrderTV.setVisibility(View.GONE);
                        mLoadDishPB.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if(mSetDishesStockAdapter == null || mSetDishesStockAdapter.isEmpty()){
                        mDishListSRL.setEnabled(true);
                        mNoOrderTV.setVisibility(View.VISIBLE);
                        mNoOrderTV.setText("点击进度条可以刷新");
                        mLoadDishPB.setVisibility(View.VISIBLE);
                    }else{
                        mNoOrderTV.setVisibility(View.GONE);
                        mLoadDishPB.setVisibility(View.GONE);
                    }

                    break;
            }

        }
    }

    //验证全部填完,并未有NPE
    public boolean validatecheck(int type) {

        // Type 1 checks mDishesStocks1 and type 2 checks mDishesStocks2. A size of 3 means only
        // the three header keys exist, so there are no dishes; the fragment then shows a toast,
        // calls doFinish and returns false.
        switch (type) {
            case 1:
                if (mDishesStocks1 == null || mDishesStocks1.size() == 3) {
                    toast("当前没有菜品");
                    doFinish();
                    return false;
                }
                for (int i = 0; i < mDishesStocks1.size(); i++) {

                    // Header rows hold -1 and are skipped. A dish in arrays 1 fails the check
                    // below 0, so 0 is allowed there, while a dish in arrays 2 fails below 1.
                    if (mDishesStocks1.get(i) == -1)continue;
                    if (mDishesStocks1.get(i) == null || mDishesStocks1.get(i) < 0) {
                        return false;
                    } else {
                        continue;
                    }
                }
            break;
            case 2:
                if (mDishesStocks2 == null || mDishesStocks2.size() == 3) {
                    toast("当前没有菜品");
                    doFinish();
                    return false;
                }
                for (int i = 0; i < mDishesStocks2.size(); i++) {
                    if (mDishesStocks2.get(i) == -1)continue;
                    if (mDishesStocks2.get(i) == null || mDishesStocks2.get(i) < 1) {
                        return false;
                    } else {
                        continue;
                    }
                }
                break;
        }
        return true;
    }

    private String getDishStockStr(int type) {
        // Returns null when offline, so checkIsChange then sees a difference from any stored
        // snapshot.
        checkNetwork();
        if (!hasNetWork)
            return null;
        StringBuilder stockstr = new StringBuilder();
        switch (type) {
            case 1:
                if (mDishesStocks1 == null || mDishesStocks1.size() == 3) {
                    toast("当前没有菜品");
                    return null;
                }
                // Appends "id*stock-" for each non-header key in key order. For example, keys
                // 0:-1, 1:5 (id "12"), 2:-1, 3:-1, 4:2 (id "30") give "12*5-30*2-", and the
                // trailing dash is cut to "12*5-30*2".
                for (int i = 0; i < mDishesStocks1.size(); i++) {
                    if (mDishesStocks1.get(i) != -1) {
                        stockstr.append(mDishesIDs1.get(i) + "*" + mDishesStocks1.get(i) + "-");
                    }
                }
                break;
            case 2:
                if (mDishesStocks2 == null || mDishesStocks2.size() == 3) {
                    toast("当前没有菜品");
                    return null;
                }

                for (int i = 0; i < mDishesStocks2.size(); i++) {
                    if (mDishesStocks2.get(i) != -1) {
                        stockstr.append(mDishesIDs2.get(i) + "*" + mDishesStocks2.get(i) + "-");
                    }
                }
                break;
        }
        // A builder of length 0 or 1 yields null, so a list with no dishes never produces a string
        // to send.
        return 1 < stockstr.length() ? stockstr.substring(0, stockstr.length() - 1).toString() : null;
    }


    public boolean checkIsChange(int type) {

        boolean ischange = false;
        // Until a load has stored a snapshot, this reports no change. After that, any difference
        // counts as a change, including a null current string caused by being offline.
        if (tempStockStr != null) {
            String currentStockStr = getDishStockStr(type);
            if (tempStockStr.equals(currentStockStr)){
                ischange = false;
            }else{
                ischange = true;
            }
        }
        return ischange;
    }

    public void hideSoftKeyboard() {
        UiUtil.hideSoftInput(getContext());
    }

    /**
     * 根据dishtype获取菜品列表
     *
     * @category 接口
     * @url /KDish/showDishStock
     * @prams ktoken
     * @prams type
     */
    private void doTaskGetDishsStockList(final int dishtype) {
        // 判断网络是否连接

        checkNetwork();
        if (!hasNetWork) return;

        try {
            // The page index maps to the request type: page 0 sends type 2 and page 1 sends type
            // 1. Any other index throws here, and the catch then posts 401 to the handler.
            int[] para = {
                    2, 1
            };

            // 参数
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            urlParams.put("type", para[dishtype] + "");
            UiManager.hideProgressDialog(mMyProgressDialog);
            Logger.i(TAG, urlParams.toString());
            // The reply arrives in onTaskComplete under task id 140009.
            doTaskAsync(140009, "/KDish/showDishStock", urlParams);
        } catch (Exception e) {
            if (e != null && mHandler != null) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }

    }

    /**
     * 批量设置菜品库存
     *
     * @category 接口
     * @url /KDish/setStock, /KDish/setDailyStock
     * @prams ktoken
     * @prams dish_stock
     */
    public void doTaskSetDishsStock(final int dishtype) {
        // The type is 1 or 2, as in getDishStockStr. A null string, meaning offline, no dishes or
        // only headers, ends the call before any request is made.
        String dishstock = getDishStockStr(dishtype);
        if (dishstock == null || TextUtils.isEmpty(dishstock)) return;

        checkNetwork();
        if (!hasNetWork) return;
        try {
            // 参数
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            urlParams.put("dish_stock", dishstock);
            UiManager.hideProgressDialog(mMyProgressDialog);
            Logger.i(TAG, urlParams.toString());
            // Type 1 posts arrays 1 to /KDish/setStock as task 140010, and type 2 posts arrays 2
            // to /KDish/setDailyStock as task 140011.
            if (dishtype == 1) {
                doTaskAsync(140010, "/KDish/setStock", urlParams);
            } else {
                doTaskAsync(140011, "/KDish/setDailyStock", urlParams);
            }
        } catch (Exception e) {
            if (e != null && mHandler != null) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        // Code "201" from any task shows the failed-state dialog and skips all task handling
        // below.
        if (message != null && "201".equals(message.getCode())) {
            UiUtil.showFailedStateDialog(getContext()).show();
            return;
        }
        switch (taskId) {
            case 140009:
                stopRefresh();
                UiManager.hideProgressDialog(mMyProgressDialog);
                // The list for the activity's current page is cleared before the reply is checked,
                // so it stays empty when the reply is not a success.
                switch (UiDishesStock.currentpage) {
                    case 0:
                        mTodaySurplusList.clear();
                        break;
                    case 1:
                        mDishesStockList.clear();
                        break;
                }
                // A null message, a null code or code "-1" shows the "no dishes" text in place of
                // the list. Code "0" rebuilds the list, codes "1" and "2" show the server message,
                // and any other code leaves the cleared list as it is.
                if (message != null && message.getCode() != null && !message.getCode().equals("-1")) {
                    if (message.getCode().equals("0")) {
                        mDishesLV.setVisibility(View.VISIBLE);
                        mNoOrderTV.setVisibility(View.GONE);
                        mLoadDishPB.setVisibility(View.GONE);

                        String data = message.getResult();
                        // The reply's result JSON becomes a DishStock with specialty, combo and
                        // otherdish lists. The loops below expect all three lists to be present.
                        DishStock dishStock = JSONUtil.json2Object(data, DishStock.class);

                        switch (dishtype) {
                            case 0:
                                mDishesStocks1.clear();
                                mDishesIDs1.clear();
                                // The key counter starts at -1 and is pre-incremented, so keys
                                // follow list positions exactly. Each header row gets stock -1 and
                                // id "-1", and a dish row gets its parsed stock and id.
                                int num1 = -1;
                                mDishesStocks1.put(++num1, -1);
                                mDishesIDs1.put(num1, "-1");
                                mTodaySurplusList.add(new DishListItem(0, "拿手菜"));

                                int slen = dishStock.getSpecialty().size();
                                for (int i = 0; i < slen; i++) {
                                    DishStock.Specialty specialty = dishStock.getSpecialty().get(i);
                                    int stock = TextUtil.getIntFromString(specialty.getStock());
                                    mDishesStocks1.put(++num1, stock);
                                    mDishesIDs1.put(num1, specialty.getId());
                                    // Row type 1 is an ordinary dish row, and type 2 marks the
                                    // last dish of a section so the adapter can draw it
                                    // differently. A section with no dishes has only its header
                                    // row.
                                    if (i == slen - 1) {
                                        mTodaySurplusList.add(new DishListItem(2, specialty.getName(), stock));
                                    } else {
                                        mTodaySurplusList.add(new DishListItem(1, specialty.getName(), stock));

                                    }
                                }
                                // The second header row. With s specialty dishes it sits at key
                                // s+1, and the combo dishes follow it.
                                mDishesStocks1.put(++num1, -1);
                                mDishesIDs1.put(num1, "-1");
                                mTodaySurplusList.add(new DishListItem(0, "小饭桌"));
                                int clen = dishStock.getCombo().size();
                                for (int i = 0; i < clen; i++) {
                                    DishStock.Combo combo = dishStock.getCombo().get(i);
                                    int stock = TextUtil.getIntFromString(combo.getStock());
                                    mDishesStocks1.put(++num1, stock);
                                    mDishesIDs1.put(num1, combo.getId());
                                    if (i == clen - 1) {
                                        mTodaySurplusList.add(new DishListItem(2, combo.getName(), stock));
                                    } else {
                                        mTodaySurplusList.add(new DishListItem(1, combo.getName(), stock));

                                    }
                                }
                                // The third header row. The total key count is 3 + specialty +
                                // combo + other dishes, so it is exactly 3 when all three lists
                                // are empty, which is the value validatecheck and getDishStockStr
                                // test.
                                mDishesStocks1.put(++num1, -1);
                                mDishesIDs1.put(num1, "-1");
                                mTodaySurplusList.add(new DishListItem(0, "其他菜"));
                                int otherdishsize1 = dishStock.getOtherdish().size();
                                int odnum1 = 0;
                                // The other-dish loop counts up with odnum1 to find the last row,
                                // because it iterates without an index.
                                for (DishStock.Otherdish otherdish : dishStock.getOtherdish()) {
                                    int stock = TextUtil.getIntFromString(otherdish.getStock());
                                    odnum1++;
                                    mDishesStocks1.put(++num1, stock);
                                    mDishesIDs1.put(num1, otherdish.getId());
                                    if (odnum1 == otherdishsize1) {
                                        mTodaySurplusList.add(new DishListItem(2, otherdish.getName(), stock));
                                    } else {
                                        mTodaySurplusList.add(new DishListItem(1, otherdish.getName(), stock));
                                    }
                                }
                                // The adapter wraps the same list object, so notifying it is
                                // enough to redraw the new rows.
                                mSetTodaySurplusAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // The same three-section layout is built for the fixed-stock list,
                                // using arrays 2 and the same keys, sentinels and row types.
                                mDishesStocks2.clear();
                                mDishesIDs2.clear();
                                int num2 = -1;

                                mDishesStocks2.put(++num2, -1);
                                mDishesIDs2.put(num2, "-1");
                                mDishesStockList.add(new DishListItem(0, "拿手菜"));
                                int slen2 = dishStock.getSpecialty().size();
                                for (int i = 0; i < slen2; i++) {
                                    DishStock.Specialty specialty = dishStock.getSpecialty().get(i);
                                    int stock = TextUtil.getIntFromString(specialty.getStock());
                                    mDishesStocks2.put(++num2, stock);
                                    mDishesIDs2.put(num2, specialty.getId());
                                    if (i == slen2 - 1) {
                                        mDishesStockList.add(new DishListItem(2, specialty.getName(), stock));
                                    } else {
                                        mDishesStockList.add(new DishListItem(1, specialty.getName(), stock));

                                    }
                                }
                                mDishesStocks2.put(++num2, -1);
                                mDishesIDs2.put(num2, "-1");
                                mDishesStockList.add(new DishListItem(0, "小饭桌"));
                                int clen2 = dishStock.getCombo().size();
                                for (int i = 0; i < clen2; i++) {
                                    DishStock.Combo combo = dishStock.getCombo().get(i);
                                    int stock = TextUtil.getIntFromString(combo.getStock());
                                    mDishesStocks2.put(++num2, stock);
                                    mDishesIDs2.put(num2, combo.getId());
                                    if (i == clen2 - 1) {
                                        mDishesStockList.add(new DishListItem(2, combo.getName(), stock));
                                    } else {
                                        mDishesStockList.add(new DishListItem(1, combo.getName(), stock));

                                    }
                                }
                                mDishesStocks2.put(++num2, -1);
                                mDishesIDs2.put(num2, "-1");
                                mDishesStockList.add(new DishListItem(0, "其他菜"));
                                int otherdishsize = dishStock.getOtherdish().size();
                                int odnum = 0;
                                for (DishStock.Otherdish otherdish : dishStock.getOtherdish()) {
                                    int stock = TextUtil.getIntFromString(otherdish.getStock());
                                    odnum++;
                                    mDishesStocks2.put(++num2, stock);
                                    mDishesIDs2.put(num2, otherdish.getId());
                                    if (odnum == otherdishsize) {
                                        mDishesStockList.add(new DishListItem(2, otherdish.getName(), stock));
                                    } else {
                                        mDishesStockList.add(new DishListItem(1, otherdish.getName(), stock));

                                    }
                                }
                                mSetDishesStockAdapter.notifyDataSetChanged();
                                break;
                        }
                        // The snapshot is taken right after a successful load, so checkIsChange
                        // reports false until the user edits a value. Page 0 reads arrays 1 and
                        // page 1 reads arrays 2.
                        tempStockStr = getDishStockStr(UiDishesStock.currentpage + 1);
                    } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                        toast(message.getMsg());
                    }
                }else{
                    mDishesLV.setVisibility(View.GONE);
                    mLoadDishPB.setVisibility(View.GONE);
                    mNoOrderTV.setVisibility(View.VISIBLE);
                    mNoOrderTV.setText("目前没有菜品");
                    Logger.i(TAG, "当前菜品数为：" + "========0========");
                    if (message != null) toast(message.getMsg());
                }
                break;
            case 140010:
                // The save reply is logged and then read without a null check; code "0" marks
                // success.
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                if (message.getCode().equals("0")) {
                    toast("修改今日余量成功");
                    // Taking a new snapshot after a successful save makes checkIsChange return
                    // false again. The activity's confirm dialog is closed only if it is showing.
                    tempStockStr = getDishStockStr(UiDishesStock.currentpage + 1);
                    if (((UiDishesStock) getContext()).isConfirmDialogShow()) {
                        ((UiDishesStock) getContext()).closeConfirmDialog();
                    }
                } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                    toast(message.getMsg());
                }
                break;
            case 140011:
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                // The same save handling applies to /KDish/setDailyStock: on success, the snapshot
                // is refreshed and the confirm dialog is closed.
                if (message.getCode().equals("0")) {
                    toast("修改固定库存成功");
                    tempStockStr = getDishStockStr(UiDishesStock.currentpage + 1);
                    if (((UiDishesStock) getContext()).isConfirmDialogShow()) {
                        ((UiDishesStock) getContext()).closeConfirmDialog();
                    }
                } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                    toast(message.getMsg());
                }
                break;
        }
    }

    /**
     * Handles the message codes 404 and 1001 in this fragment by closing the progress dialog and
     * showing "网络错误"; BaseHandler.handleMessage runs first for every message.
     */
    private class InnerHandler extends BaseHandler {
        public InnerHandler(IBase ui) {
            super(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 404:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    break;

                case 1001:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name comes from TAG, so the two lists are tracked as separate pages in the
        // analytics. Start and end are paired by onResume and onPause.
        HJClickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        HJClickAgent.onPageEnd(TAG);
    }

}
