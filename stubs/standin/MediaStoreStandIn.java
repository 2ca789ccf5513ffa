// Stand-in for the phone's media store (the "media" content provider): it serves the image files found
// under one folder as MediaStore.Images rows, answering queries with their selection, arguments, sort order
// and distinct parameter, and deleting the files of the rows it deletes. Tests and the start register it.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaStoreStandIn extends ContentProvider {
    /** The folder whose images (in it and below it) the store holds. */
    public static volatile File root;

    private static final Map<String, Integer> IDS = new ConcurrentHashMap<String, Integer>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A fresh table of the images that are on disk now. */
    private static synchronized SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        if (root != null) {
            add(db, root);
        }
        return db;
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                add(db, file);
            } else if (name.toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
                String path = file.getAbsolutePath();
                if (!IDS.containsKey(path)) {
                    IDS.put(path, IDS.size() + 1);
                }
                ContentValues row = new ContentValues();
                row.put("_id", IDS.get(path));
                row.put("_data", path);
                row.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
                row.put("bucket_display_name", dir.getName());
                row.put("_display_name", name);
                row.put("title", name.replaceFirst("\\.[^.]*$", ""));
                row.put("_size", file.length());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                db.insert("images", null, row);
            }
        }
    }

    /** content://media/external/images/media[/id]: the id, where given, narrows the selection. */
    private static String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        if (id == null) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(id);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean distinct = "true".equals(uri.getQueryParameter("distinct"));
        return scan().query(distinct, "images", projection, where(uri, selection), args, null, null, sortOrder, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Cursor rows = scan().query("images", new String[] {"_data"}, where(uri, selection), args, null, null, null);
        int count = 0;
        try {
            while (rows.moveToNext()) {
                File file = new File(rows.getString(0));
                if (!file.exists() || file.delete()) {
                    count++;
                }
            }
        } finally {
            rows.close();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
