/*
 * Holder of the profile fields; startCoverLoadTask fills grid from grid and userId from nickname.
 */
package com.tw.renlevio;

/**
 * The signed-in Wretch user: account id (the album address's name), nick name and picture.
 */
final class UserCover {
	String grid = "";
	String userId = "";
	String mediumUrl = "";
}
