/*
 * Plain album record: strings start empty, lastModTime at zero, and the constructor keeps the
 * given activity.
 */
package com.tw.renlevio;

final class AlbumItem
{
  String albumId;
  String folderName;
  String picNums;
  int lastModTime;
  String coverUrl;
  String path;

final ActivityUpload activity;
AlbumItem(ActivityUpload upload){
	this.activity=upload;
	
	 albumId = "";
	  folderName = "";
	 picNums = "";
	  lastModTime = 0;
	  coverUrl = "";
	  path = "";
  }
}
