package mam.reader.ilibrary;

import mam.reader.ijogja.R;

/**
 * Resource ids under the names the views read them by.
 */
public final class ResourceIds {

    public static final class Styleable {
        /** Declared in res/values/attrs_view.xml; index 0 is the font id. */
        public static final int[] MocoTextView = R.styleable.MocoTextView;
    }
}
