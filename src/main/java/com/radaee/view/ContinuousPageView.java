/*
 * Stacks every page of the document in one vertical column, scaled so the widest page fills the
 * view width less one gap, and maps a touch point to the page under it by binary search over the
 * stacked cells.
 */
package com.radaee.view;

import android.content.Context;

public class ContinuousPageView extends PageViewBase
{
	public ContinuousPageView(Context c)
	{
		super(c);
	}
	@Override
	public int getPageAt( int x, int y )
	{
		int i, low, high, mid;
		PageCell pc;
		
		if( pages == null ) return -1;
		
		x += scrollX();
		y += scrollY();
		
		high = pages.length - 1;
		low = 0;
		
		// Points above the first page's bottom clamp to page 0 and points below the last bottom
		// clamp to the last page, so the search only runs inside the column.
		if( y < pages[0].getBottom() ) return 0;
		if( y > pages[high].getBottom() ) return high;
		
		while( low <= high )
		{
			mid = (high + low) >> 1;
			pc = pages[mid];
			i = pc.hitTest(y, gap >> 1);
			if( i == -1 )
				high = mid - 1;
			else if( i == 1 )
				low = mid + 1;
			else
			{
				if( pc.getWidth() > 0 && pc.getHeight() > 0 )
					return mid;
				return -1;
			}
		}
		return -1;
	}
	@Override
	public void layoutPages()
	{
		if( viewWidth <= 0 || viewHeight <= 0 || document == null || pages == null )
			return;
		int pcount = pages.length;
		int i;
		//calc max w
		float maxw = 0;
		for( i = 0; i < pcount; i++ )
		{
			float pw = document.GetPageWidth(i);
			if( maxw < pw ) maxw = pw;
		}
		//calc totalZoom
		minZoom = (float)(viewWidth - gap) / maxw;
		maxZoom = minZoom * maxZoomRatio;
		if( zoom < minZoom ) zoom = minZoom;
		if( zoom > maxZoom ) zoom = maxZoom;
		boolean pinch = zoom / minZoom > fitThreshold;

		//layout pages;
		contentWidth = (int)(zoom * maxw);
		contentHeight = 0;
		int top = gap >> 1;
		for( i = 0; i < pcount; i++ )
		{
			int pw = (int)(document.GetPageWidth(i) * zoom);
			int ph = (int)(document.GetPageHeight(i) * zoom);
			// Centres each page in the column: zoom 2, widest page 300 and gap 20 give a 200-wide
			// page a left of (600 + 20 - 400) >> 1 = 110.
			int left = ((int)(zoom * maxw) + gap - pw) >> 1;
			pages[i].layout( render_context, left, top, zoom, pinch );
			top += ph + gap;
		}
		contentHeight = top - (gap >> 1);
	}
}
