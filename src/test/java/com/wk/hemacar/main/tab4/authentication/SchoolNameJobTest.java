/*
 * Drives SchoolNameActivity for a freshly registered user. The person test submits after each step
 * to see which toast the screen raises next. It picks province, city and district from list
 * dialogs, feeds photos through the image picker, and briefly switches to company mode to see its
 * extra fields. On success the stored user and the server's user_info must both show status 3. The
 * company test first sets the user's certification to 3 on the stub server, then expects the
 * server's refusal toast with the screen left open. Photos go through photo(), which answers the
 * picker with a real JPEG at the crop path the screen asked for.
 */
package com.wk.hemacar.main.tab4.authentication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.imnjh.imagepicker.PickerActivity;
import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.wk.hemacar.Screens.pick;
import static com.wk.hemacar.Screens.submit;
import static com.wk.hemacar.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification as a person or a company (SchoolNameActivity → /user/user_to_company). */
@RunWith(RobolectricTestRunner.class)
public class SchoolNameJobTest {
    /**
     * Used to build the intents and to read the stored user.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void certifyAsPerson() throws Exception {
        // The token is kept to read user_info from the server at the end.
        String token = Session.user(Session.register());
        Activity a = Screens.start(new Intent(app, SchoolNameActivity.class));
        // An empty form stops first at the contact name.
        submit(a, "请上传联系人/法人姓名");
        type(a, R.id.et_userName, "张三");
        type(a, R.id.et_userPhone, "13712345678");
        type(a, R.id.et_cardNumber, "420100199001010011");
        type(a, R.id.et_userCarHAdress, "洪山区珞喻路1号");
        // With the four text fields filled, the check moves on to the city.
        submit(a, "请选择经营城市");
        a.findViewById(R.id.et_userCarHCity).performClick();
        pick("湖北省");
        pick("武汉市");
        pick("洪山区");
        // The three picks are joined with "-" in the city field.
        assertEquals("湖北省-武汉市-洪山区", ((TextView) a.findViewById(R.id.et_userCarHCity)).getText().toString());
        submit(a, "请上传身份证正面");
        a.findViewById(R.id.iv_IDCARD_YYZZ01).performClick();   // the picker is opened and cancelled
        Intent cancelled = shadowOf(a).getNextStartedActivityForResult().intent;
        new File(cancelled.getStringExtra("simagepicker.crop_path")).delete();   // nothing was cropped there
        // A cancelled pick must leave the photo unset, so the same front-photo toast is expected
        // again below.
        shadowOf(a).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        submit(a, "请上传身份证正面");
        photo(a, R.id.iv_IDCARD_YYZZ01);
        photo(a, R.id.iv_IDCARD_YYZZ02);
        // company mode asks for the dealer name (and licence) on top; back to personal mode
        a.findViewById(R.id.radio2).performClick();
        // Company mode shows the ll_yyzz block, which personal mode does not need.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_yyzz).getVisibility());
        submit(a, "请输入商家名称");
        a.findViewById(R.id.radio1).performClick();
        // null is passed where no check toast is expected and the form goes to the server.
        submit(a, null);
        assertEquals("信息提交成功，身份正在加急认证中···", Screens.toast("信息提交成功，身份正在加急认证中···"));
        Screens.until(a::isFinishing);
        assertTrue(a.isFinishing());
        // The locally stored user and the server record are both expected at status 3.
        assertEquals(3, ((User) SharePreferencesUser.getBean(app, Config.USER)).getUserSchoolAuth());
        assertEquals(3, Session.post("/user/user_info", token).getJSONObject("data")
                .getJSONObject("userCompanyBean").getInt("status"));
    }

    /** Company mode with licence, while an earlier application is still under review: the server's refusal is shown. */
    @Test
    public void companyWhileUnderReviewIsRefused() throws Exception {
        String mobile = Session.register();
        Session.user(mobile);
        // setCertification is called on the server returned by TestServer.start(), putting this
        // mobile's earlier application at 3 before the screen opens.
        TestServer.start().setCertification(mobile, 3);
        Activity a = Screens.start(new Intent(app, SchoolNameActivity.class));
        a.findViewById(R.id.radio2).performClick();
        type(a, R.id.et_userName, "李四");
        type(a, R.id.et_userPhone, "13712345679");
        type(a, R.id.et_cardNumber, "420100199001010022");
        type(a, R.id.et_userCarHAdress, "天河路2号");
        type(a, R.id.et_userCarHName, "李四车行");
        a.findViewById(R.id.et_userCarHCity).performClick();
        pick("广东省");
        pick("广州市");
        pick("天河区");
        photo(a, R.id.iv_IDCARD_YYZZ01);
        photo(a, R.id.iv_IDCARD_YYZZ02);
        // Company mode also needs the licence photo, checked after both ID photos.
        submit(a, "请上传营业执照");
        photo(a, R.id.iv_IDCARD_YYZZ);
        submit(a, null);
        assertEquals("认证审核中，请耐心等待", Screens.toast("认证审核中，请耐心等待"));
        // The refusal leaves the screen open.
        assertFalse(a.isFinishing());
    }

    /** Taps the photo, and answers as the device picker does: the crop written to the crop path. */
    private static void photo(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // The request is taken unanswered so the test can reply to it as the picker would.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Ensures the tap opened the image picker and not some other screen.
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        String crop = pick.intent.getStringExtra("simagepicker.crop_path");
        // Writes a 16×16 RGB JPEG, all pixels zero, so a readable image file exists at the crop
        // path.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop));
        Intent data = new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Collections.singletonList(crop)))
                .putExtra("EXTRA_RESULT_ORIGINAL", false);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
    }
}
