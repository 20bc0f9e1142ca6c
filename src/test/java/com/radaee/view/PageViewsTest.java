/*
 * Robolectric tests of a vertical continuous page view and a horizontal spread view, using stub
 * documents built from page widths and heights. Each test opens a document, lays the view out at a
 * fixed size, and checks page positions, content size, the page under a point, and where
 * scrolling, snapping and flinging end. scrollToPage is always followed by computeScroll before
 * the scroll position is read.
 */
package com.radaee.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.radaee.pdf.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageViewsTest {

    /**
     * Four 400 by 500 pages.
     */
    private static final Document FOUR = new Document(new float[]{400, 400, 400, 400}, new float[]{500, 500, 500, 500});

    /**
     * Opens the document before layout, the same order every test uses before it reads positions.
     */
    private PageSpreadView spread(int w, int h) {
        PageSpreadView view = new PageSpreadView(RuntimeEnvironment.getApplication());
        view.open(FOUR);
        view.layout(0, 0, w, h);
        return view;
    }

    @Test
    public void continuousStacksPagesFindsThemAndScrollsToThem() {
        ContinuousPageView view = new ContinuousPageView(RuntimeEnvironment.getApplication());
        view.open(new Document(new float[]{400, 200, 400}, new float[]{500, 300, 500}));
        view.layout(0, 0, 420, 600);
        // (420 - 400) / 2 = 10: each page is centred across the view width.
        assertEquals(10, view.pages[0].getLeft());
        assertEquals(110, view.pages[1].getLeft()); // narrower page centred
        // Page 0 spans 10..510 and a 20 gap follows, so page 1 starts at 530. In all, 10 + 500 +
        // 20 + 300 + 20 + 500 + 10 = 1360.
        assertEquals(530, view.pages[1].getTop());
        assertEquals(1360, view.contentHeight);
        // The gap 510..530 is split at 520.
        assertEquals(0, view.getPageAt(0, 515)); // the gap is split between neighbours
        assertEquals(1, view.getPageAt(0, 525));
        assertEquals(2, view.getPageAt(0, 5000));
        view.scrollToPage(2); // clamped to the end of the content
        view.computeScroll();
        // 1360 of content minus the 600 view height leaves 760 as the furthest scroll.
        assertEquals(760, view.getScrollY());
        // y is taken relative to the scrolled view: 760 + 0 falls in page 1 (530..830), and 760 +
        // 100 falls in page 2.
        assertEquals(1, view.getPageAt(0, 0));
        assertEquals(2, view.getPageAt(0, 100));
    }

    @Test
    public void spreadBuildsSlotsMirrorsThemAndFindsPages() {
        PageSpreadView view = spread(820, 520); // landscape: pairs unless reverse_flags says false
        view.setLayout(null, new boolean[]{false}, false, true);
        // The asserted lefts imply three 820-wide slots, [0], [1, 2] and [3]. Page 0 alone is
        // centred at (820 - 400) / 2 = 210, and page 2 sits right of page 1 at 820 + 10 + 400.
        assertEquals(2460, view.contentWidth);
        assertEquals(210, view.pages[0].getLeft());
        assertEquals(1230, view.pages[2].getLeft());
        assertEquals(1850, view.pages[3].getLeft());
        int[] xs = {100, 1000, 1300, 2000};
        for (int i = 0; i < xs.length; i++) assertEquals(i, view.getPageAt(xs[i], 0));
        // With the third argument true, slots and the pages inside a pair run right to left, so
        // page 3 takes 210 and each probe x maps to page 3 - i.
        view.setLayout(null, new boolean[]{false}, true, true);
        assertEquals(210, view.pages[3].getLeft());
        assertEquals(830, view.pages[2].getLeft());
        for (int i = 0; i < xs.length; i++) assertEquals(3 - i, view.getPageAt(xs[i], 0));
        view.scrollTo(500, 0); // mostly past the leftmost slot: on to the slot to its right
        view.snapToPage();
        // 500 is past 410, the middle of the slot at 0..820, so the snap lands on the next slot's
        // start.
        assertEquals(820, view.scroller.getFinalX());

        view = spread(420, 1000); // portrait: pairs only where pair_flags says true
        view.setLayout(new boolean[]{false, true}, null, false, false);
        // Slots [0], [1, 2] and [3] are 420, 820 and 420 wide, summing to 1660; page 2 is the
        // right half of the middle slot, at 420 + 10 + 400.
        assertEquals(1660, view.contentWidth); // zoom 1 of the first layout is kept in bounds
        assertEquals(830, view.pages[2].getLeft());
        // (1000 - 500) / 2 = 250.
        assertEquals(250, view.pages[2].getTop()); // centred vertically
        assertEquals(2, view.getPageAt(1000, 0));
        assertEquals(3, view.getPageAt(1300, 0));
    }

    @Test
    public void spreadFlingTurnsSlotsAndScrollToPageMoves() {
        PageSpreadView view = spread(820, 520); // slots (0,1) and (2,3)
        assertFalse(view.onFling(100, 100, -300, 0, -100, -1000)); // mostly vertical
        assertFalse(view.onFling(100, 100, -100, 0, -1000, 0)); // too short
        // The first rejected call differs from this one only in the last two values, the second
        // only in the third value. This call is accepted and turns to slot 1 at 820.
        assertTrue(view.onFling(100, 100, -300, 0, -1000, 0));
        assertEquals(820, view.scroller.getFinalX());
        view.scrollToPage(3);
        view.computeScroll();
        assertEquals(820, view.getScrollX());
        // View x 500 at scroll 820 is content x 1320, inside page 3 at 1230..1630.
        assertEquals(3, view.getPageAt(500, 0));
        assertTrue(view.onFling(900, 100, 300, 0, 1000, 0));
        // A fling the other way from slot 1 goes back to slot 0.
        assertEquals(0, view.scroller.getFinalX());
    }
}
