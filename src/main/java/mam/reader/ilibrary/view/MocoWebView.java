/*
 * Declares only the two-argument constructor, which is the one used when a layout inflates the
 * view; it adds nothing else to WebView.
 */
package mam.reader.ilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the app's layouts (the payment page).
 */
public class MocoWebView extends WebView {
	public MocoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
