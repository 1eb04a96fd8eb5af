/*
 * Robolectric tests of the inspector's add-car wizard, run against TestServer with an inspector
 * session created in setUp. The five step screens share one Car draft stored through
 * SharePreferencesCarMsgSub under Config.CarMsgSub. The keep and kept helpers write and read that
 * draft, so a test can start at any step with the fields the earlier steps would have left. The
 * full-path test walks from DetectionMainActivity through all five steps and then queries the
 * server for what it stored. The other tests check each step's validation toasts in the order that
 * step checks its fields.
 */
package com.wk.hemacar.main.main_detection.addcar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.main.main_detection.main.DetectionMainActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesCarMsgSub;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.wk.hemacar.Screens.pick;
import static com.wk.hemacar.Screens.toast;
import static com.wk.hemacar.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a car for inspection through the five-step wizard, and the rules of its steps. */
@RunWith(RobolectricTestRunner.class)
public class AddCarJobTest {
    /**
     * The inspector token from setUp, used for the direct server queries that confirm what the
     * wizard saved.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = Session.inspector(Session.INSPECTOR);
        // mArrayList is reached through the class, so it outlives a single test. Clearing it keeps
        // entries left by an earlier test out of step 5.
        AddCarPriceActivity05.mArrayList.clear();
    }

    /** Taps the date row and confirms today's date in the picker. */
    private static void today(Activity a, int id) {
        // The picker is found as the latest AlertDialog, so no other dialog may open between the
        // row click and this call.
        a.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers the picker screen the activity just started for a result. */
    private static void answer(Activity a, int code, Intent data) {
        // Takes the next intent the activity started and feeds it back with the given result code
        // and data. The tests pass 2 with cityId and cityName for the city row, and 1 with id and
        // name for the brand row.
        Intent started = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(started, code, data);
    }

    /** The draft as steps 1-3 leave it for a car of the given type. */
    private static Car draft(String entrusting, String type) {
        // Sets only the fields listed here, with brand 31 / 江淮骏铃. No certificate ids are set, so
        // step 4 starts with none of its questions answered.
        Car c = new Car();
        c.setWtf_id(entrusting); c.setContact("王经理"); c.setContactMobile("13700000001"); c.setTypeId(type);
        c.setCityId("294"); c.setCarAdrossName("物流园1号"); c.setCarBrandId("31"); c.setCarBrandName("江淮骏铃");
        c.setCarMileageNumber("12"); c.setCarColourName("白色"); c.setCarYearNumber("2020-05");
        c.setCarEmissionStandardName("国五"); c.setCardrivingFormName("4x2"); c.setCarEngineBrandName("玉柴");
        c.setCarFuelTypeName("柴油"); c.setCarHorsepowerNumber("240"); c.setCarTransferOwnershipName("是");
        c.setCarIsToFileName("是"); c.setCarBigNumber("LGA123");
        return c;
    }

    private static void keep(Car c) {
        // Overwrites the shared draft that the wizard screens read when they start.
        SharePreferencesCarMsgSub.putBean(RuntimeEnvironment.getApplication(), Config.CarMsgSub, c);
    }

    private static Car kept() {
        return (Car) SharePreferencesCarMsgSub.getBean(RuntimeEnvironment.getApplication(), Config.CarMsgSub);
    }

    @Test
    public void registersACarWithItsPhotosThroughTheFiveSteps() throws Exception {
        // A stale draft is stored first, so the test can show that choosing a consignor in step 1
        // discards it.
        keep(draft("2", "1"));   // a draft left from an earlier car
        Activity home = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetectionMainActivity.class));
        home.findViewById(R.id.ll_addCar).performClick();

        Activity s1 = Screens.next();
        type(s1, R.id.et_search, "通达");
        s1.findViewById(R.id.tv_search).performClick();
        ListView owners = (ListView) s1.findViewById(R.id.mListViewRush);
        // The search reply comes from the server, so the list's adapter is checked only after it
        // appears.
        Screens.until(() -> owners.getAdapter() != null);
        assertEquals(1, owners.getAdapter().getCount());
        assertNotNull(Screens.find(owners, "武汉通达物流"));
        owners.performItemClick(null, 0, 0);
        assertNull("picking the consignor starts a new draft", kept());

        Activity s2 = Screens.next();
        Screens.loaded();
        type(s2, R.id.et_userName, "王经理");
        type(s2, R.id.et_userPhone, "13700000001");
        pick(s2, R.id.ll_CarType, "厢式车");
        s2.findViewById(R.id.ll_CarAdross).performClick();
        // Result code 2 carrying cityId 294 and cityName 武汉市 answers the licence-city picker that
        // ll_CarAdross started.
        answer(s2, 2, new Intent().putExtra("cityId", "294").putExtra("cityName", "武汉市"));
        type(s2, R.id.et_CarAdross, "物流园1号");
        s2.findViewById(R.id.btn_ok).performClick();

