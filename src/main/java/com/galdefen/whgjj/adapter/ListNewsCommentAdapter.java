/*
 * Shows comments from the public commentlist as JSONObjects, each with a masked user name,
 * content, formatted time and like count, in rows reused through a ViewHolder. Tapping the like
 * icon starts a background like request if a user id is stored, or opens LoginActivity if not. On
 * success the task raises the count in that comment's JSON object and calls notifyDataSetChanged,
 * so the next getView shows the new number.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for comments that also handles likes. userInfo is loaded again at each like, so a login
 * made after the list was built is seen.
 */
public class ListNewsCommentAdapter extends BaseAdapter {

	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct=null;
	public List commentlist=new ArrayList();
	public UserInfo userInfo;
	public ListNewsCommentAdapter(Context act)
	{
		pAct=act;
		// The empty UserInfo fallback keeps later getUserid calls off a null reference.
		userInfo = UserInfo.load();
		if(userInfo ==null){
			userInfo = new UserInfo();
		}
	}
	
	@Override
	public int getCount() {
		return commentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return commentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate( R.layout.act_commentlist_textitem, null);
			holder.comment_address = (TextView) convertView.findViewById(R.id.comment_address);
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.comment_text= (TextView) convertView.findViewById(R.id.comment_text);
			holder.comment_up= (ImageView) convertView.findViewById(R.id.up_icon);
			holder.comment_uptext= (TextView) convertView.findViewById(R.id.comment_up_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		JSONObject comment= (JSONObject) getItem(position);
		//设置用户姓名
		String name=maskValue(comment.optString("username"));
		// Only a missing or empty name turns into the fallback label; a name of one to four
		// characters is shown unmasked.
		if(StringUtil.isEmpty(name)){
			holder.comment_address.setText("网友");
		}else{
			holder.comment_address.setText(name);
		}

		holder.comment_text.setText(comment.optString("content"));
		String dt=comment.optString("comment_time");   
		if(dt!=null&&!"".equals(dt))
		{
			// comment_time must be a millisecond count as text, because Long.valueOf throws
			// NumberFormatException otherwise.
			dt=sdf.format(new Date(Long.valueOf(dt)));
		}else
		{
			dt="";
		}
		holder.comment_time.setText(dt);
		//设置点赞数
		holder.comment_uptext.setText(StringUtil.isEmpty(comment.optString("up")) ? "0" : comment.optString("up"));

		//处理点赞操作
		holder.comment_up.setOnClickListener(new View.OnClickListener() {
			// Recycled rows get a new listener on each bind, so a click always uses the position
			// of the current binding.
			@Override
			public void onClick(View v) {
				userInfo = UserInfo.load();
				if(userInfo ==null){
					userInfo = new UserInfo();
				}
				if(StringUtil.isEmpty(userInfo.getUserid())){
					Intent intent = new Intent(pAct, LoginActivity.class);
					pAct.startActivity(intent);
				}else{
					// The id is read at click time, so it matches the list as it stands then.
					String commentid = ((JSONObject)getItem(position)).optString("id");
					String userid = userInfo.getUserid();
					// The position is passed along so that onPostExecute can look at the same row
					// once the request returns.
					new CommentUPTask(position, commentid, userid).execute();
				}
			}
		});

		convertView.setTag(R.id._dataid, comment.optString("id"));
		return convertView;
	}
	
	private class ViewHolder {
		TextView comment_address, comment_time,comment_text,comment_uptext;
		ImageView comment_up;
	}

	
	/** 点赞任务 */
	private class CommentUPTask extends AsyncTask<Void, Void, BaseInfo> {
		String userid;
		String commentid;
		int position;
		
		public CommentUPTask(int position,String commentid,String userid){
			this.commentid = commentid;
			this.userid = userid;
			this.position = position;
		}
		
		@Override
		protected BaseInfo doInBackground(Void... params) {
			// Runs on a worker thread. onPostExecute then runs on the main thread, where touching
			// views and the list is allowed.
			return NewsManager.doCommentUP(commentid, userid);
		}
		
		protected void onPostExecute(BaseInfo result) {
			// The count is raised only while the row still holds the liked comment; the list may
			// have changed while the request ran.
			if (StringUtil.isSucc(result)) {
				Toast.makeText(pAct, result.getsMessage(), Toast.LENGTH_SHORT).show();
				try {
					JSONObject comment = position < getCount() ? (JSONObject) getItem(position) : null;
					if (comment != null && commentid.equals(comment.optString("id")))
						comment.put("up", (StringUtil.parseInt(comment.optString("up"))+1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after every success, even when the row no longer held the liked
				// comment.
				notifyDataSetChanged();
			} else {
				// On failure, the server's message is shown if there is one, otherwise a fixed
				// failure text.
				if (result != null && result.getsMessage() != null) {
					Toast.makeText(pAct, result.getsMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(pAct, "点赞失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 处理用户姓名：只显示后四位，其余用*代替
	 */
	String maskValue(String str)
	{
		// Masks all but the last four characters: "abcdefgh" has 8 characters and keeps 4, giving
		// "****efgh". "abc" keeps all 3, giving "abc", and an empty string gives an empty result.
		if(str != null){
			StringBuffer sb=new StringBuffer();
			int keep=Math.min(4,str.length());
			for(int i=0;i<str.length()-keep;i++)
			{
				sb.append("*");
			}
			return sb.append(str.substring(str.length()-keep,str.length())).toString();
		}
		else return "";
	}

}
