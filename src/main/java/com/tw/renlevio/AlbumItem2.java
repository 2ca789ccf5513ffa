/*
 * Plain holder for a contact's strings, where every field starts empty rather than null.
 */
package com.tw.renlevio;

/**
 * A Flickr contact: its nsid, user name, real name (or the user name), location and buddy icon.
 */
final class AlbumItem2 {
	String id = "";
	String title = "";
	String name = "";
	String location = "";
	String iconServer = "";
	String iconFarm = "";
	String coverUrl = "";
}
