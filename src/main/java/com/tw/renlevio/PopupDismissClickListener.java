package com.tw.renlevio;

import android.view.View;

/**
 * 关闭相册弹出列表对话框的单击监听器
 */
final class PopupDismissClickListener implements View.OnClickListener {
	final ActivityUpload activity;

	PopupDismissClickListener(ActivityUpload activity) {
		this.activity = activity;
	}

	/**
	 * This only dismisses localAlbumPopup and changes nothing else.
	 */
	@Override
	public final void onClick(View v) {
		this.activity.localAlbumPopup.dismiss();
	}
}
