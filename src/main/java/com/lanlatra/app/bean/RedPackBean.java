/*
 * Holds the mileage coupon reply: the user's grass total, plus one entry per coupon with its
 * goods, price, discount and grass cost. Gson fills everything as strings.
 */
package com.lanlatra.app.bean;

import java.util.List;

/**
 * Reply of forage/mileageCouponList: the user's grass total and the coupons on offer.
 */
public class RedPackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total and each coupon's forage_num are both strings, so any comparison of grass against
         * cost must parse them first.
         */
        private String total;
        /**
         * Gson leaves a field unset when its key is absent, so list is null if the reply has no
         * list.
         */
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String type_id;
            private String goods_name;
            private String goods_thumb;
            private String cut_money;
            private String shop_price;
            private String forage_num;

            public String getType_id() {
                return type_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getCut_money() {
                return cut_money;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getForage_num() {
                return forage_num;
            }
        }
    }
}
