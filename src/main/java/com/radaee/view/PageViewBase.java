/*
 * Turns touches into scrolling over a content area that subclasses lay out. A GestureDetector
 * feeds onDown, onScroll and onFling. Drags move the scroll position directly, and flings either
 * go to the subclass's onFling or start a Scroller animation, whose position computeScroll copies
 * into the view each frame. The flung flag is set inside the detector during the same touch event,
 * and it tells onTouchEvent whether a lift should call snapToPage. Cells are drawn at content
 * coordinates on a canvas that the View has already shifted by the scroll offset.
 */
package com.radaee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.radaee.pdf.Document;

/**
 * A view over the pages of a document laid out in content coordinates. Subclasses place the pages
 * (layoutPages) and find them (getPageAt); this class keeps the view size and the zoom bounds,
 * drags and flings the content, and calls snapToPage when a drag ends without a fling. Pages are
 * drawn as blank boxes, as the document holds only page sizes.
 */
public abstract class PageViewBase extends View
{
	protected Document document;
	/** One cell per page, allocated by open. */
	protected PageCell []pages;
	/** Space between pages in pixels; half of it lies before the first page. */
	protected int gap = 20;
	protected int viewWidth;
	protected int viewHeight;
	protected int contentWidth;
	protected int contentHeight;
	/** The current zoom; 0 until the first layout clamps it to minZoom. */
	protected float zoom;
	/** The zoom that fits the pages in the view, set by layoutPages; maxZoom is maxZoomRatio times it. */
	protected float minZoom;
	protected float maxZoom;
	protected float maxZoomRatio = 3;
	/** zoom / minZoom above this counts as pinched in. */
	protected float fitThreshold = 1;
	/** The paint the cells are drawn with. */
	protected Paint render_context = new Paint();
	protected Scroller scroller;
	private GestureDetector gestures;
	/**
	 * Reset on every ACTION_DOWN and set by the detector's fling callback.
	 */
	private boolean flung;
	private int downX;
	private int downY;

	public PageViewBase(Context c)
	{
		super(c);
		render_context.setColor(Color.WHITE);
		scroller = new Scroller(c);
		gestures = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Stops a running fling, so the finger catches the content where it is.
				stopScroll();
				// Stored in content coordinates (view point plus scroll), so onFling receives
				// where the gesture began in the content.
				downX = (int)e.getX() + scrollX();
				downY = (int)e.getY() + scrollY();
				return true;
			}
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				// dx and dy are the distances since the last scroll event, positive when the
				// finger moves left or up, so adding them moves the content with the finger. clamp
				// keeps each axis between 0 and content minus view, which is 0 when the content is
				// smaller: content 800 high in a 1000 high view gives max -200, clamped to 0.
				scrollTo(clamp(scrollX() + (int)dx, contentWidth - viewWidth), clamp(scrollY() + (int)dy, contentHeight - viewHeight));
				return true;
			}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
			{
				// Without the first event there is no displacement to report, so no fling starts
				// and flung stays false.
				if( e1 == null ) return false;
				flung = true;
				// Velocities are negated because the scroll position moves opposite to the finger,
				// and the upper bounds are clamped so they never drop below 0.
				if( !PageViewBase.this.onFling(downX, downY, e2.getX() - e1.getX(), e2.getY() - e1.getY(), vx, vy) )
					scroller.fling(scrollX(), scrollY(), (int)-vx, (int)-vy, 0, clamp(contentWidth - viewWidth, contentWidth), 0, clamp(contentHeight - viewHeight, contentHeight));
				return true;
			}
		});
	}
	/**
	 * Shows doc: one cell per page, laid out now if the view has a size, otherwise when it gets
	 * one.
	 */
	public void open( Document doc )
	{
		document = doc;
		pages = new PageCell[doc.GetPageCount()];
		for( int i = 0; i < pages.length; i++ )
			pages[i] = new PageCell(doc, i);
		layoutPages();
		invalidate();
	}
	/** Places every cell and sets zoom bounds and content size from viewWidth and viewHeight. */
	public abstract void layoutPages();
	/** The page under view point (x, y), or -1. */
	public abstract int getPageAt( int x, int y );
	/**
	 * A fling that began at content point (x, y), after the finger moved (vx, vy) pixels, leaving
	 * at (ax, ay) pixels per second. Returns true if handled; otherwise the content flings freely.
	 */
	public boolean onFling( int x, int y, float vx, float vy, float ax, float ay )
	{
		return false;
	}
	/** Scrolls so that page idx starts at the top of the view, as far as the content allows. */
	public void scrollToPage( int idx )
	{
		if( pages == null || idx < 0 || idx >= pages.length || viewHeight <= 0 ) return;
		stopScroll();
		// Page top minus half the gap, then clamped: a page at 530 with gap 20 aims at 520.
		// stopScroll has just rested the scroller, so only the final y changes and the next
		// computeScroll jumps there.
		scroller.setFinalY(clamp(pages[idx].getTop() - (gap >> 1), contentHeight - viewHeight));
	}
	/** Called when a drag ends without a fling; free scrolling leaves the content where it is. */
	public void snapToPage()
	{
	}
	protected int scrollX()
	{
		return getScrollX();
	}
	protected int scrollY()
	{
		return getScrollY();
	}
	/**
	 * Stops any scroll animation where it is and rests the scroller at the current position, so
	 * that setFinalX and setFinalY move from there on the next frame.
	 */
	protected void stopScroll()
	{
		scroller.forceFinished(true);
		scroller.startScroll(scrollX(), scrollY(), 0, 0, 0);
		invalidate();
	}
	private static int clamp( int v, int max )
	{
		return Math.max(0, Math.min(v, max));
	}
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		viewWidth = w;
		viewHeight = h;
		// Runs on every resize and even before open, when pages is still null.
		layoutPages();
	}
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Nothing to move until the pages are laid out.
		if( pages == null || contentWidth <= 0 ) return false;
		if( event.getActionMasked() == MotionEvent.ACTION_DOWN ) flung = false;
		gestures.onTouchEvent(event);
		// The detector has already handled this event, so a fling it reported on this lift has set
		// flung first.
		if( event.getActionMasked() == MotionEvent.ACTION_UP && !flung ) snapToPage();
		invalidate();
		return true;
	}
	@Override
	public void computeScroll()
	{
		if( scroller.computeScrollOffset() )
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps frames coming until the scroller reports it has finished.
			postInvalidate();
		}
	}
	@Override
	protected void onDraw( Canvas canvas )
	{
		if( pages == null ) return;
		for( PageCell pc : pages )
			if( pc != null ) pc.draw(canvas);
	}
}