        Activity s3 = Screens.next();
        assertEquals("厢式车", ((TextView) s3.findViewById(R.id.tv_CarType)).getText().toString());
        s3.findViewById(R.id.tv_carBrandName).performClick();
        answer(s3, 1, new Intent().putExtra("id", "31").putExtra("name", "江淮骏铃"));
        type(s3, R.id.et_carMileageName, "12");
        pick(s3, R.id.tv_carColourName, "白色");
        today(s3, R.id.tv_carYearName);
        pick(s3, R.id.tv_carEmissionStandardName, "国五");
        pick(s3, R.id.tv_cardrivingFormName, "4x2");
        pick(s3, R.id.tv_carEngineBrandName, "玉柴");
        pick(s3, R.id.tv_carFuelTypeName, "柴油");
        type(s3, R.id.et_carHorsepowerName, "240");
        pick(s3, R.id.tv_carTransferOwnershipName, "是");
        pick(s3, R.id.tv_carIsToFileName, "否");
        type(s3, R.id.et_carBigNumber, "LGA123");
        // The box length in et_xtcd is required for this car type. The step-three test shows the
        // 请填写箱体长度 toast when it is missing.
        type(s3, R.id.et_xtcd, "5.2");
        s3.findViewById(R.id.tv_btn_ok).performClick();

        Activity s4 = Screens.next();
        pick(s4, R.id.tv_carDrivingLicenserAnnualName, "是");
        pick(s4, R.id.tv_carTaxCertificateName, "是");
        pick(s4, R.id.tv_carSALIName, "否");
        today(s4, R.id.tv_carSALITime);
        pick(s4, R.id.tv_carThirdLiabilityInsuranceName, "是");
        pick(s4, R.id.tv_carElseCertificateName, "齐全");
        s4.findViewById(R.id.tv_btn_ok).performClick();
        // Step 4 saves through the server before it starts step 5. So the test waits until a
        // started activity is queued instead of reading it at once.
        Screens.until(() -> shadowOf(s4).peekNextStartedActivity() != null);

