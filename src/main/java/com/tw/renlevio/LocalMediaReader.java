/*
 * Queries the Android MediaStore for external images to build folder and photo lists, and deletes
 * a folder's files from disk and from the media index. getLocalFolders walks bucket rows and, when
 * asked, calls getFirstImagePath and countPhotosInFolder for each bucket; getLocalPhotosInFolder
 * and getRecentPhotos turn image rows into TypeLocalPhoto records. Each query closes its cursor in
 * a finally block, and a null cursor gives an empty result.
 */
package com.tw.renlevio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class LocalMediaReader 

{  //----------- Get Local Folders
   /**
    * Supplies the ContentResolver for every query and delete.
    */
   private Context context;

   public LocalMediaReader(Context context)
   {
       this.context = context;
   }

   /**
    * Returns one TypeLocalFolder per bucket row. The Boolean flags are unboxed, so none may be
    * null. Photo details are read from the file at firstImagePath, and only the isGetFirstImage
    * step sets that field here.
    */
   public final ArrayList getLocalFolders(Boolean isGetFirstImage,
		   								  Boolean isGetPhotoInfo, 
		   								  String folderfileterString,
		   								  Boolean selectPublicFolder)
   {
       // The distinct=true parameter asks the media provider for unique bucket rows, so a bucket
       // is listed once and not once per image.
       Uri imagesPath = Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
       String[] projection = new String[]{
           Media.BUCKET_ID,
           Media.BUCKET_DISPLAY_NAME
       };

       Cursor cursor = context.getContentResolver().query(imagesPath,
                                                               projection,
                                                               null, null, null);
       ArrayList folders = new ArrayList();
       // The filter applies only when it is at least two characters long. For null or a
       // one-character filter, isPublic keeps the folder's default value.
       Boolean isfolderFiletered =false;
       if(folderfileterString!=null&&folderfileterString.length()>1)
    	   isfolderFiletered =true;
       
       try
       {
           if(cursor != null)
           {
               if(cursor.moveToFirst())
               {
                   // One formatter serves every row. It uses the device's default locale and time
                   // zone.
                   SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy-HH:mm:ss");
                   do
                   {
                	   TypeLocalFolder folderInfo = new TypeLocalFolder(); 
                       folderInfo.id =  cursor.getString(0);
                       
                       // folders listed in the filter string as "?id?" are not public
                       if(isfolderFiletered)
                       {
                    	    // Example: with the filter "?12?34?", bucket 34 matches "?34?" and
                    	    // becomes non-public, but bucket 3 finds no "?3?" and stays public.
                    	    folderInfo.isPublic = folderfileterString.contains("?"+folderInfo.id+"?")?false:true;
                            // continue jumps to the while condition, so moveToNext still runs and
                            // the skipped bucket is never added.
                            if(selectPublicFolder == false && folderInfo.isPublic==false )
                            	continue;
                       }
                       
                       
                       folderInfo.name = cursor.getString(1);
                       if(isGetFirstImage)
    	                   folderInfo.firstImagePath = getFirstImagePath(folderInfo.id);
                       
                       if(isGetPhotoInfo)
                       {
                    	   // Path and times describe that one image file, not the whole bucket. A
                    	   // missing file gives lastModified 0, which formats as the epoch start
                    	   // in local time.
                    	   File f = new File(folderInfo.firstImagePath);
                    	   folderInfo.path = f.getParent();
                    	   folderInfo.lastModTimeMs = f.lastModified();
                    	   folderInfo.lastModTime = df.format(new Date(f.lastModified()));
                    	   // This adds one more provider query for each bucket.
                    	   folderInfo.photoNums = countPhotosInFolder(folderInfo.id);
                       }
                       
                       if(AppUtils.DEBUG) {
	                       Log.d("TAG_SocialAlbum", "===================================");
	                       Log.d("TAG_SocialAlbum", "firstImagePath="+folderInfo.firstImagePath);
	                       Log.d("TAG_SocialAlbum", "path="+folderInfo.path);
	                       Log.d("TAG_SocialAlbum", "lastModTimeMs="+folderInfo.lastModTimeMs);
	                       Log.d("TAG_SocialAlbum", "lastModTime="+folderInfo.lastModTime);
	                       Log.d("TAG_SocialAlbum", "photoNums="+folderInfo.photoNums);
                       }
                       folders.add(folderInfo);
                       
                       if(AppUtils.DEBUG) {
	                       Log.d("TAG_SocialAlbum", "cursor.getString(0)="+cursor.getString(0));
	                       Log.d("TAG_SocialAlbum", "cursor.getString(1)="+cursor.getString(1));
                       }
                   }
                   while(cursor.moveToNext());
               }
           }
       }
       finally
       {
           if(cursor != null)
           {
               cursor.close();
           }
       }
       return folders;
   }

   /**
    * Counts the image rows whose BUCKET_ID equals the argument by stepping through the cursor.
    * Returns 0 for a null or empty cursor.
    */
   private int countPhotosInFolder(String folderName)
   {
       int photoInFolder = 0;

       Uri imagesPath = Media.EXTERNAL_CONTENT_URI;
       String[] projection = new String[]{
           Media._ID,
           Media.BUCKET_ID
       };

       String ORDER_BY = Media.DATA + " ASC";
       String selection = Media.BUCKET_ID +" = ?";
       Cursor cursor = context.getContentResolver().query(imagesPath,
                                                               projection,
                                                               selection,
                                                               new String[]{folderName},
                                                               ORDER_BY);

       try
       {
           if(cursor != null)
           {
               if(cursor.moveToFirst())
               {
                   do
                   {
                       photoInFolder++;
                   }
                   while(cursor.moveToNext());
               }
           }
       }
       finally
       {
           if(cursor != null)
           {
               cursor.close(); 
           }
       }
       return photoInFolder;
   }


   //----------- Get Photos From A Folder

   public final ArrayList getLocalPhotosInFolder(String folderName)
   {
       Uri imagesPath = Media.EXTERNAL_CONTENT_URI;
       // The cursor indexes follow this order, 0 id through 6 date modified, so reordering the
       // list shifts every read below.
       String[] projection = new String[]{ 
           Media._ID, 
           Media.DISPLAY_NAME,
           Media.DATA, 
           Media.TITLE,
           Media.SIZE, 
           Media.DATE_ADDED,   
           Media.DATE_MODIFIED 
       };

       String ORDER_BY_DESCEND = Media.DATE_MODIFIED + " DESC";
       String selection = Media.BUCKET_ID +" = ?";
       Cursor cursor = context.getContentResolver().query(imagesPath,
                                                               projection,
                                                               selection,
                                                               new String[]{folderName},
                                                               ORDER_BY_DESCEND);

       ArrayList photos = new ArrayList();

       try
       {
           if(cursor != null)
           {
               if(cursor.moveToFirst())
               {
                   do 
                   {
	                   TypeLocalPhoto photoInfo = new TypeLocalPhoto();
	                   photoInfo.id=cursor.getString(0);
	                   photoInfo.name=cursor.getString(1);
                       photoInfo.path = cursor.getString(2);
                       // Size and dates are read as int; MediaStore keeps DATE_ADDED and
                       // DATE_MODIFIED in seconds since the epoch.
                       photoInfo.size=cursor.getInt(4);
                       photoInfo.dateAdded=cursor.getInt(5);
                       photoInfo.dateModified=cursor.getInt(6);
	                   photos.add(photoInfo);
                       if(AppUtils.DEBUG) {
	                       Log.d("TAG_SocialAlbum", "cursor.getString(0)="+cursor.getString(0));
	                       Log.d("TAG_SocialAlbum", "cursor.getString(1)="+cursor.getString(1));
	                       Log.d("TAG_SocialAlbum", "cursor.getString(2)="+cursor.getString(2));
	                       Log.d("TAG_SocialAlbum", "cursor.getString(3)="+cursor.getString(3));
                           Log.d("TAG_SocialAlbum", "cursor.getInt(4)="+cursor.getInt(4));
                           Log.d("TAG_SocialAlbum", "cursor.getInt(5)="+cursor.getInt(5));
                       }
                   }
                   while(cursor.moveToNext());
               }
           }
       }
       finally
       {
           if(cursor != null)
           {
               cursor.close(); 
           }
       }

       return photos;
   }

   /**
    * Returns the DATA path that sorts last in the bucket, so /a/2.jpg wins over /a/1.jpg. Returns
    * an empty string when the bucket has no images or the cursor is null.
    */
   public final String getFirstImagePath(String folderId)
   {
       Uri imagesPath = Media.EXTERNAL_CONTENT_URI;
       String[] projection = new String[]{
           Media.DATA
       };

       String orderby = Media.DATA + " DESC";
       String selection = Media.BUCKET_ID +" = ?";
       Cursor cursor = context.getContentResolver().query(imagesPath,
                                                               projection,
                                                               selection,
                                                               new String[]{folderId},
                                                               orderby);

       String result = "";
       
       try
       {
           if(cursor != null)
           {
               if(cursor.moveToFirst())
               {
                   result = cursor.getString(0);
                   if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "cursor.getString(0)="+cursor.getString(0));
               }
           }
       }
       finally
       {
           if(cursor != null)
           {
               cursor.close();
           }
       }

       return result;
   }

   /**
    * Returns false if dir is missing or is a plain file. For any existing directory it returns
    * true, even when some deletions fail.
    */
   protected final Boolean deleteFolderPhotos(String dir) {
		
		Boolean result = false;
		File path = new File(dir);
		
		if(!path.exists()) {
			
			if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "deletePhotoAll - folder not found!");
			result = false;
		}
		else
		{
			if(path.isDirectory()) {
				
				StringBuilder sb = new StringBuilder();
				
				File[] fptr = (new File(dir)).listFiles(); 
				String sa = "";
				String col = MediaStore.Images.ImageColumns.DATA;
				for (File f : fptr) {
	
					// File.delete removes files and only empty subdirectories; only entries
					// deleted this way are added to the where clause.
					Boolean delok = f.delete();
					if(delok) {
						// Builds a clause such as _data='/x/a.jpg' or _data='/x/it''s.jpg'.
						// Doubling the quotes keeps a quote in a path from closing the SQL
						// literal.
						sb.append(sa).append(col).append("=").append("'").append(f.getAbsolutePath().replace("'", "''")).append("'");
						sa = " or ";
					}
				}
				// The directory is listed again after the loop, and it is removed only if nothing
				// is left in it.
				if(new File(dir).listFiles().length==0)
				{
					path.delete(); // folder itself
				}
				// The index delete runs only when at least one file was removed, so it never runs
				// with an empty condition.
				if(sb.length()>0)
	    	context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					sb.toString(),null);
				result = true;
			}
		}
		
		return result;
	}
   
   /**
    * Returns every external image, newest added first, with no limit. Only id, name, path, title
    * and dateAdded are filled.
    */
   public final ArrayList getRecentPhotos()
   {
       Uri imagesPath = Media.EXTERNAL_CONTENT_URI;
       String[] projection = new String[]{ 
           Media._ID, 
           Media.DISPLAY_NAME,
           Media.DATA, 
           Media.TITLE,
           Media.DATE_ADDED
       };

       String ORDER_BY_DESCEND = Media.DATE_ADDED + " DESC"; 

       // With no selection, the cursor spans all buckets and every row is held in memory.
       Cursor cursor = context.getContentResolver().query(imagesPath,
                                                               projection,
                                                               null,
                                                               null,
                                                               ORDER_BY_DESCEND);

       ArrayList photos = new ArrayList();

       try
       {
           if(cursor != null)
           {
               if(cursor.moveToFirst())
               {
                   do
                   {
                	   TypeLocalPhoto photoInfo = new TypeLocalPhoto();
	                   photoInfo.id=cursor.getString(0);
	                   photoInfo.name=cursor.getString(1);
                       photoInfo.path = cursor.getString(2);
                       photoInfo.title = cursor.getString(3);
                       photoInfo.dateAdded=cursor.getInt(4);
	                   photos.add(photoInfo);
                   }
                   while(cursor.moveToNext());
               }
           }
       }
       finally
       {
           if(cursor != null)
           {
               cursor.close(); 
           }
       }

       return photos;
   }
}
