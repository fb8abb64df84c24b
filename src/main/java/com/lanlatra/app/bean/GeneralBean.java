package com.lanlatra.app.bean;

import java.util.List;

/**
 * Reply of instantMessage/getInfoFromUser: one page of the user's orders and the chat's two
 * parties.
 */
public class GeneralBean {

    private List<DataBean> data;
    private InfoBean info;

    public List<DataBean> getData() {
        return data;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class DataBean extends OrderBean.DataBean {
    }
}
