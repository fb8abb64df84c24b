/*
 * Draws OrderMessage content inside the chat list; @ProviderTag links the provider to that content
 * class. newView inflates item_chat_order and stores a ViewHolder as the view tag. bindView reads
 * that holder back, picks the bubble by direction and fills the order fields. The conversation
 * summary is the order title, and taps do nothing.
 */
package com.lanlatra.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlatra.app.R;
import com.lanlatra.app.util.OrderMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = OrderMessage.class)
public class OrderMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {
    /**
     * Saved by newView and used by bindView for Glide, so bindView relies on newView having run
     * first.
     */
    private Context context;
    class ViewHolder{
        TextView orderTitle;
        TextView orderNum;
        TextView orderCount;
        TextView orderStatus;
        ImageView orderImg;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context=context;
        View view=LayoutInflater.from(context).inflate(R.layout.item_chat_order,null);
        ViewHolder holder=new ViewHolder();
        holder.orderNum=(TextView)view.findViewById(R.id.orderNum);
        holder.orderTitle=(TextView)view.findViewById(R.id.orderTitle);
        holder.orderCount=(TextView) view.findViewById(R.id.orderCount);
        holder.orderStatus=(TextView)view.findViewById(R.id.orderStatus);
        holder.orderImg=(ImageView)view.findViewById(R.id.orderImg);
        // bindView gets its holder back from this tag instead of calling findViewById again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, OrderMessage orderMessage, UIMessage uiMessage) {
        ViewHolder holder= (ViewHolder) view.getTag();
        // Sent messages use the right-side bubble; all others use the left one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        }else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.orderTitle.setText(orderMessage.getOrderTitle());
        holder.orderNum.setText(orderMessage.getOrderNum());
        // An order count of 2 shows "共计2件商品" ("2 items in total").
        holder.orderCount.setText("共计"+orderMessage.getOrderCount()+"件商品");
        holder.orderStatus.setText(orderMessage.getOrderStatus());
        Glide.with(context).load(orderMessage.getOrderPicUrl()).into(holder.orderImg);
    }

    @Override
    public Spannable getContentSummary(OrderMessage orderMessage) {
        // The title alone serves as the message preview text.
        return new SpannableString(orderMessage.getOrderTitle());
    }

    /**
     * Item taps are deliberately given no action.
     */
    @Override
    public void onItemClick(View view, int i, OrderMessage orderMessage, UIMessage uiMessage) {

    }
}
