/*
 * Checks ReviewDetail.fromJson, which reads a Review, its User, Like counts and a list of
 * CommentThread entries, and marks itself loaded once the comments are read. Each CommentThread
 * reads Customer, children, User, Comment and Like. The tests show that a section which cannot be
 * read ends reading and leaves the later parts null.
 */
package mam.reader.ilibrary.model.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackModelsTest {

	@Test
	public void reviewDetailReadsThreadsAndSetsLoaded() throws Exception {
		ReviewDetail detail = ReviewDetail.fromJson(new JSONObject("{Review:{id:9876543210,content:'R',"
				+ "status:1,created:'c',elapsed_time:'1h'},User:{id:4},Like:{total_likes:3,total_dislikes:1,"
				+ "has_like:-1},Comments:[{Customer:{name:'c'},children:{'0':{Comment:{comment:'a'}}},"
				+ "User:{id:5},Comment:{id:7,comment:'top',created:'when',modified:'later'},Like:{has_report:1}}]}"));
		assertTrue(detail.isLoaded());
		// The review id 9876543210 only fits a long; a has_like of -1 is kept as given.
		assertEquals(9876543210L, detail.getReview().getReviewId());
		assertEquals("c", detail.getReview().getCreated());
		assertEquals(4, detail.getUser().getId());
		assertEquals(-1, detail.getStats().getHasLike());
		CommentThread thread = detail.getComments().get(0);
		assertEquals("top", thread.getComment().getComment());
		assertEquals("when", thread.getComment().getCreated());
		assertEquals(5, thread.getUser().getId());
		assertEquals(1, thread.getStats().getHasReport());

		assertTrue(ReviewDetail.fromJson(new JSONObject("{Comments:[]}")).getComments().isEmpty());
		// Comments:null ends reading: the Review before it is kept, the User after it stays null
		// and the detail is not loaded.
		detail = ReviewDetail.fromJson(new JSONObject("{Review:{content:'R'},Comments:null,User:{id:4}}"));
		assertFalse(detail.isLoaded());
		assertEquals("R", detail.getReview().getContent());
		assertNull(detail.getUser());
	}

	@Test
	public void threadStopsAtBadChildrenOrNullUser() throws Exception {
		CommentThread thread = CommentThread.fromJson(new JSONObject("{children:{'0':'x'},User:{id:1},"
				+ "Comment:{comment:'c'}}"));
		// A child that is the string 'x' under key '0' ends reading, so User and Comment stay
		// null.
		assertNull(thread.getUser());
		assertNull(thread.getComment());
		thread = CommentThread.fromJson(new JSONObject("{Customer:null,children:null,User:null,Comment:{comment:'c'}}"));
		assertNull(thread.getComment());
		// Unlike key '0' above, the 'x' under key '3' does not stop the thread, and Comment id 2
		// is read.
		thread = CommentThread.fromJson(new JSONObject("{children:{'0':{},'1':{},'3':'x'},Comment:{id:2}}"));
		assertEquals(2, thread.getComment().getCommentId());
	}
}
