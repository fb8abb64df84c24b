/*
 * An order card that travels through the IM kit in two forms. For the wire it is JSON bytes, built
 * by encode and read back by the byte-array constructor. Between components it is a Parcel,
 * written by writeToParcel and read by the Parcel constructor through CREATOR. Both forms carry
 * the same five string fields in a fixed order. New cards come from obtain.
 */
package com.lanlatra.app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order card message, ShopMessage's twin. "orderLink" is its message type key.
 */
@MessageTag(value = "orderLink", flag = 3)
public class OrderMessage extends MessageContent {

    private String orderTitle;
    private String orderPicUrl;
    private String orderNum;
    private String orderStatus;
    private String orderCount;

    public String getOrderTitle() {
        return this.orderTitle;
    }

    public String getOrderPicUrl() {
        return this.orderPicUrl;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderCount() {
        return this.orderCount;
    }

    /**
     * Private, so new cards are made through obtain.
     */
    private OrderMessage(String orderTitle, String orderPicUrl, String orderNum, String orderStatus, String orderCount) {
        this.orderTitle = orderTitle;
        this.orderPicUrl = orderPicUrl;
        this.orderNum = orderNum;
        this.orderStatus = orderStatus;
        this.orderCount = orderCount;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public OrderMessage(Parcel in) {
        // The read order must match writeToParcel exactly. All five fields are strings, so
        // swapping two lines would put values into the wrong fields without any error.
        orderTitle = ParcelUtils.readFromParcel(in);
        orderPicUrl = ParcelUtils.readFromParcel(in);
        orderNum = ParcelUtils.readFromParcel(in);
        orderStatus = ParcelUtils.readFromParcel(in);
        orderCount = ParcelUtils.readFromParcel(in);
    }

    /**
     * Decodes what encode() wrote; missing keys become empty strings.
     */
    public OrderMessage(byte[] data) {
        try {
            // UTF-8 matches encode, so non-ASCII titles and statuses survive the round trip.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            orderTitle = jsonObj.optString("orderTitle");
            orderPicUrl = jsonObj.optString("orderPicUrl");
            orderNum = jsonObj.optString("orderNum");
            orderStatus = jsonObj.optString("orderStatus");
            orderCount = jsonObj.optString("orderCount");
        } catch (UnsupportedEncodingException | JSONException e) {
            // If the bytes are not valid JSON, the error is only logged and every field stays
            // null.
            Log.e("zc", "订单消息解析失败", e);
        }
    }

    public static OrderMessage obtain(String orderTitle, String orderPicUrl, String orderNum, String orderStatus, String orderCount) {
        return new OrderMessage(orderTitle, orderPicUrl, orderNum, orderStatus, orderCount);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json's put drops the key when the value is null. A null field is therefore sent
            // as absent and decodes as an empty string.
            jsonObj.put("orderTitle", orderTitle);
            jsonObj.put("orderPicUrl", orderPicUrl);
            jsonObj.put("orderNum", orderNum);
            jsonObj.put("orderStatus", orderStatus);
            jsonObj.put("orderCount", orderCount);
            // These key names must match the ones the byte-array constructor reads.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("zc", "订单消息编码失败", e);
            // A null result means the card could not be encoded.
            return null;
        }
    }

    /**
     * The parcel holds no file descriptors, so 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, orderTitle);
        ParcelUtils.writeToParcel(dest, orderPicUrl);
        ParcelUtils.writeToParcel(dest, orderNum);
        ParcelUtils.writeToParcel(dest, orderStatus);
        ParcelUtils.writeToParcel(dest, orderCount);
    }

    /**
     * CREATOR is the public static field Android uses to rebuild the card from a Parcel.
     */
    public static final Parcelable.Creator<OrderMessage> CREATOR = new Parcelable.Creator<OrderMessage>() {

        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };
}
