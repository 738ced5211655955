package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.model.CityListItem;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;   
    private List<CityListItem> myList;
    public CityAdapter(Context context, List<CityListItem> myList) {   
        this.context = context;   
        this.myList = myList;   
    }   
    @Override   
    public int getCount() {//how many items are in the data set represented by this Adapter   
        return myList.size();   
    }   
    @Override   
    public Object getItem(int position) {//get data item associated with specified position in data set   
        return myList.get(position);   
    }   
    @Override   
    public long getItemId(int position) {//get the row_id for item at specified position   
        return position;   
    }   
    @Override   
    public View getView(int position, View convertView, ViewGroup parent) {   
        //get a reference to the CityListItem at index==position   
        CityListItem myListItem = (CityListItem) myList.get(position);   
        // A new view is built for every call and convertView is never reused, so scrolling creates
        // views continuously.
        MyAdapterView myAdapterView = new MyAdapterView(this.context, myListItem);   
        return (myAdapterView);//<- that is the View displayed for the item at position  
    }   
    /**
     * Row with a visible name and a hidden code view, both 200 by 57 pixels.
     */
    class MyAdapterView extends LinearLayout {
        public static final String LOG_TAG="CityAdapter";
        public MyAdapterView(Context context, CityListItem myListItem) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            //first child (left)
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(200,57);
            param1.setMargins(2, 1, 1, 1);
            TextView mTxtName = new TextView(context);
            mTxtName.setGravity(Gravity.CENTER_VERTICAL);
            mTxtName.setText(myListItem.getName());
            mTxtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.addView(mTxtName,param1);
            
            
            //second child (right), hidden
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(200,57);
            param2.setMargins(2, 1, 1, 1);
            TextView mTxtPcode = new TextView(context);
            mTxtPcode.setText(myListItem.getPcode());
            mTxtPcode.setGravity(Gravity.CENTER_VERTICAL);
            mTxtPcode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.addView(mTxtPcode, param2);
            // The code is kept in the row but not shown, so only the name is visible.
            mTxtPcode.setVisibility(View.GONE);
        }
    }
}
