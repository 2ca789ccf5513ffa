package com.tw.renlevio;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class WebPageParser {
	public WebPageParser() {
		currentPage = 0;
		books = new ArrayList();
	}

	/**
	 * Changed only by parseAlbumPage with isParseCurrentPage true and a non-empty page span;
	 * otherwise it keeps its last value.
	 */
	public int currentPage;

	/**
	 * Grows with each parseAlbumBookPage call and is never cleared here, so paging through results
	 * gathers every page's books.
	 */
	public ArrayList books;

	public final ArrayList parseAlbumPage(String pageUrl,
			Boolean isParseCurrentPage) {
		// A new list for each call; an IOException before the loop returns it empty.
		ArrayList result = new ArrayList();

		String linkHref = "";
		String linkText = "";
		String linkHrefElement = "";
		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "parseDom url=" + pageUrl);

		try {
			// This system property turns off HTTP keep-alive for the whole process, not just this
			// request.
			System.setProperty("http.keepAlive", "false");
			Document doc = Jsoup
					.connect(pageUrl)
					.timeout(5000)
					.userAgent(
							"mozilla/5.0 (linux; u; android 2.3.3; en-us; sdk build/ gri34) applewebkit/533.1 (khtml, like gecko) version/4.0 mobile safari/533.1")
					.get();

			Elements links = doc.select("#list li");
			if (links.size() > 0)
				for (Element link : links) {
					AlbumItem3 albumItem = new AlbumItem3();
					linkText = link.select("span").html();
					albumItem.title = linkText;
					linkHrefElement = link.attr("style");

					int startPos = linkHrefElement.indexOf("http://");
					if (startPos > 0) {
						linkHref = linkHrefElement.substring(startPos);
						int endPos = linkHref.indexOf(")");
						if (endPos > 0) {
							linkHref = linkHref.substring(0, endPos);
							albumItem.imageUrl = linkHref;
						}
					}

					linkHrefElement = link.select("a").attr("style");
					startPos = linkHrefElement.indexOf("http://");
					if (startPos > 0) {
						linkHref = linkHrefElement.substring(startPos);
						int endPos = linkHref.indexOf(")");
						if (endPos > 0) {
							linkHref = linkHref.substring(0, endPos);
							albumItem.link = linkHref;

							// album id sits between the last '/' and the last '?'
							int posEnd = albumItem.link.lastIndexOf("/");
							if (posEnd > 0) {

								int posZhu = albumItem.link.lastIndexOf("?");
								if (posZhu > 0 && posZhu > posEnd + 1)
									albumItem.id = albumItem.link.substring(posEnd + 1,
											posZhu);
							}
						}
					}
					result.add(albumItem);
				}

			if (isParseCurrentPage) {
				Element pageSpan = doc.select("#nav-page p.des span").last();
				linkHref = pageSpan != null ? pageSpan.text() : "";
				if (!"".equals(linkHref)){
					try {
						// Reads only the second character as the page number, so "(3/10)" gives 3.
						// A non-digit, or text shorter than two characters, throws and falls back
						// to 1.
						currentPage = Integer.parseInt(String.valueOf(linkHref
								.charAt(1)));
					} catch (Exception e) {
						currentPage = 1;
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * Tags each ".album-list li" item with grid and appends it to books. Returns true only when
	 * ".navbar-right .next a" has a non-empty href; on an IOException it returns false.
	 */
	final Boolean parseAlbumBookPage(String pageUrl, String grid) {
		Boolean isFullPage = false;
		String linkHref = "";
		String linkHrefElement = "";
		String fullPageFlag = "";

		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "parseDomAlbumBook url=" + pageUrl);

		try {
			Document doc = Jsoup
					.connect(pageUrl)
					.timeout(6000)
					.userAgent(
							"mozilla/5.0 (linux; u; android 2.3.3; en-us; sdk build/ gri34) applewebkit/533.1 (khtml, like gecko) version/4.0 mobile safari/533.1")
					.get();

			String linkOuterHtml = "";
			Elements links = doc.select(".album-list li");
			if (links.size() > 0)
				for (Element link : links) {
					BookInfo bookItem = new BookInfo();
					bookItem.grid = grid;
					linkOuterHtml = link.select("div .title").text();
					bookItem.title = linkOuterHtml;
					linkHrefElement = link.select(".photo-cover").attr("style");
					int startPos = linkHrefElement.indexOf("http://");
					if (startPos > 0) {
						linkHref = linkHrefElement.substring(startPos);
						int endPos = linkHref.indexOf(")");
						if (endPos > 0) {
							bookItem.imageUrl = linkHref.substring(0, endPos);
						}
					}
					linkHrefElement = link.select("a").attr("href");
					startPos = linkHrefElement.lastIndexOf("/");
					if (startPos > 0) {
						// Example: the href "/album/book/42" gives the bookId "42"; an href whose
						// only slash is its first character gives no id.
						bookItem.bookId = linkHrefElement.substring(startPos + 1);
					}
					if (AppUtils.DEBUG) {
						Log.d("TAG_SocialAlbum", "bookId=" + bookItem.bookId);
						Log.d("TAG_SocialAlbum", "bookImgLink="
								+ bookItem.imageUrl);
						Log.d("TAG_SocialAlbum", "title=" + bookItem.title);
						Log.d("TAG_SocialAlbum", "grid=" + bookItem.grid);
					}
					books.add(bookItem);
				}

			fullPageFlag = doc.select(".navbar-right .next a").attr("href");

			if (fullPageFlag != null && fullPageFlag.length() > 0)
				isFullPage = true;

		} catch (IOException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum", "parseDomAlbumBook IOException=" + e.toString());
				e.printStackTrace();
			}
		}

		return isFullPage;
	}

}
