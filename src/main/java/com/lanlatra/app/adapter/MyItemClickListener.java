/*
 * Callback for a tapped list item, given its view and position.
 */
package com.lanlatra.app.adapter;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view,int postion);
}