        Activity s5 = Screens.next();
        // Step 5 receives the new car's id. The server queries at the end use it.
        String carId = s5.getIntent().getStringExtra("carId");
        AdapterView<?> slots = (AdapterView<?>) s5.findViewById(R.id.mLoadListView);
        Screens.until(() -> slots.getAdapter() != null);
        // Four photo slots are expected. Submitting while any slot is empty is refused with
        // 您有未选择项.
        assertEquals(4, slots.getAdapter().getCount());
        s5.findViewById(R.id.btn_ok).performClick();
        assertEquals("您有未选择项", toast());
        for (int i = 0; i < 4; i++) {
            // Each slot click starts the image picker. The test writes a small file at the crop
            // path named in the picker intent and returns RESULT_OK, so the screen finds a photo
            // there.
            slots.performItemClick(null, i, i);
            Intent picker = shadowOf(s5).getNextStartedActivity();
            File photo = new File(picker.getStringExtra("simagepicker.crop_path"));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(("photo " + i).getBytes());
            }
            shadowOf(s5).receiveResult(picker, Activity.RESULT_OK, new Intent());
        }
        s5.findViewById(R.id.btn_ok).performClick();
        // The end of the submission is detected by step 5 finishing. Steps 2 to 4 must be
        // finishing as well, so no wizard step stays open.
        Screens.until(s5::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(s5.isFinishing() && s4.isFinishing() && s3.isFinishing() && s2.isFinishing());

        // None of the image URLs in group 1 of the car's default images may still contain tpl-.
        JSONArray imgs = Session.post("/manager/car/carinfo/default_imgs", token, "carId", carId).getJSONObject("data").getJSONArray("1");
        for (int i = 0; i < imgs.length(); i++) {
            assertFalse(imgs.getJSONObject(i).getString("imgUrl").contains("tpl-"));
        }
        JSONArray mine = Session.post("/manager/car/carinfo/manager_car_list", token).getJSONObject("data").getJSONArray("list");
        // saved becomes true only when a single row matches the car id, the type name and the
        // brand name together.
        boolean saved = false;
        for (int i = 0; i < mine.length(); i++) {
            saved |= mine.getJSONObject(i).getString("itemId").equals(carId) && mine.getJSONObject(i).getString("typeView").equals("厢式车")
                    && mine.getJSONObject(i).getString("carBrandViews").equals("江淮骏铃");
        }
        assertTrue(saved);
    }

    @Test
    public void stepsOneAndTwoCheckWhatIsEntered() throws Exception {
        Activity s1 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddCarSearchActivity01.class));
        s1.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入委托方名称", toast());

        // Step 2 is started with an id extra. Each tap fails on the first missing field, so the
        // toasts follow this order: contact, phone, valid phone (the 7-digit 1370000 is rejected),
        // type, city, then address.
        Activity s2 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddCarMsgActivity02.class).putExtra("id", "1"));
        Screens.loaded();
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入联系人", toast());
        type(s2, R.id.et_userName, "王经理");
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入联系人手机号", toast());
        type(s2, R.id.et_userPhone, "1370000");
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的手机号", toast());
        type(s2, R.id.et_userPhone, "13700000001");
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择车辆类型", toast());
        pick(s2, R.id.ll_CarType, "牵引车");
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择牌照所在地", toast());
        s2.findViewById(R.id.ll_CarAdross).performClick();
        answer(s2, 2, new Intent().putExtra("cityId", "294").putExtra("cityName", "武汉市"));
        s2.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入详细地址", toast());
        // None of the failed taps may have started step 3.
        assertNull(Screens.next());
    }

    @Test
    public void stepThreeAsksForTheFieldsOfTheCarsType() throws Exception {
        // With type 8 and no brand, the first complaint is the brand. With the full draft, the
        // first complaint becomes the box length, which draft never sets.
        Car box = draft("1", "8");
        box.setCarBrandName(null);
        keep(box);
        Activity s3 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddCarMsgActivity03.class));
        s3.findViewById(R.id.tv_btn_ok).performClick();
        assertEquals("请选择车辆品牌", toast());
        keep(draft("1", "8"));
        s3 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddCarMsgActivity03.class));
        s3.findViewById(R.id.tv_btn_ok).performClick();
        assertEquals("请填写箱体长度", toast());

        // a water truck: tank volume, the spray method from its picker, width and range
        keep(draft("1", "9"));
        s3 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddCarMsgActivity03.class));
        // Type 9 shows the LL_LL09 block. With only the volume entered, the spray method is the
        // first missing field.
        assertEquals(View.VISIBLE, s3.findViewById(R.id.LL_LL09).getVisibility());
        type(s3, R.id.et_SSC_01, "10");
        s3.findViewById(R.id.tv_btn_ok).performClick();
        assertEquals("请选择洒水方式", toast());
        pick(s3, R.id.et_SSC_02, "侧喷");
        type(s3, R.id.et_SSC_03, "12");
        type(s3, R.id.et_SSC_04, "20");
        s3.findViewById(R.id.tv_btn_ok).performClick();
        Activity s4 = Screens.next();
        assertTrue(s4 instanceof AddcarMsgActivityy04);
        // Picking 侧喷 stores water type id 1 in the draft.
        assertEquals("1", kept().getCarWaterTypeId());

        // the save keeps the water truck's own fields on the server
        for (int id : new int[]{R.id.tv_carDrivingLicenserAnnualName, R.id.tv_carTaxCertificateName, R.id.tv_carSALIName,
                R.id.tv_carThirdLiabilityInsuranceName}) pick(s4, id, "是");
        pick(s4, R.id.tv_carElseCertificateName, "齐全");
        s4.findViewById(R.id.tv_btn_ok).performClick();
        Screens.until(() -> shadowOf(s4).peekNextStartedActivity() != null);
        // Step 5's carId is used to read the saved car's detail from the server.
        String carId = Screens.next().getIntent().getStringExtra("carId");
        String shown = Session.post("/car/carinfo/detail", token, "itemId", carId).getJSONObject("data").getString("messageList");
        // messageList is compared as raw JSON text, so each expected fragment includes the quotes
        // and braces around its label and value.
        assertTrue(shown, shown.contains("\"罐体容量\",\"data\":\"10\"}") && shown.contains("\"侧喷\"")
                && shown.contains("\"洒水宽度\",\"data\":\"12\"}") && shown.contains("\"洒水射程\",\"data\":\"20\"}"));
    }

    @Test
    public void stepFourChecksTheCertificatesAndShowsTheServersRefusal() throws Exception {
        keep(draft("1", "1"));
        Activity s4 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddcarMsgActivityy04.class));
        s4.findViewById(R.id.tv_btn_ok).performClick();
        // With no certificate answered, the first complaint is 行驶证年检. Answering 否 reveals the
        // due-date row, which then becomes the next required field.
        assertEquals("行驶证年检", toast());
        pick(s4, R.id.tv_carDrivingLicenserAnnualName, "否");
        assertEquals(View.VISIBLE, s4.findViewById(R.id.ll_carDrivingLicenserAnnualTime).getVisibility());
        s4.findViewById(R.id.tv_btn_ok).performClick();
        assertEquals("行驶证年检时间", toast());

        // back at step 4 with every certificate already in the draft, for a consignor the server does not know
        Car done = draft("999", "1");
        // Every certificate id is preset, so step 4 passes its own checks and sends the save. The
        // server refuses consignor 999 with 委托方不存在, and no step 5 starts.
        done.setCarDrivingLicenserAnnualId("1");
        done.setCarTaxCertificateId("1");
        done.setCarSALIId("1");
        done.setCarThirdLiabilityInsuranceId("1");
        done.setCarElseCertificateId("0");
        keep(done);
        s4 = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddcarMsgActivityy04.class));
        s4.findViewById(R.id.tv_btn_ok).performClick();
        // The refusal comes from the server, so Screens.loaded is called before the toast is read.
        Screens.loaded();
        assertEquals("委托方不存在", toast());
        assertNull(Screens.next());
    }
}
