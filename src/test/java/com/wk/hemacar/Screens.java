package com.wk.hemacar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.widget.dialog.LoadDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens under Robolectric the way a user meets them: start, wait, follow, look. */
public final class Screens {
    /** How long {@link #until} lets the app run at most for a server answer: generous, for a slow or busy machine. */
    public static final int MAX = 15_000;

    private Screens() {
    }

    /** Starts the activity that the intent names, through its whole create/start/resume. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; an implicit intent has no class here and
        // throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned activity is already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the main looper run while the app's clock moves on by the given time, and at least as long in real
     * time, so that real background work (HTTP) arrives too.
     */
    public static void wait(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Stops only once both the app's clock has moved by millis in 50 ms steps and as much real
        // time has passed. For example, wait(500) makes at least 10 steps and keeps going while
        // real time lags.
        for (int passed = 0; passed < millis || System.currentTimeMillis() < end; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets HTTP threads deliver answers that the next idle step then posts.
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, started for real; null if none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = started();
        return intent == null ? null : start(intent);
    }

    /** The intent of the next activity the app asked to start (not started); null if none. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first view in the tree showing exactly this text. */
    public static View withText(View root, String text) {
        // contentEquals compares characters, so styled (Spanned) text matches too; the search is
        // depth-first and returns the first hit.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view tree: class, id name, bounds and text, one view a line. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Hidden and gone views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // Ids without a resource entry (generated at runtime) make the lookup throw, so
                // the number is written instead.
                out.append(" #").append(view.getId());
            }
        }
        out.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sizes are clamped to at least 1 because a bitmap can't be 0 wide or high before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets the main looper run (as {@link #wait}) until the condition holds, at most maxMillis; answers whether it
     * holds. For server answers that may be slow on a busy machine.
     */
    public static boolean waitFor(BooleanSupplier condition, int maxMillis) throws InterruptedException {
        // The limit counts only the 100 ms waits, so slow conditions stretch the real time. The
        // last check decides the answer even after time runs out.
        for (int waited = 0; !condition.getAsBoolean() && waited < maxMillis; waited += 100) {
            wait(100);
        }
        return condition.getAsBoolean();
    }

    /** {@link #waitFor} at most {@link #MAX}. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, MAX);
    }

    /** A condition that may ask the server (see {@link Session#post}). */
    public interface Check {
        boolean holds() throws Exception;
    }

    /** Lets the app run until the condition, which may ask the server, holds, at most MAX; answers whether it holds. */
    public static boolean untilServer(Check condition) throws Exception {
        // The condition is checked before each 100 ms wait and once more at the end, so it may hit
        // the server many times.
        for (int waited = 0; !condition.holds() && waited < MAX; waited += 100) {
            wait(100);
        }
        return condition.holds();
    }

