/*
 * Robolectric tests for four custom views: MocoTextView's font ids, SpinnerTrigger's report of a
 * repeated selection, SoftKeyboardHandledLinearLayout's keyboard callbacks, and SmartViewPager's
 * requests to its parent about touch interception. Each test records callbacks in events and
 * compares that list with the expected order.
 */
package mam.reader.ilibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mam.reader.ijogja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty events
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> events = new ArrayList<>();

    @Test
    public void mocoTextViewAppliesFontIds() {
        MocoTextView tv = new MocoTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.font, "411").build());
        assertEquals(Typeface.BOLD_ITALIC, tv.getTypeface().getStyle());
        tv.setFont(MocoTextView.LIGHT_ITALIC);
        Typeface light = tv.getTypeface();
        assertEquals(Typeface.ITALIC, light.getStyle());
        tv.setFont(999); // unknown id keeps the typeface
        assertSame(light, tv.getTypeface());
        tv.setFont(0); // default: sans regular
        assertEquals(Typeface.NORMAL, tv.getTypeface().getStyle());
    }

    @Test
    public void spinnerTriggerReportsReselectingTheSameItem() {
        SpinnerTrigger spinner = new SpinnerTrigger(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                events.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        activity.setContentView(spinner);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the selection reported while the spinner was first laid out, so only the two
        // explicit ones are counted.
        events.clear();
        // Robolectric's shadow reports every setSelection(int) itself, so the two-argument form
        // shows what the platform does.
        for (int i = 0; i < 2; i++) {
            spinner.setSelection(1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both selections of item 1 are reported, though the second picks the item already
        // selected.
        assertEquals(Arrays.asList(1, 1), events);
    }

    @Test
    public void softKeyboardLayoutReportsShownOnShrinkAndHiddenOnBack() {
        SoftKeyboardHandledLinearLayout layout = new SoftKeyboardHandledLinearLayout(activity);
        layout.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                events.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                events.add("hidden");
            }
        });
        // The layout is placed at 480 by 800 first; measuring it 500 high then counts as a shrink
        // and reports shown, while the further shrink to 400 reports nothing because the keyboard
        // is already shown.
        layout.layout(0, 0, 480, 800);
        int w = MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY);
        layout.measure(w, MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        layout.measure(w, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        layout.measure(w, MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY)); // already shown
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back key seen before the input method reports hidden only once.
        layout.dispatchKeyEventPreIme(back);
        layout.dispatchKeyEventPreIme(back); // already hidden
        assertEquals(Arrays.asList("shown", "hidden"), events);
    }

    @Test
    public void smartViewPagerClaimsOnlyHorizontalDragsUntilLift() {
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                events.add(disallow);
            }
        };
        SmartViewPager pager = new SmartViewPager(activity, null);
        parent.addView(pager);
        // Each row is action, x, y. The vertical drag moves 5 across and 60 down, and the
        // horizontal one 60 across and 5 down before turning mostly downward.
        int[][] vertical = {{MotionEvent.ACTION_DOWN, 100, 100}, {MotionEvent.ACTION_MOVE, 105, 160}, {MotionEvent.ACTION_UP, 105, 160}};
        int[][] horizontal = {{MotionEvent.ACTION_DOWN, 100, 100}, {MotionEvent.ACTION_MOVE, 160, 105},
                {MotionEvent.ACTION_MOVE, 165, 200}, {MotionEvent.ACTION_UP, 165, 200}};
        for (int[][] drag : new int[][][]{vertical, horizontal}) {
            for (int[] e : drag) pager.onTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
        }
        // Every event asks the parent once: the vertical drag never claims the touch, the
        // horizontal one claims it from its first move and keeps it through the later steep move,
        // and lifting releases it.
        assertEquals(Arrays.asList(false, false, false, false, true, true, false), events);
    }
}
