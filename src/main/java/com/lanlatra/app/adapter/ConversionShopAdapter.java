/*
 * Fills item_hshop grid cells from the coupon list shared with ConversionActivity. The adapter is
 * the click listener of every cell: the position saved as the cell's tag at bind time goes to the
 * registered MyItemClickListener. The context must be a ConversionActivity, because the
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
import com.kevin.wraprecyclerview.BaseRecyclerAdapter;
import com.lanlatra.app.R;
import com.lanlatra.app.activity.ConversionActivity;
import com.lanlatra.app.bean.RedPackBean;

import java.util.List;

public class ConversionShopAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    private ConversionActivity activity;
    private LayoutInflater inflater;
    private List<RedPackBean.DataBean.ListBean> list;
    private MyItemClickListener mListener;

    public ConversionShopAdapter(Context context, List<RedPackBean.DataBean.ListBean> list){
        super(context);
        inflater = LayoutInflater.from(context);
        // A context of any other type makes this cast throw ClassCastException.
        activity= (ConversionActivity) context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_hshop,parent,false);
        // One listener serves all cells; onClick tells them apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    public void setOnMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.mListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder= (MyViewHolder) holder;
        // The tag is rewritten on every bind, so a recycled cell reports its current position and
        // not an old one.
        holder.itemView.setTag(position);
        viewHolder.shopTitle.setText(list.get(position).getGoods_name());
        // A cut_money of 5 shows "- ¥5". The price and forage labels follow the same pattern.
        viewHolder.cutText.setText("- ¥"+list.get(position).getCut_money());
        viewHolder.shopPrice.setText("¥"+list.get(position).getShop_price());
        viewHolder.shopConversionBtn.setText(list.get(position).getForage_num()+"草料");
        // mContext is inherited from BaseRecyclerAdapter, filled by the super(context) call.
        Glide.with(mContext).load(list.get(position).getGoods_thumb())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).into(viewHolder.shopImg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is registered are ignored.
        if (mListener != null) {
            Log.i("zc", "(int)view.getTag()="+(int)view.getTag());
            // The tag holds a boxed Integer from onBindViewHolder; the cast unboxes it to the
            // position.
            mListener.onItemClick(view,(int)view.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView shopConversionBtn;
        public TextView shopTitle;
        public TextView cutText;
        public TextView shopPrice;
        public ImageView shopImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            shopConversionBtn=(TextView) itemView.findViewById(R.id.shopConversionBtn);
            shopTitle=(TextView) itemView.findViewById(R.id.shopTitle);
            cutText=(TextView) itemView.findViewById(R.id.cutText);
            shopPrice=(TextView) itemView.findViewById(R.id.shopPrice);
            shopImg=(ImageView) itemView.findViewById(R.id.shopImg);
        }
    }
}
