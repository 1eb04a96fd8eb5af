/*
 * Checks the contact screen against the contact record the server returns for a company name. The
 * test first fetches that record through Session.post, then starts LinkmanActivity and waits until
 * its phone field matches, after which every field is compared. Taps on the wechat and email rows
 * must copy those values to the clipboard. The phone row must start an ACTION_CALL intent with a
 * tel: URI, and the QQ row must show a toast, since no QQ app is installed in the Robolectric
 * environment.
 */
package com.wk.hemacar.main.tab4.linkman;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contact us (LinkmanActivity): the server's contacts, copied or called on a tap. */
@RunWith(RobolectricTestRunner.class)
public class LinkmanJobTest {
    @Test
    public void contactsAreShownAndEachRowActs() throws Exception {
        TestServer.start();
        // The expected values are read from the server's answer instead of being written into the
        // test; "data" holds the mobile, qq, email and wechat fields compared below.
        JSONObject contact = Session.post("/platContact/queryContactByName", null, "company", "玩转校园").getJSONObject("data");
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LinkmanActivity.class));
        String mobile = contact.getString("mobile");
        // Only the phone field is waited on; the other fields are read straight after, which
        // relies on all of them being filled in the same update.
        Screens.until(() -> mobile.equals(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString()));
        assertEquals(contact.getString("qq"), ((TextView) screen.findViewById(R.id.tv_QQ)).getText().toString());
        assertEquals(contact.getString("mobile"), ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(contact.getString("email"), ((TextView) screen.findViewById(R.id.tv_eml)).getText().toString());
        assertEquals(contact.getString("wechat"), ((TextView) screen.findViewById(R.id.tv_wx)).getText().toString());

        // The clipboard comes from the activity's own system service, the one the copy taps write
        // to.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        screen.findViewById(R.id.ll_wx).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(contact.getString("wechat"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The email tap replaces the primary clip, so item 0 now holds the email; its toast is not
        // checked again.
        screen.findViewById(R.id.ll_eml).performClick();
        assertEquals(contact.getString("email"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.ll_phone).performClick();
        // getNextStartedActivity hands back the queued intent and removes it, so the call intent
        // is read exactly once.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + contact.getString("mobile"), call.getDataString());

        screen.findViewById(R.id.ll_QQ).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
    }
}
