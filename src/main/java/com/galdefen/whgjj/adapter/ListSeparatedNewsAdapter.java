/*
 * Drives a news list whose rows take one of three layouts, chosen from each NewsTopBean's sType: a
 * single item, a left/right pair, or a focus carousel of images. getView binds titles and
 * formatted dates, and stores each bean's id and JSON in keyed view tags so OnTopListClickListener
 * can read the tapped news. Focus rows get a FocusNewsPagerAdapter whose pages are ImageViews
 * loaded from the first image source in each bean's content. The shared field
 * firstImageNewsItemView carries the row's title strip from getView into instantiateItem, which
 * writes page 0's title there. A single tap on a NestedSupportPager opens NewsViewActivity with
 * the tapped page's tags and the slide menu's current category name.
 */
package com.galdefen.whgjj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.NewsBean;
import com.galdefen.whgjj.bean.NewsTopBean;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.customcomponent.NestedSupportPager;
import com.galdefen.whgjj.http.JsonHelper;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.NewsViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListSeparatedNewsAdapter  extends  BaseAdapter{
	
	/**
	 * Null until setListener is called; until then, taps on single and pair rows are ignored.
	 */
	OnTopListClickListener listener;
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	Context pAct = null;
	String catid="";
	public List<NewsTopBean> newslist = new ArrayList<NewsTopBean>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HASRIGHT_ITEM = 1;
	private static final int TYPE_FOCUS_ITEM = 2; 
	/**
	 * Shared by all focus rows. getView points it at the row being bound, and instantiateItem
	 * writes page 0's title into whatever it points at when that page is first built.
	 */
	public TextView firstImageNewsItemView = null;

	public ListSeparatedNewsAdapter(Context act,String catid) {
		pAct = act;
		this.catid=catid;
		imageLoader = ImageLoader.getInstance();
		// Shows img_default while loading or for an empty URI, caches in memory and on disc, and
		// decodes as RGB_565 (2 bytes per pixel) to reduce bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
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
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants, because ListView keeps one recycle pool per
		// type and only hands getView a convertView of the same type.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		int iRet = TYPE_ITEM;
		// A null sType gives a plain item. Otherwise the value goes through StringUtil.parseInt,
		// and any code other than 1 or 2 also gives a plain item.
		if (newslist.get(position).getsType()==null) iRet = TYPE_ITEM;
		else{
			switch (StringUtil.parseInt(newslist.get(position).getsType())) {
			case 0:// 单独一行
				iRet = TYPE_ITEM;
				break;
			case 1:// 有右边行
				iRet = TYPE_HASRIGHT_ITEM;
				break;
			case 2:// 焦点
				iRet = TYPE_FOCUS_ITEM;
				break;
			default:
				iRet = TYPE_ITEM;
				break;
			}
		}
		return iRet;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// Each branch inflates its own layout and caches only the views that layout has; the focus
		// branch reuses text_title for the pager's title strip.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = LayoutInflater.from(pAct).inflate(
						R.layout.list_news_host_single_item, null);
				holder.text_title = (TextView) convertView
						.findViewById(R.id.text_title);
				holder.text_date = (TextView) convertView
						.findViewById(R.id.text_date);
				break;
			case TYPE_HASRIGHT_ITEM:
				convertView=LayoutInflater.from(pAct).inflate(
								R.layout.list_news_host_top_item, null);
				holder.text_title = (TextView) convertView
						.findViewById(R.id.text_left_title);
				holder.text_date = (TextView) convertView
						.findViewById(R.id.text_left_date);
				
				holder.text_title_right = (TextView) convertView
						.findViewById(R.id.text_right_title);
				holder.text_date_right = (TextView) convertView
						.findViewById(R.id.text_right_date);
				break;
			case TYPE_FOCUS_ITEM:
				convertView=LayoutInflater.from(pAct).inflate(
						R.layout.act_tpl_listitem_focusnews, null);
				holder.viewPager=(ViewPager) convertView.findViewById(R.id.pager_focusnews);
				holder.indicator=(CirclePageIndicator) convertView.findViewById(R.id.indicator_news);
				holder.text_title=(TextView) convertView.findViewById(R.id.pagertitlestrip);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case TYPE_ITEM:
			holder.text_title.setText(newslist.get(position).getBean().getTitle());
			String dt = newslist.get(position).getBean().getZhongshentime();
			// A null or empty time shows blank. Otherwise the trimmed string is read as epoch
			// milliseconds, so "0" formats as 1970-01-01 00:00 UTC in the device zone; a
			// non-numeric value makes Long.valueOf throw NumberFormatException.
			if (dt == null || "".equals(dt)) {
				dt = "";
			} else {
				dt = sdf.format(new Date(Long.valueOf(dt.trim()).longValue()));
			}
			holder.text_date.setText(dt);
			// The listener reads the bean's id and JSON back from these keyed tags on the whole
			// row.
			convertView.setTag(R.id.newsid, newslist.get(position).getBean().getId());
			convertView.setTag(R.id._dataholder, JsonHelper.toJson(newslist.get(position).getBean()));
			convertView.setTag(holder);
			// A fresh click listener is attached on every bind, so a recycled row always forwards
			// to the listener current at tap time.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onClick(v);
					}
				}
			});
			break;
		case TYPE_HASRIGHT_ITEM:
			holder.text_title.setText(newslist.get(position).getBean().getTitle());
			String dt_left = newslist.get(position).getBean().getZhongshentime();
			if (dt_left == null || "".equals(dt_left)) {
				dt_left = "";
			} else {
				dt_left = sdf.format(new Date(Long.valueOf(dt_left).longValue()));
			}
			holder.text_date.setText(dt_left);
			// Requires getRightBean to be non-null. Each side's tags go on its own title TextView
			// rather than on the row, so the callback gets a view describing the tapped side.
			holder.text_title_right.setText(newslist.get(position).getRightBean().getTitle());
			String rightdt = newslist.get(position).getRightBean().getZhongshentime();
			if (rightdt == null || "".equals(rightdt)) {
				rightdt = "";
			} else {
				rightdt = sdf.format(new Date(Long.valueOf(rightdt).longValue()));
			}
			holder.text_date_right.setText(rightdt);
			
			holder.text_title.setTag(R.id.newsid, newslist.get(position).getBean().getId());
			holder.text_title.setTag(R.id._dataholder, JsonHelper.toJson(newslist.get(position).getBean()));
			holder.text_title.setTag(holder);
			holder.text_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onClick(v);
					}
				}
			});
			
			holder.text_title_right.setTag(R.id.newsid, newslist.get(position).getRightBean().getId());
			holder.text_title_right.setTag(R.id._dataholder, JsonHelper.toJson(newslist.get(position).getRightBean()));
			holder.text_title_right.setTag(holder);
			// Right-side taps go to onRightClick; left-side taps go to onClick.
			holder.text_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onRightClick(v);
					}
				}
			});
			break;
		case TYPE_FOCUS_ITEM:
			// Set before the pager adapter is attached; instantiateItem for page 0 writes to this
			// field, so it must point at this row's title strip before pages are created.
			firstImageNewsItemView=holder.text_title;
			final TextView strip=holder.text_title;
			// A new pager adapter is built on each bind, along with its page cache, so a recycled
			// focus row rebuilds its pages from this row's beans.
			final FocusNewsPagerAdapter pagerAdapter = new FocusNewsPagerAdapter(newslist.get(position).getFocusBean());
			holder.viewPager.setAdapter(pagerAdapter);
			// Only a NestedSupportPager reports single taps; with a plain ViewPager, tapping a
			// focus page opens nothing.
			if(holder.viewPager instanceof NestedSupportPager){
				final NestedSupportPager pager=(NestedSupportPager) holder.viewPager;
				pager.setOnSingleTouchListener(new NestedSupportPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {//点击事件
						// Reads the tags of the cached ImageView at the current page. The category
						// name comes from the slide menu adapter at currIndex, which requires pAct
						// to be an Activity that contains R.id.layout_slide.
						View v=pagerAdapter.getCur(pager.getCurrentItem());
						Intent intent=new Intent(pAct, NewsViewActivity.class);
						intent.putExtra("newsid",v.getTag(R.id.newsid).toString());
						intent.putExtra("news",v.getTag(R.id._dataholder).toString());
						CJSlideMenu mSlideMenu = (CJSlideMenu) ((Activity) pAct).findViewById(R.id.layout_slide);
						CustomSlideMenuAdapter menuAdapter=(CustomSlideMenuAdapter) mSlideMenu.getAdapter();
						intent.putExtra("catname", menuAdapter.beans.get(menuAdapter.currIndex).getCatname());
						pAct.startActivity(intent);
					}
				});
			}
			holder.viewPager.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					System.out.println("66666"+view);
					
				}
			});
			
			// The title strip's layout must give it a background. Alpha 10 out of 255 leaves that
			// background almost transparent.
			holder.text_title.getBackground().setAlpha(10);
			
			// The indicator takes over the pager's page-change callbacks, so the listener is
			// registered on the indicator rather than on the pager.
			holder.indicator.setViewPager(holder.viewPager);
			holder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int index) {
					// Page index equals the focus list index because the pager adapter makes one
					// page per bean, in order. position is the final parameter captured from this
					// bind.
					NewsBean bean =newslist.get(position).getFocusBean().get(index);
					// This row's title strip follows the selected page.
					strip.setText(bean
							.getTitle());
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
				
				@Override
				public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
					
				}
			});
			convertView.setTag(holder);
			break;
		}
		
		return convertView;
	}
	
	public void setListener(OnTopListClickListener listener) {
		this.listener = listener;
	}
	class FocusNewsPagerAdapter extends PagerAdapter{
		private List<NewsBean> beans;
		/**
		 * One slot per bean, filled lazily by instantiateItem and kept after destroyItem, so a
		 * page coming back into view reuses its ImageView. It stays null when beans is null, but
		 * getCount is then 0, so it is never indexed.
		 */
		private View[] viewsArr ;
		public FocusNewsPagerAdapter(List<NewsBean> beans){
			this.beans=beans;
			if(beans!=null){
				viewsArr =new View[beans.size()];
			}
		}
		
		/**
		 * Returns null for a page that has not been instantiated yet.
		 */
		public View getCur(int pos){
			return viewsArr[pos];
		}
		
		@Override
		public int getCount() {
			return beans==null?0:beans.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CCLog.e("ccqx","instantiateItem"+position );
			if(viewsArr[position]==null){
				ImageView imageView = new ImageView(container.getContext());    
				
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setClickable(true);
				imageView.setFocusable(true);
				imageView.setFocusableInTouchMode(true);
				NewsBean bean=beans.get(position);
				String content=bean.getContent();
				// Only content containing "<img" gets an image; otherwise the page keeps just its
				// tags. content must be non-null here.
				if(content.contains("<img")){
					// take the src of the first <img> in the content
					int srcStart=(content.indexOf("src=\"")+"src=\"".length());
					// Takes the text up to the next double quote, e.g. src="/a.jpg" gives /a.jpg;
					// with no src=" or no closing quote the path is empty.
					int srcLength=content.substring(srcStart).indexOf("\"");
					// srcStart below the marker length means indexOf found no src=", since -1 + 5
					// = 4.
					String img=srcStart<"src=\"".length()||srcLength<0 ? "" : content.substring(srcStart, srcStart+srcLength);
					if(img!=null&&!"".equals(img)){
						// Paths containing "http" are loaded as given; other paths are appended to
						// a fixed https host, so /a.jpg becomes that host followed by /a.jpg.
						if(img.contains("http")){
							imageLoader.displayImage(img, imageView, options);
						}else{
							imageLoader.displayImage("https://www.portal.example"+img, imageView, options);
						}
					}
				}
				imageView.setTag(R.id.newsid, bean.getId());
				imageView.setTag(R.id._dataholder, JsonHelper.toJson(bean));
				// Page 0 sets the strip's first title, because onPageSelected fires only when the
				// page changes. The title goes to whichever view firstImageNewsItemView points at
				// when this page is created.
				if(position==0){
					firstImageNewsItemView.setText(bean.getTitle());
				}
				viewsArr[position]=imageView;
			}
			// Whether the view is cached or new, it is added here and removed in destroyItem, and
			// the same view is returned as the page object, which is what isViewFromObject
			// compares against.
			container.addView(viewsArr[position]);
			return viewsArr[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewsArr[position]);
		}
	}
	
	
	/**
	 * Holds the looked-up views for all three layouts. Fields that a layout lacks stay null, so
	 * each bind branch reads only its own fields.
	 */
	private class ViewHolder {
		TextView text_title;
		TextView text_date;
		
		TextView text_title_right;
		TextView text_date_right;
		ImageView img_article;
		
		/**  焦点大图用到的 */ 
		ViewPager viewPager;
		CirclePageIndicator indicator;
	}
	
	/**
	 * Implemented by the host. Both callbacks receive a view whose newsid and _dataholder tags
	 * hold the tapped bean's id and JSON.
	 */
	public interface OnTopListClickListener {
		/**
		 * 左边的TextView点击事件
		 * @param v
		 */
		void onClick(View v);
		/**
		 * 右边的TextView点击事件
		 * @param v
		 */
		void onRightClick(View v);
	}
	
}
