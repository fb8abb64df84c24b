/*
 * Goods chat reply. The payload is one goods item with its id, name, image and price, filled by
 * Gson under the server's field names.
 */
package com.lanlatra.app.bean;

/**
 * Reply of instantMessage/getInfoFromGoods: the goods and the chat's two parties.
 */
public class ShopChatBaen extends ChatReply<ShopChatBaen.DataBean> {

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * The price is the string as sent, with no currency sign.
         */
        private String shop_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getShop_price() {
            return shop_price;
        }
    }
}
