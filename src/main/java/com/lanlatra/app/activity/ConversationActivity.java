/*
 * Chat-side screen that reads a data URI and, based on its type query parameter, fills one of four
 * things: a product card (1), a single order card (2), a paged order list (3), or the peer's title
 * and RongIM cached user info fetched from the server (4). linkId from the URI is the target id of
 * every message sent. The send buttons wrap the shown product or order in a ShopMessage or an
 * OrderMessage and send it as a private RongIM message. The type 3 list grows through
 * loadMoreOrder, which is gated by flag and page. Showing and hiding the list panel go through
 * handler.
 */
package com.lanlatra.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lanlatra.app.App;
import com.lanlatra.app.R;
import com.lanlatra.app.adapter.AllOrderAdapter;
import com.lanlatra.app.bean.GeneralBean;
import com.lanlatra.app.bean.OrderBean;
import com.lanlatra.app.bean.ShopChatBaen;
import com.lanlatra.app.util.GsonUtil;
import com.lanlatra.app.util.OrderMessage;
import com.lanlatra.app.util.SharedPreferencesUtils;
import com.lanlatra.app.util.ShopMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView sendShopBtn;
    /**
     * Starts empty. For type 3 it is replaced by the parsed list, so the adapter, generalBean and
     * later appends all share one list object.
     */
    private List<GeneralBean.DataBean> mList = new ArrayList<>();
    private GeneralBean generalBean;
    /**
     * Cleared just before loadMoreOrder is called from the scroll listener, and set again when a
     * page with data arrives or the request fails.
     */
    private boolean flag = true;
    /**
     * Next page to request. The first loadMoreOrder call asks for page 2, and the value rises by
     * one only after a page with data arrives.
     */
    private int page = 2;
    private RecyclerView mRecyclerView;
    private AllOrderAdapter orderAdapter;   // 适配器
    private LinearLayoutManager layoutManager;
    private TextView mTitleName;
    private ShopChatBaen shopChatBaen;
    /**
     * Peer id from the URI. It is the target of every sent message and the user_id in the type 4
     * lookup. It becomes null if the URI has no linkId parameter.
     */
    private String linkId = "";
    private ImageView shopImg;
    private TextView shopTitle;
    private TextView shopCost;
    private TextView shopId;
    private RelativeLayout shopLink;
    private TextView orderNum;
    private TextView orderTitle;
    private TextView orderTotal;
    private TextView orderStatus;
    private ImageView orderImg;
    private RelativeLayout orderLink;
    private OrderBean orderBean;
    private RelativeLayout orderListLayout;
    private RelativeLayout closeOrder;
    private TextView sendOrderBtn;
    private RelativeLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);
        shopLink = (RelativeLayout) findViewById(R.id.shopLink);
        orderLink = (RelativeLayout) findViewById(R.id.orderLink);
        closeOrder = (RelativeLayout) findViewById(R.id.closeOrder);
        orderListLayout = (RelativeLayout) findViewById(R.id.orderListLayout);
        shopImg = (ImageView) findViewById(R.id.shopImg);
        sendShopBtn = (TextView) findViewById(R.id.sendShopBtn);
        shopTitle = (TextView) findViewById(R.id.shopTitle);
        shopCost = (TextView) findViewById(R.id.shopCost);
        shopId = (TextView) findViewById(R.id.shopId);

        orderNum = (TextView) findViewById(R.id.orderNum);
        orderTitle = (TextView) findViewById(R.id.orderTitle);
        orderTotal = (TextView) findViewById(R.id.orderTotal);
        orderStatus = (TextView) findViewById(R.id.orderStatus);
        orderImg = (ImageView) findViewById(R.id.orderImg);
        sendOrderBtn = (TextView) findViewById(R.id.sendOrderBtn);

        mTitleName = (TextView) findViewById(R.id.mTitleName);

        backBtn.setOnClickListener(this);
        sendShopBtn.setOnClickListener(this);
        sendOrderBtn.setOnClickListener(this);
        closeOrder.setOnClickListener(this);


        // Without a data URI only the click listeners are wired, and no card or list is filled.
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        linkId = data.getQueryParameter("linkId");
        if (data.getQueryParameter("type") != null) {
            // A non-numeric type becomes 0 in parseType and matches no branch.
            int type = parseType(data.getQueryParameter("type"));
            if (type == 1) {
                String shopInfo = data.getQueryParameter("shopInfo");
                if (shopInfo == null) {
                    return;
                }
                // A null parse result or missing data returns early, leaving the product card's
                // views unfilled.
                shopChatBaen = GsonUtil.changeGsonToBean(shopInfo, ShopChatBaen.class);
                if (shopChatBaen == null || shopChatBaen.getData() == null) {
                    return;
                }
                Glide.with(this).load(shopChatBaen.getData().getGoods_img()).thumbnail(0.5f).into(shopImg);
                shopTitle.setText(shopChatBaen.getData().getGoods_name());
                shopId.setText(shopChatBaen.getData().getGoods_id());
                // The price gets a yuan sign prefix, so 99 is shown as "¥ 99".
                shopCost.setText("¥ " + shopChatBaen.getData().getShop_price());
                shopLink.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                String orderInfo = data.getQueryParameter("orderInfo");
                if (orderInfo == null) {
                    return;
                }
                orderBean = GsonUtil.changeGsonToBean(orderInfo, OrderBean.class);
                if (orderBean == null || orderBean.getData() == null) {
                    return;
                }
                orderNum.setText(orderBean.getData().getOrder_sn());
                orderTitle.setText(orderBean.getData().getGoods_name());
                // For example, a total_number of 3 reads 共计3件商品.
                orderTotal.setText("共计" + orderBean.getData().getTotal_number() + "件商品");
                orderStatus.setText(orderBean.getData().getOrder_desc());
                Glide.with(this).load(orderBean.getData().getGoods_thumb()).thumbnail(0.5f).into(orderImg);
                orderLink.setVisibility(View.VISIBLE);
            }else if (type == 3) {
                String generalInfo = data.getQueryParameter("generalInfo");
                if (generalInfo == null) {
                    return;
                }
                generalBean = GsonUtil.changeGsonToBean(generalInfo, GeneralBean.class);
                if (generalBean == null || generalBean.getData() == null) {
                    return;
                }
                // An empty list shows noDataLayout, but the adapter and the scroll listener are
                // still set up.
                if(generalBean.getData().size() == 0){
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // mList is now the same object that generalBean.getData() returns, so appends in
                // loadMoreOrder also grow generalBean's list.
                mList = generalBean.getData();
                orderAdapter = new AllOrderAdapter(this, mList);

                mRecyclerView.setAdapter(orderAdapter);
                // openOrderList only posts message 1 to handler, so the panel becomes visible
                // after onCreate returns, not at once.
                openOrderList();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 查找最后一个可见的item position
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // This size grows with each appended page because it is the same list as
                        // mList. For example, 10 items with last visible position 9 gives 9+1 ==
                        // 10 and starts a load. Clearing flag first keeps later scroll events from
                        // starting a second request while one is pending.
                        if (flag && (lastPosition+1 == generalBean.getData().size())) {   // 当滑动到底部
                            flag = false;
                            loadMoreOrder();
                        }
                    }
                });
            }else if (type == 4) {
                // Sends the stored token, empty if none is saved, and linkId as user_id. Only a
                // status of 200 sets the title and refreshes RongIM's cached user from id, rname
                // and head_pic.
                OkGo.post("https://api.shop.example/index.php/V1x61/instantMessage/getUserInfoFromCloudId")
                        .params("token", SharedPreferencesUtils.getPreferences(App.context).getString("token", ""))
                        .params("user_id", linkId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.i("zc","用户信息接口返回："+s);
                                // A missing field throws JSONException, which is only printed. If
                                // id or head_pic is the field missing, the title has already been
                                // set but the cache is not refreshed.
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if(jsonObject.getInt("status") == 200){
                                        JSONObject dataJson = jsonObject.getJSONObject("data");
                                        mTitleName.setText(dataJson.getString("rname"));
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(dataJson.getString("id"),dataJson.getString("rname"),Uri.parse(dataJson.getString("head_pic"))));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

    }

    /**
     * Returns 0 for any text that is not an integer, so bad input falls through every branch in
     * onCreate.
     */
    private int parseType(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void loadMoreOrder() {
        // Sends only the stored token and the current page; linkId is not part of this request.
        OkGo.post("https://api.shop.example/index.php/V1x61/instantMessage/getInfoFromUser")
                .params("token", SharedPreferencesUtils.getPreferences(this).getString("token", ""))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        GeneralBean bean = GsonUtil.changeGsonToBean(s, GeneralBean.class);
                        // An empty or unreadable page adds nothing and leaves flag cleared, so no
                        // further page is asked for.
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            // New items are appended to the shared list, then the whole adapter is
                            // redrawn. page advances only in this branch, after a page that has
                            // data.
                            mList.addAll(bean.getData());
                            orderAdapter.notifyDataSetChanged();
                            flag = true;
                            page++;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request lets the next scroll ask for the same page again.
                        flag = true;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.sendShopBtn:
                sendShopLink();
                break;
            case R.id.sendOrderBtn:
                sendOrderLink();
                break;
            case R.id.closeOrder:
                if (orderListLayout.isShown()) {
                    // isShown is true only when the panel and all its ancestors are visible.
                    // Hiding goes through handler message 2, which runs later on the main thread.
                    handler.sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }

    public void sendShopLink() {
        // Relies on shopChatBaen having been filled from a type 1 URI. The product's name, price,
        // image and id are sent to linkId.
        ShopMessage shopMessage = ShopMessage.obtain(shopChatBaen.getData().getGoods_name(), shopChatBaen.getData().getShop_price(), shopChatBaen.getData().getGoods_img(), shopChatBaen.getData().getGoods_id());
        Message myMessage = Message.obtain(linkId, Conversation.ConversationType.PRIVATE, shopMessage);

        // The callbacks only write to the log. "新消息" and null are passed in the two slots between
        // the message and the callback.
        RongIM.getInstance().sendMessage(myMessage, "新消息", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息本地数据库存储成功的回调
                Log.i("zc", "onAttached");
            }

            @Override
            public void onSuccess(Message message) {
                //消息通过网络发送成功的回调
                Log.i("zc", "onSuccess：" + message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
                Log.i("zc", "onError");
            }
        });
    }

    public void sendOrderLink() {
        // Relies on orderBean having been filled from a type 2 URI. The order's name, thumbnail,
        // number, status text and item count form one OrderMessage.
        OrderMessage orderMessage = OrderMessage.obtain(orderBean.getData().getGoods_name(),
                orderBean.getData().getGoods_thumb(), orderBean.getData().getOrder_sn(),
                orderBean.getData().getOrder_desc(), orderBean.getData().getTotal_number());
        Message myMessage = Message.obtain(linkId, Conversation.ConversationType.PRIVATE, orderMessage);

        RongIM.getInstance().sendMessage(myMessage, "新消息", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息本地数据库存储成功的回调
                Log.i("zc", "onAttached");
            }

            @Override
            public void onSuccess(Message message) {
                //消息通过网络发送成功的回调
                Log.i("zc", "onSuccess：" + message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
                Log.i("zc", "onError");
            }
        });
    }

    /**
     * Goes through handler instead of setting the visibility directly; message 1 shows the panel.
     */
    public void openOrderList() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds the same OrderMessage as sendOrderLink, but from one list item passed in by the
     * caller, and sends it to linkId.
     */
    public void sendOrderListInfo(GeneralBean.DataBean data) {
        OrderMessage orderMessage = OrderMessage.obtain(data.getGoods_name(), data.getGoods_thumb(),
                data.getOrder_sn(), data.getOrder_desc(), data.getTotal_number());
        Message myMessage = Message.obtain(linkId, Conversation.ConversationType.PRIVATE, orderMessage);

        RongIM.getInstance().sendMessage(myMessage, "新消息", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息本地数据库存储成功的回调
                Log.i("zc", "onAttached");
            }

            @Override
            public void onSuccess(Message message) {
                //消息通过网络发送成功的回调
                Log.i("zc", "onSuccess：" + message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
                Log.i("zc", "onError");
            }
        });
    }

    /**
     * Created on the main thread with the no-argument constructor, so its messages run there.
     * Message 1 shows the order list panel, message 2 hides it, and any other code does nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    orderListLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    orderListLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
