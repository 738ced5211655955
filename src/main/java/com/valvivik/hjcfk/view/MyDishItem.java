/*
 * Shows one dish line of an order as name, quantity and price, with colours chosen from the food
 * type and quantity. The constructor only inflates and looks up the views; setDishInfo must be
 * called to fill them.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;

public class MyDishItem extends LinearLayout {
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private int t_grey= Color.parseColor("#5D5D5D");
    private int t_lgrey= Color.parseColor("#909090");
    private int t_red = Color.parseColor("#F27243");
    private TextView mDishNameTV;
    private TextView mDishNumTV;
    private TextView mDishPriceTV;

    public MyDishItem(Context context, AttributeSet attrs) {
        super(context);
        mInflater.inflate(R.layout.item_orderdisheslist, this);
        mDishNameTV = (TextView) findViewById(R.id.tv_dishname);
        mDishNumTV = (TextView) findViewById(R.id.tv_dishnum);
        mDishPriceTV = (TextView) findViewById(R.id.tv_dishprice);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * An empty name hides all three labels, and nothing here makes them visible again, so an item
     * once hidden stays hidden on later calls.
     */
    public void setDishInfo(String dishname, String dishnum, String dishprice,String food_type) {
        if (TextUtils.isEmpty(dishname)) {
            mDishNameTV.setVisibility(View.GONE);
            mDishNumTV.setVisibility(View.GONE);
            mDishPriceTV.setVisibility(View.GONE);
        } else {
            // A missing quantity or price still shows its prefix, so the labels read "x " and "¥"
            // alone.
            if (TextUtils.isEmpty(dishnum)) {
                dishnum = "";
            }
            if (TextUtils.isEmpty(dishprice)) {
                dishprice = "";
            }
            mDishNameTV.setText(dishname);
            mDishNumTV.setText("x " + dishnum);
            mDishPriceTV.setText("¥" + dishprice);
            // Food type "2" greys the name and reddens the quantity. Otherwise the name is red and
            // the quantity is grey only when it is exactly "1"; for example "2" or an empty
            // quantity gives red.
            if ("2".equals(food_type)) {
                mDishNameTV.setTextColor(t_lgrey);
                mDishNumTV.setTextColor(t_red);
            }else{
                mDishNameTV.setTextColor(t_red);
                if(!"1".equals(dishnum)){
                mDishNumTV.setTextColor(t_red);
                }else{
                    mDishNumTV.setTextColor(t_grey);
                }
            }
        }
    }
}
