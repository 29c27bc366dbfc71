/*
 * Shows an auto-advancing, endlessly cycling banner of images with one indicator dot per banner
 * and an item-click callback. Call setData and then run: run builds the dots, schedules the first
 * advance and installs an adapter that reports an effectively unbounded page count and maps each
 * page to banner index position % pageCount. A Handler message with what == 1 moves the pager
 * forward one page and re-posts itself every 3000 ms. Touching a page pauses this loop until the
 * finger lifts, and the page-change listener moves the selected dot using the same modulo.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimerex.app.R;
import com.brimerex.app.bean.BannerBean;
import com.brimerex.app.util.UtilsManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BannerViewPager extends FrameLayout {

	private List<BannerBean> banners = new ArrayList<BannerBean>();
	private Context context;
	private int pageCount;
	private List<ImageView> dots = new ArrayList<ImageView>();
	private int currPageIndex = 0;
	private Handler handler;
	private ViewPager viewPager;
	private LinearLayout llIndicator;
	private OnViewItemClickListener listener;
	
	public BannerViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View.inflate(context, R.layout.view_banner, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		llIndicator = (LinearLayout) findViewById(R.id.layout_indicator);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The handler runs on the thread that built the view, so each delayed message advances the
		// pager on the UI thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Each message re-arms the next one, which keeps a single repeating chain.
				// stopScroll breaks the chain by removing every pending message.
				if(msg.what == 1){
					int curr = viewPager.getCurrentItem();
					curr++;
					viewPager.setCurrentItem(curr);
					startScroll();
				}
			}
		};
	}
	
	public BannerViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BannerViewPager(Context context) {
		this(context, null);
	}
	
	/**
	 * The request goes out on every event, so ancestors such as scrolling containers do not steal
	 * horizontal swipes from the pager.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * A null list is ignored and the previous data stays. pageCount must match the list because
	 * both the adapter and the dot updates divide by it.
	 */
	public void setData(List<BannerBean> list){
		if(list != null){
			banners = list;
			pageCount = list.size();
		}
	}
	
	/**
	 * With no banners the whole view is hidden and no adapter is set, so pageCount == 0 is never
	 * used as a divisor. The first advance is queued before the adapter is attached, but it only
	 * fires 3000 ms later.
	 */
	public void run(){
		if(banners.size() == 0){
			setVisibility(GONE);
		}else{
			if(banners.size() == 1){
				llIndicator.setVisibility(GONE);
			}
			createIndicator();
			startScroll();
			MyAdapter adapter = new MyAdapter();
			viewPager.setAdapter(adapter);
		}
	}
	
	private void createIndicator() {
		for (int i = 0; i < banners.size(); i++) {
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.sel_dot);
			img.setSelected(false);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.rightMargin = 6;
			llIndicator.addView(img, p);
			dots.add(img);
		}
		dots.get(0).setSelected(true);
	}
	
	public void startScroll(){
		handler.sendEmptyMessageDelayed(1, 3000);
	}
	
	public void stopScroll(){
		handler.removeCallbacksAndMessages(null);
	}
	
	private class MyAdapter extends PagerAdapter{

		/**
		 * Reporting Integer.MAX_VALUE lets the pager keep moving forward; banners repeat by taking
		 * the page position modulo the banner count.
		 */
		@Override
		public int getCount() {
			// 无限循环轮播
			return Integer.MAX_VALUE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// For example, with 3 banners page 7 shows banners.get(1), since 7 % 3 == 1.
			BannerBean banner = banners.get(position % pageCount);
			ImageView imageView = new ImageView(context);
			// The local resource is used only when picUrl is empty; otherwise picUrl's picture is loaded.
			if(TextUtils.isEmpty(banner.picUrl)){
				imageView.setImageResource(banner.resId);
			}else{
				UtilsManager.getBitmapUtils(context).display(imageView, banner.picUrl);
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The listener is given the banner index, not the page position, so click callbacks
			// receive a value in 0..pageCount-1.
			imageView.setOnTouchListener(new MyOnTouchListener(position % pageCount));
			container.addView(imageView);
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		private class MyOnTouchListener implements OnTouchListener{
			
			private int position;
			private int downX = 0;
			private long downTime = 0;
			
			public MyOnTouchListener(int position) {
				this.position =position;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					stopScroll();
					downX = (int) event.getX();
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					int upX = (int) event.getX();
					// A tap is counted only if the finger lifts at exactly the same x and within
					// 300 ms; any drag or longer press just restarts scrolling. Returning true
					// keeps the later MOVE/UP events coming to this listener.
					if(downX == upX && System.currentTimeMillis() - downTime < 300){
						if(listener != null){
							listener.onItemClick(position);
						}
					}
					startScroll();
					break;
				case MotionEvent.ACTION_CANCEL:
					startScroll();
					break;
				}				
				return true;
			}	
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The old dot is cleared using the previous position before the index is updated. For
			// example, with 3 banners, going from page 5 to page 6 deselects dot 2 and selects dot
			// 0.
			dots.get(currPageIndex % pageCount).setSelected(false);
			currPageIndex = position;
			dots.get(currPageIndex % pageCount).setSelected(true);	
		}
		
	}
	
	public void setOnViewItemClickListener(OnViewItemClickListener listener){
		this.listener = listener;
	}
	
	public interface OnViewItemClickListener{
		public void onItemClick(int position);
	}
}
