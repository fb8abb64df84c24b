/*
 * Stand-in for WrapRecyclerView's BaseRecyclerAdapter (com.kevin.wraprecyclerview), which no
 * registry serves: an adapter that keeps its context.
 */
package com.kevin.wraprecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }
}
