package com.wk.hemacar;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's part in a payment, as the WeChat SDK finds and talks to the app com.tencent.mm: installed with its
 * signature and SDK metadata, it takes the app's PayReq and answers the app's wxapi.WXPayEntryActivity.
 */
public final class WeChat {
    private static final String PACKAGE = "com.tencent.mm";
    private static final String PAY_SCREEN = PACKAGE + ".PayEntryActivity";

    private WeChat() {
    }

    /** Puts WeChat on the device: the signature the SDK checks (its own constant) and the metadata it reads. */
    public static void install() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = PACKAGE;
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = PACKAGE;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_SCREEN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Taps the pay screen's pay button and answers the intent the SDK then sends to WeChat's pay screen. */
    public static Intent request(Activity pay) throws Exception {
        Screens.tap(pay, R.id.ll_pay);
        return sent();
    }

    /** Waits for the intent the SDK sends to WeChat's pay screen. */
    public static Intent sent() throws Exception {
        Intent[] sent = new Intent[1];
        Screens.until(() -> {
            for (Intent next; sent[0] == null && (next = Screens.started()) != null; ) {
                if (PACKAGE.equals(next.getComponent().getPackageName())) sent[0] = next;
            }
            return sent[0] != null;
        });
        assertEquals(PAY_SCREEN, sent[0].getComponent().getClassName());
        return sent[0];
    }

    /** The PayReq the request carries. */
    public static PayReq payReq(Intent request) {
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        return req;
    }

    /** WeChat's answer to the request: a PayResp with errCode, sent to the app's WXPayEntryActivity, which closes. */
    public static void answer(Intent request, int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = payReq(request).prepayId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        assertTrue(Screens.next().isFinishing());
    }
}
