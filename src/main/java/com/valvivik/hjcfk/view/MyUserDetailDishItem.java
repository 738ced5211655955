/*
 * A row that shows one dish's name and count. The constructor inflates item_userdetails_dishlist
 * and caches its two text views, and setDishInfo copies a DishItem's values into them.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.model.UserDetails;
import com.valvivik.hjcfk.base.BaseApp;

public class MyUserDetailDishItem extends RelativeLayout{
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mDishNameTV;
    private TextView mNumTV;

    public MyUserDetailDishItem(Context context, AttributeSet attrs)
    {
        // Only the context is passed to the superclass, so the attributes in attrs are not applied
        // to this layout itself.
        super(context);

        mInflater.inflate(R.layout.item_userdetails_dishlist, this);

        mDishNameTV = (TextView)findViewById(R.id.tv_dishname);
        mNumTV = (TextView)findViewById(R.id.tv_num);

    }

    public void setDishInfo(UserDetails.DishItem dishItem) {
        mDishNameTV.setText(dishItem.getName());
        mNumTV.setText(dishItem.getNum());
    }
}
