/*
 * Lists news articles held as JSONObjects in the public newslist, which the caller fills before
 * the list is shown. When the first article has focus equal to 1, it gets an image row whose
 * picture is the first img src in its HTML content, loaded through Universal Image Loader. Every
 * other row uses the article layout with title and description, reused through a ViewHolder.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListNewsAdapter extends BaseAdapter {

	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct=null;
	String catid="";
	public List newslist=new ArrayList();
	private ImageLoader imageLoader ;
	private DisplayImageOptions options; // DisplayImageOptions是用于配置图片显示请求的各种参数的类
	/**
	 * The options show img_default while loading or for an empty URI, and cache images both in
	 * memory and on disk. RGB_565 uses two bytes per pixel instead of four.
	 */
	public ListNewsAdapter(Context act,String catid)
	{
		pAct=act;
		this.catid=catid;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default) //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_default) //设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	public int getCount() {
		// There is no null check, so newslist must hold a list before the adapter is shown.
		return newslist.size();
	}

	@Override
	public Object getItem(int position) {
		return newslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject news= (JSONObject) getItem(position);
		// The image row is inflated anew on every call and ignores convertView.
		if(position == 0 && news.optLong("focus") == 1){
			convertView = LayoutInflater.from(pAct).inflate(R.layout.act_tpl_listitem_imagenews, null);
			TextView title=  (TextView) convertView.findViewById(R.id.text_title);
			ImageView iv= (ImageView) convertView.findViewById(R.id.img_article);
			title.setText(news.optString("title"));//设置title
			
			String content= news.optString("content");
			if(content.contains("<img")){  //获取第一张图作为文章的图片
				// The image path is taken from the first src attribute. For src="/a.jpg" start
				// points at '/' and length is 6; a src that is not double-quoted, or has no closing
				// quote, gives an empty path.
				int start= content.indexOf("src=\"")+"src=\"".length();
				// If no src=" is found, indexOf gives -1, so start is 4; the check below catches
				// that as less than 5.
				int length= content.substring(start).indexOf("\"");
				String img= start<"src=\"".length()||length<0 ? "" : content.substring(start,start+length);
				if(img!=null && !"".equals(img))
					imageLoader.displayImage("https://www.housingfund.example"+img,iv, options);
				// The article id goes on the image view as well as on the row.
				iv.setTag(R.id._dataid, news.optString("id"));
			}
			convertView.setTag(R.id.newsid, news.optString("id"));
			convertView.setTag(R.id._dataholder, news);
			// holder is null here, so the row's tag is cleared. When this view later comes back as
			// convertView, the null tag makes the other branch inflate a fresh article row instead
			// of casting it.
			convertView.setTag(holder);
		}else{
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(pAct).inflate(R.layout.act_tpl_item_article, null);
				holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
				holder.text_summary = (TextView) convertView.findViewById(R.id.text_summary);
				holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
				holder.img_article = (ImageView) convertView.findViewById(R.id.img_article);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.text_title.setText(news.optString("title"));//设置title
			holder.text_summary.setText(news.optString("description"));//设置概要
			// zhongshentime must be a millisecond count as text, because Long.valueOf throws
			// NumberFormatException on anything else. An empty value gives an empty date.
			String dt=news.optString("zhongshentime");
			if(dt!=null&&!"".equals(dt))
			{
				dt=sdf.format(new Date(Long.valueOf(dt)));
			}else
			{
				dt="";
			}
			holder.text_date.setText(dt); //设置时间
			// The date is filled in but hidden with GONE, so it takes no space in the row.
			holder.text_date.setVisibility(View.GONE);
			// The newsid and _dataholder tags let code given the row find the article id and its
			// full JSON object.
			convertView.setTag(R.id.newsid, news.optString("id"));
			convertView.setTag(R.id._dataholder, news);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView text_title, text_summary,text_date;
		ImageView img_article;
	}
	
	
}
