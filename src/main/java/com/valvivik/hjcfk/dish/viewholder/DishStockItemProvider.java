/*
 * Binds one dish row of a stock list, where the stock can be changed by typing or with the minus
 * and plus buttons, and every accepted value is written back into the bound DishDetails.
 * setStockType sets the lower limit that both paths check, and a value outside the range is
 * dropped with a toast instead of being stored. Only a button change also reports the dish through
 * the delegate.
 */
package com.valvivik.hjcfk.dish.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 库存列表中的菜品行：菜名，减、库存输入框、加。库存写在 DishDetails 的 dish_stock 中；
 * 今日余量(stockType 1)可为0-99，固定库存为1-99。
 */
public class DishStockItemProvider extends ItemViewBinder<DishDetails, DishStockItemProvider.ViewHolder> {

    /**
     * Upper limit for both paths; getRangeTip prints it as well.
     */
    private static final int MAX_STOCK = 99;

    /**
     * Read on every check rather than at bind time, so changing it also affects rows that are
     * already bound.
     */
    private int mStockType;
    private DishStockItemDelegate mDelegate;

    public void setStockType(int stockType) {
        mStockType = stockType;
    }

    public void setDelegate(DishStockItemDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Type 1 allows zero; any other value, including the default 0 before setStockType is called,
     * makes 1 the minimum.
     */
    private int getMinStock() {
        return mStockType == 1 ? 0 : 1;
    }

    private String getRangeTip() {
        return "库存只能是" + getMinStock() + "-" + MAX_STOCK + "之间";
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_dishstock, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final DishDetails dish) {
        holder.dishnameTV.setText(dish.getDish_name());
        // The old watcher belongs to the dish bound before, so it goes before the text is set.
        if (holder.stockWatcher != null) {
            holder.stockET.removeTextChangedListener(holder.stockWatcher);
        }
        // Set before the new watcher is added, so filling the field for a dish with an empty stock
        // does not toast the range tip.
        holder.stockET.setText(dish.getDish_stock());
        // Kept on the holder so the next bind of this recycled row can remove it.
        holder.stockWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only updates the dish; the list is not redrawn so the input keeps focus.
                if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                    UiUtil.toast(getRangeTip());
                    return;
                }
                int stock = TextUtil.getIntFromString(s.toString());
                // Reached only for non-empty, all-digit text; a value such as 120 fails here and
                // leaves the dish's stock as it was.
                if (stock < getMinStock() || stock > MAX_STOCK) {
                    UiUtil.toast(getRangeTip());
                    return;
                }
                dish.setDish_stock(String.valueOf(stock));
            }
        };
        holder.stockET.addTextChangedListener(holder.stockWatcher);

        holder.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStock(dish, -1);
            }
        });
        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStock(dish, 1);
            }
        });
    }

    private void changeStock(DishDetails dish, int step) {
        // Starts from the stored stock rather than the field's text, passing 0 as the fallback
        // argument. Example: with stock type 1 and stock "0", minus gives -1 and is refused; with
        // any other type and stock "1", minus gives 0 and is refused.
        int stock = TextUtil.getIntFromString(dish.getDish_stock(), 0) + step;
        if (stock < getMinStock() || stock > MAX_STOCK) {
            UiUtil.toast(getRangeTip());
            return;
        }
        // The field's text is not changed here; the new value reaches the screen only if the
        // delegate or a later bind redraws the row.
        dish.setDish_stock(String.valueOf(stock));
        if (mDelegate != null) {
            mDelegate.onStockChange(dish);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView dishnameTV;
        private final Button minusBtn;
        private final EditText stockET;
        private final Button plusBtn;
        /**
         * Null until the first bind.
         */
        private TextWatcher stockWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            dishnameTV = (TextView) itemView.findViewById(R.id.tv_dishname);
            minusBtn = (Button) itemView.findViewById(R.id.btn_minus);
            stockET = (EditText) itemView.findViewById(R.id.et_stock);
            plusBtn = (Button) itemView.findViewById(R.id.btn_plus);
        }
    }

    /**
     * 库存变化的回调
     */
    public interface DishStockItemDelegate {
        /**
         * Called only after a button step passes the range check.
         */
        void onStockChange(DishDetails dishStockItem);
    }
}
