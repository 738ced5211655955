/*
 * Picks a province and then a city for the host activity. Without a provinceid it lists the
 * provinces from the UiUtil name and id arrays. A tap writes the choice into UiChoiceCity's static
 * fields, moves the single check mark and calls onProvinceClick. Built with a provinceid, it
 * instead requests that region's children. On a "0" reply it parses the JSON into CityItemNew
 * objects and swaps the list to a city adapter whose taps record the city and call onCityClick.
 * The host must implement both listener interfaces, and adapter picks reach it through
 * onNewFragemnt.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.ChoiceCityAdapter;
import com.talnorel.huijiachifan.adapter.ChoiceProvinceAdapter;
import com.talnorel.huijiachifan.model.BirthplaceItem;
import com.talnorel.huijiachifan.model.CityItemNew;
import com.talnorel.huijiachifan.ui.UiChoiceCity;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiChoiceCityFragment extends BaseFragment implements ChoiceProvinceAdapter.ChoiceProvinceAdapterDelegate{

	public interface OnNewFragemntListener{
		public void onNewFragemnt(String cityid);
	}
	public interface ChoiceProvinceCityListener{
		public void onProvinceClick();
		public void onCityClick();
	}
	
	/**
	 * -1 together with a provinceid selects city mode. onCreate overwrites it from the arguments
	 * when any are set.
	 */
	private int choiced_position;
	private String provinceid;
	private OnNewFragemntListener mCallback;
	private List<BirthplaceItem> mProvinceList;
	private List<BirthplaceItem> mCityList;

	// 省份/城市列表
	private ListView mChoiceCityLV;
	private ChoiceProvinceAdapter mChoiceProvinceAdapter;
	private ChoiceProvinceCityListener mChoiceProvinceCityListener;
	private ChoiceCityAdapter mChoiceCityAdapter;
	
	/**
	 * Holds the checked city row so the next tap can uncheck it; null until the first city tap.
	 */
	private BirthplaceItem previousCityItem;
	
	private BirthplaceItem previousProvinceItem;

	/**
	 * Static, so it is shared by all instances and outlives the fragment; it stays -1 until a city
	 * row is tapped.
	 */
	public static int cur_city_position = -1;
	
	@Override
	public void onAttach(Activity activity) {
		// Both casts happen here, so a host that lacks either interface fails at attach time
		// instead of at the first click.
		try {
			mCallback = (OnNewFragemntListener) activity;
			mChoiceProvinceCityListener = (ChoiceProvinceCityListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewFragemntListener");
		}
		super.onAttach(activity);
	}

	public UiChoiceCityFragment() {
		super();
	}

	public UiChoiceCityFragment(int position) {
		this.choiced_position = position;
	}

	/**
	 * A position of -1 together with a non-empty provinceid makes initView load that province's
	 * cities. Both also go into the arguments, which onCreate reads back when the system recreates
	 * this fragment through the empty constructor.
	 */
	public UiChoiceCityFragment(String provinceid) {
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
		// Arguments exist only when the caller set them, as the provinceid constructor does.
		// Without them the constructor values stay.
		if (getArguments() != null) {
			choiced_position = getArguments().getInt("position");
			provinceid = getArguments().getString("provinceid");
		}
	}

	private String[] provincenames,provinceids;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The handler is installed before initView, which may start the district request straight
		// away.
		setHandler(new InnerHandler(this));
		
		// Both arrays must be loaded before initView: the province list and the click handler
		// index them by the same position, and provinceids must be at least as long as
		// provincenames.
		provincenames = UiUtil.getNativeCityNames(getContext());
		provinceids = UiUtil.getNativeCityIds(getContext());
		
		View view = inflater.inflate(R.layout.ui_choicecity_fragment, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mChoiceCityLV = (ListView) view.findViewById(R.id.aci_choicecity_lv);
		// A null provinceid means province mode; any non-null value, even empty, takes the city
		// branch.
		if (provinceid == null) {
			mProvinceList = getBirthplaceProvinceList();
			mChoiceProvinceAdapter = new ChoiceProvinceAdapter(getContext(),
					this, mProvinceList);
			mChoiceCityLV.setAdapter(mChoiceProvinceAdapter);
			mChoiceCityLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			mChoiceCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The static selection is written before the repeat-tap check below, so even a
					// tap on the already checked province clears cur_cityname and cur_cityid to
					// empty.
					UiChoiceCity.cur_pos = position;
					UiChoiceCity.cur_provincename = provincenames[position];
					UiChoiceCity.cur_provinceid = provinceids[position];
					UiChoiceCity.cur_cityname = "";
					UiChoiceCity.cur_cityid = "";
					
					// Tapping the already checked province changes no check marks and does not
					// call onProvinceClick.
					if(previousProvinceItem != null && previousProvinceItem.getPosition() == position){
						return;
					}
					
					// Row positions match list indices because getBirthplaceProvinceList built
					// item i from array index i.
					BirthplaceItem item = mProvinceList.get(position);
					if(previousProvinceItem != null){
						previousProvinceItem.setChecked(false);
						mProvinceList.set(previousProvinceItem.getPosition(), previousProvinceItem);
					}
					item.setChecked(true);
					mProvinceList.set(position, item);
					mChoiceProvinceAdapter.notifyDataSetChanged();
					previousProvinceItem = item;

					
					mChoiceProvinceCityListener.onProvinceClick();
				}
			});
		} else {
			// City data loads only for position -1 with a non-empty provinceid; otherwise the list
			// is left without an adapter.
			if (choiced_position == -1) {
				if (!TextUtils.isEmpty(provinceid))
					doTaskGetDistrictList(provinceid);
			}

		}
	}
	
	private List<BirthplaceItem> getBirthplaceProvinceList(){
		int size = provincenames.length;
		List<BirthplaceItem> birthplaceList = new ArrayList<BirthplaceItem>(
				size);

		BirthplaceItem item;
		for (int i = 0; i < size; i++) {
			item = new BirthplaceItem(provincenames[i], provinceids[i], i);

			// For example, with 34 names, indices 4 to 30 and the last one (33) get children,
			// while 0 to 3, 31 and 32 do not.
			if(i > 3 && i < 31 || i == size - 1){
				item.setHasChildren(true);
			} else {
				item.setHasChildren(false);
			}
			item.setPosition(i);
			birthplaceList.add(item);
		}
		return birthplaceList;
	}
	
	private List<BirthplaceItem> getBirthplaceCityList(List<CityItemNew> citylist) {
		List<BirthplaceItem> birthplaceList = new ArrayList<BirthplaceItem>(
				citylist.size());

		BirthplaceItem item;
		// Each item records its index so the click handler can find and uncheck the previous row
		// by its position.
		int position = 0;
		for(CityItemNew cityitemnew : citylist){
			item = new BirthplaceItem(cityitemnew);
			item.setPosition(position);
			birthplaceList.add(item);
			position++;
		}
		return birthplaceList;
	}

	private void doTaskGetDistrictList(String parent_id) {
		checkNetwork();
		// hasNetWork is the value checkNetwork just set; without a network no request is made and
		// no progress dialog appears.
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("parent_id", parent_id);
			// An existing dialog that is hidden is simply shown. A missing one, or one already
			// showing, is hidden and replaced by a new one from UiManager.
			if (mMyProgressDialog != null && !mMyProgressDialog.isShowing())
				mMyProgressDialog.show();
			else {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(),
						"", true);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
			}
			Logger.i(TAG, urlParams.toString());
			try {
				// The task id 990005 is the one onTaskComplete matches to handle this reply.
				this.doTaskAsync(990005,
						"/KRegion/getChildrenRegion", urlParams);
			} catch (Exception e) {
				// If the request cannot start, the progress dialog is closed and message 401 goes
				// to the handler so the failure is still reported.
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}

	}

	@Override
	public void onProviceChoiced(String cityid) {

		mCallback.onNewFragemnt(cityid);
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case 990005:
			UiManager.hideProgressDialog(mMyProgressDialog);
			// Only code "0" rebuilds the list. "1" and "2" show the server message as a toast,
			// "201" opens a failure dialog, and any other code changes nothing after the progress
			// dialog is hidden.
			if (message.getCode().equals("0")) {
				String json = message.getResult();
				Gson gson = new Gson();
				List<CityItemNew> list = gson.fromJson(json,
						new TypeToken<List<CityItemNew>>() {
						}.getType());
				
				mCityList = getBirthplaceCityList(list);
				
				// citynames and cityids are filled in the same order as list and mCityList, so one
				// click position indexes all three.
				final String[] citynames = new String[list.size()];
				final List<String> cityids = new ArrayList<String>();
				int i = 0;
				for(CityItemNew city : list){
					citynames[i] = city.getName();
					cityids.add(city.getId());
					i++;
				}
				
				mChoiceCityAdapter = new ChoiceCityAdapter(getContext(), mCityList);
				mChoiceCityLV.setAdapter(mChoiceCityAdapter);
				mChoiceCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						
						// As with provinces, the static city fields are set before the repeat-tap
						// check, so a repeat tap still rewrites them.
						cur_city_position = position;
						UiChoiceCity.cur_cityid = cityids.get(position);
						UiChoiceCity.cur_cityname = citynames[position];

						if(previousCityItem != null && previousCityItem.getPosition() == position){
							return;
						}

						BirthplaceItem item = mCityList.get(position);
						if(previousCityItem != null){
							previousCityItem.setChecked(false);
							mCityList.set(previousCityItem.getPosition(), previousCityItem);
						}
						item.setChecked(true);
						mCityList.set(position, item);
						mChoiceCityAdapter.notifyDataSetChanged();
						previousCityItem = item;
						
						mChoiceProvinceCityListener.onCityClick();
					}
				});

				Logger.i(TAG, list.toString());
			} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
				toast(message.getMsg());
			} else if (message.getCode().equals("201")) {
				UiUtil.showFailedStateDialog(getContext(), // 程序异常
						message.getMsg()).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Adds nothing to BaseHandler; it only lets this fragment hand its own handler to setHandler.
	 */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
