/*
 * Exercises FeedRecord.fromJson, which reads a Feed header and then builds its sender and object
 * from the Sender and Object sections, chosen by the header's sender_type and object_type, plus
 * optional Statistics. The record helper wraps a fixed header around the section text it is given.
 * The last test covers StatusItem's media list and Feed fields across a Parcel round trip through
 * Parcels.copy.
 */
package mam.reader.ilibrary.model.feed;

import static mam.reader.ilibrary.model.Parcels.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import mam.reader.ilibrary.model.author.AuthorProfile;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.book.Store;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.user.Badge;
import mam.reader.ilibrary.model.user.UserData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedModelsTest {

	/**
	 * sender_key 9876543210 exceeds the int range, so the header must hold it as a long, as the
	 * first record checks.
	 */
	static FeedRecord record(String sender, String object, String rest) throws Exception {
		return FeedRecord.fromJson(new JSONObject("{Feed:{id:1,sender_type:'" + sender + "',sender_key:9876543210,"
				+ "object_type:'" + object + "',message:'m'}" + rest + "}"));
	}

	@Test
	public void recordPicksSenderAndObjectByType() throws Exception {
		// Type names match regardless of case: 'user' and 'BOOK' still pick UserData and BookItem.
		FeedRecord r = record("user", "BOOK", ",Sender:{User:{id:3}},Object:{Book:{title:'T'}},"
				+ "Statistics:{total_likes:4,has_like:1}");
		assertEquals(3, ((UserData) r.getSender()).getUser().getId());
		assertEquals("T", ((BookItem) r.getObject()).getBook().getTitle());
		assertEquals(4, r.getStatistics().getTotalLikes());
		assertEquals(9876543210L, r.getFeed().getSenderKey());

		// A Review object yields a BookItem from its Book part, and the review content replaces
		// the header message 'm'; with no Statistics section getStatistics is null.
		r = record("Store", "Review", ",Sender:{Store:{name:'S'}},Object:{Book:{title:'T'},Review:{content:'Nice'}}");
		assertEquals("S", ((Store) r.getSender()).getName());
		assertEquals("T", ((BookItem) r.getObject()).getBook().getTitle());
		assertEquals("Nice", r.getFeed().getMessage());
		assertNull(r.getStatistics());

		r = record("Library", "Badge", ",Sender:{Library:{name:'L'}},Object:{Badge:{name:'Gold'}}");
		assertEquals("L", ((ELibrary) r.getSender()).getLibrary().getName());
		assertEquals("Gold", ((Badge) r.getObject()).getName());
		// An Author object is read from the lowercase authors key, not from Author.
		r = record("Author", "Author", ",Sender:{Author:{name:'A'}},Object:{authors:{name:'B'}}");
		assertEquals("A", ((AuthorProfile) r.getSender()).getAuthor().getName());
		assertEquals("B", ((AuthorProfile) r.getObject()).getAuthor().getName());
		// An unknown sender type leaves the sender null, here with no Sender section at all.
		r = record("Other", "Status", ",Object:{Status:{text:'hi'}}");
		assertNull(r.getSender());
		assertEquals("hi", ((StatusItem) r.getObject()).getStatus().getText());
	}

	@Test
	public void recordKeepsWhatWasReadBeforeAnError() throws Exception {
		// The Object's empty Book cannot be read and there is no Sender section, yet the Feed read
		// first keeps id 1.
		FeedRecord r = record("User", "Book", ",Object:{Book:{}}");
		assertEquals(1, r.getFeed().getId());
		assertNull(r.getSender());
		assertNull(r.getObject());
		// Without a Feed section neither sender nor feed is set.
		r = FeedRecord.fromJson(new JSONObject("{Sender:{},Object:{}}"));
		assertNull(r.getFeed());
		assertNull(r.getSender());
	}

	@Test
	public void statusItemReadsMediaAndParcels() throws Exception {
		StatusItem item = StatusItem.fromJson(new JSONObject("{Status:{id:5,text:'t',created:'c'},Media:["
				+ "{Picture:{id:1,media:'a.png',size:10},Link:{url:'http://x',type:'img'}},"
				+ "{Picture:{id:2,media:'b.png'}},{Link:{}},{Picture:{id:3}}]}"));
		assertEquals("t", item.getStatus().getText());
		// Of the four media entries only the first two are kept; the second has no Link, so its
		// type is null.
		assertEquals(2, item.getMediaList().size());
		assertEquals("http://x", item.getMediaList().get(0).getUrl());
		assertNull(item.getMediaList().get(1).getType());
		StatusItem copied = copy(item);
		assertEquals("a.png", copied.getMediaList().get(0).getMedia());
		// After the round trip the media name survives but the url reads back null.
		assertNull(copied.getMediaList().get(0).getUrl());

		item = StatusItem.fromJson(new JSONObject("{Status:'x'}"));
		assertNull(item.getStatus());
		// A Status that is not an object leaves status null, but the copied item still has an
		// empty, non-null media list.
		assertTrue(copy(item).getMediaList().isEmpty());

		Feed feed = copy(Feed.fromJson(new JSONObject("{id:2,action_type:'ADD',sender_key:5,object_key:6,"
				+ "creator_code:'cc',elapsed_time:'1h'}")));
		assertEquals(6, feed.getObjectKey());
		assertEquals("cc", feed.getCreatorCode());
		assertEquals("1h", feed.getElapsedTime());
	}
}
