/*
 * Has no constructor, so the strings and isPublic start null and count starts at zero.
 */
package com.tw.renlevio;

public final class UploadInfo   
{  
	String title; 
	String id; 
	Boolean isPublic;
    String url; 
    String path; 
    String thumbnail; 
    int count;
}
