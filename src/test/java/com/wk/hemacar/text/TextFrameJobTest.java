/*
 * Robolectric tests that drive the screen started by TextFrameActivity, with TestServer started in
 * setUp ahead of the screen so both exist before each test. One test opens the area selector
 * dialog and picks three levels, each found in that dialog's list. It expects the dialog to close
 * after the last pick. The other test opens the warning dialog, taps its confirm area, and expects
 * a toast and a closed dialog.
 */
package com.wk.hemacar.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The address-selector / dialog demo screen (TextFrameActivity). */
@RunWith(RobolectricTestRunner.class)
public class TextFrameJobTest {
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TextFrameActivity.class));
    }

    @Test
    public void pickingDownToTheLastLevelClosesTheSelector() throws Exception {
        screen.findViewById(R.id.tv_selector_area).performClick();
        // Both checks are needed because getLatestDialog is null until some dialog has been shown;
        // the && stops before findViewById is called on null.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(selector.isShowing());
        for (String place : new String[]{"湖北省", "武汉市", "洪山区"}) {
            // The list view is looked up again on every pass because each pick is expected to
            // refill it with the next level's rows.
            ListView list = selector.findViewById(R.id.listView);
            View row = Screens.find(list, place);   // each level's list comes from the server
            assertNotNull(place, row);
            // performItemClick takes an adapter position, so getPositionForView maps the found row
            // back to one, and the same number is passed as the row id.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, position);
        }
        Screens.until(() -> !selector.isShowing());
        assertFalse("no streets under 洪山区: the choice is complete", selector.isShowing());
        assertNotNull(Screens.withText(selector.getWindow().getDecorView(), "洪山区"));
    }

    @Test
    public void theWarningDialogConfirmsAndCloses() throws Exception {
        screen.findViewById(R.id.tv_warning).performClick();
        // There is no wait here, unlike the selector: the click is expected to show this dialog at
        // once.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.rl_ok).performClick();
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        assertFalse(warning.isShowing());
    }
}
