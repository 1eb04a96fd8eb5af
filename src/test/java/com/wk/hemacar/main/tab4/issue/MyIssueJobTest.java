/*
 * Tests my-posts screens against the test server. A new post by a fresh account appears in the
 * review tab, and a long press offers to delete it. The count helper asks the server how many
 * posts the user has. The longPress helper calls the list's long-click listener directly and then
 * taps confirm or cancel in the newest dialog.
 */
package com.wk.hemacar.main.tab4.issue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab3.LegacySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My circle posts by review state, and deleting one by a long press. */
@RunWith(RobolectricTestRunner.class)
public class MyIssueJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Counts the records the server lists for uid. The test uses it to show that cancelling keeps
     * the post and confirming removes it.
     */
    private static int count(String uid) throws Exception {
        return Session.post("/cireDynamics/dynamicListForUser", null, "userId", uid)
                .getJSONObject("data").getJSONArray("records").length();
    }

    private static void longPress(ListView list, View row, boolean confirm) throws Exception {
        // Calls the listener itself with position 0, so the row must be the first in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.rl_ok : R.id.rl_cancle).performClick();
        Screens.loaded();
    }

    @Test
    public void pendingPostIsListedUnderReviewAndDeletedOnConfirm() throws Exception {
        String uid = Session.legacy(Session.withSchool()).getUid();
        LegacySession.newPost(uid, "等审核的动态");
        Activity issues = Screens.open(MyIssueActivity.class);
        ListView pending = Screens.tabs(issues).get(0);
        View row = Screens.row(pending, "等审核的动态");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_shenhe).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.LL_ZZ).getVisibility());
        // The approved tab has no adapter at all, not just an empty one.
        assertNull("not among the approved ones", Screens.tabs(issues).get(1).getAdapter());

        longPress(pending, row, false);
        assertEquals(1, count(uid));
        longPress(pending, row, true);
        assertEquals(0, count(uid));
        // The server count drops at once, but the list updates asynchronously, so the test waits
        // for the adapter to empty.
        Screens.until(() -> pending.getAdapter().getCount() == 0);
        assertEquals(0, pending.getAdapter().getCount());
        // ListView.getCount matches the adapter only after a data change has been reported to the
        // list.
        assertEquals("the list was told of it", 0, pending.getCount());
    }
}
