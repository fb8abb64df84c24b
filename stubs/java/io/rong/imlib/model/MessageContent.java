/*
 * Stand-in for the RongCloud IM client's MessageContent (io.rong.imlib.model), which no registry
 * serves: a message body that travels as the bytes encode() gives and comes back through its
 * class's byte[] constructor.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
