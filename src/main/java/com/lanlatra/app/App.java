/*
 * Sets up process-wide state once, when the process starts. The application context goes into a
 * static field for helpers that have no context of their own. The IM kit is initialised, the two
 * card message types and their row templates are registered, and incoming messages and user
 * lookups are routed to app code. The step counting service is started last.
 */
package com.lanlatra.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanlatra.app.adapter.MyReceiveMessageListener;
import com.lanlatra.app.adapter.OrderMessageItemProvider;
import com.lanlatra.app.adapter.ShopMessageItemProvider;
import com.lanlatra.app.adapter.StepService;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.util.OrderMessage;
import com.lanlatra.app.util.ShopMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * The application: keeps the context, sets up the IM kit with the shop and order cards, and starts
 * step counting.
 */
public class App extends Application {

    /**
     * Set in onCreate and read by UiUtils.dp2px, so it is null until the application has been
     * created.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Log.i("zc", "App启动");

        // The kit is initialised first because the registrations and listeners below all act on
        // it.
        RongIM.init(this);
        RongIM.registerMessageType(ShopMessage.class);
        RongIM.registerMessageType(OrderMessage.class);
        RongIM.getInstance().registerMessageTemplate(new ShopMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new OrderMessageItemProvider());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        // Lookups go to Common.findUserById. The true flag asks the kit to cache each answer, so a
        // user who is already cached is not looked up again.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return Common.findUserById(userId);
            }
        }, true);

        startService(new Intent(this, StepService.class));
    }
}
