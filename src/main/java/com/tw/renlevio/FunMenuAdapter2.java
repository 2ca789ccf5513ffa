/*
 * Feeds a menu list in which row 0 shows the user's avatar and name and every other row a button
 * labelled from labels with a matching icon. setUserInfo stores the name and URL and clears the
 * avatar. It then either starts a UserInfoLoader thread to fetch the avatar or refreshes at once.
 * UserInfoRefresher later refreshes flickr.funMenuAdapter. userBitmap, userImageUrl and userName
 * are shared with that loader.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 自定义菜单适配器
 */
final class FunMenuAdapter2 extends BaseAdapter { 

	private Context context;
	private String labels[] ;
	private int layoutId;
	/**
	 * Indexed by row position; entry 0 is a -1 filler because row 0 draws no button, and labels
	 * longer than six would index past this array.
	 */
	private Integer icons[] = new Integer[] {
			Integer.valueOf(-1), 
			Integer.valueOf(R.drawable.f_album),
			Integer.valueOf(R.drawable.f_friends),
			Integer.valueOf(R.drawable.f_upload),
			Integer.valueOf(R.drawable.f_login),
			Integer.valueOf(R.drawable.f_logout) };
	Bitmap userBitmap;
	String userImageUrl;
	String userName;
	
	final ActivityFlickr flickr;
	
	public FunMenuAdapter2(ActivityFlickr flickr, Context context, String strings[]) {
		super();
		this.flickr = flickr ;
		
		this.context = context;// 基础执行上下文等
		this.labels =  strings;
		this.layoutId = R.layout.item_fun;
	}

	public int getCount() {
		return labels.length;
	}

	public Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载资源
		FunMenuHolder holder;
		if (convertView == null) {
			holder = new FunMenuHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.funButton = (Button) convertView.findViewById(R.id.btnFun);
			holder.userArea = (RelativeLayout) convertView.findViewById(R.id.lnMyInfoArea);
			holder.userAvatar = (ImageView) convertView.findViewById(R.id.ivUser);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tvUser);
			convertView.setTag(holder);
		}else{
			holder = (FunMenuHolder) convertView.getTag();
		}
		
		// Rows are recycled, so each branch sets both visibilities rather than relying on the
		// inflated state.
		if(position == 0){
			holder.funButton.setVisibility(View.GONE);
			holder.userArea.setVisibility(View.VISIBLE);
			holder.userNameView.setText(userName);
			if(userBitmap != null){
				holder.userAvatar.setImageBitmap(userBitmap);
			}
			else{
				// Default image until UserInfoLoader stores a bitmap.
				holder.userAvatar.setImageResource(R.drawable.wuser);
			}
		}
		else{
			holder.funButton.setVisibility(View.VISIBLE);
			holder.userArea.setVisibility(View.GONE);
			holder.funButton.setText(labels[position]);
			holder.funButton.setCompoundDrawablesWithIntrinsicBounds(
					null
					, flickr.getResources().getDrawable(icons[position].intValue())
					, null
					, null);
		}
		
		return convertView;
	}

	public final void setUserInfo(String imageUrl, String name){
		// Null arguments are stored as empty strings, but the test below checks the original
		// arguments.
		String url = imageUrl == null ? "" : imageUrl;
		userName = name == null ? "" : name;
		userImageUrl = url;
		userBitmap = null;
		// With both arguments non-null, the refresh happens later through UserInfoRefresher
		// instead of here.
		if(imageUrl != null && name != null && userBitmap == null){
			if(userBitmap == null){
				new Thread(new UserInfoLoader(this)).start();
			}
		}else{
			notifyDataSetChanged();
		}
	}
}
