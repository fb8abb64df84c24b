/*
 * Order chat reply. The payload is one order with its number, goods name and picture, item count
 * and description.
 */
package com.lanlatra.app.bean;

/**
 * Reply of instantMessage/getInfoFromOrder: the order and the chat's two parties.
 */
public class OrderBean extends ChatReply<OrderBean.DataBean> {

    public static class DataBean {
        private String order_sn;
        private String goods_name;
        private String goods_thumb;
        /**
         * Every field, including the count, is kept as the string that was sent. Nothing here
         * parses them.
         */
        private String total_number;
        private String order_desc;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getTotal_number() {
            return total_number;
        }

        public String getOrder_desc() {
            return order_desc;
        }
    }
}
