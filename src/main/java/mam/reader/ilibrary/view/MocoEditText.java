/*
 * Text field that, once inflated from layout XML, switches its typeface to the normal style of the
 * sans-serif system family and redraws.
 */
package mam.reader.ilibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MocoEditText extends EditText {
	Context context;
	String typefaceName = "sans-serif";
	public MocoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setTypeface(Typeface.create(typefaceName,Typeface.NORMAL));
        this.invalidate();
        this.requestLayout();
	}
}
