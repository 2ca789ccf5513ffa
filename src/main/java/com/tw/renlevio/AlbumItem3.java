package com.tw.renlevio;

/**
 * Fields start empty and stay empty wherever the page yields no match.
 */
final class AlbumItem3 
{ //temp struct used in page parsing 
	String link;
    String imageUrl; 
    String title;  
    String id;

    AlbumItem3() {
    	link = "";
    	imageUrl = "";
        title = "";
        id = "";
    }
}
