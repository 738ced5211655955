package com.valvivik.hjcfk.dish.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表底部的提示文字
 */
public class FooterProvider extends ItemViewBinder<String, FooterProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed so the XML layout params apply; the RecyclerView attaches the row.
        View root = inflater.inflate(R.layout.item_dishstock_footer, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String tip) {
        // The item is the tip itself, so every String item in the list is bound as a footer.
        holder.tipTV.setText(tip);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tipTV;

        ViewHolder(View itemView) {
            super(itemView);
            tipTV = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }
}
