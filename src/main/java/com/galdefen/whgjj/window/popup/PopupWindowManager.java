/*
 * Builds the news-options popup and reports which of its three buttons was tapped by sending empty
 * messages 0, 1 or 2 to the caller's Handler. The popup only sends messages; the caller shows it
 * and acts on each message.
 */
package com.galdefen.whgjj.window.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.util.SystemUtil;

public class PopupWindowManager {
	
	public PopupWindow makePopupNewsOption(final Context context,final Handler popupHandler){
		View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.popup_news_option_layout, null, false);
		
		Button btnComment=(Button) vPopupWindow.findViewById(R.id.btn_one);
		Button btnCollect=(Button) vPopupWindow.findViewById(R.id.btn_two);
		Button btnCancel=(Button) vPopupWindow.findViewById(R.id.btn_three);
		
		// One listener serves all three buttons and tells them apart by view id; an id outside the
		// three is ignored.
		Button.OnClickListener listener=new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_one:
					popupHandler.sendEmptyMessage(0);
					break;
				case R.id.btn_two:
					popupHandler.sendEmptyMessage(1);
					break;
				case R.id.btn_three:
					popupHandler.sendEmptyMessage(2);
					break;
				default:
					break;
				}
				
			}
		};
		btnComment.setOnClickListener(listener);
		btnCollect.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtil.dip2px(context, 200), true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		// A transparent (ARGB 0) background drawable is needed so that PopupWindow can dismiss on
		// outside touches on older Android versions.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.update();
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);

		return pw;
	}

}
