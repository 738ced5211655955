/*
 * Lets the user pick a home province and, unless it is a municipality, a city, then returns the
 * pick to the caller with result code 111. A first list fragment is shown at start. onNewFragemnt
 * swaps in a second list for a given id and puts it on the back stack, and back from there returns
 * to the first list. The current pick lives in static fields that both the fragment callbacks and
 * the title-bar button read.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.UiChoiceCityFragment;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择家乡
 * 
 *
 */
public class UiChoiceCity extends BaseFragUi implements UiChoiceCityFragment.OnNewFragemntListener, UiChoiceCityFragment.ChoiceProvinceCityListener{
	private final static int GET_COOK_NATIVE=111;//通过Startforresult，得到厨师家乡的code
	private List<String> municipalitys;//直辖市
	/**
	 * These fields are static, so every instance shares one pick, and it outlives the activity.
	 * cur_pos is reset to -1 before each return.
	 */
	public static String cur_provincename=null;//省份名字（包括直辖市）
	public static String cur_provinceid=null;//省份id
	public static String cur_cityname=null;//城市名字
	public static String cur_cityid=null;//城市id
	public static int cur_pos=-1;//城市列表索引
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_choicecity_layout);
		
		initData();
		initView(savedInstanceState);
	}
	
	private void initData() {
		String[] provincenames=UiUtil.getNativeCityNames(this);
		municipalitys=new ArrayList<String>();
		int size=provincenames.length;
		for (int i = 0; i < size; i++) {
			// Keeps the names at indexes 0 to 3 and from 31 on, except the very last one, as
			// municipalities; with 35 names that is indexes 0, 1, 2, 3, 31, 32 and 33.
			if ((i<=3||i>=31)&&i!=size-1) {
				municipalitys.add(provincenames[i]);
			}
		}
	}
	
	private void initView(Bundle savedInstanceState){
		mMyTitleLayout=(MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("家乡");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm=getSupportFragmentManager();
				int count=fm.getBackStackEntryCount();
				// POP_BACK_STACK_INCLUSIVE with a null name clears the whole stack, so back always
				// returns to the first list rather than stepping back one level.
				if (count>0) {
					fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}else {
					doFinish();
				}
			}
			
		});
		// The button is hidden, so its listener runs only if something makes it visible again. It
		// applies the same rules as the list callbacks, but reports a missing province or city
		// with a toast.
		mMyTitleLayout.setEditBtnVisible(false);
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(cur_provincename)) {
					cur_pos=-1;
					if (municipalitys.contains(cur_provincename)) {
						Intent i = new Intent(UiChoiceCity.this, UiEditCookInfo.class);
						Bundle b = new Bundle();
						b.putString("province", cur_provincename);
						b.putString("province_id", cur_provinceid);
						i.putExtras(b);
						setResult(GET_COOK_NATIVE, i);
						finish();
					}else {
						if (TextUtils.isEmpty(cur_cityname)) {
							toast("请选择城市");
						}else {
							Intent i = new Intent(UiChoiceCity.this, UiEditCookInfo.class);
							Bundle b = new Bundle();
							b.putString("province", cur_provincename);
							b.putString("province_id", cur_provinceid);
							b.putString("city", cur_cityname);
							b.putString("city_id", cur_cityid);
							i.putExtras(b);
							setResult(GET_COOK_NATIVE, i);
							finish();
						}
					}
				}else {
					toast("请选择省份");
				}
			}
		});
		
		FragmentManager manager=getSupportFragmentManager();
		FragmentTransaction ft=manager.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		
		UiChoiceCityFragment choicecityFragment=(UiChoiceCityFragment) manager.findFragmentByTag("one");
		if (choicecityFragment==null) {
			choicecityFragment=new UiChoiceCityFragment();
		}
		// On a recreate the fragment manager restores the shown list itself, so replacing it here
		// would swap a restored city list back to the provinces.
		if (savedInstanceState==null) {
			ft.replace(R.id.aci_content, choicecityFragment,"one");
			ft.commit();
		}
	}
	
	@Override
	public void onProvinceClick() {
		cur_pos=-1;
		
		// A province that is not a municipality leaves the activity open, so a city can still be
		// chosen.
		if (municipalitys.contains(cur_provincename)) {//如果是直辖市，则不设置城市
			Intent i = new Intent(UiChoiceCity.this, UiEditCookInfo.class);
			Bundle b = new Bundle();
			b.putString("province", cur_provincename);
			b.putString("province_id", cur_provinceid);
			i.putExtras(b);
			setResult(GET_COOK_NATIVE, i);
			finish();
		}
	}

	@Override
	public void onCityClick() {		
		Intent i = new Intent(UiChoiceCity.this, UiEditCookInfo.class);
		Bundle b = new Bundle();
		b.putString("province", cur_provincename);
		b.putString("province_id", cur_provinceid);
		b.putString("city", cur_cityname);
		b.putString("city_id", cur_cityid);
		i.putExtras(b);
		setResult(GET_COOK_NATIVE, i);
		finish();

	}

	@Override
	public void onNewFragemnt(String cityid) {
		FragmentManager manager=getSupportFragmentManager();
		FragmentTransaction ft=manager.beginTransaction();
		// The last two animations play when this entry is popped, giving the return to the first
		// list its own motion.
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,R.anim.back_left_in, R.anim.back_right_out);
		
		UiChoiceCityFragment choicedirectFragment=new UiChoiceCityFragment(cityid);
		
		ft.replace(R.id.aci_content, choicedirectFragment,"two");
		ft.addToBackStack(null);
		ft.commit();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown=true;
		
		FragmentManager fm=getSupportFragmentManager();
		int count=fm.getBackStackEntryCount();
		// Consuming back here keeps the activity open while the second list is shown; otherwise
		// the base class handles the key.
		if ((keyCode==KeyEvent.KEYCODE_BACK)&&count>0) {
			fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}else {
			isDown=super.onKeyDown(keyCode, event);
		}
		
		return isDown;
	}

}
