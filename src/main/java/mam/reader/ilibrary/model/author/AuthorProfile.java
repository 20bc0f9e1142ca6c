/*
 * Gathers the sections of one author-profile response into a single object: the author, the linked
 * user, a badge, statistics, the author's books and a follow summary. fromJson reads each section
 * under its own key in a fixed order inside one try block. A JSONException in any section stops
 * all later reads: sections already set are kept and the rest stay null. For example, if "Badge"
 * holds a string, getJSONObject throws, and statistic, books and following stay null.
 */
package mam.reader.ilibrary.model.author;

import java.util.ArrayList;

import mam.reader.ilibrary.model.book.Book;
import mam.reader.ilibrary.model.book.Statistic;
import mam.reader.ilibrary.model.follow.FollowSummary;
import mam.reader.ilibrary.model.user.Badge;
import mam.reader.ilibrary.model.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorProfile {
	/**
	 * Section keys are capitalised model names. AUTHORS_KEY alone is lowercase and is an alternate
	 * source for the author.
	 */
	public static String AUTHOR_KEY = "Author";
	public static String USER_KEY = "User" ;
	public static String BADGE_KEY = "Badge" ;
	public static String STATISTIC_KEY = "Statistic" ;
	public static String BOOK_KEY = "Book" ;
	public static String USER_FOLLOWING_KEY = "UserFollowing";
	public static String AUTHORS_KEY = "authors";
	
	Author author;
	User user ;
	Badge badge ;
	Statistic statistic ;
	FollowSummary following ;
	ArrayList<Book> books ;

	public AuthorProfile() {
	}

	public static AuthorProfile fromJson(JSONObject json) {
		AuthorProfile authorProfile = new AuthorProfile() ;
		try {
			// "authors" takes precedence; "Author" is only read when it is absent
			if (json.has(AUTHORS_KEY)) authorProfile.setAuthor(Author.fromJson(json.getJSONObject(AUTHORS_KEY)));
			// This null check works because Author.fromJson always returns an object. Any
			// "authors" entry therefore wins, even one whose fields are all empty.
			if (authorProfile.getAuthor() == null && json.has(AUTHOR_KEY)) authorProfile.setAuthor(Author.fromJson(json.getJSONObject(AUTHOR_KEY)));
			if (json.has(USER_KEY)) authorProfile.setUser(User.fromJson(json.getJSONObject(USER_KEY)));
			if (json.has(BADGE_KEY))authorProfile.setBadge(Badge.fromJsonBasic(json.getJSONObject(BADGE_KEY)));
			if (json.has(STATISTIC_KEY)) authorProfile.setStatistic(Statistic.fromJson(json.getJSONObject(STATISTIC_KEY)));
			// Books are the only section read as an array. A "Book" value that is an object throws
			// here, so UserFollowing is never read.
			if (json.has(BOOK_KEY)) authorProfile.setBooks(Book.fromJsonArray(json.getJSONArray(BOOK_KEY)));
			if (json.has(USER_FOLLOWING_KEY)) authorProfile.setFollowing(FollowSummary.fromJson(json.getJSONObject(USER_FOLLOWING_KEY)));
		}catch (JSONException je) {
			je.printStackTrace(); 
		}
		return authorProfile ;
	}

	public Author getAuthor() {
		return author ;
	}
	
	public void setBooks(ArrayList<Book> books) {
		this.books=books ;
	}
	
	public void setAuthor(Author author) {
		this.author = author ;
	}

	public void setStatistic(Statistic statistic) {
		this.statistic = statistic;
	}

	public void setFollowing(FollowSummary following) {
		this.following = following;
	}

	public void setBadge(Badge badge) {
		this.badge = badge ;
	}

	public void setUser(User user ) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public FollowSummary getFollowing() {
		return following;
	}
}
