/*
 * Drives the circle screens under Robolectric against a test server and checks two things: what
 * the screens show, and what the server records when asked directly through Session.post. The post
 * and comment helpers read a post's detail and its first comment from the server. The send helper
 * fills the newest comment sheet and returns the toast that answers it. The priced helper holds a
 * test until the pin screen shows a price. Each test signs in through Session.legacy before it
 * opens a screen, because liking, commenting and pinning are all checked against that account's
 * uid.
 */
package com.wk.hemacar.main.tab3.q2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.tab3.CircleActivity;
import com.wk.hemacar.main.tab3.LegacySession;
import com.wk.hemacar.main.tab3.q2.activity.CircleDetalhesActivity;
import com.wk.hemacar.main.tab3.q2.activity.NewStudentActivity;
import com.wk.hemacar.main.tab3.q2.activity.TopCircleActivity;
import com.wk.hemacar.main.tab4.gold.GoldActivity;
import com.wk.hemacar.main.tab4.issue.MyIssueActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle categories and posts: reading a post, liking, commenting, replying, and pinning a post. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostJobTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The tests below expect this server to answer for post "1" and
        // for the category titles they look up.
        TestServer.start();
    }

    /**
     * Asks for a post's detail as seen by uid. The tests read praiseFlag (whether that user has
     * liked it) and praiseNum from it, so the uid must be the one that tapped the like.
     */
    private static JSONObject post(String id, String uid) throws Exception {
        return Session.post("/cireDynamics/detail/" + id, null, "userId", uid).getJSONObject("data");
    }

    /**
     * Takes entry 0 of commentList. On a post with no comments the org.json getJSONObject(0)
     * throws JSONException, so call this only after a comment has been made.
     */
    private static JSONObject comment(String id) throws Exception {
        return Session.post("/cireComment/commentList", null, "dynamicId", id).getJSONObject("data")
                .getJSONArray("commentList").getJSONObject(0);
    }

    /** Types into the latest bottom sheet and taps its send button; answers the toast, once the server has answered. */
    private static String send(String text) throws Exception {
        // Uses whatever dialog came last, so the caller must first open the comment sheet, either
        // with the comment button or with a tap on a comment row.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        // Clears earlier toasts so the toast returned below belongs to this send. Otherwise a
        // success toast left from a previous send could be read in its place.
        ShadowToast.reset();
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        Screens.loaded();
        return Screens.toast();
    }

    /** Lets the pin screen's tier prices arrive. */
    private static void priced(Activity top) throws Exception {
        // Polls until tv_money holds any text. The tier taps and tv_ok taps that follow assume the
        // prices have arrived.
        Screens.until(() -> ((TextView) top.findViewById(R.id.tv_money)).length() > 0);
    }

    @Test
    public void categoriesOpenTheirPostsAndARowOpensThePostWhereItIsLikedAndUnliked() throws Exception {
        // Clears the stored user so the first category tap must end on the login screen.
        SharePreferencesUser.getclear(RuntimeEnvironment.getApplication(), Config.USER);
        ListView types = (ListView) Screens.open(CircleActivity.class).findViewById(R.id.mListView);
        View row = Screens.row(types, "新生报到");
        assertNotNull(Screens.row(types, "二手交易"));
        types.performItemClick(row, 0, 0);
        // While signed out, a tap on the category opens LoginCarActivity instead of the category.
        assertEquals(LoginCarActivity.class, Screens.next().getClass());

        // Signs in with an account that has a school. Its uid is later used to read this user's
        // like state from the server.
        String uid = Session.legacy(Session.withSchool()).getUid();
        types.performItemClick(row, 0, 0);
        Activity circle = Screens.next();
        assertEquals(NewStudentActivity.class, circle.getClass());
        assertNotNull(Screens.find(circle.getWindow().getDecorView(), "文明发言"));
        // The comment names the two expected tabs, and the loop below checks that each of them
        // lists the same post.
        assertEquals(2, Screens.tabs(circle).size());   // 全部, 精华
        for (ListView tab : Screens.tabs(circle)) {
            assertNotNull(Screens.row(tab, "大家好，我是新来的！"));
        }
        // The header's right button opens a screen that is handed the category id "1" as the extra
        // "id".
        circle.findViewById(R.id.tv_header_right).performClick();
        assertEquals("1", Screens.next().getIntent().getStringExtra("id"));

        // like in the list row, then open the post and take the like back there
        View post = Screens.row(Screens.tabs(circle).get(0), "大家好，我是新来的！");
        // Records the like count before liking, so the detail screen's figure and the final unlike
        // can both be checked against it.
        int likes = post("1", uid).getInt("praiseNum");
        post.findViewById(R.id.likeView).performClick();
        // Polls the server, not the screen, until the like from the list row is stored.
        Screens.untilServer(() -> post("1", uid).getBoolean("praiseFlag"));
        assertTrue(post("1", uid).getBoolean("praiseFlag"));
        post.findViewById(R.id.ll_detail01).performClick();
        Activity detail = Screens.next();
        assertNotNull(Screens.find(detail.getWindow().getDecorView(), "大家好，我是新来的！"));
        assertNotNull(Screens.find(detail.getWindow().getDecorView(), "欢迎欢迎"));
        // The detail screen must show the count that includes the like made in the list. For
        // example, 3 likes before give "♥ 4".
        String liked = "\u2665 " + (likes + 1);
        Screens.until(() -> liked.equals(((TextView) detail.findViewById(R.id.likeView)).getText().toString()));
        assertEquals(liked, ((TextView) detail.findViewById(R.id.likeView)).getText().toString());
        detail.findViewById(R.id.likeView).performClick();
        // Tapping likeView again on the detail screen takes the like back. Both the flag and
        // praiseNum must then match the values before the like.
        Screens.untilServer(() -> !post("1", uid).getBoolean("praiseFlag"));
        assertFalse(post("1", uid).getBoolean("praiseFlag"));
        assertEquals(likes, post("1", uid).getInt("praiseNum"));
    }

    @Test
    public void theRecreatedCircleListsItsPostsAgain() throws Exception {
        // Signs in first, because NewStudentActivity is opened directly here and not through the
        // category list.
        Session.legacy(Session.withSchool());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStudentActivity.class).putExtra("id", "1");
        ActivityController<NewStudentActivity> circle = Robolectric.buildActivity(NewStudentActivity.class, intent).setup();
        // Lets the first instance finish loading before recreate, so the check below covers what
        // the new instance loads by itself.
        Screens.wait(2500);
        circle.recreate();   // as after a rotation
        assertEquals(2, Screens.tabs(circle.get()).size());
        for (ListView tab : Screens.tabs(circle.get())) {
            assertNotNull(Screens.row(tab, "大家好，我是新来的！"));
        }
    }

    @Test
    public void commentOnAPostWithoutCommentsWithTextThenWithAPicture() throws Exception {
        // Creates a new post by this user with no comments yet, so that comment(id) can only
        // return comments made in this test.
        String id = LegacySession.newPost(Session.legacy(Session.withSchool()).getUid(), "没人评论的动态");
        Activity detail = Screens.open(CircleDetalhesActivity.class, "cireDynamicsId", id);
        detail.findViewById(R.id.detail_page_do_comment).performClick();
        // An empty sheet is answered with the "content empty" toast. The same sheet is then used
        // again for the real comment.
        assertEquals("评论内容不能为空", send(""));
        assertEquals("评论成功", send("第一条评论"));
        assertEquals("第一条评论", comment(id).getString("content"));
        // The new comment must appear in the list on screen, not only on the server.
        assertTrue(Screens.withText(detail.findViewById(R.id.detail_page_lv_comment), "第一条评论").isShown());
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.detail_page_lv_comment);
        list.performItemClick(Screens.row(list, "第一条评论"), 0, 0);   // a reply to my own new comment, without a refresh
        assertEquals("回复成功", send("自己回复"));
        assertEquals("自己回复", comment(id).getJSONArray("replyComment").getJSONObject(0).getString("content"));

        // the picker crops into the path the screen gave it; the upload's URL goes with the comment
        detail.findViewById(R.id.detail_page_do_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_ph).performClick();
        // Takes the picker request that the photo button started. Its crop-path extra is the file
        // the screen expects to receive.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File crop = new File(pick.getStringExtra("simagepicker.crop_path"));
        // Creates the parent folders first, since the crop path may point into a folder that does
        // not exist yet.
        crop.getParentFile().mkdirs();
        Files.write(crop.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Returns RESULT_OK with an empty Intent, so the screen has to read the picture from the
        // crop path it chose.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("评论成功", send("带图评论"));
        assertEquals("带图评论", comment(id).getString("content"));
        // The stored pictureUrl starts with http, which shows that the comment carries the
        // upload's URL and not a local path.
        assertTrue(comment(id).getString("pictureUrl").startsWith("http"));
    }

    @Test
    public void aMissingPostSaysSoAndItsAvatarOpensNothing() throws Exception {
        Session.legacy(Session.withSchool());
        // Opens a post id that the test server has no post for.
        Activity detail = Screens.open(CircleDetalhesActivity.class, "cireDynamicsId", "999999");
        assertEquals("动态不存在", Screens.toast("动态不存在"));
        detail.findViewById(R.id.iv_userImg).performClick();
        // Screens.started() is null, so the avatar tap on the missing post started no screen.
        assertNull(Screens.started());
    }

    @Test
    public void replyToAComment() throws Exception {
        String uid = Session.legacy(Session.withSchool()).getUid();
        // A second school account, different from the signed-in user, owns the post and writes the
        // first comment.
        String hisMobile = Session.withSchool();
        String him = Session.uid(hisMobile);
        String id = LegacySession.newPost(him, "有人评论的动态");
        // Writes the comment straight through the server as the post's owner, so the screen loads
        // it together with the post.
        Session.post("/cireComment/saveCireComment", null, "dynamicId", id, "content", "沙发", "reviewerId", him,
                "parentCommentId", "0", "category", "1", "commentedId", him);
        ExpandableListView list = (ExpandableListView) Screens.open(CircleDetalhesActivity.class, "cireDynamicsId", id)
                .findViewById(R.id.detail_page_lv_comment);
        list.performItemClick(Screens.row(list, "沙发"), 0, 0);
        EditText text = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et);
        // The hint names the commenter as 用户 plus the mobile number from index 7. For example,
        // "13800000002".substring(7) gives "0002".
        assertEquals("回复 用户" + hisMobile.substring(7) + " 的评论:", text.getHint().toString());
        assertEquals("回复内容不能为空", send(""));
        assertEquals("回复成功", send("板凳"));
        JSONObject reply = comment(id).getJSONArray("replyComment").getJSONObject(0);
        assertEquals("板凳", reply.getString("content"));
        // The reply must be stored under the signed-in user (uid), not under the comment's author.
        assertEquals(uid, reply.getJSONObject("reviewerUser").getString("id"));
        // The first group of the on-screen list now holds exactly one reply, with no reload
        // needed.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void pinMyApprovedPostWithBalanceOrGoToCoinsWhenShort() throws Exception {
        // Starts the server again and credits 13800000002, the account whose approved bicycle post
        // is pinned below.
        TestServer.start().credit("13800000002", 1);
        Session.legacy("13800000002");
        Activity issues = Screens.open(MyIssueActivity.class);
        // Tab 1 of my posts holds the approved posts. tv_zz is the pin button on the row.
        Screens.row(Screens.tabs(issues).get(1), "出一辆九成新自行车").findViewById(R.id.tv_zz).performClick();
        Activity top = Screens.next();
        assertEquals(TopCircleActivity.class, top.getClass());
        priced(top);

        // coins: 0 < 100 for the cheapest tier, so the dialog leads to the coins screen
        top.findViewById(R.id.ll_vip1).performClick();
        top.findViewById(R.id.ll_type1).performClick();
        assertEquals("100.0金币", ((TextView) top.findViewById(R.id.tv_money)).getText().toString());
        // With too little balance, confirming opens the 金币不足 dialog, and its rl_ok button leads to
        // GoldActivity.
        top.findViewById(R.id.tv_ok).performClick();
        Dialog shortOf = ShadowDialog.getLatestDialog();
        assertEquals("金币不足", ((TextView) shortOf.findViewById(R.id.tv_title)).getText().toString());
        shortOf.findViewById(R.id.rl_ok).performClick();
        assertEquals(GoldActivity.class, Screens.next().getClass());

        // Switches to the second type while keeping vip1. The pin is paid and the screen finishes,
        // so the credited balance covers this tier.
        top.findViewById(R.id.ll_type2).performClick();
        top.findViewById(R.id.tv_ok).performClick();
        assertEquals("支付成功", Screens.toast("支付成功"));
        Screens.until(top::isFinishing);
        assertTrue(top.isFinishing());
        // my posts reload on the payment's broadcast: the pinned one shows its countdown instead of the pin button
        View pinned = Screens.row(Screens.tabs(issues).get(1), "出一辆九成新自行车");
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.LL_djs).getVisibility());
        assertEquals(View.GONE, pinned.findViewById(R.id.tv_zz).getVisibility());

        // another user's post: the server refuses
        String other = Session.withSchool();
        TestServer.start().credit(other, 20);
        Session.legacy(other);
        Activity foreign = Screens.open(TopCircleActivity.class, "msgId", "1");
        priced(foreign);
        foreign.findViewById(R.id.tv_ok).performClick();
        assertEquals("只能置顶自己的动态", Screens.toast("只能置顶自己的动态"));
        assertFalse(foreign.isFinishing());
    }
}
