/*
 * Shows a single-choice list in one of two modes. With no province id it lists the provinces from
 * UiUtil's local name and id arrays; built with a province id, it lists that province's districts
 * fetched from the server. Selections are written into ChoiceCityActivity's static cur_* fields
 * and reported through ChoiceProvinceCityListener. The host activity must implement that interface
 * and OnNewFragemntListener. A district request goes out through KitchenApi.getDistrictList with
 * this fragment as the callback. Once the reply arrives under pgetOnlineCityChild, onSuccess
 * installs the district adapter and click handler. onProviceChoiced, the adapter delegate, passes
 * a chosen id on to the activity's onNewFragemnt.
 */
package com.valvivik.hjcfk.kitchen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.adapter.ChoiceCityAdapter;
import com.valvivik.hjcfk.kitchen.adapter.ChoiceProvinceAdapter;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.BirthplaceItem;
import com.valvivik.hjcfk.kitchen.model.CityItemNew;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceCityFragment extends BaseFragment implements ChoiceProvinceAdapter.ChoiceProvinceAdapterDelegate {


    /**
     * Static, so it is shared by every instance and outlives the fragment. It stays -1 until a
     * district row is clicked and is not reset anywhere in this class.
     */
    public static int cur_city_position = -1;
    /**
     * Parallel arrays: index i of provincenames names the id at index i of provinceids. Both are
     * filled in onCreateView before initView reads them.
     */
    private String[] provinceids, provincenames;
    private ListView mChoiceCityLV;
    private ChoiceProvinceAdapter mChoiceProvinceAdapter;
    private ChoiceCityAdapter mChoiceCityAdapter;
    /**
     * Remember the last checked row so the next click can uncheck it. Each is null until its
     * list's first click.
     */
    private BirthplaceItem previousProvinceItem, previousCityItem;
    private List<BirthplaceItem> mProvinceList, mCityList;
    private String provinceid;
    private OnNewFragemntListener mCallback;
    private int choiced_position;
    private ChoiceProvinceCityListener mChoiceProvinceCityListener;

    public ChoiceCityFragment() {

    }

    /**
     * Stores the position only in the field and sets no arguments. After the system recreates the
     * fragment through the empty constructor, choiced_position is back to 0 and provinceid is
     * null.
     */
    public ChoiceCityFragment(int position) {
        this.choiced_position = position;
    }

    /**
     * Setting choiced_position to -1 together with a non-empty provinceid makes initView load that
     * province's districts. Both also go into the arguments, which onCreate reads back when the
     * system recreates this fragment through the empty constructor.
     */
    public ChoiceCityFragment(String provinceid) {
        // Setting choiced_position to -1 together with a non-empty provinceid makes initView load
        // that province's districts. Both also go into the arguments, which onCreate reads back on
        // recreation.
        this.choiced_position = -1;
        this.provinceid = provinceid;
        Bundle args = new Bundle();
        args.putInt("position", -1);
        args.putString("provinceid", provinceid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt falls back to 0 when "position" is missing; only the provinceid constructor sets
        // arguments here.
        if (getArguments() != null) {
            choiced_position = getArguments().getInt("position");
            provinceid = getArguments().getString("provinceid");
        }
    }


    /**
     * 接口回调
     *
     */
    public interface OnNewFragemntListener {
        public void onNewFragemnt(String cityid);
    }

    public interface ChoiceProvinceCityListener {
        public void onCityClick();

        public void onProvinceClick();
    }

    @Override
    public void onAttach(Activity activity) {
        // Both casts sit in one try, so an activity missing either interface fails attachment with
        // a ClassCastException.
        try {
            mCallback = (OnNewFragemntListener) activity;
            mChoiceProvinceCityListener = (ChoiceProvinceCityListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnNewFragemntListener");
        }
        super.onAttach(activity);
    }

    //创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arrays must be loaded before initView, because getBirthplaceProvinceList and the
        // province click handler index into them.
        provincenames = UiUtil.getNativeCityNames(getContext());
        provinceids = UiUtil.getNativeCityIds(getContext());

        View view = inflater.inflate(R.layout.fragment_choicecity, null);
        initView(view);

        return view;
    }

    private void initView(View view) {

        mChoiceCityLV = (ListView) view.findViewById(R.id.lv_choicecity);

        // A null provinceid selects province mode; any non-null value selects district mode, even
        // an empty one.
        if (provinceid == null) {
            mProvinceList = getBirthplaceProvinceList();
            mChoiceProvinceAdapter = new ChoiceProvinceAdapter(getContext(), this, mProvinceList);
            mChoiceCityLV.setAdapter(mChoiceProvinceAdapter);
            mChoiceCityLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mChoiceCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A new province clears the stored city name and id, so a district picked
                    // earlier is not paired with the new province.
                    ChoiceCityActivity.cur_pos = position;
                    ChoiceCityActivity.cur_provincename = provincenames[position];
                    ChoiceCityActivity.cur_provinceid = provinceids[position];
                    ChoiceCityActivity.cur_cityname = "";
                    ChoiceCityActivity.cur_cityid = "";

                    // Clicking the already checked row skips the repaint and the onProvinceClick
                    // call; the static fields above are still rewritten.
                    if (previousProvinceItem == null || previousProvinceItem.getPosition() != position) {

                        BirthplaceItem item = mProvinceList.get(position);
                        if (previousProvinceItem != null) {
                            previousProvinceItem.setChecked(false);
                            mProvinceList.set(previousProvinceItem.getPosition(), previousProvinceItem);
                        }
                        item.setChecked(true);
                        mProvinceList.set(position, item);
                        mChoiceProvinceAdapter.notifyDataSetChanged();
                        previousProvinceItem = item;

                        mChoiceProvinceCityListener.onProvinceClick();

                    }
                }
            });


        } else {
            // If provinceid is empty, or choiced_position is not -1, no request is sent and the
            // list keeps no adapter.
            if (choiced_position == -1 && !TextUtils.isEmpty(provinceid)) {
                doTaskGetDistrictList(provinceid);
            }

        }
    }

    //获取省份数据
    private List<BirthplaceItem> getBirthplaceProvinceList() {
        int count = provincenames.length;
        List<BirthplaceItem> birthplaceList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            BirthplaceItem item = new BirthplaceItem(provincenames[i], provinceids[i], i);
            // For example, with 34 names, rows 4 to 30 and row 33 are flagged as having children,
            // while rows 0 to 3, 31 and 32 are not.
            if ((i > 3 && i < 31) || i == count - 1) item.setHasChildren(true);
            else item.setHasChildren(false);
            item.setPosition(i);
            birthplaceList.add(item);
        }
        return birthplaceList;
    }


    /**
     * Positions run 0, 1, 2… in list order, so previousCityItem.getPosition() can index mCityList
     * directly.
     */
    private List<BirthplaceItem> getBirthplaceCityList(List<CityItemNew> citylist) {
        List<BirthplaceItem> birthplaceList = new ArrayList<>(citylist.size());
        int position = 0;
        for (CityItemNew cityitemnew : citylist) {
            BirthplaceItem item = new BirthplaceItem(cityitemnew);
            item.setPosition(position);
            birthplaceList.add(item);
            position++;
        }
        return birthplaceList;
    }

    private void doTaskGetDistrictList(String parent_id) {
        // The dialog opened here is hidden in onSuccess when the pgetOnlineCityChild reply
        // arrives.
        showProgressDialog(false);
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("parent_id", parent_id);
        KitchenApi.getDistrictList(params, this);
        Logger.i(TAG, params.toString());
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            // 区县列表
            case HJCFKApi.task.pgetOnlineCityChild:
                // The dialog is hidden before parsing, so it closes even when the result holds no
                // list.
                UiManager.hideProgressDialog(mMyProgressDialog);

                String result = message.getResult();

                Gson gson = new Gson();
                // Gson returns null for a null or empty result; in that case the list and its
                // listener stay as they were.
                List<CityItemNew> citylist = gson.fromJson(result, new TypeToken<List<CityItemNew>>() {
                }.getType());
                if (citylist != null) {
                    mCityList = getBirthplaceCityList(citylist);
                    // citynames and cityids are rebuilt on each reply and captured by the click
                    // listener below. A click at position p therefore reads the name and id of the
                    // reply that built the current adapter.
                    final String[] citynames = new String[citylist.size()];
                    final List<String> cityids = new ArrayList<>();
                    int i = 0;
                    for (CityItemNew city : citylist) {
                        citynames[i] = city.getName();
                        cityids.add(city.getId());
                        i++;
                    }

                    mChoiceCityAdapter = new ChoiceCityAdapter(getContext(), mCityList);
                    mChoiceCityLV.setAdapter(mChoiceCityAdapter);
                    // Replaces any earlier district listener, so clicks always act on the newest
                    // list.
                    mChoiceCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            cur_city_position = position;
                            ChoiceCityActivity.cur_cityid = cityids.get(position);
                            ChoiceCityActivity.cur_cityname = citynames[position];

                            // Like the province list, a repeat click on the checked row only
                            // updates the static fields and does not call onCityClick.
                            if (previousCityItem == null || previousCityItem.getPosition() != position) {

                                BirthplaceItem item = mCityList.get(position);
                                if (previousCityItem != null) {
                                    previousCityItem.setChecked(false);
                                    mCityList.set(previousCityItem.getPosition(), previousCityItem);
                                }
                                item.setChecked(true);
                                mCityList.set(position, item);
                                mChoiceCityAdapter.notifyDataSetChanged();
                                previousCityItem = item;
                                mChoiceProvinceCityListener.onCityClick();
                            }

                        }
                    });

                    Logger.i(TAG, citylist.toString());
                }

                break;

        }
    }

    @Override
    public void onProviceChoiced(String cityid) {
        // Hands the id chosen in ChoiceProvinceAdapter to the host activity's onNewFragemnt.
        mCallback.onNewFragemnt(cityid);
    }
}
