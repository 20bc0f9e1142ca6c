package com.radaee.pdf;

/**
 * Stands in for the PDF renderer's document (a library no registry serves). It holds only the
 * page sizes, in PDF points, that com.radaee.view lays out.
 */
public class Document
{
	private final float []widths;
	private final float []heights;

	/** widths[i] and heights[i] are the size of page i. */
	public Document( float []widths, float []heights )
	{
		// The real Document is opened from a PDF file, not given page sizes.
		this.widths = widths;
		this.heights = heights;
	}
	public int GetPageCount()
	{
		return widths.length;
	}
	public float GetPageWidth( int page )
	{
		return widths[page];
	}
	public float GetPageHeight( int page )
	{
		return heights[page];
	}
}
