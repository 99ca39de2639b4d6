/*
 * Shows a short toast whose view is inflated from R.layout.toastview, with the given text placed
 * in its text view.
 */
package com.zennora.kukool.fish.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennora.kukool.fish.R;

public class CustomToast {
	private static Toast toast;
	
	public static void showToast(Context cxt,ViewGroup relativelayout, String text){
    	View view = LayoutInflater.from(cxt).inflate(R.layout.toastview, null);
   	    TextView textView = (TextView) view.findViewById(R.id.text);
   	    textView.setText(text);
   	    // One static Toast is built on the first call and reused, so each later call only swaps in
   	    // a new view. It keeps the Context passed on that first call.
   	    if(toast==null)
   	        toast = new Toast(cxt);
     	toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(view); 
	    toast.show();
	    
	}
}
