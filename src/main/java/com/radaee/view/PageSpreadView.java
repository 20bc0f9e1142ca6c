/*
 * Arranges pages horizontally in slots holding one page or a side-by-side pair, each slot at least
 * one view wide, laid end to end. layoutPages builds the slots and positions the page cells;
 * setLayout stores the flags and re-runs it; getPageAt, onFling, scrollToPage and snapToPage all
 * read the slot ranges it leaves behind. In portrait a slot pairs pages only where a pair flag
 * asks; in landscape pages pair unless a reverse flag forbids it. Right-to-left reading mirrors
 * every range after layout.
 */
package com.radaee.view;

import android.content.Context;

public class PageSpreadView extends PageViewBase
{
	/**
	 * One entry per slot in reading order; null until layoutPages has run with a usable view and
	 * document.
	 */
	private PageSlot []slots;
	/**
	 * Portrait only: a true entry pairs that slot's page with the next one; null or too short
	 * means single pages.
	 */
	private boolean []pair_flags;
	/**
	 * Landscape only: a false entry keeps that slot to one page; null or too short means pairing.
	 */
	private boolean []reverse_flags;
	private boolean fromright = false;
	/**
	 * When false, each page is centred vertically in the content height instead of sitting half a
	 * gap from the top.
	 */
	private boolean topalign = true;
	
	public PageSpreadView(Context c) {
		super(c);
	}

