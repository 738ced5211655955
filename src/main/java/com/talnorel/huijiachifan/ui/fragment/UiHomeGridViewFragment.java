/*
 * Fills a three-column grid page in one of two modes, chosen by the "isHomeData" argument that the
 * newInstance factories set. In HomeData mode a HomeGVAdapter shows the data and sends clicks to
 * the hosting UiHome activity. In list mode a HomeGVAdapterNew shows HomeGVItem objects and sends
 * clicks back to this fragment's onItemClick. That method starts the activity that C.activitys
 * maps to the item's jump class name. The notifyDataSetChanged overloads either refresh the
 * current adapter or replace the data it shows.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.HomeGVAdapter;
import com.talnorel.huijiachifan.adapter.HomeGVAdapterNew;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.HomeGVItem;
import com.talnorel.huijiachifan.ui.UiHome;
import com.talnorel.huijiachifan.ui.custom.MyGridView;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.ArrayList;

public class UiHomeGridViewFragment extends BaseFragment implements HomeGVAdapterNew.HomeGVAdapterNewDelegate {

    private HomeGVAdapter mHomeGVAdapter;
    private HomeGVAdapterNew mHomeGVAdapterNew;
    private MyGridView mHomeGV;
    /**
     * Read from the arguments in onCreateView, and used by the no-argument notifyDataSetChanged to
     * pick which adapter to refresh.
     */
    private boolean ishomedata;
    private HomeData mHomeData;
    private ArrayList<HomeGVItem> mHomeGVItems;

    public UiHomeGridViewFragment() {
        super();
    }

    public static UiHomeGridViewFragment newInstance(HomeData homeData) {
        UiHomeGridViewFragment f = new UiHomeGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomeData", true);
        bundle.putSerializable("homedata", homeData);
        f.setArguments(bundle);
        return f;
    }

    public static UiHomeGridViewFragment newInstance(ArrayList<HomeGVItem> mHomeGVItem) {
        UiHomeGridViewFragment f = new UiHomeGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomeData", false);
        bundle.putSerializable("mHomeGVItems", mHomeGVItem);
        f.setArguments(bundle);
        return f;
    }

    /**
     * If pageNum has no entry, SparseArray.get returns null and that null is stored as the page's
     * item list.
     */
    public static UiHomeGridViewFragment newInstance(int pageNum, SparseArray<ArrayList<HomeGVItem>> homeGVItemsMap) {
        UiHomeGridViewFragment f = new UiHomeGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomeData", false);
        bundle.putSerializable("mHomeGVItems", homeGVItemsMap.get(pageNum));
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_homegridviewfragment, container, false);

        mHomeGV = (MyGridView) view.findViewById(R.id.aci_home_gv);
        Bundle bundle = getArguments();
        // The mode flag drives everything below, so it has to be read before either adapter is
        // built.
        ishomedata = bundle.getBoolean("isHomeData");
        if(ishomedata) {
            mHomeData = (HomeData) (bundle != null ? bundle.getSerializable("homedata") : null);
            mHomeGVAdapter = new HomeGVAdapter(getContext(), mHomeData);
            mHomeGV.setAdapter(mHomeGVAdapter);
            // In this mode the host activity is cast to UiHome and becomes the adapter's delegate,
            // so this fragment's onItemClick is not used.
            mHomeGVAdapter.setDelegate((UiHome) getActivity());
            mHomeGV.setNumColumns(3);
        } else {
            mHomeGVItems = (ArrayList<HomeGVItem>) (bundle != null ? bundle.getSerializable("mHomeGVItems") : null);
            mHomeGVAdapterNew = new HomeGVAdapterNew(getContext(), mHomeGVItems);
            mHomeGV.setAdapter(mHomeGVAdapterNew);
            mHomeGVAdapterNew.setDelegate(this);
            mHomeGV.setNumColumns(3);
        }
        return view;
    }

    /**
     * The field is replaced and a new adapter is built around the given list.
     */
    public void notifyDataSetChanged(ArrayList<HomeGVItem> homeGVItems) {
        this.mHomeGVItems = homeGVItems;
        // Only rebuilds when the grid is already in list mode; in HomeData mode, or before
        // onCreateView, the list is just stored in the field.
        if(mHomeGVAdapterNew != null) {
            mHomeGVAdapterNew = new HomeGVAdapterNew(mHomeGV.getContext(), mHomeGVItems);
            mHomeGV.setAdapter(mHomeGVAdapterNew);
            mHomeGVAdapterNew.setDelegate(this);
        }
    }

    @Override
    public void onItemClick(HomeGVItem item) {
        String classname = item.getJumpClassName();
        // The activity class comes from C.activitys, keyed by the item's jump class name.
        Intent intent = new Intent(getContext(), C.activitys.get(classname));
        // 通过webview打开网页
        if ("uiwebview".equals(classname)) {
            intent.putExtra("title", item.getJumpWebTitle());
            intent.putExtra("url", item.getJumpWebUrl());
        }
        if("uidescribecombos".equals(classname)) {
            HJClickAgent.onEvent(getContext(), "home_broadcast");
        }
        startActivity(intent);
    }

    /**
     * Refreshes whichever adapter matches the current mode and does nothing if that adapter has
     * not been built yet.
     */
    public void notifyDataSetChanged() {
        if(ishomedata) {
            if(mHomeGVAdapter != null)
                mHomeGVAdapter.notifyDataSetChanged();
        } else {
            if(mHomeGVAdapterNew != null)
                mHomeGVAdapterNew.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged(HomeData data) {
        this.mHomeData = data;
        // If the field is still null but the grid exists, this falls back to the adapter the grid
        // already holds before pushing in the new data.
        if (mHomeGVAdapter == null && mHomeGV != null)
            mHomeGVAdapter = (HomeGVAdapter) mHomeGV.getAdapter();

        if (mHomeGVAdapter != null) {
            mHomeGVAdapter.setHomeData(data);
            mHomeGVAdapter.notifyDataSetChanged();
        }
    }
}
