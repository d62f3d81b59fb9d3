/*
 * A side menu that shows the stored user's mobile number, five entries and a logout entry, drawn
 * and wired according to whether a user is stored. onAttach loads UserInfo, and onCreateView
 * either greys the entries or shows badge counts read from the "wuhanfund" preferences. The host
 * calls setInfo after a login to switch the built view to the logged-in look, and setCount to
 * redraw the badges. onClick sends every tap to LoginActivity while no userid is set, and
 * otherwise to the activity matched to the tapped view through the host's IBaseActivity.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.IBaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.LoginActivity;
import com.galdefen.whgjj.window.MyConsultActivity;
import com.galdefen.whgjj.window.MyInformationActivity;
import com.galdefen.whgjj.window.MyNewsCollectActivity;
import com.galdefen.whgjj.window.MyNewsCommentsActivity;
import com.galdefen.whgjj.window.MyReservationActivity;

import java.lang.reflect.Field;

public class HostRightMenuFragment extends Fragment implements View.OnClickListener {
		/**
		 * The host activity, used for every navigation; onClick also casts it back to Activity for
		 * the dialog.
		 */
		IBaseActivity iActivity;
		/**
		 * Never null once onAttach has run; setInfo and logout replace it.
		 */
		private UserInfo userInfo;
		@Override
		public void onAttach(Activity activity) {
			// The host must implement IBaseActivity, otherwise this cast throws ClassCastException
			// and attaching fails.
			this.iActivity=(IBaseActivity)activity;
			userInfo=UserInfo.load();
			// An empty UserInfo stands in when nothing is stored, so later getMobile and getUserid
			// calls have an object to call on.
			if(userInfo==null)
				userInfo=new UserInfo();
			super.onAttach(activity);
		}
		/**
		 * Must be called only after onCreateView, because every step goes through getView(), which
		 * is null before that. It whitens the five entries, shows logout and makes this fragment
		 * the listener for all six views; the title keeps any listener it was given while logged
		 * out, and with a userid set a title tap falls to the default case and does nothing.
		 */
		public void setInfo(UserInfo userInfo){
			this.userInfo=userInfo;
			((TextView)getView().findViewById(R.id.txt_title)).setText("用户："+userInfo.getMobile());
			((TextView)getView().findViewById(R.id.txt_grzl)).setTextColor(getResources().getColor(R.color.universal_text_white));
			((TextView)getView().findViewById(R.id.txt_wdpl)).setTextColor(getResources().getColor(R.color.universal_text_white));
			((TextView)getView().findViewById(R.id.txt_wdyy)).setTextColor(getResources().getColor(R.color.universal_text_white));
			((TextView)getView().findViewById(R.id.txt_wdfk)).setTextColor(getResources().getColor(R.color.universal_text_white));
			((TextView)getView().findViewById(R.id.txt_wdsc)).setTextColor(getResources().getColor(R.color.universal_text_white));
			getView().findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.txt_grzl).setOnClickListener(this);	
			getView().findViewById(R.id.txt_wdpl).setOnClickListener(this);
			getView().findViewById(R.id.txt_wdyy).setOnClickListener(this);
			getView().findViewById(R.id.txt_wdfk).setOnClickListener(this);
			getView().findViewById(R.id.txt_wdsc).setOnClickListener(this);
			getView().findViewById(R.id.txt_logout).setOnClickListener(this);
		}
		/**
		 * Does nothing when no mobile is stored. Each counter falls back to 0 when its key is
		 * absent; for example newreservecount 3 shows layout_wdyy with "3" in txt_wdyy_tip, and 0
		 * hides that layout.
		 */
		public void setCount(){
			
			if(!TextUtils.isEmpty(userInfo.getMobile()))
			{
				SharedPreferences settings = getActivity().getSharedPreferences("wuhanfund", Context.MODE_PRIVATE);
				int newreservecount=settings.getInt("newreservecount", 0);
				int newrecount=settings.getInt("newrecount",0);
				if(newreservecount>0)
				{
					getView().findViewById(R.id.layout_wdyy).setVisibility(View.VISIBLE);
					((TextView)getView().findViewById(R.id.txt_wdyy_tip)).setText(newreservecount+"");
				}else
				{
					getView().findViewById(R.id.layout_wdyy).setVisibility(View.GONE);
				}
				if(newrecount>0)
				{
					getView().findViewById(R.id.layout_wdfk).setVisibility(View.VISIBLE);
					((TextView)getView().findViewById(R.id.txt_wdfk_tip)).setText(newrecount+"");
				}else
				{
					getView().findViewById(R.id.layout_wdfk).setVisibility(View.GONE);
				}
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {

			// With a null parent, the root element's layout_ attributes in the XML are not
			// applied.
			View view = inflater.inflate(R.layout.fund_fragment_right_menu_layout, null);
			// The look is chosen by the mobile number here, while onClick decides by the userid.
			if(TextUtils.isEmpty(userInfo.getMobile())){
				// Only in this state does the title get a listener, and because userid is then
				// empty, a tap on it opens LoginActivity.
				view.findViewById(R.id.txt_title).setOnClickListener(this);
				((TextView)view.findViewById(R.id.txt_grzl)).setTextColor(getResources().getColor(R.color.gray));
				((TextView)view.findViewById(R.id.txt_wdpl)).setTextColor(getResources().getColor(R.color.gray));
				((TextView)view.findViewById(R.id.txt_wdyy)).setTextColor(getResources().getColor(R.color.gray));
				((TextView)view.findViewById(R.id.txt_wdfk)).setTextColor(getResources().getColor(R.color.gray));
				((TextView)view.findViewById(R.id.txt_wdsc)).setTextColor(getResources().getColor(R.color.gray));
				view.findViewById(R.id.txt_logout).setVisibility(View.GONE);
			}else
			{
				
				// Repeats setCount's reads on the freshly inflated view, since getView() stays
				// null until this method returns.
				SharedPreferences settings = getActivity().getSharedPreferences("wuhanfund", Context.MODE_PRIVATE);
				int newreservecount=settings.getInt("newreservecount", 0);
				int newrecount=settings.getInt("newrecount",0);
				if(newreservecount>0)
				{
					view.findViewById(R.id.layout_wdyy).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.txt_wdyy_tip)).setText(newreservecount+"");
				}else
				{
					view.findViewById(R.id.layout_wdyy).setVisibility(View.GONE);
				}
				if(newrecount>0)
				{
					view.findViewById(R.id.layout_wdfk).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.txt_wdfk_tip)).setText(newrecount+"");
				}else
				{
					view.findViewById(R.id.layout_wdfk).setVisibility(View.GONE);
				}
				
				view.findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
			}
			return view;
		}
		
		@Override
		public void onDetach() {
			super.onDetach();
			try { 
		    // Reflection on the support Fragment's private field; if no field of that name exists,
		    // the RuntimeException below is thrown from onDetach.
		    Field childFragmentManager =  
		        Fragment.class.getDeclaredField( "mChildFragmentManager" );  
		    childFragmentManager.setAccessible( true ); 
		    childFragmentManager.set( this,  null ); 
		    
			} catch (NoSuchFieldException e) { 
		    throw new RuntimeException( e );  
			} catch (IllegalAccessException e) { 
		    throw new RuntimeException( e ); 
			}
		}
		@Override
		public void onClick(View v) {
			// Checked before the view id, so while no userid is set, a tap on any view opens
			// LoginActivity.
			if(StringUtil.isEmpty(userInfo.getUserid())){
				iActivity.jumpToActivity(LoginActivity.class);
			}else{
				switch (v.getId()) {
				case R.id.txt_grzl:
					iActivity.jumpToActivity(MyInformationActivity.class);
					break;
				case R.id.txt_wdpl:
					iActivity.jumpToActivity(MyNewsCommentsActivity.class);
					break;
				case R.id.txt_wdyy:
					iActivity.jumpToActivity(MyReservationActivity.class);
					break;
				case R.id.txt_wdfk:
					iActivity.jumpToActivity(MyConsultActivity.class);
					break;
				case R.id.txt_wdsc:
					iActivity.jumpToActivity(MyNewsCollectActivity.class);
					break;
				case R.id.txt_logout:
					// The dialog needs the host as an Activity context, so the host must be both
					// an Activity and an IBaseActivity.
					new  AlertDialog.Builder((Activity)iActivity)
					  .setMessage("确定要登出吗？")
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					  
					   public void onClick(DialogInterface dialog, int which) {
						   // Stored info is cleared first, then the in-memory user is replaced, so
						   // a later onClick finds an empty userid. The view returns to the
						   // logged-out look, entry listeners are removed and the title becomes
						   // the login trigger; the badge layouts are left as they were.
						   UserInfo.clear();
						   userInfo=new UserInfo();
						    ((TextView) getView().findViewById(R.id.txt_title)).setText("用户：未登录");
							((TextView)getView().findViewById(R.id.txt_grzl)).setTextColor(getResources().getColor(R.color.gray));	
							((TextView)getView().findViewById(R.id.txt_wdpl)).setTextColor(getResources().getColor(R.color.gray));
							((TextView)getView().findViewById(R.id.txt_wdyy)).setTextColor(getResources().getColor(R.color.gray));
							((TextView)getView().findViewById(R.id.txt_wdfk)).setTextColor(getResources().getColor(R.color.gray));
							((TextView)getView().findViewById(R.id.txt_wdsc)).setTextColor(getResources().getColor(R.color.gray));
							getView().findViewById(R.id.txt_logout).setVisibility(View.GONE);
							getView().findViewById(R.id.txt_title).setOnClickListener(HostRightMenuFragment.this);
							getView().findViewById(R.id.txt_grzl).setOnClickListener(null);
							getView().findViewById(R.id.txt_wdpl).setOnClickListener(null);
							getView().findViewById(R.id.txt_wdyy).setOnClickListener(null);
							getView().findViewById(R.id.txt_wdfk).setOnClickListener(null);
							getView().findViewById(R.id.txt_wdsc).setOnClickListener(null);
							// The other components are told through this action string, and then
							// LoginService is stopped.
							getActivity().sendBroadcast(new Intent("com.galdefen.whgjj.logout"));
							getActivity().stopService(new Intent(getActivity(),LoginService.class));
						   }
					  })
					  .setNegativeButton("取消", new DialogInterface.OnClickListener() {     
					   public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					   }
					  })
					  .create()
					  .show();
					
					break;

				default:
					break;
				}
			}
		}

	}
