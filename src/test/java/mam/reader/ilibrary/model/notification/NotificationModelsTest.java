/*
 * Tests NotificationItem.fromJson, which reads the Notification header into a NotificationDetail
 * and then builds sender and object from sender_type and object_type, setting the detail's label
 * from the object's text. The item helper supplies a header whose id 9876543210 needs a long and
 * whose feed_id is the non-numeric 'x'. RECOMMEND notifications also read an OtherRecipients list
 * of users.
 */
package mam.reader.ilibrary.model.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.book.Store;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.message.Message;
import mam.reader.ilibrary.model.message.MessageEnvelope;
import mam.reader.ilibrary.model.user.UserData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationModelsTest {

	static NotificationItem item(String action, String sender, String object, String rest) throws Exception {
		return NotificationItem.fromJson(new JSONObject("{Notification:{id:9876543210,action_type:'" + action
				+ "',sender_type:'" + sender + "',object_type:'" + object + "',is_read:true,feed_id:'x'}" + rest + "}"));
	}

	@Test
	public void messageNotificationTakesLabelFromMessage() throws Exception {
		NotificationItem item = item("DM", "user", "message", ",Sender:{User:{id:1}},Object:{Message:{id:3,"
				+ "message:'hi',is_read:1,sender_id:1},Sender:{id:1},Recipient:{id:2}}");
		NotificationDetail detail = item.getDetail();
		assertEquals(9876543210L, detail.getId());
		assertTrue(detail.isRead());
		// The non-numeric feed_id 'x' reads as 0, while the numeric 5 in the last line of this
		// test is kept.
		assertEquals(0, detail.getFeedId());
		// For a message object the label is the message text.
		assertEquals("hi", detail.label);
		assertEquals(1, ((UserData) item.getSender()).getUser().getId());
		MessageEnvelope envelope = (MessageEnvelope) item.getObject();
		assertTrue(envelope.getMessage().isRead());
		assertEquals(2, envelope.getRecipient().getId());
		// Message is_read counts as read for 1 but not for 2.
		assertFalse(Message.fromJson(new JSONObject("{is_read:2}")).isRead());
		assertNull(MessageEnvelope.fromJson(new JSONObject("{Sender:{id:1}}")).getMessage());
		assertEquals(5, NotificationDetail.fromJson(new JSONObject("{feed_id:5,is_read:1}")).getFeedId());
	}

	@Test
	public void objectTypesSetLabelAndObject() throws Exception {
		// A Review object gives the label from the review content and the object from its Book
		// part.
		NotificationItem item = item("REVIEW", "Store", "Review", ",Sender:{Store:{name:'S'}},"
				+ "Object:{Book:{title:'T'},Review:{content:'Nice'}}");
		assertEquals("S", ((Store) item.getSender()).getName());
		assertEquals("Nice", item.getDetail().label);
		assertEquals("T", ((BookItem) item.getObject()).getBook().getTitle());

		// The lowercase action and object type still select the Comment case, which labels with
		// the comment text and keeps the Book as the object.
		item = item("comment_review", "Library", "Comment", ",Sender:{Library:{name:'L'}},"
				+ "Object:{Book:{title:'T'},Comment:{comment:'c'}}");
		assertEquals("L", ((ELibrary) item.getSender()).getLibrary().getName());
		assertEquals("c", item.getDetail().label);
		assertEquals("T", ((BookItem) item.getObject()).getBook().getTitle());
		// With a Comment but no Book the object stays null.
		item = item("LIKE_COMMENT", "User", "Comment", ",Sender:{},Object:{Comment:{comment:'c'}}");
		assertNull(item.getObject());
		// The lowercase 'library' object type gives an ELibrary, and the unknown 'Other' sender
		// type gives no sender.
		item = item("ADD_COLLECTION", "Other", "library", ",Sender:{},Object:{Library:{name:'L'}}");
		assertNull(item.getSender());
		assertEquals("L", ((ELibrary) item.getObject()).getLibrary().getName());
	}

	@Test
	public void recommendationsReadOtherRecipients() throws Exception {
		String parts = ",Sender:{},Object:{User:{id:3}}";
		NotificationItem item = item("RECOMMEND", "User", "User", parts + ",OtherRecipients:[{User:{id:4}},{User:{id:5}}]");
		assertEquals(3, ((UserData) item.getObject()).getUser().getId());
		assertEquals(5, item.getOtherRecipients().get(1).getId());
		// An empty OtherRecipients list yields null rather than an empty list; the list is also
		// null for a lowercase 'recommend' action and for an entry without a User section.
		assertNull(item("RECOMMEND", "User", "User", parts + ",OtherRecipients:[]").getOtherRecipients());
		assertNull(item("recommend", "User", "User", parts + ",OtherRecipients:[{User:{id:4}}]").getOtherRecipients());
		assertNull(item("RECOMMEND", "User", "User", parts + ",OtherRecipients:[{id:4}]").getOtherRecipients());

		// With no Object section the sender is dropped too, though the header's action type is
		// kept.
		item = item("DM", "User", "User", ",Sender:{User:{id:1}}");
		assertEquals("DM", item.getDetail().getActionType());
		assertNull(item.getSender());
		// Without a Notification header there is no detail.
		assertNull(NotificationItem.fromJson(new JSONObject("{Sender:{},Object:{}}")).getDetail());
	}
}
