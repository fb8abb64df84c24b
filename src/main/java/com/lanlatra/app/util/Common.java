/*
 * Holds app-wide constants and static helpers: server endpoints, a package check with a jump to a
 * shopping app or an in-app web page, opening the RongCloud customer-service chat, and date
 * helpers. openKFChat posts the user token to one of three customer-service endpoints and keeps
 * the raw reply and its parsed bean in static fields. It connects RongIM when the reply's cloud
 * token differs from the one saved in preferences, then calls startChatView or
 * openConversationList. startChatView copies linkId and the three reply strings from those static
 * fields into the chat URI, so an openKFChat reply must fill them first. findUserById answers the
 * kit's user lookups asynchronously through the kit's user cache.
 */
package com.lanlatra.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lanlatra.app.App;
import com.lanlatra.app.activity.ConversionActivity;
import com.lanlatra.app.activity.WebTBActivity;
import com.lanlatra.app.bean.GeneralBean;
import com.lanlatra.app.bean.OrderBean;
import com.lanlatra.app.bean.ShopChatBaen;

import io.dcloud.PandoraEntryActivity;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    public static  final String WXAPP_ID  = "YOUR_WX_APP_ID" ;//微信apk

    /**
     * Base for the relative endpoint paths below, which are appended to it; openKFChat and
     * findUserById build their request URLs this way.
     */
    public static final String BASEURL = "https://app.store.example/index.php/V1x61/";

    public static final String BASE_TESTURL = "http://test.app.store.example/index.php/V1x55/";

    public static final String SHOP_DETAILS_URL = BASEURL+"index/getGoodsDetail"; //商品详情的url

    /**
     * The goods id is appended directly to this string, which ends in the query parameter name.
     */
    public static final String SHOP_IMAGE_DETAILS_URL = "https://test.app.store.example/v1x58/index/showGoodsDesc?goods_id=";

    //购物车参数地址
    public static final String SHOP_CATS_URL = BASEURL+"Cart/getCartInfo";

    //阿里支付参数获取地址
    public static final String PAY_GETPARAME_URL = BASEURL+"mall/payOrder";

    //领取里程券
    public static final String REDPACKURL  = "forage/getMileageCoupon";
    //放顺丰计步
    public static final String STEPURL  = "forage/mileageForage";
    //领取里程券里面是否领取
    public static final String DETECTIONURL  = "forage/checkExchange";
    //获取里程券中的饿数据
    public static final String MILEAGEURL  = "forage/mileageCouponList";

    //商品详情客服信息
    public static final String SHOPDETAILS = "instantMessage/getInfoFromGoods";
    //订单详情客服信息
    public static final String ORDERDETAILS = "instantMessage/getInfoFromOrder";
    //个人中心客服信息
    public static final String PERSONDETAILS = "instantMessage/getInfoFromUser";
    //通过融云id获取用户信息
    public static final String USERINFO = "instantMessage/getUserInfoFromCloudId";

    public final static int SHOPPINGCART = 0;// 商品
    public final static int AFFIRMBUY = 1;// 购买

    /**
     * Each successful openKFChat reply of the matching type overwrites one of these beans. The
     * RongIM connect callbacks read them again later, when the connection completes.
     */
    public static ShopChatBaen shopChatBaen;//发送商品信息
    public static GeneralBean generalBean; //个人中心页信息
    public static OrderBean orderBean; //订单信息

    /**
     * Hold the raw JSON of the latest reply for each chat type, plus the customer id from the
     * latest reply of any type. startChatView puts all four into the chat URI, and values from
     * earlier replies stay until a new reply replaces them.
     */
    public static String shopInfo = "";
    public static String orderInfo = "";
    public static String generalInfo = "";
    public static String linkId = "";

    /**
     * 检测某个包名应用是否已经安装在手机上
     *
     * @param packagename 包名
     * @return true 已经安装  false 未安装
     */
    public static boolean checkPackage(String packagename) {
        // Null or empty names return false without asking the package manager.
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        // getApplicationInfo throws NameNotFoundException when no package matches.
        // GET_UNINSTALLED_PACKAGES also makes it find an app that was removed with its data kept.
        try {
            App.context
                    .getPackageManager()
                    .getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goTaoBao(String shopId, String shopUrl, PandoraEntryActivity pandoraEntryActivity) {
        Log.i("zc","进来了="+pandoraEntryActivity.getLocalClassName()+","+shopId+","+shopUrl);
        // When the shopping app's package is installed, the item is opened by its id through the
        // Alibaba SDK's AppLinkService with a pid extra; otherwise the page URL is loaded in
        // WebTBActivity.
        if (checkPackage("com.taobao.taobao")) {// 淘宝存在
            // 获取AppLinkService实例
            AppLinkService appLinkService = BaseAlibabaSDK.getService(AppLinkService.class);
            HashMap<String, String> exParams = new HashMap<>();
            exParams.put("pid", "mm_YOUR_PID"); // 此处可以设置pid,
            appLinkService.jumpDetail(pandoraEntryActivity, shopId, exParams);
        } else {
            Intent intent = new Intent(pandoraEntryActivity, WebTBActivity.class);
            intent.putExtra("shopUrl", shopUrl);
            pandoraEntryActivity.startActivity(intent);
        }

    }

    /**
     * Always uses the in-app WebTBActivity, without the package check that goTaoBao makes.
     */
    public static void openWebView(String shopUrl, PandoraEntryActivity pandoraEntryActivity) {
        Log.i("zc","进来了="+pandoraEntryActivity.getLocalClassName()+","+shopUrl);
            Intent intent = new Intent(pandoraEntryActivity, WebTBActivity.class);
            intent.putExtra("shopUrl", shopUrl);
            pandoraEntryActivity.startActivity(intent);
    }
    /**
     * 打开客服聊天页面
     * @param activity
     * @param token 身份令牌（用来确定用户是否合法）
     * @param chatType 聊天类型（1：商品详情聊天  2：订单详情聊天  3：个人中心页面聊天）
     * @param someId 商品id，或者订单id
     */
    public static void openKFChat(final PandoraEntryActivity activity, final String token, final int chatType, String someId) {

        Log.i("zc","过来了:"+chatType+","+someId);
        // chatType is saved before the token check, so it is stored even when the call stops for a
        // missing token.
        SharedPreferencesUtils.putInfo(activity,"chatType",chatType);

        // An empty or null token only shows a re-login toast: no request is sent and the token
        // preference is not changed.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort(activity,"当前用户信息失效,请重新登录");
        }else {
            SharedPreferencesUtils.putInfo(activity,"token",token);
            // Values other than 1, 2 and 3 match no case, so only the preference writes happen.
            switch (chatType) {
                //商品详情进来的
                case 1:

                        // Goods chat posts the token and goods id. The reply is handled in OkGo's
                        // callback after openKFChat has already returned.
                        OkGo.post(BASEURL + Common.SHOPDETAILS)
                                .params("token", token)
                                .params("goods_id", someId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.i("zc", "服务器返回的是：" + s);
                            // Stored before the status check, so even a failed reply replaces the
                            // shopInfo that later goes into the chat URI.
                            shopInfo = s;
                            // responsCode returns -1 for an unparseable reply, so only a status of
                            // 200 goes on to the chat; any other reply ends here without a message
                            // to the user.
                            switch (responsCode(s)) {

                                //请求正常
                                case 200:

                                    shopChatBaen = GsonUtil.changeGsonToBean(s, ShopChatBaen.class);
                                    linkId = shopChatBaen.getInfo().getCustomer_info().getId();

                                    // The connect step is skipped when the reply's cloud token
                                    // equals the one saved after the last successful connect. A
                                    // different token, or none saved yet, triggers RongIM.connect.
                                    if (!shopChatBaen.getInfo().getUser_info().getRongcloud_token().equals(SharedPreferencesUtils.getPreferences(activity).getString("rongyunToken",""))) {
                                        RongIM.connect(shopChatBaen.getInfo().getUser_info().getRongcloud_token(), new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Log.i("zc", "onTokenIncorrect");
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                // The cloud token is saved only after a successful
                                                // connect, so after a failed connect the next call
                                                // tries to connect again.
                                                SharedPreferencesUtils.putInfo(activity, "rongyunToken", shopChatBaen.getInfo().getUser_info().getRongcloud_token());
                                                startChatView(activity, shopChatBaen.getInfo().getCustomer_info().getId(), chatType);

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                // Any connect error shows the no-free-agent toast,
                                                // while onTokenIncorrect only logs.
                                                ToastUtils.showShort(activity,"暂无空闲客服");
                                            }
                                        });
                                    } else {
                                        // On the already-connected path the chat opens at once,
                                        // provided the kit instance exists.
                                        if (RongIM.getInstance() != null) {
                                            startChatView(activity, shopChatBaen.getInfo().getCustomer_info().getId(), chatType);
                                        }

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.i("zc", "onError：" + e.getMessage());
                        }
                    });
                    break;
                //订单详情页面进来的
                case 2:

                        // Order chat follows the same flow as the goods case, but sends order_id
                        // and keeps the reply in orderInfo and orderBean.
                        OkGo.post(BASEURL + Common.ORDERDETAILS)
                                .params("token", token)
                                .params("order_id", someId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            Log.i("zc", "订单服务器返回的是：" + s);
                            orderInfo = s;//订单页面聊天时需要用的

                            switch (responsCode(s)) {

                                //请求正常
                                case 200:
                                    orderBean = GsonUtil.changeGsonToBean(s, OrderBean.class);
                                    linkId = orderBean.getInfo().getCustomer_info().getId();

                                    if (!orderBean.getInfo().getUser_info().getRongcloud_token().equals(SharedPreferencesUtils.getPreferences(activity).getString("rongyunToken",""))) {
                                        RongIM.connect(orderBean.getInfo().getUser_info().getRongcloud_token(), new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Log.i("zc", "onTokenIncorrect");
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                Log.i("zc", "融云二次连接成功");
                                                SharedPreferencesUtils.putInfo(activity, "rongyunToken", orderBean.getInfo().getUser_info().getRongcloud_token());
                                                startChatView(activity, orderBean.getInfo().getCustomer_info().getId(), chatType);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                            ToastUtils.showShort(activity,"暂无空闲客服");
                                            }
                                        });
                                    } else {
                                        if (RongIM.getInstance() != null) {
                                            startChatView(activity, orderBean.getInfo().getCustomer_info().getId(), chatType);
                                        }

                                    }


                                    break;

                                default:
                                    break;
                            }

                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.i("zc", "onError：" + e.getMessage());
                        }
                    });
                    break;
                //个人中心进来的
                case 3:

                        // Personal-center chat sends page 1 instead of an item id. A user sign of
                        // 1 opens the conversation list instead of a single chat.
                        OkGo.post(BASEURL + Common.PERSONDETAILS)
                                .params("token", token)
                                .params("page", 1).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.i("zc", "个人中心客服返回的是：" + s);

                            generalInfo = s;
                            // This switch has no default, but as in the other cases any non-200
                            // status falls through with nothing done.
                            switch (responsCode(s)) {

                                //请求正常
                                case 200:
                                    generalBean = GsonUtil.changeGsonToBean(s, GeneralBean.class);
                                    linkId = generalBean.getInfo().getCustomer_info().getId();


                                    if (!generalBean.getInfo().getUser_info().getRongcloud_token().equals(SharedPreferencesUtils.getPreferences(activity).getString("rongyunToken",""))) {

                                        RongIM.connect(generalBean.getInfo().getUser_info().getRongcloud_token(), new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Log.i("zc", "onTokenIncorrect");
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                SharedPreferencesUtils.putInfo(activity, "rongyunToken", generalBean.getInfo().getUser_info().getRongcloud_token());

                                                // A sign of 1 opens the conversation list; any other
                                                // value opens a private chat with the customer id
                                                // from the reply.
                                                if (generalBean.getInfo().getUser_info().getSign() == 1) {

                                                    openConversationList(activity);
                                                } else {
                                                    startChatView(activity, generalBean.getInfo().getCustomer_info().getId(), chatType);
                                                }

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                ToastUtils.showShort(activity,"暂无空闲客服");
                                            }
                                        });
                                    } else {
                                        if (RongIM.getInstance() != null) {

                                            if (generalBean.getInfo().getUser_info().getSign() == 1) {

                                                openConversationList(activity);

                                            } else {
                                                startChatView(activity, generalBean.getInfo().getCustomer_info().getId(), chatType);
                                            }

                                        }

                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.i("zc", "onError：" + e.getMessage());
                        }
                    });
                    break;
            }



        }

    }

    /**
     * 启动会话列表
     *
     * @param context
     */
    public static void openConversationList(PandoraEntryActivity context) {
        // 会话类型
        if (RongIM.getInstance() != null) {
            // Opens the kit's conversation list with four conversation types in the map, where
            // GROUP is the only one set to true. Without a kit instance, only a log line is
            // written.
            Log.i("zc", "RongIM!=null");
            Map<String, Boolean> map = new HashMap<>();
            map.put(Conversation.ConversationType.PRIVATE.getName(), false);
            map.put(Conversation.ConversationType.GROUP.getName(), true);
            map.put(Conversation.ConversationType.DISCUSSION.getName(), false);
            map.put(Conversation.ConversationType.SYSTEM.getName(), false);
            RongIM.getInstance().startConversationList(context, map);
        } else {
            Log.i("zc", "RongIM==null");
        }

    }
    //获取服务器返回码
    public static int responsCode(String s) {
        // Returns the integer "status" of a JSON reply, or -1 when the text is not a JSON object
        // or has no usable status; for example, {"status":200} gives 200.
        int status = -1;
        try {
            JSONObject object = new JSONObject(s);
            status = object.getInt("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * 判断某日期是否是今天
     *
     * @param day
     * @return
     */
    public static boolean isToday(String day) {
        // Compares the parsed day with the current moment by year and day of year, so the time of
        // day does not matter.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            // Parsing uses this thread's yyyy-MM-dd format, the same pattern StepService writes
            // its stored date in.
            date = getDateFormat().parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);

        // Both the year and the day of year must match, so the same day of year in another year
        // gives false.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);


            return diffDay == 0;
        }
        return false;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created the first
     * time that thread asks for it.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }
    /**
     * The last user built by findUserById, shared across all calls.
     */
    public static UserInfo userInfo;

    //通过id获取用户信息的接口
    public static UserInfo findUserById(String id) {

        // Sends the token that openKFChat or conversionTicket saved in preferences, or an empty
        // string if none has been saved.
        OkGo.post(BASEURL + USERINFO)
                .params("token",SharedPreferencesUtils.getPreferences(App.context).getString("token",""))
                .params("user_id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i("zc", "用户信息接口返回：" + s);

                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    if (status == 200) {

                        JSONObject dataJson = object.getJSONObject("data");

                        // Set only on status 200; any other reply leaves the previous userInfo in
                        // place. The kit learns the answer through its user cache.
                        userInfo = new UserInfo(dataJson.getString("id"),dataJson.getString("username"), Uri.parse(dataJson.getString("head_pic")));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The answer is not in yet: the kit gets the user from refreshUserInfoCache.
        return null;
    }

    public static void startChatView(Context context, String targetUserId, int chatType) {

        // A null context or empty target id throws IllegalArgumentException, and an uninitialized
        // kit throws ExceptionInInitializerError. Callers in this class pass the customer id from
        // a server reply.
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("type", chatType + "")
                .appendQueryParameter("linkId", linkId)
                .appendQueryParameter("shopInfo",shopInfo)
                .appendQueryParameter("generalInfo",generalInfo)
                .appendQueryParameter("orderInfo",orderInfo)
                .build();

        context.startActivity(new Intent("android.intent.action.VIEW", uri));

    }

    /**
     * 保存token并打开里程兑换券页面
     * @param context
     * @param token
     */
    public static void conversionTicket(Context context,String token) {
        Log.i("zc","conversionTicket");
        // The token is written before the activity starts, under the same key that findUserById
        // reads.
        SharedPreferencesUtils.putInfo(context,"token",token);
        Intent intent = new Intent(context,ConversionActivity.class);
        context.startActivity(intent);
    }
}
