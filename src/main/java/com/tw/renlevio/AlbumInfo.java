/*
 * Holds a title, url and token, each starting as an empty string, plus the passed client.
 */
package com.tw.renlevio;

public final class AlbumInfo 
{  
	final GooglePicasaClient client;
	public String title; 
    public String url; 
    public String token;
    public AlbumInfo(GooglePicasaClient gpc) {
		this.client = gpc;
		title="";
	    url="";
	    token="";
	}
}
