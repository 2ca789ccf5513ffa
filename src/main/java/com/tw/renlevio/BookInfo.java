/*
 * Plain record that WebPageParser.parseAlbumBookPage fills; each field starts as an empty string.
 */
package com.tw.renlevio;

public final class BookInfo   
{  
	String grid;
	String bookId;
	String title;
    String imageUrl;
    
    public BookInfo() {
    	grid = "";
        bookId = "";
        title = "";
        imageUrl = "";
    } 
}
