/*
 * Stand-in for Alibaba's SDK entry (com.alibaba.sdk.android), which no registry serves: hands out
 * its services by type.
 */
package com.alibaba.sdk.android;

public class BaseAlibabaSDK {

    /** The service of that type, or null for one the stand-in does not have. */
    public static <T> T getService(Class<T> type) {
        return type == AppLinkService.class ? type.cast(new AppLinkService()) : null;
    }
}
