/*
 * Checks what App.onCreate has set up once the test runner creates the application. It covers the
 * static context, the IM kit with both card templates, delivery of both card types to the receive
 * listener, user lookups through the shop server, and the step service start.
 */
package com.lanlatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlatra.app.adapter.OrderMessageItemProvider;
import com.lanlatra.app.adapter.ShopMessageItemProvider;
import com.lanlatra.app.adapter.StepService;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.util.OrderMessage;
import com.lanlatra.app.util.SharedPreferencesUtils;
import com.lanlatra.app.util.ShopMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends ShopTestSupport {

    @Test
    public void appStartSetsUpTheImKitAndStartsStepCounting() throws Exception {
        // The runner builds the app's own Application class, so onCreate has already run by this
        // point.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.context);
        assertNotNull(RongContext.getInstance());
        RongIM kit = RongIM.getInstance();

        assertTrue(kit.getMessageTemplate(ShopMessage.class) instanceof ShopMessageItemProvider);
        assertTrue(kit.getMessageTemplate(OrderMessage.class) instanceof OrderMessageItemProvider);

        // Both card types decode when the service delivers them, and reach the receive listener.
        assertTrue(kit.receiveMessage("9001", "shopLink", ShopMessage.obtain("牙膏", "29.90", "u", "301").encode()));
        assertTrue(kit.receiveMessage("9001", "orderLink", OrderMessage.obtain("鞋", "u", "SN1", "待发货", "1").encode()));
        awaitLog("收到一条新的消息1：orderLink");

        // The kit's user lookup asks the shop server through Common.findUserById, with the token
        // the pages saved; each answer reaches the kit's cache, and no lookup hands out the user
        // asked for before.
        SharedPreferencesUtils.putInfo(App.context, "token", "tok-alice");
        // Reset first, so the lookups below start with no user set.
        Common.userInfo = null;
        // The first lookup for an id returns null. The answer arrives after the server call, and
        // the next lookup for the same id gets it from the kit's cache.
        assertNull(kit.getUserInfo("1001"));
        awaitCalls();
        assertEquals("alice", kit.getUserInfo("1001").getName());
        assertNull(kit.getUserInfo("9001"));
        awaitCalls();
        assertEquals("kefu", kit.getUserInfo("9001").getName());

        // The shadow records the started service, and its intent must name StepService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StepService.class.getName(), service.getComponent().getClassName());
    }
}
