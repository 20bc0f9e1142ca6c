/*
 * Holds one page's rectangle in content pixels. layout sizes it from the document's page size at a
 * zoom and stores the paint, and after that hitTest, the getters and draw all read that rectangle.
 */
package com.radaee.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.radaee.pdf.Document;

/**
 * The box of one page in content coordinates. layout places and sizes it at a zoom; the views
 * test points against it and draw it.
 */
public class PageCell
{
	private final Document doc;
	private final int pageno;
	/**
	 * Null until the first layout, so draw paints nothing before then.
	 */
	private Paint paint;
	private int left;
	private int top;
	private int width;
	private int height;

	public PageCell( Document doc, int pageno )
	{
		this.doc = doc;
		this.pageno = pageno;
	}
	/**
	 * Puts the top-left corner at (left, top) and sizes the cell to the page size times zoom; rc
	 * is the paint it is drawn with. pinch (zoomed in past the fit) changes nothing here, as there
	 * is no renderer to draw the page at a finer scale.
	 */
	public void layout( Paint rc, int left, int top, float zoom, boolean pinch )
	{
		this.paint = rc;
		this.left = left;
		this.top = top;
		// Truncated to whole pixels: a page 612 wide at zoom 1.5 gives 918.
		this.width = (int)(doc.GetPageWidth(pageno) * zoom);
		this.height = (int)(doc.GetPageHeight(pageno) * zoom);
	}
	/**
	 * Returns -1 if y lies above the cell widened by margin at top and bottom, 1 if below it, and
	 * 0 if inside.
	 */
	public int hitTest( int y, int margin )
	{
		// With top 100, height 500 and margin 10, y 89 gives -1, y 610 gives 1 and y 609 gives 0,
		// so the widened bottom edge is exclusive.
		if( y < top - margin ) return -1;
		if( y >= top + height + margin ) return 1;
		return 0;
	}
	void draw( Canvas canvas )
	{
		if( paint != null ) canvas.drawRect(left, top, left + width, top + height, paint);
	}
	public int getLeft()
	{
		return left;
	}
	public void setLeft( int left )
	{
		this.left = left;
	}
	public int getTop()
	{
		return top;
	}
	public int getBottom()
	{
		return top + height;
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
}
