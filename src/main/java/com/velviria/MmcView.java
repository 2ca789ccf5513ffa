/*
 * A ViewFlipper that pages between channel banners with horizontal swipes and schedules a landing
 * page for the channel swiped to. loadChannels starts a ChannelLoadThread. When that finishes,
 * MmcViewHandler appends one ChannlView and one false flag per channel, so child i+1, channel i
 * and flag i line up when one child sits before them at index 0. Each fling starts a
 * LandingPageThread for the displayed child. markPreviousViewed sets that same flag, so the
 * pending landing page is skipped.
 */
package com.velviria;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.solvomex.CMD;
import com.solvomex.PublicBean;
import com.solvomex.tool.Tool;
import com.solvomex.tool.kuLog;

import java.util.Vector;

/**
 * 用于展示多个MMC频道的组件
 */
public class MmcView extends ViewFlipper implements GestureDetector.OnGestureListener, View.OnTouchListener{
	final Context context;
	
	/** 频道列表 */
	Vector channels;
	
	/** 频道列表加载完成的消息 */
	static final int channelsLoadedMessage = 9587;

	/** 处理频道列表加载完成的消息 */
	Handler messageHandler = new MmcViewHandler(this);
	
	/**
	 * Fed every touch by dispatchTouchEvent and onTouch, and reports flings back to this view.
	 */
	private GestureDetector gestureDetector;

	/** JS命令控制对象 */
	CMD cmdProcessor;
	
	/** 多个频道已被浏览过的标记 */
	Vector viewedFlags;

	/**
	 * Both constructors register this view as its own touch and gesture listener. Being
	 * long-clickable makes it consume the down event, so later moves reach it.
	 */
	public MmcView(Context context) {
		super(context);
		
		this.context=context;
		gestureDetector = new GestureDetector(this);  
		this.setOnTouchListener(this); 
		this.setLongClickable(true);
		cmdProcessor = new CMD(this.context);
	}
	 public MmcView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	     this.context=context;
	     gestureDetector = new GestureDetector(this);  
		 this.setOnTouchListener(this); 
		 this.setLongClickable(true);
		 cmdProcessor = new CMD(this.context);
	 }
	 
	 
	 /**
	 * 创建一个展示频道数据的处理线程
	 */
	public final void loadChannels() {
		 
		this.setBackgroundColor(Color.BLACK);
		 
		 PublicBean.isMMC = true;

		 
		// Reset before loading so MmcViewHandler has a list to append one flag per channel to. A
		// second call keeps the earlier child views while the flags restart from empty.
		viewedFlags = new Vector();
		// Without a connection nothing is loaded and channels keeps its previous value.
		if (Tool.haveInternet(context)) {
			/* 创建并运行线程 */
			new ChannelLoadThread(this).start();
		 } else {
			 Log.d("mmc", "No Internet!");
		 }
	}
	
	/**
	 * 添加一个频道的视图组件
	 * @param view
	 */
	public final void addChannelView(View view) {
		// Inserts at index 0, ahead of the channel views, which is the slot the minus-one index
		// mapping skips.
		addView(view, 0);
	}
	
	/**
	 * 把当前显示位置之前的一个频道标记为已被浏览过
	 */
	public final void markPreviousViewed() {
		int viewIndex = getDisplayedChild();
		// Index 0 has no flag, so nothing is marked while it is shown.
		if (viewIndex > 0) viewedFlags.setElementAt(true, viewIndex - 1);
	}
	
	
	/**
	 * Counts a fling as a swipe when the finger travels more than 100 px horizontally at over 200
	 * px/s. Going from x 400 to 250 at -800 px/s moves left and shows the next child, and going
	 * from 250 to 400 shows the previous one. ViewFlipper wraps around at either end. Each
	 * animation slides across the parent's full width in 500 ms.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		kuLog.i("mmc", "onFling");
		
		   if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) { // 往左滑动  
	            /*  
	             * 位置动画，参数依次为X、Y方向开始与结束位置的类型和值，
	             * Animation.RELATIVE_TO_PARENT 表示值为相对于父控件的百分比  
	             */
		    	   
	                // 滑入(In)的动画
	                Animation in = new TranslateAnimation(  
	                        Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f); // 往左滑入
	                in.setDuration(500);  
	                in.setInterpolator(new AccelerateInterpolator());  
	                this.setInAnimation(in);  
	              
	                Animation out = new TranslateAnimation(  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f); // 往左滑出
	                out.setDuration(500);  
	                out.setInterpolator(new AccelerateInterpolator());  
	                this.setOutAnimation(out);	      
	                
	                this.showNext();      

            }  
		   else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) { // 往右滑动  
	  
	                // 滑入(In)的动画
	                Animation in = new TranslateAnimation(  
	                        Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f); // 往右滑入
	                in.setDuration(500);  
	                in.setInterpolator(new AccelerateInterpolator());  
	                this.setInAnimation(in);  
	              
	                Animation out = new TranslateAnimation(  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,  
	                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f); // 往右滑出
	                out.setDuration(500);  
	                out.setInterpolator(new AccelerateInterpolator());  
	                this.setOutAnimation(out);	     
	                this.showPrevious();
	            }
		    kuLog.i("mmc", "Child:"+getDisplayedChild());
		    
		    // Runs after every fling, including one below the thresholds, and starts a new
		    // LandingPageThread whenever the displayed child is a channel.
		    int viewIndex = getDisplayedChild();
		    if( viewIndex  > 0 ){
		    	// channels must hold at least viewIndex entries or elementAt throws; a negative
		    	// openSec means no landing page.
		    	final int landingPageDelay = ((ChannelInfo)channels.elementAt(viewIndex - 1)).openSeconds;
		    	String landpageUrl = ((ChannelInfo)channels.elementAt(viewIndex - 1)).landingUrl;
		    	if( landingPageDelay >= 0 ){
		    		new LandingPageThread(this,viewIndex, landingPageDelay, landpageUrl).start();
		    	}
		    }
		
		// Reports the fling to the detector as unhandled.
		return false;
	}
	
	 @Override  
	    public boolean dispatchTouchEvent(MotionEvent ev) {  
	        // Every touch, including one aimed at a child WebView, goes to the detector first.
	        // Only an event the detector reports as handled is kept from the children.
	        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {  
	            // 如果捕捉到手势事件  
	            return true; 
	        }  
	        return super.dispatchTouchEvent(ev);  
	    }  


	 
	 @Override  
	    public boolean onTouch(View v, MotionEvent event) {  
	        // The same detector also receives events delivered through the touch listener, so one
	        // touch can reach it twice.
	        return gestureDetector.onTouchEvent(event);  
	    } 

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	
	
}
