/*
 * Handles the buttons of the photo popup and its choice bar, dispatching on the clicked view's id.
 * Cancel leaves choice mode and back closes the popup. The check-all switch selects or clears
 * every local photo. Start acts on the selection according to activity.choiceMode, set by
 * MultiSelectMenuListener. Upload and delete hand the selection to UploadTargetListener and
 * DeleteConfirmListener dialogs; share builds a SEND_MULTIPLE chooser in shareSelectedPhotos.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class PhotoActionClickListener implements View.OnClickListener
{
	final ActivityShow activity;
	/**
	 * Grid mode this listener was built for; only mode 1 allows sharing from the start button.
	 */
	private final int mode;

	PhotoActionClickListener(ActivityShow activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			ActivityShow.applyChoiceMode(activity, true, null, -1);
			break;
		case R.id.btnBack:
			activity.popup.dismiss();
			break;
		case R.id.btnCheckAllSwitch:
			// allChecked holds the state before this click, so false means select all now.
			if(!activity.localGridAdapter.allChecked)
			{
				AlbumAdapter.setAllChecked(activity.localGridAdapter, true);
				activity.checkAllButton.setText(activity.getResources().getString(R.string.selectnone));
				// Selecting all sets the count to the full album list size, keeping it consistent
				// with per-tap counting in ItemClickListener.
				activity.selectedCount = activity.localGridAdapter.albums.size();
			}
			else
			{
				AlbumAdapter.setAllChecked(activity.localGridAdapter, false);
				activity.checkAllButton.setText(activity.getResources().getString(R.string.selectall));
				activity.selectedCount = 0;
			}
			activity.localGridAdapter.notifyDataSetChanged();
			if(activity.selectedCount > 0)
			{
				if(!activity.choiceButtonBar.isShown())
				{
					activity.choiceMessage.setVisibility(View.GONE);
					activity.choiceButtonBar.startAnimation(activity.slideAnimations.showAnimation);
					activity.choiceButtonBar.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(activity.choiceButtonBar.isShown())
				{
					activity.choiceButtonBar.setVisibility(View.GONE);
					activity.choiceMessage.startAnimation(activity.slideAnimations.showAnimation);
					activity.choiceMessage.setVisibility(View.VISIBLE);
				}
			}
			// The flag is flipped last, after both the count and the bar visibility have used the
			// old value.
			activity.localGridAdapter.allChecked = !activity.localGridAdapter.allChecked;
			break;
		case R.id.btnStart:
			// choiceMode comes from the multi-select menu: 0 upload, 1 share, 2 delete.
			switch(this.activity.choiceMode) 
			{
				case 0://upload
				{
					final ArrayList selectedPhotos = activity.localGridAdapter.getSelectedPhotos();
					if(selectedPhotos != null && selectedPhotos.size() > 0) {
						// A selection over 2000 is refused with a toast; 2500 selected shows the
						// over-limit text followed by "(2000/2500)".
						if(selectedPhotos.size() > 2000) {
							Toast.makeText(activity, new StringBuilder(String.valueOf(activity.getString(R.string.over_maxlist))).append("(2000/").append(selectedPhotos.size()).append(")").toString(), Toast.LENGTH_SHORT).show();
							return;
						}
						// The chosen target's index, 0 to 3 in this array's order, goes to
						// startUpload through UploadTargetListener.
						new AlertDialog.Builder(activity)
												.setTitle(activity.getString(R.string.upload_to))
												.setIcon(R.drawable.ic_dialog_menu_generic)
												.setItems(new String[]{"Facebook", "Picasa", "Flickr", "Wretch"}, new UploadTargetListener(this, selectedPhotos))
												.show();
						return;
					}
					// Reached when the selection is null or empty.
					Toast.makeText(activity, activity.getString(R.string.sel_photo), Toast.LENGTH_SHORT).show();
					return;
				}
				case 1://share
				{
					// Outside mode 1 the share action does nothing and choice mode stays on.
					if(this.mode == 1)
					{
						final ArrayList selectedPhotos = activity.localGridAdapter.getSelectedPhotos();
						if(selectedPhotos != null && selectedPhotos.size() > 0)
							shareSelectedPhotos(selectedPhotos);
						else
							Toast.makeText(activity, activity.getString(R.string.sel_photo), Toast.LENGTH_SHORT).show();
						// Choice mode ends after sharing whether or not anything was shared.
						ActivityShow.applyChoiceMode(activity, true, null, -1);
					}
					return;
				}
				case 2://delete
				{
					final ArrayList selectedPhotos = activity.localGridAdapter.getSelectedPhotos();
					if(selectedPhotos != null && selectedPhotos.size() > 0) {
							// The dialog is kept in activity.dialog so DeleteConfirmListener can
							// dismiss it after starting the deletion.
							activity.dialog = new android.app.AlertDialog.Builder(activity)
									.setTitle(activity.getString(R.string.delete_confirm))
									.setIcon(android.R.drawable.ic_dialog_info)
									.setPositiveButton(activity.getString(R.string.sure), new DeleteConfirmListener(this, selectedPhotos))
									.setNegativeButton(activity.getString(R.string.cancel), null)
									.show();
					}
					else
						Toast.makeText( activity, activity.getString(R.string.sel_photo), Toast.LENGTH_SHORT ).show();
					// Choice mode ends at once, before the user answers; the selection is already
					// held by DeleteConfirmListener.
					ActivityShow.applyChoiceMode(activity, true, null, -1);
				}
			}
		}
	}

	/**
	 * Builds file URIs only for selected paths that still exist; with three selected and one
	 * missing, two URIs are sent.
	 */
	private void shareSelectedPhotos(ArrayList selectedItems)
	{
		ArrayList uris = new ArrayList();
		for (Iterator iterator = selectedItems.iterator(); iterator.hasNext(); ) {
			TypeLocalPhoto item = (TypeLocalPhoto)iterator.next();
			File file = new File(item.path);
			if (file.exists())
				uris.add(Uri.fromFile(file));
		}
		// When none of the files exist, a not-found toast is shown and no intent is started.
		if (uris.size() > 0) {
			Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
			intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.photo));
			intent.setType("image/*");
			intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
			// A failure to start the chooser is only logged, and only when AppUtils.DEBUG is set.
			try {
				activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
			} catch (Exception e) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", "send mail Exception e=" + e.toString());
			}
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT).show();
		}
	}
}
