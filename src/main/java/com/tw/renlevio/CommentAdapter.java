/*
 * Backs a list of comments, where each row shows the author, message, date, like count and a like
 * or unlike button, plus an author avatar from a cache keyed by list position. For each uncached
 * row, getView queues an AvatarLoadTask on an 8-thread pool, guarded by the loading flags. Avatar
 * arrivals and like outcomes return through CommentHandlerCallback on the handler's thread. A
 * press on the like button goes through LikeClickListener to a LikeTask thread, and trimCache
 * drops distant avatars once more than cacheSize are held.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class CommentAdapter extends BaseAdapter {
    
    final ActivityShow activity;
    
    final String baseUrl;
    private final String accessToken;
    Handler handler;
    /**
     * Visible rows as last seen by getView. CommentHandlerCallback reads them to decide whether an
     * avatar arrival needs a refresh.
     */
    int firstVisible = 0;
    int lastVisible = 0;
    /**
     * Avatars within this many rows of the row being drawn survive a trim, and trimming begins
     * once more than cacheSize avatars are held.
     */
    private final int preloadRange = 30;
    private final int cacheSize = 60;
    private final Bitmap placeholder;
    /**
     * Per-position flag that is true while an avatar fetch is queued or its result is waiting on
     * the handler. The array is sized to the comment count at construction.
     */
    Boolean[] loading;
    
    private final ExecutorService executor;
    
    /**
     * 保存留言者头像，以列表位置为键
     */
    Map bitmaps;
    
    /**
    *当前列表中的留言集合
    */
    ArrayList comments;
    
    /**
    *加载列表item的layout
    */
    private final int itemLayout;
    
    /**
    *上下文变量
    */
    private final Context context;
    private int count;
    private ListView listView;
    
    public CommentAdapter(ActivityShow activity, Context context, ArrayList comments, ListView listView) {
        this.activity = activity;
        accessToken = activity.fbAlbumLoader.facebook.b();
        // Fixed pool of 8 avatar workers. After shutdown, getView submits nothing.
        executor = Executors.newFixedThreadPool(8);
        baseUrl = "http://graph.facebook.com/";
        // The Handler binds to the constructing thread's Looper, and its messages run
        // CommentHandlerCallback there.
        handler = new Handler(new CommentHandlerCallback(this));
        this.context = context;
        this.listView = listView;
        this.comments = comments;
        itemLayout = R.layout.item_fbcomment_listview;
        bitmaps = Collections.synchronizedMap(new HashMap());
        placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_fb);
        count = comments.size();
        loading = new Boolean[count];
        for(int i=0;i<count;i++) {
            loading[i] = false;
        }
    }
    
    public final void shutdown() {
        executor.shutdown();
    }
    
    @Override
    public final View getView(final int pos, View conView, ViewGroup parent) {
        CommentHolder tmpHolder;
        if (conView==null) {
            tmpHolder = new CommentHolder(this);
            conView = View.inflate(this.context, itemLayout, null);
            tmpHolder.cover = (ImageView) conView.findViewById(R.id.ivCover);
            tmpHolder.name = (TextView) conView.findViewById(R.id.tvName);
            tmpHolder.message = (TextView) conView.findViewById(R.id.tvMessage);
            tmpHolder.created = (TextView) conView.findViewById(R.id.tvCreated);
            tmpHolder.likeInfo = (LinearLayout) conView.findViewById(R.id.lnLikeInfo);
            tmpHolder.likeCount = (TextView) conView.findViewById(R.id.tvLikeCount);
            tmpHolder.likeButton = (TextView) conView.findViewById(R.id.tvBtnLike);
            conView.setTag(tmpHolder);
        } else {
            tmpHolder = (CommentHolder)conView.getTag();
        }
        
        // UploadInfo fields are reused for a comment: path is the author name, thumbnail the
        // message text, url the creation date, count the likes, isPublic whether it is already
        // liked, and title the comment id.
        final UploadInfo info = (UploadInfo)comments.get(pos);
        
        tmpHolder.name.setText(info.path);
        tmpHolder.message.setText(info.thumbnail);
        tmpHolder.created.setText(AppUtils.convertDateFormat(info.url, 0));
        if(info.count > 0) {
            tmpHolder.likeCount.setText(info.count + "");
            tmpHolder.likeInfo.setVisibility(View.VISIBLE);
        } else {
            tmpHolder.likeInfo.setVisibility(View.GONE);
        } //if(info.count > 0)
        if(info.isPublic) {
            tmpHolder.likeButton.setText(activity.getString(R.string.fb_unlike));
        } else {
            tmpHolder.likeButton.setText(activity.getString(R.string.fb_like));
        } //if(info.isPublic)
        // Each bind creates a new listener that captures this row's info and position, so a
        // recycled view never acts on the comment it showed before.
        tmpHolder.likeButton.setOnClickListener(new LikeClickListener(this, info, pos));
        
        
        Bitmap bm = (Bitmap)bitmaps.get(pos);
        if(bm != null) {
            tmpHolder.cover.setImageBitmap(bm);
        } else {
            tmpHolder.cover.setImageBitmap(this.placeholder);
            // A fetch is queued only when none is pending and the comment has a non-empty title;
            // rows without a title keep the placeholder.
            if(!loading[pos]) {
                if(info.title != null && !"".equals(info.title)) {
                    if(!executor.isShutdown()) executor.submit(new AvatarLoadTask(this, pos));
                } //if(info.title != null && !"".equals(info.title))
            } //if(!loading[pos])
        } //if(bm != null)
        
        firstVisible = listView.getFirstVisiblePosition();
        lastVisible = listView.getLastVisiblePosition();
        if(bitmaps.size() > cacheSize) {
            trimCache(pos);
        } //if(bitmaps.size() > cacheSize)
        return conView;
    }
    
    /**
     * Runs each like or unlike request on its own new thread instead of the avatar pool, and the
     * outcome arrives as a what 10 message.
     */
    static void startLikeTask(CommentAdapter adapter, String commentId, int position, Boolean like) {
        new Thread(new LikeTask(adapter, commentId, like, position)).start();
    }
    
    @Override
    public final int getCount() {
        return comments.size();
    }
    
    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the comment.
        return position;
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    // drop cached avatars outside the range around pos
    private void trimCache(int pos) {
        // Keeps rows pos-30 through pos+30, clamped to the list; for pos 100 in a list of 200
        // comments, that is 70..130. Avatars removed below the window also get their loading flag
        // reset, so they can be fetched again.
        int lower = pos - preloadRange;
        if(lower < 0) lower = 0;
        int upper = pos + preloadRange;
        if(upper > count-1) upper = count-1;
        for(int i=0;i<lower;i++) {
            if((Bitmap)bitmaps.get(i) != null) {
                bitmaps.remove(i);
                loading[i] = false;
            }
        } //for(int i=0;i<lower;i++)
        for(int i=upper+1;i<count;i++) {
            if((Bitmap)bitmaps.get(i) != null) {
                bitmaps.remove(i);
            }
        } //for(int i=upper+1;i<count;i++)
    }
}
