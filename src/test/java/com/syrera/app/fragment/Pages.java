/*
 * Robolectric helpers start SimpleBackActivity pages from the same intents the app builds and pass
 * results between them. open and start build a page from a page value and arguments, or from a
 * given intent, and show it. started and page capture the intent that an app step starts from a
 * bare activity. next and back are used together: next records the page's request code in REQUESTS
 * and back removes it to deliver the result, so back must follow next for the same page. The
 * remaining helpers read or tap views on a page that is already shown.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.show;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.widget.EditableItemView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import kankan.wheel.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Drives SimpleBack pages the way the app opens them, also for a result. */
public final class Pages {
    /**
     * Request codes stored under the page next started; back reads and removes them, and an entry
     * stays until back runs for its page.
     */
    private static final Map<Activity, Integer> REQUESTS = new HashMap<Activity, Integer>();

    private Pages() {
    }

    /** The page with its arguments, in the intent Navigator builds. */
    public static SimpleBackActivity open(SimpleBackPage page, Bundle args) {
        // The page is identified by its getValue() under BUNDLE_KEY_PAGE, and the arguments bundle
        // travels under BUNDLE_KEY_ARGS.
        return start(new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", page.getValue()).putExtra("BUNDLE_KEY_ARGS", args));
    }

    public static SimpleBackActivity start(Intent intent) {
        return show(Robolectric.buildActivity(SimpleBackActivity.class, intent)).get();
    }

    /** The intent that this step of the app (a Navigator call) starts from a plain activity. */
    public static Intent started(Consumer<Activity> step) {
        // A bare Activity is set up only to record what the step starts; the next started intent
        // is what the step launched from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        step.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The page that this step of the app opens from a plain activity, shown. */
    public static ActivityController<SimpleBackActivity> page(Consumer<Activity> step) {
        return show(Robolectric.buildActivity(SimpleBackActivity.class, started(step)));
    }

    public static SimpleBackActivity open(Consumer<Activity> step) {
        return page(step).get();
    }

    /** The fragment that the page shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(SimpleBackActivity page) {
        // Looks the fragment up by the FLAG_TAG tag and casts it to whatever type the caller
        // assigns, so a wrong type fails with ClassCastException at that assignment.
        return (T) page.getSupportFragmentManager().findFragmentByTag("FLAG_TAG");
    }

    /** The page that the caller has just started for a result. */
    public static SimpleBackActivity next(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The intent is parceled before the page starts, so the page receives copies of its
        // extras, as it would on a device.
        SimpleBackActivity page = start(parceled(started.intent));
        REQUESTS.put(page, started.requestCode);
        return page;
    }

    /** Hands the finished page's result back to the caller that started it. */
    public static void back(Activity caller, Activity page) {
        assertTrue("page still open", page.isFinishing());
        // back works only for pages started with next: remove yields the recorded code, while a
        // page without one yields null, which throws when unboxed to the int request code.
        shadowOf(caller).callOnActivityResult(REQUESTS.remove(page), shadowOf(page).getResultCode(),
                parceled(shadowOf(page).getResultIntent()));
    }

    /** A copy made as Android passes intents between activities, so no object is shared by both ends. */
    private static Intent parceled(Intent intent) {
        // Writes the intent into a parcel, rewinds to position 0 so the read starts at the first
        // written byte rather than the end, reads a new Intent, and recycles the parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The result extras a page finished with. */
    public static Bundle result(Activity page) {
        // Only a finished page has its final result, so this asserts that first before reading the
        // extras.
        assertTrue("page still open", page.isFinishing());
        return shadowOf(page).getResultIntent().getExtras();
    }

    public static void send(Activity page) {
        // Presses send in the page's options menu.
        shadowOf(page).clickMenuItem(com.syrera.app.R.id.public_menu_send);
    }

    public static String value(Activity activity, int rowId) {
        return ((EditableItemView) activity.findViewById(rowId)).getValue();
    }

    /** Taps the tag showing text in a FlowTagLayout. */
    public static void tapTag(Activity activity, int layoutId, String text) {
        // Compares each child's full text and clicks the first that matches; every child must be a
        // TextView or the cast throws, and no match fails the test.
        ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i)).getText().toString().equals(text)) {
                layout.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    /** Drags the wheel up by one item. */
    public static void spin(WheelView wheel) {
        // Sends a down event at y 100 and an up event at y 60, a 40-pixel upward drag with both
        // events at time 0.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 60, 0));
    }

    /**
     * Depth-first search from root, root included, that returns the first view of the type in
     * child order, or null; the tests use it to reach the list inside a dialog's decor view.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
