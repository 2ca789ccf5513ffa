/*
 * Holds id, name, url and token strings, each starting empty, along with the passed client.
 */
package com.tw.renlevio;

public final class PhotoInfo 
{  
	final GooglePicasaClient client;
	public String id; 
	public String name;
    public String url; 
    public String token;
    public PhotoInfo(GooglePicasaClient gpc) {
		this.client = gpc;
		id="";
	    name="";
	    url="";
	    token="";
	}
}
