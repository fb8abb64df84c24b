/*
 * Carries a shop link (title, cost, picture URL and id, all strings) as a Rong IM message content
 * registered under the tag "shopLink". The four strings travel two ways. encode turns them into a
 * UTF-8 JSON object and the byte[] constructor reads it back. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move them between processes. New messages are built
 * through obtain, since the four-argument constructor is private.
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

@MessageTag(value = "shopLink", flag = 3)
public class ShopMessage extends MessageContent {

    private String shopTitle;
    private String shopCost;
    private String shopPicUrl;
    private String shopId;

	public String getShopTitle() {
		return this.shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}
	public String getShopCost() {
		return this.shopCost;
	}

	public void setShopCost(String shopCost) {
		this.shopCost = shopCost;
	}
	public String getShopPicUrl() {
		return this.shopPicUrl;
	}

	public void setShopPicUrl(String shopPicUrl) {
		this.shopPicUrl = shopPicUrl;
	}
	public String getShopId() {
		return this.shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Kept only in memory: neither encode nor writeToParcel writes it, so a message rebuilt from
	 * bytes or from a Parcel has type 0.
	 */
	private int type;

    private ShopMessage(String shopTitle, String shopCost, String shopPicUrl, String shopId) {
        this.shopTitle = shopTitle;
        this.shopCost = shopCost;
        this.shopPicUrl = shopPicUrl;
        this.shopId = shopId;
    }

    /**
     * Reads the four fields in exactly the order writeToParcel writes them; changing the order in
     * one place but not the other swaps field values.
     */
    public ShopMessage(Parcel in) {
        shopTitle = ParcelUtils.readFromParcel(in);
        shopCost = ParcelUtils.readFromParcel(in);
        shopPicUrl = ParcelUtils.readFromParcel(in);
        shopId = ParcelUtils.readFromParcel(in);
    }

    /**
     * Decodes the JSON written by encode; if the bytes are not valid JSON the exception is
     * swallowed and all four fields stay null.
     */
    public ShopMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // optString yields an empty string for a missing key, so a field that was null when
            // encoded, and therefore left out, comes back as "" rather than null.
            shopTitle = jsonObj.optString("shopTitle");
            shopCost = jsonObj.optString("shopCost");
            shopPicUrl = jsonObj.optString("shopPicUrl");
            shopId = jsonObj.optString("shopId");

        } catch (JSONException e) {

        }
    }
    
    public static ShopMessage obtain(String shopTitle, String shopCost, String shopPicUrl, String shopId) {
        return new ShopMessage(shopTitle, shopCost, shopPicUrl, shopId);
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Putting a null value removes the key on Android's JSONObject, so null fields are
            // absent from the output instead of written as JSON null.
            jsonObj.put("shopTitle", shopTitle);
            jsonObj.put("shopCost", shopCost);
            jsonObj.put("shopPicUrl", shopPicUrl);
            jsonObj.put("shopId", shopId);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is unsupported, which the Java platform requires every
        // implementation to provide.
        return null;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    // 向 Parcel 内写入自己的属性值，Parcel是一个可以在进程间传递数据的容器
    public void writeToParcel(Parcel dest, int flags) {
    	ParcelUtils.writeToParcel(dest, shopTitle);
        ParcelUtils.writeToParcel(dest, shopCost);
        ParcelUtils.writeToParcel(dest, shopPicUrl);
        ParcelUtils.writeToParcel(dest, shopId);

    }

    /**
     * Required by Parcelable so the framework can rebuild a message through the Parcel constructor
     * and allocate arrays of messages.
     */
    public static final Parcelable.Creator<ShopMessage> CREATOR = new Parcelable.Creator<ShopMessage>() {

        public ShopMessage createFromParcel(Parcel source) {
            return new ShopMessage(source);
        }

        public ShopMessage[] newArray(int size) {
            return new ShopMessage[size];
        }
    };
}
