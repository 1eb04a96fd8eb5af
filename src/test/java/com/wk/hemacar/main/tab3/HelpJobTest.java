/*
 * Logs in a legacy user with a school and opens HelpActivity with id "1". It first checks the
 * content rules: an empty text and a 1001-character text are each refused with a toast. It then
 * answers the image picker with a temporary file, posts a short text, and confirms the dialog that
 * follows. MyIssueActivity must open and HelpActivity must be finishing. Last, it reads the user's
 * post list from the server and checks the newest record's text, image URL and isHide value.
 */
package com.wk.hemacar.main.tab3;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab4.issue.MyIssueActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post a circle update with a picture; the text rules; on success the way to "my posts". */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void postAnUpdateWithAPictureThenOpenMyPosts() throws Exception {
        // The uid is kept to query this user's posts at the end.
        String uid = Session.legacy(Session.withSchool()).getUid();
        Activity help = Screens.open(HelpActivity.class, "id", "1");
        EditText text = (EditText) help.findViewById(R.id.et_02);
        help.findViewById(R.id.ll_login).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // new char[1001] holds 1001 '\0' characters; the replace turns each into '字', giving 1001
        // characters, one over the 1000 limit.
        text.setText(new String(new char[1001]).replace('\0', '字'));
        help.findViewById(R.id.ll_login).performClick();
        assertEquals("内容最多1000字", ShadowToast.getTextOfLatestToast());

        // the picker answers with the chosen file
        help.findViewById(R.id.imageView).performClick();
        // The picker is not run; its request intent is taken so a result can be delivered back
        // against it.
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("pick", ".png");
        // A few bytes are enough here: the test checks only that an http image URL comes back, not
        // the picture itself.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        text.setText("新人报到，请多关照");
        help.findViewById(R.id.ll_login).performClick();
        // The condition needs a showing dialog that has rl_ok, so the click below can't land on an
        // older dialog or a null view.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        assertEquals(MyIssueActivity.class, Screens.next().getClass());
        assertTrue(help.isFinishing());

        JSONObject mine = Session.post("/cireDynamics/dynamicListForUser", null, "userId", uid)
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("新人报到，请多关照", mine.getString("detail"));
        assertTrue(mine.getString("img").startsWith("http"));
        assertEquals(0, mine.getInt("isHide"));
    }
}
