/*
 * Binds each built meal-ticket activity bean into a row of a single layout and forwards row taps
 * to a host-supplied callback. The project's BaseAdapter supplies the ViewHolder and calls
 * handleItem for each row, and every row reports view type 0. Start, end and creation times from
 * the bean are multiplied by 1000 before formatting, so they are treated as seconds.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAdapter;
import com.valvivik.hjcfk.operation.model.BuildedTicketAllBean;
import com.valvivik.hjcfk.util.TimeUtil;

/**
 * 已创建活动适配器
 *
 */
public class BuildedTicketAdapter extends BaseAdapter {
    /**
     * Must be set through setInterface before any row is tapped, because the row click listener
     * calls it without a null check.
     */
    private JumperAtyInterface mInterface;
    private String status = "";

    public BuildedTicketAdapter(Context context, String status) {
        super(context);
        this.status = status;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.item_builded_ticket;
    }

    @Override
    public void handleItem(final View contentView, int itemViewType, final int position, Object item, ViewHolder holder, boolean isRecycle) {
        //获取所有
        TextView name = holder.get(R.id.ticket_name, TextView.class);
        TextView date = holder.get(R.id.ticket_date, TextView.class);
        TextView number = holder.get(R.id.ticket_number, TextView.class);
        TextView create_time = holder.get(R.id.ticket_create_time, TextView.class);
        TextView from = holder.get(R.id.ticket_from, TextView.class);

        final BuildedTicketAllBean.BuildTicketBean bean = (BuildedTicketAllBean.BuildTicketBean) item;
        name.setText(bean.getTitle());
        // The 1000L literal makes the product a long, so a seconds value such as 1700000000
        // becomes 1700000000000 ms without int overflow.
        String startTime = TimeUtil.formatTime(bean.getStartTime() * 1000L, "yyyy.MM.dd");
        String endTime = TimeUtil.formatTime(bean.getEndTime() * 1000L, "yyyy.MM.dd");
        date.setText("活动日期：" + startTime + "－" + endTime);
        number.setText("每天发放数量：" + bean.getDayMaxNum() + "张");
        create_time.setText("创建时间：" + TimeUtil.formatTime(bean.getCreateTime() * 1000L, "yyyy.MM.dd HH:mm:ss"));
        // Only activityType 1 gets the self-built label; any other value, including 0, shows the
        // platform-activity label.
        from.setText("活动来源：" + (bean.getActivityType() == 1 ? "家厨自建饭票活动" : "参与平台饭票活动"));
        // The listener is replaced on every bind so that a recycled row reports the bean and
        // position it currently shows.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterface.onItemClickListener(bean, position);
            }
        });
    }

    public void setInterface(JumperAtyInterface anInterface) {
        mInterface = anInterface;
    }

    /**
     * 跳转该详情页
     */
    public interface JumperAtyInterface {
        void onItemClickListener(BuildedTicketAllBean.BuildTicketBean bean, int position);
    }
}
