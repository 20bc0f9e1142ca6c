/*
 * Spinner whose two setSelection overloads first use reflection to clear a private field,
 * mOldSelectedPosition, declared three superclasses above this class, and then delegate to
 * Spinner.
 */
package mam.reader.ilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class SpinnerTrigger extends Spinner {

    public SpinnerTrigger(Context context) {
        super(context);
    }
    public SpinnerTrigger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SpinnerTrigger(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void resetSelectedPosition() { //set mOldSelectedPosition to -1 using reflection
        Field oldSelectedField;
        try {
            // The lookup starts from getClass(), so in a subclass of SpinnerTrigger it would start
            // one level lower and search a different class.
            oldSelectedField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
            oldSelectedField.setAccessible(true);
            oldSelectedField.setInt(this, -1);
        } catch (Exception e) {
            Log.d("Exception Private", "ex", e);
        }

    }

    @Override
    public void setSelection(int position) {
        resetSelectedPosition();
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        resetSelectedPosition();
        super.setSelection(position, animate);
    }
}
