/*
 * Text view that takes a numeric font code, from the font XML attribute or from setFont, and turns
 * it into one of six system sans-serif families plus a style. In each code the hundreds digit
 * picks the family (1 sans-serif, 2 light, 3 thin, 4 condensed, 5 black, 6 medium), the tens digit
 * picks bold and the units digit picks italic. Only the sixteen listed combinations are
 * recognised. The constructor reads the attribute and passes it to setFont, which can be called
 * again later to change the font.
 */
package mam.reader.ilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import mam.reader.ijogja.R;

public class MocoTextView extends TextView {

	Context context;
	String sansSerifFamily = "sans-serif";
	String lightFamily = "sans-serif-light";
	String thinFamily = "sans-serif-thin";
	String condensedFamily = "sans-serif-condensed";
	String blackFamily = "sans-serif-black";
	String mediumFamily = "sans-serif-medium";
	
    /**
     * Codes accepted by setFont; for example 411 is condensed, bold and italic.
     */
    static int SANS_REGULAR = 100;
    static int SANS_ITALIC = 101;
    static int SANS_BOLD = 110;
    static int SANS_BOLD_ITALIC = 111;
    static int LIGHT_REGULAR = 200;
    static int LIGHT_ITALIC = 201;
    static int THIN_REGULAR = 300;
    static int THIN_ITALIC = 301;
    static int CONDENSED_REGULAR = 400;
    static int CONDENSED_ITALIC = 401;
    static int CONDENSED_BOLD = 410;
    static int CONDENSED_BOLD_ITALIC = 411;
    static int BLACK_REGULAR = 500;
    static int BLACK_ITALIC = 501;
    static int MEDIUM_REGULAR = 600;
    static int MEDIUM_ITALIC = 601;

    
	/**
	 * setFont uses this in place of code 0, so a view without the attribute gets regular
	 * sans-serif.
	 */
	int defaultFont = SANS_REGULAR;

	public MocoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Reads the font attribute. An absent attribute yields 0, which setFont maps
		// to the default.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MocoTextView, 0, 0);
        setFont(ta.getInteger(R.styleable.MocoTextView_font, 0));
        ta.recycle();
        
	}

	@Override
    protected void onDraw(Canvas canvas) {		
        super.onDraw(canvas);
    }
	
	/**
	 * Maps a code to a family and style, so 201 gives light italic. A code that is not in the
	 * switch, such as 210, keeps the current typeface but still triggers a redraw and relayout.
	 */
	public void setFont(int fontId){
    	if(fontId == 0)
    		fontId = defaultFont;
    	
    	// stays null for unknown ids, leaving the current typeface untouched
    	String fontCode=null;
    	int style=Typeface.NORMAL;
    	
    	switch (fontId) {
    	case 100:
    		fontCode=sansSerifFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 101:
    		fontCode=sansSerifFamily;
    		style=Typeface.ITALIC;
    		break;
    	case 110:
    		fontCode=sansSerifFamily;
    		style=Typeface.BOLD;
    		break;
    	case 111:
    		fontCode=sansSerifFamily;
    		style=Typeface.BOLD_ITALIC;
    		break;
    	case 200:
    		fontCode=lightFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 201:
    		fontCode=lightFamily;
    		style=Typeface.ITALIC;
    		break;
    	case 300:
    		fontCode=thinFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 301:
    		fontCode=thinFamily;
    		style=Typeface.ITALIC;
    		break;
    	case 400:
    		fontCode=condensedFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 401:
    		fontCode=condensedFamily;
    		style=Typeface.ITALIC;
    		break;
    	case 410:
    		fontCode=condensedFamily;
    		style=Typeface.BOLD;
    		break;
    	case 411:
    		fontCode=condensedFamily;
    		style=Typeface.BOLD_ITALIC;
    		break;
    	case 500:
    		fontCode=blackFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 501:
    		fontCode=blackFamily;
    		style=Typeface.ITALIC;
    		break;
    	case 600:
    		fontCode=mediumFamily;
    		style=Typeface.NORMAL;
    		break;
    	case 601:
    		fontCode=mediumFamily;
    		style=Typeface.ITALIC;
    		break;
    	default:
    		break;
    	}
    	
    	if (fontCode != null) {
    		this.setTypeface(Typeface.create(fontCode,style));
    	}
    	
        // Redraw and relayout, because a different typeface can change the measured size of the
        // text.
        this.invalidate();
        this.requestLayout();
    }
}
