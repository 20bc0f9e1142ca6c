/*
 * Three fixed key strings name where the Twitter token, secret and user are kept.
 */
package mam.reader.ilibrary.util;

/**
 * Preference keys of the Twitter sign-in.
 */
public class Constants {
	public static String twitterTokenKey = "twitter_token";
	public static String twitterSecretKey = "twitter_secret";
	public static String twitterUserKey = "twitter_user";
}
