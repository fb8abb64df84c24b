/*
 * Gives each entry of the order list reply the same fields as a single order, so list rows and
 * single orders share one shape.
 */
package com.lanlatra.app.bean;

import java.util.List;

/**
 * Reply of instantMessage/getInfoFromUser: one page of the user's orders and the chat's two
 * parties.
 */
public class GeneralBean extends ChatReply<List<GeneralBean.DataBean>> {

    public static class DataBean extends OrderBean.DataBean {
    }
}
