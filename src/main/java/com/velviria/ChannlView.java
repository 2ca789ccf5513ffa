package com.velviria;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.solvomex.CMD;

/**
 * 单个MMC频道的视图组件
 */
public class ChannlView extends WebView {
	
	/** JS命令控制对象 */
	CMD cmdProcessor;  
	
	/** 广告宽度 */
	int width;

	/** 广告高度 */
	int height;
	
	/**
	 * Message codes that VisibilityHandler switches on; they are sent through messageHandler.
	 */
	static final int showMessage = 9527;
	static final int hideMessage = 9528;
	final int spareMessage = 9529;
	
	Context context;
	
	public  static int sharedCounter=0;
	Handler messageHandler = new VisibilityHandler(this);

	public ChannlView(Context context) {
		super(context);
		this.context=context;
		setupView();
	}
	  public ChannlView(Context context, AttributeSet attrs) {
          super(context, attrs);
          this.context=context;
          setupView();
	  }

	  public ChannlView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);   
      this.context=context;
      setupView();
  }
	  
	  
	  private void setupView(){
		  cmdProcessor = new CMD(context);
		  setBackgroundColor(Color.BLACK);
		  
		  DisplayMetrics dm = context.getResources().getDisplayMetrics();
			/* 计算banner图片大小 */
			width = (int) (dm.density * 320.0f);
			height = (int) (dm.density * 48.0f);
		  
		  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.gravity = Gravity.CENTER;
			 
			 setLayoutParams(lp);
		  
		  getSettings().setJavaScriptEnabled(true);  
		  getSettings().setPluginsEnabled(true);
		  getSettings().setSupportZoom(false); 
		  setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		  // Must come after the CMD object is created above, because the client calls cmdProcessor
		  // when it intercepts a URL.
		  setWebViewClient(new CmdUrlClient(this));
	  }
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

}
