package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener2 implements
		android.widget.AdapterView.OnItemClickListener {
	final ActivityFb activity;

	MenuItemClickListener2(final ActivityFb dv) {
		activity = dv;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterview, final View view,
			final int position, final long id) {
		// Position 0 and positions above 6 do nothing.
		switch (position) {
		case 1:
			// albumList needs more than one entry but infoList only one before the request call is
			// skipped. Otherwise the call is made with request type 2, 3, 5 or 0.
			if (activity.albumList != null && activity.albumList.size() > 1)
				ActivityFb.access$4400(activity, 0);
			else
				ActivityFb.access$3500(activity, 2, 0);
			break;

		case 2:
			if (activity.infoList != null && activity.infoList.size() > 0)
				ActivityFb.access$4200(activity, -1);
			else
				ActivityFb.access$3500(activity, 3, -1);
			break;

		case 3:
			ActivityFb.access$3500(activity, 5, -1);
			break;

		case 4:
			ActivityFb.access$5000(activity);
			break;

		case 5:
			ActivityFb.access$3500(activity, 0, -1);
			break;

		case 6:
			ActivityFb.access$3600(activity);
			break;
		}
	}
}
