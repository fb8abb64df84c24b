/*
 * Generic shape shared by the chat info replies. The payload type is fixed by each subclass, and
 * an info block carries the support agent's id and the user's IM token and sign.
 */
package com.lanlatra.app.bean;

/**
 * A chat reply: its data, and in "info" the support agent to talk to and the user's IM account.
 */
public class ChatReply<D> {

    /**
     * The payload differs by subclass: one goods item, one order, or a list of orders.
     */
    private D data;
    private InfoBean info;

    public D getData() {
        return data;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Fields keep the server's snake_case names because Gson fills them by field name.
     */
    public static class InfoBean {
        private CustomerInfoBean customer_info;
        private UserInfoBean user_info;

        public CustomerInfoBean getCustomer_info() {
            return customer_info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }
    }

    public static class CustomerInfoBean {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class UserInfoBean {
        private String rongcloud_token;
        private int sign;

        public String getRongcloud_token() {
            return rongcloud_token;
        }

        public int getSign() {
            return sign;
        }
    }
}
