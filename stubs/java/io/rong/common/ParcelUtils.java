/*
 * Stand-in for the RongCloud SDK's ParcelUtils (io.rong.common), which no registry serves: one
 * nullable string at a time.
 */
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
