/*
 * Tests profile editing under Robolectric against the test server, for both the current editor
 * (opened from my own PersonalActivity2) and the older EditActivity. setUp signs in an account
 * with a school and keeps the server's base URL, because uploaded images are expected under base
 * plus "files/". openEditor waits for the profile page to show the edit button and returns both
 * the page and the editor. png writes a real bitmap for the pickers to return. After each save,
 * the tests read the profile back from the server and compare it with what was entered.
 */
package com.wk.hemacar.main.tab4.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile, photo wall and avatar (Edit2Activity, opened from my own PersonalActivity2). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {
    /**
     * Application, used for building intents and for the cache folder where test pictures are
     * written.
     */
    private Application app;
    /**
     * The signed-in user. It is replaced after the server-side edit so that the session reflects
     * the stored profile.
     */
    private User user;
    /**
     * The test server's base URL. Uploads must come back as URLs under base + "files/".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start().baseUrl();
        app = RuntimeEnvironment.getApplication();
        user = Session.legacy(Session.withSchool());
    }

    private JSONObject server() throws Exception {
        // Reads my own profile as seen by myself. It holds platUser and photoList.
        return Session.profile(user.getUid(), user.getUid());
    }

    /** My profile page, and the editor its edit button opens. */
    private Activity[] openEditor() throws Exception {
        Activity profile = Screens.start(new Intent(app, PersonalActivity2.class).putExtra("userId", user.getUid()));
        // The edit button shows only once the page has loaded and recognised the profile as mine.
        // The message button stays hidden.
        Screens.until(() -> profile.findViewById(R.id.ll_bianji).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.ll_sendMessage).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bianji).getVisibility());
        profile.findViewById(R.id.ll_bianji).performClick();
        return new Activity[]{profile, Screens.next()};
    }

    /**
     * Writes a 40×30 PNG to the path, creating missing folders first.
     */
    private static File png(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String submit(Activity editor) {
        editor.findViewById(R.id.ll_tijiao).performClick();
        // Reads the newest toast straight away. That suits validation toasts; the success toast is
        // read with Screens.toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileAndANewWallPhotoAreSavedAndShown() throws Exception {
        Activity[] screens = openEditor();
        Activity editor = screens[1];
        // Required fields are checked in order: nickname, sign, feeling, then friendship
        // intention. Each fix reveals the toast for the next field.
        EditText nick = editor.findViewById(R.id.et_userNickName), sign = editor.findViewById(R.id.et_sign);
        nick.setText("");
        assertEquals("请填写昵称", submit(editor));
        nick.setText("小明");
        sign.setText("");
        assertEquals("请填写个性签名", submit(editor));
        sign.setText("爱开车");
        assertEquals("请填写感情状态", submit(editor));
        editor.findViewById(R.id.ll_hunlian).performClick();
        Screens.pick("恋爱中");
        assertEquals("请填写交友意向", submit(editor));
        editor.findViewById(R.id.ll_jiaoyou).performClick();
        Screens.pick("可撩");

        // tap the first (free) slot of the photo wall, choose the album and answer with a picture
        View wall = editor.findViewById(R.id.drag_square);
        // Sends a down and an up at (10, 10) 50 ms apart, which is a tap on the first slot of the
        // photo wall.
        long now = SystemClock.uptimeMillis();
        wall.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wall.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_pick).performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        File picture = png(app.getCacheDir() + "/wall.png");
        // The album answers with a file Uri in the Intent's data.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        editor.findViewById(R.id.ll_tijiao).performClick();
        assertEquals("个人资料修改成功", Screens.toast("个人资料修改成功"));
        Screens.until(editor::isFinishing);
        assertTrue(editor.isFinishing());
        JSONObject data = server();
        JSONObject me = data.getJSONObject("platUser");
        assertEquals("小明|爱开车|恋爱中|可撩", me.getString("nickname") + "|" + me.getString("sign") + "|"
                + me.getString("feeling") + "|" + me.getString("friendshipIntention"));
        // The first photo-wall entry must hold an uploaded URL, not the local cache path.
        String photo = data.getJSONArray("photoList").getJSONObject(0).getString("userImage");
        assertTrue(photo, photo.startsWith(base + "files/"));

        // the profile page reloads on the editor's result, and a second edit keeps the stored photo
        Activity profile = screens[0];
        // Passes the editor's result code back to the profile page, which then reloads the name
        // and shows rl_phi_n.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        Screens.until(() -> "小明".equals(((TextView) profile.findViewById(R.id.tv_userNickName)).getText().toString())
                && profile.findViewById(R.id.rl_phi_n).getVisibility() == View.VISIBLE);
        assertEquals("小明", ((TextView) profile.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_phi_n).getVisibility());
        Activity again = openEditor()[1];
        // Clears the first success toast so that the same text must appear again for this save.
        ShadowToast.reset();
        again.findViewById(R.id.ll_tijiao).performClick();
        assertEquals("个人资料修改成功", Screens.toast("个人资料修改成功"));
        Screens.until(again::isFinishing);
        assertTrue(again.isFinishing());
        // A save with no changes must keep the first stored photo URL.
        assertEquals(photo, server().getJSONArray("photoList").getJSONObject(0).getString("userImage"));
        Activity third = openEditor()[1];   // the choices left as they were stay kept
        assertEquals("恋爱中|可撩", ((TextView) third.findViewById(R.id.tv_hunlian)).getText() + "|"
                + ((TextView) third.findViewById(R.id.tv_jiaoyou)).getText());
    }

    @Test
    public void aCroppedAvatarIsUploadedAndSaved() throws Exception {
        Activity editor = openEditor()[1];
        editor.findViewById(R.id.ll_head).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        png(picker.getStringExtra("simagepicker.crop_path"));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("修改头像成功", Screens.toast("修改头像成功"));
        String head = server().getJSONObject("platUser").getString("headImg");
        assertTrue(head, head.startsWith(base + "files/"));
    }

    @Test
    public void theOlderEditorUploadsThePickedPhotosToo() throws Exception {
        // Starts the older editor directly, with an empty wall.
        Activity editor = Screens.start(new Intent(app, EditActivity.class).putExtra("userId", user.getUid())
                .putStringArrayListExtra("pathList", new ArrayList<String>()));
        ((EditText) editor.findViewById(R.id.et_sign)).setText("爱开车");
        editor.findViewById(R.id.ll_hunlian).performClick();
        Screens.pick("单身贵族");
        editor.findViewById(R.id.ll_jiaoyou).performClick();
        Screens.pick("勿扰");
        editor.findViewById(R.id.imageView).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png(app.getCacheDir() + "/picked.png").getPath());
        // This picker answers with a list of local paths under EXTRA_RESULT_SELECTION.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", picked));
        editor.findViewById(R.id.ll_tijiao).performClick();
        assertEquals("个人资料修改成功", Screens.toast("个人资料修改成功"));
        JSONObject data = server();
        assertEquals("单身贵族", data.getJSONObject("platUser").getString("feeling"));
        // the saved wall is only the uploaded copy, not the picked local path
        JSONArray wall = data.getJSONArray("photoList");
        assertEquals(1, wall.length());
        assertTrue(wall.getJSONObject(0).getString("userImage").startsWith(base + "files/"));
    }

    @Test
    public void theOlderEditorKeepsTheWallAndTheChoicesLeftAsTheyWere() throws Exception {
        String stored = base + "img/wall.png";
        // Stores a full profile and one wall photo under base + "img/" through the server. The
        // test then signs in again so that user holds the stored values.
        Session.post("/platUser/personData", null, "id", user.getUid(), "nickname", "小明", "sign", "爱开车",
                "feeling", "恋爱中", "friendshipIntention", "可撩", "pictureUrl", stored);
        user = Session.legacy(user.getUserPhone());
        ArrayList<String> wall = new ArrayList<>();
        wall.add(stored);
        Intent open = new Intent(app, EditActivity.class).putExtra("userId", user.getUid()).putStringArrayListExtra("pathList", wall);

        // a new avatar, then a new nickname only
        Activity editor = Screens.start(open);
        editor.findViewById(R.id.ll_head).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Writes the crop file and also sends a selection list in the result. The avatar upload is
        // then checked through its success toast.
        png(picker.getStringExtra("simagepicker.crop_path"));
        ArrayList<String> face = new ArrayList<>();
        face.add(png(app.getCacheDir() + "/face.png").getPath());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", face));
        assertEquals("修改头像成功", Screens.toast("修改头像成功"));
        ((EditText) editor.findViewById(R.id.et_userNickName)).setText("小红");
        editor.findViewById(R.id.ll_tijiao).performClick();
        assertEquals("个人资料修改成功", Screens.toast("个人资料修改成功"));
        assertEquals("小红", server().getJSONObject("platUser").getString("nickname"));
        // Changing only the nickname keeps the stored wall photo.
        assertEquals(stored, server().getJSONArray("photoList").getJSONObject(0).getString("userImage"));

        // the stored photo picked again beside a new one: only the new one is uploaded, both are kept
        Activity again = Screens.start(open);
        // Reopening with the same intent shows the stored feeling and intention choices.
        assertEquals("恋爱中|可撩", ((TextView) again.findViewById(R.id.tv_hunlian)).getText() + "|"
                + ((TextView) again.findViewById(R.id.tv_jiaoyou)).getText());
        again.findViewById(R.id.imageView).performClick();
        picker = shadowOf(again).getNextStartedActivityForResult().intent;
        // The picked list holds the stored URL followed by a new local file.
        ArrayList<String> picked = new ArrayList<>(wall);
        picked.add(png(app.getCacheDir() + "/picked.png").getPath());
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", picked));
        // Clears the earlier success toast so the check below waits for this save's toast.
        ShadowToast.reset();
        again.findViewById(R.id.ll_tijiao).performClick();
        assertEquals("个人资料修改成功", Screens.toast("个人资料修改成功"));
        JSONArray photos = server().getJSONArray("photoList");
        // Both photos are kept in pick order: the stored URL first, then the new upload under base
        // + "files/".
        assertEquals(2, photos.length());
        assertEquals(stored, photos.getJSONObject(0).getString("userImage"));
        assertTrue(photos.getJSONObject(1).getString("userImage").startsWith(base + "files/"));
    }
}
