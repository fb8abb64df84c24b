/*
 * Binds order records to item_order rows showing order number, goods name, item count, status and
 * a Glide-loaded thumbnail. Each row's send button passes its order to the hosting
 * ConversationActivity's sendOrderListInfo. The context must be that activity, because the
 * constructor casts it.
 */
package com.lanlatra.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlatra.app.R;
import com.lanlatra.app.activity.ConversationActivity;
import com.lanlatra.app.bean.GeneralBean;

import java.util.List;

public class AllOrderAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<GeneralBean.DataBean> list;
    private Context context;
    private ConversationActivity activity;

    public AllOrderAdapter(Context context, List<GeneralBean.DataBean> list){
        inflater = LayoutInflater.from(context);
        this.context=context;
        // A context that is not a ConversationActivity makes this cast throw ClassCastException.
        activity= (ConversationActivity) context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_order,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder= (MyViewHolder) holder;
        viewHolder.orderNum.setText(list.get(position).getOrder_sn());
        viewHolder.orderTitle.setText(list.get(position).getGoods_name());
        // A total_number of 3 gives "共计3件商品" ("3 items in total").
        viewHolder.orderTotal.setText("共计"+list.get(position).getTotal_number()+"件商品");
        viewHolder.orderStatus.setText(list.get(position).getOrder_desc());

        // thumbnail(0.5f) first shows a half-size version. DiskCacheStrategy.SOURCE keeps the
        // downloaded source data on disk.
        Glide.with(context).load(list.get(position).getGoods_thumb()).thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.orderImg);
        viewHolder.sendOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("zc", position+"倍点击了");
                // Sends the order at the position captured when this row was last bound.
                activity.sendOrderListInfo(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the list size. The list is the caller's object, so changes made to it show
        // after a notify call.
        return list.size();
    }

    /**
     * Holds the row's views so they are looked up once per created row, not on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView orderNum;
        public TextView orderTitle;
        public TextView orderTotal;
        public TextView orderStatus;
        public TextView sendOrderBtn;
        public ImageView orderImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderNum=(TextView) itemView.findViewById(R.id.orderNum);
            orderTitle=(TextView) itemView.findViewById(R.id.orderTitle);
            orderTotal=(TextView) itemView.findViewById(R.id.orderTotal);
            orderStatus=(TextView) itemView.findViewById(R.id.orderStatus);
            sendOrderBtn=(TextView) itemView.findViewById(R.id.sendOrderBtn);
            orderImg=(ImageView) itemView.findViewById(R.id.orderImg);
        }
    }
}
