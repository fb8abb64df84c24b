/*
 * Renders a ShopMessage as a chat bubble in the RongCloud IM kit, which finds this provider
 * through the ProviderTag annotation. newView inflates the item layout once and stores its child
 * views in a ViewHolder set as the view's tag, and bindView reads that tag back to fill it for
 * each message. bindView hands Glide the context kept by newView, so an item must be created
 * before it is bound. getContentSummary supplies the shop title as the message's text preview, and
 * taps on an item do nothing.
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
import com.lanlatra.app.util.ShopMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ShopMessage.class)
public class ShopMessageItemProvider extends IContainerItemProvider.MessageProvider<ShopMessage> {

    /**
     * Set on every newView call and read by bindView for image loading, so it holds the most
     * recent context the kit passed in.
     */
    private  Context context;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_shop,null);
        ViewHolder holder = new ViewHolder();
        holder.shopTitle = (TextView) v.findViewById(R.id.shopTitle);
        holder.shopCost = (TextView) v.findViewById(R.id.shopCost);
        holder.shopId = (TextView) v.findViewById(R.id.shopId);
        holder.shopImg = (ImageView) v.findViewById(R.id.shopImg);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View v, int i, ShopMessage shopMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get the right-hand bubble and received ones the left-hand bubble. The
        // background is set on every bind because the same view may be bound to messages of either
        // direction.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        holder.shopTitle.setText(shopMessage.getShopTitle());
        // The cost is shown after a yuan sign and a space, so a cost of 12.5 becomes "¥ 12.5".
        holder.shopCost.setText("¥ "+shopMessage.getShopCost());
        holder.shopId.setText(shopMessage.getShopId());
        Glide.with(context).load(shopMessage.getShopPicUrl()).into(holder.shopImg);
    }

    @Override
    public Spannable getContentSummary(ShopMessage shopMessage) {
        return new SpannableString(shopMessage.getShopTitle());
    }

    @Override
    public void onItemClick(View view, int i, ShopMessage shopMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView shopTitle, shopCost, shopId;
        ImageView shopImg;
    }
}
