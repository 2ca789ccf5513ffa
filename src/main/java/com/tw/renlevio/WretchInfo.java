/*
 * Holds name, id and url strings, each starting as empty.
 */
package com.tw.renlevio;

public final class WretchInfo  
{  
	String name;
	String id;
    String url;
             
    public WretchInfo() {
    	name = "";
        id = "";
        url = "";
    } 
}
