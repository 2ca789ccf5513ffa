/*
 * Plain holder of id, title, path, thumbnail and url strings, each starting empty.
 */
package com.tw.renlevio;

public final class FbInfo   
{  
	String id;  
	String title;   
    String path;          
    String thumbnail;
    String url;
    
    public FbInfo() {
    	id = "";
        title = "";
        path = "";
        thumbnail = "";
        url = "";
    } 
}
