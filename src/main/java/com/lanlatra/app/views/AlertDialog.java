/*
 * Wraps a platform AlertDialog in a custom layout with a title, message text, up to two buttons
 * and divider lines. The constructor builds the dialog and looks up every view. Callers then set
 * the title, message and buttons before calling show, which reveals only the buttons and dividers
 * a setter has asked for. The two show flags are set by the button setters and never cleared, so a
 * button stays visible on later show calls.
 */
package com.lanlatra.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatra.app.R;

public class AlertDialog {
	private  Display display;
	public android.app.AlertDialog alertDialog;
	public Context context;
	public TextView alert_title;
	public TextView alert_content;
	
	public TextView my_line_horizontal;
	public TextView my_line_vertical;
	public Button btn_no;
	public Button btn_yes;
	public LinearLayout my_btn_layout;
	public boolean showNegative = false;
	public boolean showPositive = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AlertDialog(Context context){
		this.context = context;
		// The dialog is shown briefly so that its window exists before the content view is set and
		// the child views are looked up; it is dismissed again right after the content is set.
		alertDialog = new android.app.AlertDialog.Builder(context, R.style.dialog).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.display = wm.getDefaultDisplay();
		View view = LayoutInflater.from(context).inflate(R.layout.alert_my_dialog, null);
		// Makes the content at least as wide as the default display, in pixels.
		view.setMinimumWidth(display.getWidth());
		window.setContentView(view);
        alertDialog.dismiss();
        alert_title = (TextView) window.findViewById(R.id.alert_title);
        
        alert_content = (TextView) window.findViewById(R.id.alert_content);
     
        my_line_horizontal= (TextView) window.findViewById(R.id.my_line_horizontal);
        my_line_vertical= (TextView) window.findViewById(R.id.my_line_vertical);
        
        btn_no = (Button) window.findViewById(R.id.btn_no);
        btn_yes = (Button) window.findViewById(R.id.btn_yes);
        my_btn_layout = (LinearLayout) window.findViewById(R.id.my_btn_layout);
	 
	}

	public void setTitle(String title){
		// Both null and the literal text "null" hide the title instead of showing it.
		if(title  !=null && !title.equals("null")){
			alert_title.setText(title);
			alert_title.setVisibility(View.VISIBLE);
		}else{
			alert_title.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike setTitle, null is passed straight to setText and the content view is never hidden.
	 */
	public void setMessage(String msg){
		alert_content.setText(msg);
	}
	/**
	 * 设置AlertDialog 的确定按钮
	 * @param str
	 * 按钮文字
	 * @param onclick
	 * 点击事件
	 */
	public void setPositiveButton(String str,View.OnClickListener onclick){
		      // Only records that the button is wanted; its visibility changes when show runs.
		      showPositive = true;
			  btn_yes.setText(str);
			  btn_yes.setOnClickListener(onclick);
	}
	
	public void setNegativeButton(String str,View.OnClickListener onclick){
		showNegative = true;
		   btn_no.setText(str);
		   btn_no.setOnClickListener(onclick);
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}
	
	public void show(){
		// With both buttons the vertical divider between them appears too, while with a single
		// button only the horizontal line above the row is shown. With neither, the row keeps
		// whatever visibility the layout gives it.
		if(showNegative && showPositive){
			my_btn_layout.setVisibility(View.VISIBLE);
			my_line_horizontal.setVisibility(View.VISIBLE);
			my_line_vertical.setVisibility(View.VISIBLE);
			btn_no.setVisibility(View.VISIBLE);
			btn_yes.setVisibility(View.VISIBLE);
		}else if(showNegative){
			btn_no.setVisibility(View.VISIBLE);
			my_btn_layout.setVisibility(View.VISIBLE);
			my_line_horizontal.setVisibility(View.VISIBLE);
		}else if(showPositive){
			btn_yes.setVisibility(View.VISIBLE);
			my_btn_layout.setVisibility(View.VISIBLE);
			my_line_horizontal.setVisibility(View.VISIBLE);
		}
		// Skips the call when the dialog is already on screen, so show can be called again after
		// changing text.
		if(!alertDialog.isShowing())
		   alertDialog.show();
	}
	
	public void setCancelable(boolean mark){
		alertDialog.setCancelable(mark);
	}
	
}
