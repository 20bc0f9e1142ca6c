package mam.reader.ilibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Tracks soft keyboard visibility. A shrinking measured height means shown, and back while shown
 * means hidden. A listener must be set before either event, because it is called without a null
 * check.
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {

	private boolean keyboardVisible;
	private SoftKeyboardListener keyboardListener;

	public interface SoftKeyboardListener
	{
	    /*
	     * Called when the keyboard is going to be displayed
	     */
	    public void onKeyboardShown();

	    /*
	     * Called when the keyboard is going to be hidden
	     */
	    public void onKeyboardHidden();
	}

	public SoftKeyboardHandledLinearLayout(Context context) {
	    super(context);
	}

	public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SoftKeyboardHandledLinearLayout(Context context,
	        AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
	    //The back button hides a visible keyboard, so notify the listener
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardVisible) {
	        // Cleared before notifying, so a later shrink can report the keyboard as shown again.
	        keyboardVisible = false;
	        keyboardListener.onKeyboardHidden();
	    }
	    return super.dispatchKeyEventPreIme(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int height = MeasureSpec.getSize(heightMeasureSpec);

	    // The current height is larger than the height offered now, so the window was resized
	    // down; that is taken as the keyboard appearing. It is reported once until the flag is
	    // cleared.
	    if(getHeight() > height && !keyboardVisible) {  //Check if the keyboard is visible
	        keyboardVisible = true;
	        keyboardListener.onKeyboardShown();
	    }
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/*
	 * Sets a listener for the events defined in SoftKeyboardListener
	 */
	public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardListener listener) {
	    this.keyboardListener = listener;
	}
}