	@Override
	public boolean onFling(int x, int y, float vx, float vy, float ax, float ay)
	{
		// Returns false for flings where vertical acceleration outweighs horizontal, horizontal
		// velocity is under a quarter view width, or horizontal acceleration is under half a view
		// width.
		float vax = ax < 0 ? -ax : ax;
		float vay = ay < 0 ? -ay : ay;
		if( vax < vay ) return false;
		if( vx > -( viewWidth >> 2) && vx < ( viewWidth >> 2) ) return false;
		if( vax < ( viewWidth >> 1) && vax > -( viewWidth >> 1) ) return false;
		int sx = scrollX();
		int sy = scrollY();
		// A rightward fling shows the slot to the left with its right end at the view's right
		// edge; a leftward fling scrolls to this slot's end, where the slot to its right begins;
		// at the outer ends it stops at the content edge. The two branches differ only in which
		// index lies to the left.
		for( int i = 0; i < slots.length; i++ )
		{
			PageSlot ps = slots[i];
			if( x >= ps.start && x < ps.end )
			{
				this.stopScroll();
				if( fromright )
				{
					if( vx > 0 )
					{
						if( i < slots.length - 1 ) this.scroller.startScroll(sx, sy, slots[i + 1].end - this.viewWidth - sx, 0);
						else scroller.startScroll(sx, sy, -sx, 0);
					}
					else 
					{
						if( i > 0 ) this.scroller.startScroll(sx, sy, ps.end - sx, 0);
						else scroller.startScroll(sx, sy, ps.end - this.viewWidth - sx, 0);
					}
				}
				else
				{
					if( vx > 0 )
					{
						if( i > 0 ) this.scroller.startScroll(sx, sy, slots[i - 1].end - this.viewWidth - sx, 0);
						else scroller.startScroll(sx, sy, -sx, 0);
					}
					else 
					{
						if( i < slots.length - 1 ) this.scroller.startScroll(sx, sy, ps.end - sx, 0);
						else scroller.startScroll(sx, sy, ps.end - this.viewWidth - sx, 0);
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public int getPageAt(int x, int y) 
	{
		// Only x is consulted, since slots have no vertical range.
		if( this.pages == null || pages.length <= 0 || slots == null ) return -1;
		int l = 0;
		int r = slots.length - 1;
		int mid;
		PageSlot ps;
		x += scrollX();
		// Mirrored slots have starts that fall as the index rises, so the halves of the search
		// swap.
		if( fromright )
		{
			while( l <= r )
			{
				mid = (l + r) >> 1;
				ps = slots[mid];
				if( x < ps.start )
					l = mid + 1;
				else if( x > ps.end )
					r = mid - 1;
				else
				{
					PageCell pc0 = pages[ps.low];
					// Within a pair, low is always the left-hand page, so x past its right edge
					// falls on the other page.
					if( ps.high >= 0 && x > pc0.getLeft() + pc0.getWidth() )
						return ps.high;
					return ps.low;
				}
			}
			// No slot matched, so x lies off the content; r below zero means the side where page 0
			// sits.
			return r<0?0:pages.length - 1;
		}
		else
		{
			while( l <= r )
			{
				mid = (l + r) >> 1;
				ps = slots[mid];
				if( x < ps.start )
					r = mid - 1;
				else if( x > ps.end )
					l = mid + 1;
				else
				{
					PageCell pc0 = pages[ps.low];
					if( ps.high >= 0 && x > pc0.getLeft() + pc0.getWidth() )
						return ps.high;
					return ps.low;
				}
			}
			return r<0?0:pages.length - 1;
		}
	}

	/**
	 * The arrays are stored, not copied, and the layout is rebuilt at once.
	 */
	public void setLayout( boolean []pairs, boolean []rpairs, boolean fromright, boolean topalign )
	{
		this.pair_flags = pairs;
		this.reverse_flags = rpairs;
		this.fromright = fromright;
		this.topalign = topalign;
		this.layoutPages();
	}
	@Override
	public void scrollToPage( int idx )
	{
		if( pages == null || document == null || viewWidth <= 0 || viewHeight <= 0 )
			return;
		this.stopScroll();
		
		for( int i = 0; i < slots.length; i++)
		{
			PageSlot ps = slots[i];
			if( idx == ps.low || idx == ps.high )
			{
				// Centres the view on the slot holding idx: a slot from 1000 to 2200 in an
				// 800-wide view gives 1000 + (1200 - 800) / 2 = 1200.
				int x = slots[i].start + (slots[i].end - slots[i].start - viewWidth ) / 2;
				scroller.setFinalX(x);
				return;
			}
		}
	}
	@Override
	public void layoutPages()
	{
		float zm;
		float w = 0;
		float h = 0;
		boolean pinch;

		if( document == null || viewWidth <= gap || viewHeight <= gap )
			return;
		int pcount = document.GetPageCount();
		// Existing cells are kept across layouts and only repositioned; missing ones are created
		// below.
		if( pages == null )
		{
			pages = new PageCell[ pcount ];
		}
		int i;
		int slot_num = 0;
		int s_left = 0;
		int s_width;
		int caret = 0;
		if( viewHeight > viewWidth )
		{
			//calc max-w,max-h
			for( i = 0; i < pcount; slot_num++, i++ )
			{
				// The first pass counts slots and finds the widest slot and tallest page in page
				// units. Its pairing test must match the second pass exactly, because slot_num
				// sizes the array the second pass fills. The last page is never paired.
				if( pair_flags != null && slot_num < pair_flags.length && pair_flags[slot_num] && i < pcount - 1 )
				{
					float tw = document.GetPageWidth(i) + document.GetPageWidth(i+1);
					if( w < tw ) w = tw;
					float th = document.GetPageHeight(i);
					if( h < th ) h = th;
					th = document.GetPageHeight(i + 1);
					if( h < th ) h = th;
					i++;
				}
				else
				{
					float tw = document.GetPageWidth(i);
					if( w < tw ) w = tw;
					float th = document.GetPageHeight(i);
					if( h < th ) h = th;
				}
			}
			//calc totalZoom
			minZoom = (float)(viewWidth - gap) / w;
			zm = (float)(viewHeight - gap) / h;
			if( minZoom > zm ) minZoom = zm;
			maxZoom = minZoom * maxZoomRatio;
			if( zoom < minZoom ) zoom = minZoom;
			if( zoom > maxZoom ) zoom = maxZoom;
			pinch = zoom / minZoom > fitThreshold;
			contentHeight = (int)(h * zoom) + gap;
			if( contentHeight < viewHeight ) contentHeight = viewHeight;
			//init slots;
			slots = new PageSlot[slot_num];
			for( i = 0; i < slots.length; i++ )
			{
				PageSlot ps = new PageSlot();
				if( pair_flags != null && i < pair_flags.length && pair_flags[i] && caret < pcount - 1 )
				{
					// The pair is centred in a slot at least one view wide, with the second page
					// butted against the first's right edge.
					int pgw = (int)((document.GetPageWidth(caret) + document.GetPageWidth(caret+1)) * zoom);
					s_width = pgw + gap;
					if( s_width < viewWidth ) s_width = viewWidth;
					ps.high = caret + 1;
					ps.low = caret;
					ps.start = s_left;
					ps.end = s_left + s_width;
					if( pages[caret] == null )
					{
						pages[caret] = new PageCell(document, caret);
					}
					if( pages[caret+1] == null )
					{
						pages[caret+1] = new PageCell(document, caret + 1);
					}
					if( topalign )
					{
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, gap/2, zoom, pinch);
						pages[caret + 1].layout(render_context, pages[caret].getLeft() + pages[caret].getWidth(), gap/2, zoom, pinch);
					}
					else
					{
						// Each page is centred by its own height, so pages of different heights
						// share a centre line.
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, (int)(contentHeight - document.GetPageHeight(caret) * zoom) / 2, zoom, pinch);
						pages[caret + 1].layout(render_context, pages[caret].getLeft() + pages[caret].getWidth(), (int)(contentHeight - document.GetPageHeight(caret + 1) * zoom) / 2, zoom, pinch);
					}
					caret += 2;
				}
				else 
				{
					int pgw = (int)(document.GetPageWidth(caret) * zoom);
					s_width = pgw + gap;
					if( s_width < viewWidth ) s_width = viewWidth;
					ps.high = -1;
					ps.low = caret;
					ps.start = s_left;
					ps.end = s_left + s_width;
					if( pages[caret] == null )
					{
						pages[caret] = new PageCell(document, caret);
					}
					if( topalign )
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, gap / 2, zoom, pinch);
					else
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, (int)(contentHeight - document.GetPageHeight(caret) * zoom) / 2, zoom, pinch);
					caret++;
				}
				// Slots abut, so each start equals the previous end.
				s_left += s_width;
				slots[i] = ps;
			}
		}
		else
		{
			//calc max-w,max-h
			for( i = 0; i < pcount; slot_num++, i++ )
			{
				// A slot holds one page only when its reverse flag exists and is false, or at the
				// last page.
				if( reverse_flags != null && slot_num < reverse_flags.length && !reverse_flags[slot_num] || i >= pcount - 1 )
				{
					float tw = document.GetPageWidth(i);
					if( w < tw ) w = tw;
					float th = document.GetPageHeight(i);
					if( h < th ) h = th;
				}
				else
				{
					float tw = document.GetPageWidth(i) + document.GetPageWidth(i+1);
					if( w < tw ) w = tw;
					float th = document.GetPageHeight(i);
					if( h < th ) h = th;
					th = document.GetPageHeight(i + 1);
					if( h < th ) h = th;
					i++;
				}
			}
			//calc totalZoom
			minZoom = (float)(viewWidth - gap) / w;
			zm = (float)(viewHeight - gap) / h;
			if( minZoom > zm ) minZoom = zm;
			maxZoom = minZoom * maxZoomRatio;
			if( zoom < minZoom ) zoom = minZoom;
			if( zoom > maxZoom ) zoom = maxZoom;
			pinch = zoom / minZoom > fitThreshold;
			contentHeight = (int)(h * zoom) + gap;
			if( contentHeight < viewHeight ) contentHeight = viewHeight;
			//init slots;
			slots = new PageSlot[slot_num];
			for( i = 0; i < slots.length; i++ )
			{
				PageSlot ps = new PageSlot();
				if( reverse_flags != null && i < reverse_flags.length && !reverse_flags[i] || caret >= pcount - 1 )
				{
					int pgw = (int)(document.GetPageWidth(caret) * zoom);
					s_width = pgw + gap;
					if( s_width < viewWidth ) s_width = viewWidth;
					ps.high = -1;
					ps.low = caret;
					ps.start = s_left;
					ps.end = s_left + s_width;
					if( pages[caret] == null )
					{
						pages[caret] = new PageCell(document, caret);
					}
					if( topalign )
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, gap / 2, zoom, pinch);
					else
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, (int)(contentHeight - document.GetPageHeight(caret) * zoom) / 2, zoom, pinch);
					caret++;
				}
				else 
				{
					int pgw = (int)((document.GetPageWidth(caret) + document.GetPageWidth(caret+1)) * zoom);
					s_width = pgw + gap;
					if( s_width < viewWidth ) s_width = viewWidth;
					ps.high = caret + 1;
					ps.low = caret;
					ps.start = s_left;
					ps.end = s_left + s_width;
					if( pages[caret] == null )
					{
						pages[caret] = new PageCell(document, caret);
					}
					if( pages[caret+1] == null )
					{
						pages[caret+1] = new PageCell(document, caret + 1);
					}
					if( topalign )
					{
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, gap/2, zoom, pinch);
						pages[caret + 1].layout(render_context, pages[caret].getLeft() + pages[caret].getWidth(), gap/2, zoom, pinch);
					}
					else
					{
						pages[caret].layout(render_context, s_left + (s_width - pgw) / 2, (int)(contentHeight - document.GetPageHeight(caret) * zoom) / 2, zoom, pinch);
						pages[caret + 1].layout(render_context, pages[caret].getLeft() + pages[caret].getWidth(), (int)(contentHeight - document.GetPageHeight(caret + 1) * zoom) / 2, zoom, pinch);
					}
					caret += 2;
				}
				s_left += s_width;
				slots[i] = ps;
			}
		}
		contentWidth = s_left;
		//mirror slots and pages for right-to-left reading
		if( fromright )
		{
			for( i = 0; i < slot_num; i++ )
			{
				PageSlot ps = slots[i];
				int s = ps.start;
				// A range maps to [W - end, W - start]: in a 3000-wide content a slot 0..1000
				// becomes 2000..3000. Swapping a pair keeps low as the left-hand page for
				// getPageAt.
				ps.start = contentWidth - ps.end;
				ps.end = contentWidth - s;
				if( ps.high >= 0 )
				{
					int itmp = ps.low;
					ps.low = ps.high;
					ps.high = itmp;
				}
			}
			for( i = 0; i < pcount; i++ )
			{
				PageCell pc = pages[i];
				pc.setLeft(contentWidth - (pc.getLeft() + pc.getWidth()));
			}
		}
	}
	@Override
	public void snapToPage()
	{
		int scrollX = scrollX();
		int scrollY = scrollY();
		if( fromright )
		{
			// Starts fall with the index here, so the first slot starting at or before scrollX is
			// the one under the view's left edge.
			for( int i = 0; i < slots.length; i++ )
			{
				PageSlot slot = slots[i];
				if( scrollX >= slot.start )
				{
					scroller.abortAnimation();
					scroller.forceFinished(true);
					if( scrollX > slot.end - viewWidth )
					{
						if( slot.end - scrollX <= viewWidth / 2 && i > 0 )
							scroller.startScroll(scrollX, scrollY, slot.end - scrollX, 0);
						else
							scroller.startScroll(scrollX, scrollY, slot.end - scrollX- this.viewWidth, 0);
					}
					return;
				}
			}
		}
		else
		{
			for( int i = 0; i < slots.length; i++ )
			{
				PageSlot slot = slots[i];
				// Picks the slot under the view's left edge. If the view reaches past its end, the
				// view advances to the next slot when at most half a view of this one shows, else
				// pulls back so this slot's end meets the right edge: view 800, end 2000, scrollX
				// 1700 moves +300, scrollX 1400 moves -200.
				if( scrollX < slot.end )
				{
					scroller.abortAnimation();
					scroller.forceFinished(true);
					
					if( scrollX > slot.end - viewWidth )
					{
						if( slot.end - scrollX <= viewWidth / 2 && i < slots.length - 1 )
							scroller.startScroll(scrollX, scrollY, slot.end - scrollX, 0);
						else
							scroller.startScroll(scrollX, scrollY, slot.end - scrollX- this.viewWidth, 0);
					}
					return;
				}
			}
		}
	}
	/**
	 * high is -1 for a single-page slot; start and end bound the slot in content x.
	 */
	private class PageSlot
	{
		int low;
		int high;
		int start;
		int end;
	}
}
