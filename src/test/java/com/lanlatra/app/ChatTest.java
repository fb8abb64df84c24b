package com.lanlatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatra.app.activity.ConversationActivity;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.util.OrderMessage;
import com.lanlatra.app.util.SharedPreferencesUtils;
import com.lanlatra.app.util.ShopMessage;

import io.dcloud.PandoraEntry;
import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

public class ChatTest extends ShopTestSupport {

    /**
     * The agent's id: the chat target in the built URIs and the conversation that lastSent reads.
     */
    private static final String AGENT = "9001";

    /**
     * A fresh page for each test, used as the starting context for chats and card views.
     */
    private PandoraEntry page;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    }

    /** Opens a chat the way the pages do and follows the rong:// intent to ConversationActivity. */
    private ConversationActivity openChat(String token, int chatType, String someId) throws Exception {
        Common.openKFChat(page, token, chatType, someId);
        // Opening is asynchronous because the chat starts only after the server replies, so the
        // test polls for a started activity.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                page.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        await(() -> true);
        return chat;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Assumes the view with this id is a TextView; otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Message lastSent() {
        // Reads the stored messages of the agent conversation. The last one is the card just sent,
        // and the call throws if nothing was sent.
        List<Message> messages = RongIM.getInstance().getMessages(AGENT);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void goodsChatShowsTheGoodsAndSendsItsCardToTheAgent() throws Exception {
        ConversationActivity chat = openChat("tok-alice", 1, "301");
        // The IM token from the server's reply is saved under rongyunToken before the chat opens.
        assertEquals("rc-1001-a", SharedPreferencesUtils.getPreferences(page).getString("rongyunToken", ""));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.shopLink).getVisibility());
        assertEquals("青草味牙膏", text(chat, R.id.shopTitle));
        assertEquals("301", text(chat, R.id.shopId));
        // The screen shows the price with a currency sign and a space, so "29.90" becomes "¥
        // 29.90". The sent card keeps the bare "29.90".
        assertEquals("¥ 29.90", text(chat, R.id.shopCost));

        // Clicking send puts a ShopMessage built from the shown goods into the agent conversation.
        chat.findViewById(R.id.sendShopBtn).performClick();
        ShopMessage sent = (ShopMessage) lastSent().getContent();
        assertEquals("青草味牙膏", sent.getShopTitle());
        assertEquals("29.90", sent.getShopCost());
        assertEquals("301", sent.getShopId());
    }

    @Test
    public void goodsChatOpensNothingWithoutTokenOrOnARefusal() throws Exception {
        // An empty token stops before any chat opens. A toast asks the user to log in again, the
        // chat type is still saved, and the token stays empty.
        Common.openKFChat(page, "", 1, "301");
        assertEquals("当前用户信息失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SharedPreferencesUtils.getPreferences(page).getInt("chatType", 0));
        assertEquals("", SharedPreferencesUtils.getPreferences(page).getString("token", ""));

        // The server refuses goods id 999, so the refusal is logged and no chat screen is started.
        Common.openKFChat(page, "tok-alice", 1, "999");
        awaitLog("商品不存在");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void orderChatShowsTheOrderAndSendsItsCard() throws Exception {
        ConversationActivity chat = openChat("tok-alice", 2, "502");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.orderLink).getVisibility());
        assertEquals("SN20261202", text(chat, R.id.orderNum));
        assertEquals("跑步鞋", text(chat, R.id.orderTitle));
        // The count "1" appears inside the screen's text, while the sent card carries the bare
        // "1".
        assertEquals("共计1件商品", text(chat, R.id.orderTotal));
        assertEquals("已发货", text(chat, R.id.orderStatus));

        chat.findViewById(R.id.sendOrderBtn).performClick();
        OrderMessage sent = (OrderMessage) lastSent().getContent();
        assertEquals("SN20261202", sent.getOrderNum());
        assertEquals("1", sent.getOrderCount());
    }

    @Test
    public void personalCentreListsPagesOfOrdersAndSendsARow() throws Exception {
        // The personal centre takes no id and lists the user's orders one page at a time.
        ConversationActivity chat = openChat("tok-alice", 3, null);
        View listLayout = chat.findViewById(R.id.orderListLayout);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.mRecyclerView);
        assertEquals(View.VISIBLE, listLayout.getVisibility());
        // The first load fills exactly one page.
        assertEquals(ShopServer.PAGE_SIZE, list.getAdapter().getItemCount());

        // A drag at the end of the first page asks for page 2 once and adds it to the list.
        int asked = server.calls(Common.PERSONDETAILS);
        dragAtTheEnd(list);
        // Page 2 brings the list to 7 rows in all.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(asked + 1, server.calls(Common.PERSONDETAILS));
        // Page 3 is empty: after it nothing more is asked for.
        dragAtTheEnd(list);
        dragAtTheEnd(list);
        // Two more drags add only one call, for the empty page 3. After an empty page, further
        // drags ask for nothing.
        assertEquals(asked + 2, server.calls(Common.PERSONDETAILS));

        // Scrolling back to the top lays out row 0, whose own send button sends that order's card.
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sendOrderBtn).performClick();
        // Row 0 holds the first order of page 1.
        assertEquals("SN20261201", ((OrderMessage) lastSent().getContent()).getOrderNum());

        // Closing hides the list panel, and openOrderList shows it again.
        chat.findViewById(R.id.closeOrder).performClick();
        await(() -> listLayout.getVisibility() == View.GONE);
        chat.openOrderList();
        await(() -> listLayout.getVisibility() == View.VISIBLE);
    }

    /** Drags at the end of the list, through several scroll states, and waits for the answers. */
    private static void dragAtTheEnd(RecyclerView list) throws Exception {
        // Jumping to the last row first means the drags happen at the list's end, where the next
        // page is requested.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> true);
        // Three short scrolls, each stopped at once, move the list through several scroll-state
        // changes. This checks that repeated drags request a page only once.
        for (int i = 0; i < 3; i++) {
            list.smoothScrollBy(0, 50);
            list.stopScroll();
        }
        // Waits until the requests started by the drags have been answered.
        awaitCalls();
    }

    @Test
    public void personalCentreKeepsItsListWhenTheNextPageIsRefused() throws Exception {
        ConversationActivity chat = openChat("tok-alice", 3, null);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.mRecyclerView);
        // The pages have since logged the user out: the next page comes back without data.
        SharedPreferencesUtils.putInfo(App.context, "token", "tok-gone");
        dragAtTheEnd(list);
        // The refused page adds nothing, and the rows already shown stay in place.
        assertEquals(ShopServer.PAGE_SIZE, list.getAdapter().getItemCount());
    }

    @Test
    public void personalCentreWithoutOrdersShowsNoData() {
        // The order list is passed inline in the generalInfo parameter, here with an empty data
        // array, and that gives the no-data panel.
        Uri uri = Uri.parse("rong://com.lanlatra.app/conversation/private").buildUpon()
                .appendQueryParameter("targetId", AGENT).appendQueryParameter("type", "3")
                .appendQueryParameter("linkId", AGENT)
                .appendQueryParameter("generalInfo", "{\"status\":200,\"data\":[]}").build();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.noDataLayout).getVisibility());
    }

    @Test
    public void unreadableGoodsInfoShowsNoCard() {
        // shopInfo is not JSON, so no goods can be read and the goods card stays hidden.
        Uri uri = Uri.parse("rong://com.lanlatra.app/conversation/private?targetId=9001&type=1&linkId=9001&shopInfo=oops");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(View.GONE, chat.findViewById(R.id.shopLink).getVisibility());
    }

    @Test
    public void personalCentreOfASignedUserOpensTheConversationList() throws Exception {
        // For this token's user the chat opens the conversation list instead of a single chat,
        // with private chats off and group chats on.
        Common.openKFChat(page, "tok-bob", 3, null);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("private", true));
        assertTrue(intent.getBooleanExtra("group", false));
    }

    @Test
    public void peerNameComesFromTheServer() throws Exception {
        // The name lookup needs a saved token.
        SharedPreferencesUtils.putInfo(RuntimeEnvironment.getApplication(), "token", "tok-alice");
        // Type 4 carries no goods or order, so only the title is checked.
        Uri uri = Uri.parse("rong://com.lanlatra.app/conversation/private?targetId=9001&type=4&linkId=9001");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        await(() -> text(chat, R.id.mTitleName).length() > 0);
        // The title and the kit's user cache both take the agent's name from the server.
        assertEquals("蓝拉客服", text(chat, R.id.mTitleName));
        assertEquals("蓝拉客服", RongIM.getInstance().getUserInfo(AGENT).getName());
    }

    @SuppressWarnings("unchecked")
    private static View row(MessageContent content, Message.MessageDirection direction, PandoraEntry page) {
        // Finds the row template registered in App.onCreate for the card's class.
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
        Message message = Message.obtain(AGENT, Conversation.ConversationType.PRIVATE, content);
        message.setMessageDirection(direction);
        // No parent view is passed, and the view is bound directly as row 0.
        View view = provider.newView(page, null);
        provider.bindView(view, 0, content, UIMessage.obtain(message));
        // Each card's summary in the conversation list is its title.
        assertEquals(content instanceof ShopMessage ? "牙膏" : "鞋", provider.getContentSummary(content).toString());
        return view;
    }

    private static int background(View view) {
        // Returns the drawable resource the row background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chatCardsDrawAndTravelWhole() {
        ShopMessage shop = ShopMessage.obtain("牙膏", "29.90", "http://img.shop.example/g.png", "301");
        View shopRow = row(shop, Message.MessageDirection.SEND, page);
        // A sent card is drawn in the right-hand bubble, and a received one in the left.
        assertEquals(R.drawable.rc_ic_bubble_right_file, background(shopRow));
        assertEquals("¥ 29.90", text(shopRow, R.id.shopCost));
        assertEquals("301", text(shopRow, R.id.shopId));

        OrderMessage order = OrderMessage.obtain("鞋", "http://img.shop.example/o.png", "SN1", "待发货", "2");
        View orderRow = row(order, Message.MessageDirection.RECEIVE, page);
        assertEquals(R.drawable.rc_ic_bubble_left, background(orderRow));
        assertEquals("SN1", text(orderRow, R.id.orderNum));
        // The order row shows the count inside its text, so "2" becomes "共计2件商品".
        assertEquals("共计2件商品", text(orderRow, R.id.orderCount));
        assertEquals("待发货", text(orderRow, R.id.orderStatus));

        // A JSON round trip through encode and the byte-array constructor keeps every field,
        // including the picture URL.
        ShopMessage shopBack = new ShopMessage(shop.encode());
        assertEquals(shop.getShopPicUrl(), shopBack.getShopPicUrl());
        assertEquals("301", shopBack.getShopId());
        OrderMessage orderBack = new OrderMessage(order.encode());
        assertEquals(order.getOrderPicUrl(), orderBack.getOrderPicUrl());
        assertEquals("待发货", orderBack.getOrderStatus());

        // Both cards share one parcel. Each reads back exactly the five strings its writer wrote,
        // in order, so the second read starts where the first one ended. The position must be
        // rewound to 0 before reading.
        Parcel parcel = Parcel.obtain();
        shop.writeToParcel(parcel, 0);
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shopBack = ShopMessage.CREATOR.createFromParcel(parcel);
        orderBack = OrderMessage.CREATOR.createFromParcel(parcel);
        assertEquals("29.90", shopBack.getShopCost());
        assertEquals("SN1", orderBack.getOrderNum());
        assertEquals("2", orderBack.getOrderCount());
        assertEquals(order.getOrderPicUrl(), orderBack.getOrderPicUrl());
    }

    @Test
    public void pushBroadcastsReachTheNotificationReceiver() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the package limits each broadcast to this app's own receivers. The awaited log
        // lines show that each callback ran.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(pkg));
        awaitLog("onNotificationMessageArrived");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED).setPackage(pkg));
        awaitLog("onNotificationMessageClicked");
    }
}
