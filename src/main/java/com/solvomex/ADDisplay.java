package com.solvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.tool.Tool;
import com.solvomex.tool.kuLog;

public class ADDisplay extends Activity {
	/**
	 * Supplies the close and go-back images, so it is built before either button in onCreate.
	 */
	private Button64 buttonBitmaps;

	WebView web;
	String path;
	/**
	 * Auto-close delay in whole seconds, kept as the string from the "sec" extra; "0" turns the
	 * timer off in CrazyADTimer.
	 */
	String sec;
	ImageView close;
	boolean showBtnExit;
	ImageView back;

	RelativeLayout layout;
	private CMD cmd;
	TextView text;
	ProgressBar Pbar;

	final String URL_BUNDLE_KEY = "";

	SensorManager mSensorManager;
	float[] mValues;
	/**
	 * Written by the WebView touch listener and read by the auto-close thread, which skips finish
	 * once the user has touched the page.
	 */
	boolean isTouch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// building the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 顯示為直屏
		super.onCreate(savedInstanceState);

		buttonBitmaps = new Button64();

		close = new ImageButton(this);
		close.setBackgroundDrawable(null);
		close.setPadding(2, 10, 0, 0);
		Bitmap b_close = buttonBitmaps.getClosedBitmap();
		Matrix matrix = new Matrix();
		// Scales the close image by 1.5 on each axis, e.g. a 40x40 bitmap becomes 60x60, with
		// filtering on.
		matrix.postScale(1.5f, 1.5f);
		Bitmap close_bitmap_new = Bitmap.createBitmap(b_close, 0, 0,
				b_close.getWidth(), b_close.getHeight(), matrix, true);
		close.setImageBitmap(close_bitmap_new);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kuLog.d("ADDisplay", "close onClick");
				finish();
			}
		});
		// ----------------------------------------------------------------
		// 工具列回上一頁
		// ----

		close.setVisibility(View.GONE);

		back = new ImageButton(this);
		back.setBackgroundDrawable(null);
		Bitmap b_back = buttonBitmaps.getGoBackBitmap();

		back.setImageBitmap(b_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kuLog.d("ADDisplay", "goBack onClick");
				// On the first page there is no history to go back to, so the button closes the
				// activity instead.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
		});

		RelativeLayout.LayoutParams layoutParamsBack = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the back button to the bottom-right corner; it starts hidden and only the
		// SHOW_TOOLBAR command shows it.
		layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// ----------------------------------------------------------------
		// 建立進度條 ------
		back.setVisibility(View.GONE);
		Pbar = new ProgressBar(this);
		// A fixed id lets the percentage text be placed BELOW the spinner by a RelativeLayout
		// rule.
		Pbar.setId(5);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 50 dp to pixels, e.g. density 2.0 gives a 100x100 px spinner.
		int Pbar_h = (int) (50 * metrics.density);
		int Pbar_w = (int) (50 * metrics.density);
		RelativeLayout.LayoutParams pbarparams = new RelativeLayout.LayoutParams(
				Pbar_h, Pbar_w);

		pbarparams.addRule(RelativeLayout.CENTER_VERTICAL);
		pbarparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// ----------------------------------------------------------------
		// 建立文字 ------
		text = new TextView(this);
		text.setText("0%");

		RelativeLayout.LayoutParams layoutParams_text = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_text.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams_text.addRule(RelativeLayout.BELOW, Pbar.getId());

		// 初始化CMD
		cmd = new CMD(this);
		// ----------------------------------------------------------------
		// ----------------------------------------------------------------
		layout = new RelativeLayout(this);
		// 强制为屏幕宽度,保证在所有屏幕下始终填充屏幕宽度
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));

		setContentView(layout);
		// ----------- 加入web ------
		web = new WebView(this);
		// 设置webView背景色为透明
		web.setBackgroundColor(Color.TRANSPARENT);
		// The WebView goes in first so the buttons, spinner and text added after it draw on top.
		layout.addView(web);
		// ----------- 加入button ------
		layout.addView(close);
		layout.addView(back, layoutParamsBack);
		layout.addView(Pbar, pbarparams);
		layout.addView(text, layoutParams_text);
		// ----------------------------------------------------------------
		path = getIntent().getStringExtra("path");
		kuLog.d("ADDisplay", "path=" + path);

		sec = getIntent().getStringExtra("sec");
		final WebSettings webSettings = web.getSettings();// webview属性设定定....

		showBtnExit = getIntent().getBooleanExtra("showBtnExit", true); // 預設為顯示
		kuLog.d("ADDisplay", "showBtnExit=" + showBtnExit);
		webSettings.setJavaScriptEnabled(true);// 啟動javascript
		webSettings.setPluginsEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置webview载入的页面不使用缓存，一律从网络下载
		webSettings.setLoadWithOverviewMode(true);// 自適應
		web.setVerticalScrollBarEnabled(false); // 隱藏垂直捲軸
		web.setHorizontalScrollBarEnabled(false);
		if (showBtnExit) { // 顯示退出按鈕
			close.setVisibility(View.VISIBLE);
			// A touch sets isTouch, which cancels the pending auto-close, and brings back the
			// close button that CrazyADTimer hid; returning false leaves the touch to the WebView
			// for scrolling and clicks.
			web.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					isTouch = true;
					if (close.getVisibility() == View.GONE) { // 顯示關閉按鈕
						close.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});
		}

		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				// The spinner and text reappear whenever a new load reports below 100 while hidden
				// and disappear at exactly 100; e.g. 40 shows "40%".
				if (progress < 100 && Pbar.getVisibility() == View.GONE) {
					Pbar.setVisibility(View.VISIBLE);
					text.setVisibility(View.VISIBLE);
				}
				Pbar.setProgress(progress);
				text.setText(progress + "%");

				if (progress == 100) {
					Pbar.setVisibility(View.GONE);
					text.setVisibility(View.GONE);
				}
			}
		});

		web.setWebViewClient(new WebViewClient() {

			// Returning true stops the WebView from loading the URL itself; a COMB string always
			// returns true, a single command returns what ADDisplayCMD reports, and other URLs
			// return false and load normally.
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重定向URL加載
				kuLog.d("ADDisplay", "shouldOverrideUrlLoading url="
						+ url);
				StringBuffer sb = new StringBuffer(url);
				boolean return_true = false;

				// The text from the first command marker to the end is split on "^" into the
				// shared PublicBean.comVec and each piece is tried in order; the first piece
				// ADDisplayCMD reports as handled makes the whole string run once more and ends
				// the loop. The list is not cleared here, so the next ADDisplay created replays
				// and clears it in onCreate.
				if ((url.indexOf("cmd://|COMB") >= 0
						|| url.indexOf("cmd//|COMB") >= 0)) {
					int cmdStart = sb.indexOf("cmd://");
					if (cmdStart < 0) {
						cmdStart = sb.indexOf("cmd//");
					}
					String comStr = sb.substring(cmdStart, sb
							.length());
					PublicBean.comVec = Tool.splitString(comStr, "^");
					if (PublicBean.comVec != null) {
						for (int i = 0; i < PublicBean.comVec.size(); i++) {
							if (ADDisplayCMD((String) PublicBean.comVec
									.elementAt(i))) {
								ADDisplayCMD(comStr);
								break;
							}
						}
					}
					return_true = true;
				} else if (sb.indexOf("cmd://") >= 0) {
					// Without the COMB marker, the text from the first command marker to the end
					// is run as one command.
					String cmdStr = sb.substring(sb.indexOf("cmd://"), sb
							.length());
					return_true = ADDisplayCMD(cmdStr); // 給予指令執行
				} else if (sb.indexOf("cmd//") >= 0) {
					String cmdStr = sb.substring(sb.indexOf("cmd//"), sb
							.length());
					return_true = ADDisplayCMD(cmdStr); // 給予指令執行
				}

				return return_true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				kuLog.d("ADDisplay", "onPageStarted url=" + url);
				try {
					if (sensorOn) {
						kuLog.i("ADDisplay", "unregisterListener");
						mSensorManager.unregisterListener(mListener);
						sensorOn = false;
					}
				} catch (Exception e) {
					kuLog.i("ADDisplay", "e" + e);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					// Starts the auto-close countdown after every finished load; a null or
					// non-numeric sec throws inside CrazyADTimer and is only logged here.
					CrazyADTimer();

				} catch (Exception e) {
					kuLog.i("ADDisplay", "e" + e);
				}
			}

		});
		// 執行cad指令
		if (PublicBean.comVec != null) {
			// Runs commands left in the shared list, e.g. by a COMB link in an earlier ADDisplay,
			// then clears it so they run only once.
			for (int i = 0; i < PublicBean.comVec.size(); i++) {
				ADDisplayCMD((String) PublicBean.comVec.elementAt(i));
			}
			PublicBean.comVec = null;

		}

		// Below API 17 a page could reach any public method through these objects
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On older releases neither object is added, so the page cannot reach turnOnSensor,
			// playSound or stopSound.
			web.addJavascriptInterface(new CompassJavaScriptInterface(this),
					"sensor");
			web.addJavascriptInterface(new AudioJavaScriptInterface(this), "audio");
		}
		// ---------------------------------------------------------------------------
		// ------ 开始载入页面
		web.loadUrl(path);

	}

	public boolean ADDisplayCMD(String cmdStr) {
		kuLog.d("ADDisplay", "ADDisplayCMD=" + cmdStr);
		try {
			String cmd = (String) Tool.splitString(cmdStr, "|").elementAt(1);
			if (cmd.equals("CLOSE_TOOLBAR")) {
				back.setVisibility(View.GONE);
				return true;
			} else if (cmd.equals("SHOW_TOOLBAR")) {
				back.setVisibility(View.VISIBLE);
				return true;
			} else if (cmd.equals("CLOSE_CAD")) {
				finish();
			} else if (cmd.equals("CLOSE_KUAD")) {
				finish();
			} else if (cmd.equals("RELOAD")) {
				web.reload();
			} else {
				kuLog.d("ADDisplay", "do cmdStr=" + cmdStr);
				// CMD receives the full command string, not only the name.
				this.cmd.cmd(cmdStr);
				return true;
			}
		} catch (Exception e) {
			kuLog.d("ADDisplay", "ADDisplayCMD=" + e);
		}
		return false;
	}

	/**
	 * With sec "5" the close button is hidden and a background thread sleeps 5000 ms, then
	 * finishes unless isTouch was set. When showBtnExit is false no touch listener exists, so
	 * isTouch stays false and the timer always closes. Each finished page load starts another such
	 * thread.
	 */
	final void CrazyADTimer() {
		if (!sec.equals("0")) {
			close.setVisibility(View.GONE);
			kuLog.d("ADDisplay", "sec=" + sec);
			final int seconds = Integer.parseInt(sec);
			new Thread() {
				public void run() {
					try {
						sleep(seconds * 1000);
						if (!isTouch) {
							finish();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}.start();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back walks WebView history before leaving and returns true so the system does not
			// also close; other keys, or an exception, fall through to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				try {
					if (web.canGoBack()) {
						web.goBack();
					} else {
						finish();
					}
					return true;
				} catch (Exception e) {
				}
			}

			return super.onKeyDown(keyCode, event);

	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Set by CompassJavaScriptInterface when at least one sensor is registered and cleared in
	 * onPageStarted; finish checks it before unregistering.
	 */
	boolean sensorOn = false;
	/**
	 * AudioJavaScriptInterface replaces this player, releasing the old one first; onDestroy
	 * releases the last.
	 */
	MediaPlayer player = null;

	protected void onDestroy() {
		try {
			if (web != null) {
				web.destroy();
			}
			if (player != null) {
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void finish() {
		// Every close path (buttons, commands, timer, back key) goes through this override, so
		// sensor callbacks stop loading JavaScript into a WebView that is going away.
		if (sensorOn) {
			mSensorManager.unregisterListener(mListener);
		}
		super.finish();
	}

	final SensorEventListener mListener = new SensorEventListener() {

		// Both sensors share this listener, which switches on type and pushes the three axis
		// values into the page as a javascript: URL, e.g. accelerometer values 0.1, 9.8, 0.2 call
		// androidAccelerationEventHandler(0.1,9.8,0.2).
		public void onSensorChanged(SensorEvent event) {
			mValues = event.values;
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				final String acceleration =
				"javascript:androidAccelerationEventHandler("+mValues[0]+","+mValues[1]+","+mValues[2]+");"; 
				web.loadUrl(acceleration);
				break;
			case Sensor.TYPE_ORIENTATION:
				final String location =
				"javascript:androidOrientationHandler("+mValues[0]+","+mValues[1]+","+mValues[2]+");";
				web.loadUrl(location);
				break;
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
}