    /**
     * Lets the app run until no screen still open shows its loading dialog (widget/dialog/LoadDialog, open while
     * a request runs), at most MAX.
     */
    public static void loaded() throws InterruptedException {
        until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Activity owner = dialog.getOwnerActivity();
                // A closing screen's dialog is ignored because it may still report showing. A
                // dialog with no owner counts as open.
                if (dialog instanceof LoadDialog && dialog.isShowing() && (owner == null || !owner.isFinishing())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Starts the screen with the string extras (key, value pairs) and lets its requests answer. */
    public static Activity open(Class<?> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key/value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity a = start(intent);
        // A fixed 2.5 s gives the screen's first requests time to answer.
        wait(2500);
        return a;
    }

    /** MainActivity opened and its first requests (version check, home tab) answered. */
    public static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait(1000);
        return main;
    }

    /** Taps the fourth tab ("我的") of the bottom bar and lets its requests come back. */
    public static void accountTab(MainActivity main) throws Exception {
        // Reset first so that toast() reads only what the tab's requests show.
        ShadowToast.reset();
        ((View) main.findViewById(R.id.iv_bar4).getParent()).performClick();
        wait(1000);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and lets the app's work (and any HTTP) come back; toast() then reads what this tap showed. */
    public static void tap(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        wait(500);
    }

    /** Taps the form's submit button (ll_login); a toast, when given, is what the form must say at once. */
    public static void submit(Activity form, String toast) {
        ShadowToast.reset();
        form.findViewById(R.id.ll_login).performClick();
        // submit doesn't wait, so the given toast must appear during the click itself, as input
        // checks do.
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The latest toast since the last reset (as tap does), waiting for one up to MAX; null if none came. */
    public static String toast() throws InterruptedException {
        // If no toast comes within MAX this falls through and answers null.
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app run until the latest toast is the awaited one, at most MAX; answers the latest toast (null if none). */
    public static String toast(String awaited) throws InterruptedException {
        until(() -> awaited.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view in the tree showing exactly this text, waiting for it up to MAX; null if it never shows. */
    public static View find(View root, String text) throws InterruptedException {
        until(() -> withText(root, text) != null);
        return withText(root, text);
    }

    /** The list row (direct child of the list) showing the text, waiting for it up to MAX; null if none. */
    public static View row(ViewGroup list, String text) throws InterruptedException {
        View v = find(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The list (by id) in the screen's fragment of this type, waiting up to MAX for the fragment's view. */
    public static ListView list(Activity screen, Class<?> fragment, int id) throws InterruptedException {
        // The fragment's view exists only after its onCreateView, which may come later than the
        // screen.
        until(() -> fragmentView(screen, fragment) != null);
        View view = fragmentView(screen, fragment);
        if (view == null) {
            throw new AssertionError("no " + fragment.getSimpleName());
        }
        return (ListView) view.findViewById(id);
    }

    private static View fragmentView(Activity screen, Class<?> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The mListView (or null) of each of the app's tab fragments the screen holds, in the order they were added. */
    public static List<ListView> tabs(Activity screen) {
        List<ListView> out = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Every BaseFragment is expected to have a view by now; the entry is null when it has
            // no mListView.
            if (f instanceof BaseFragment) out.add((ListView) f.getView().findViewById(R.id.mListView));
        }
        return out;
    }

    /** The list of the open list dialog (widget/dialog/SelectDialog) once it has rows, waiting for it up to MAX; null if none. */
    public static ListView listDialog() throws InterruptedException {
        until(() -> openList() != null);
        return openList();
    }

    /** Taps the row showing text in the open list dialog once it offers the row, waiting for it up to MAX. */
    public static void pick(String text) throws InterruptedException {
        until(() -> offered(text) >= 0);
        int i = offered(text);
        if (i < 0) {
            throw new AssertionError("no row " + text);
        }
        // The position is also passed as the row id, and no row view is given.
        openList().performItemClick(null, i, i);
    }

    /** Taps the view, then the row showing text in the list dialog it opens. */
    public static void pick(Activity screen, int id, String text) throws InterruptedException {
        screen.findViewById(id).performClick();
        pick(text);
    }

    private static ListView openList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts. A list with no rows counts as not open, so callers wait
        // until rows are loaded.
        ListView list = dialog != null && dialog.isShowing() ? (ListView) dialog.findViewById(R.id.lv_select) : null;
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
    }

    /** Position of the row showing text in the open list dialog; -1 if none. */
    private static int offered(String text) {
        ListView list = openList();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals, so the adapter must hold the row texts themselves.
            if (text.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the view, opens the picker screen the caller started for a result, taps each text there once it
     * shows, and hands the picker's result back to the caller.
     */
    public static void pick(Activity caller, int id, Class<?> picker, String... taps) throws Exception {
        caller.findViewById(id).performClick();
        // Peeked, not taken, so next() can still start the picker.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity screen = next();
        for (String tap : taps) {
            find(screen.getWindow().getDecorView(), tap).performClick();
        }
        // The picker must have finished after the taps, or its result is not final.
        assertTrue(screen.isFinishing());
        // Delivers the picker's result to the caller as its onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
