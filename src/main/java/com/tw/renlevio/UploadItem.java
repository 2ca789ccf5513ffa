/*
 * Upload entry fields; the constructor only records the activity, leaving the rest at Java
 * defaults.
 */
package com.tw.renlevio;

import java.util.ArrayList;

public final class UploadItem
{
  Boolean selected;
  ArrayList items;
  int status;
  String albumName;
  int size;
  String albumPath;
  String name;
  int id;

public UploadItem(ActivityUpload upload) {
	activity = upload;
}
@SuppressWarnings("unused")
final ActivityUpload activity;
}
