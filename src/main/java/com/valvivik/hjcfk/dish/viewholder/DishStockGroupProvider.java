/*
 * Binds a DishStockGroup to a single-text header row of a RecyclerView, setting its category name
 * on every bind.
 */
package com.valvivik.hjcfk.dish.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishStockGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 库存列表中的分类标题行
 */
public class DishStockGroupProvider extends ItemViewBinder<DishStockGroup, DishStockGroupProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_dishstock_group, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DishStockGroup group) {
        holder.categoryTV.setText(group.getCategory_name());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView categoryTV;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only sets the text.
            categoryTV = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
