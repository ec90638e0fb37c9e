/*
 * Drives the SDK-facing calls of MainActivity (sign-in, payment, exit, user centre and privacy
 * consent) and checks the toasts and native callback lines each result produces. Before triggering
 * a login, pay or exit, a test sets that call's result code on the MiCommplatform instance.
 */
package com.peldenia.ddtank;

import com.mi.miComplatform.gamesdk.MiGameSdkActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Test;

import utils.common.AppJniHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class SdkJobsTest extends GameTest {
    private static MiCommplatform sdk() {
        return MiCommplatform.getInstance();
    }

    private static void login() {
        MainActivity.sendMessageLogin();
        idle();
    }

    private static void pay() {
        // 600.9 is checked below as an amount of 600, so the fraction is dropped before the amount
        // reaches MiBuyInfo.
        MainActivity.sendMessageAsynPay("order-1", 600.9, "player-7", "{}");
        idle();
    }

    @Test
    public void signInHandsAccountToGame() {
        login();
        MiAccountInfo account = sdk().getAccount();
        assertEquals("登录成功", getTextOfLatestToast());
        assertTrue(nativeLines().contains("native nativeLoginCallback(true, "
                + account.getUid() + ", " + account.getSessionId() + ")"));
    }

    @Test
    public void unfinishedSignInsToastAndOnlyFailureCallsBack() {
        // Codes pair with toasts by index. Only the last, -1, is a failure that reaches native
        // code, and it does so with an empty uid and session.
        int[] codes = {-104, -103, -18006, -1};
        String[] toasts = {"注销成功", "注销失败", "正在执行，不要重复操作", "登录失败"};
        for (int i = 0; i < codes.length; i++) {
            sdk().setLoginCode(codes[i]);
            login();
            assertEquals(toasts[i], getTextOfLatestToast());
            assertEquals(i == 3, nativeLines().contains("native nativeLoginCallback(false, , )"));
        }
        // No code in the list may count as a success.
        assertFalse(nativeLines().contains("nativeLoginCallback(true"));
    }

    @Test
    public void payAfterSignInIsUnpaid() {
        login();
        pay();
        MiBuyInfo buyInfo = sdk().getLastBuyInfo();
        assertEquals("order-1", buyInfo.getCpOrderId());
        assertEquals(600, buyInfo.getAmount());
        assertEquals("player-7", buyInfo.getCpUserInfo());
        // Without setPayCode, a signed-in pay ends as a failure.
        assertEquals("购买失败", getTextOfLatestToast());
        assertTrue(nativeLines().contains("native nativePayCallback(false)"));
    }

    @Test
    public void payCodesGiveTheirToasts() {
        pay();
        // Paying before sign-in fails with its own toast and still calls native code with false.
        assertEquals("您还没有登陆，请先登陆", getTextOfLatestToast());
        assertTrue(nativeLines().contains("native nativePayCallback(false)"));
        login();
        sdk().setPayCode(0);
        pay();
        assertEquals("购买成功", getTextOfLatestToast());
        assertTrue(nativeLines().contains("native nativePayCallback(true)"));
        // Both codes share the cancel toast.
        for (int code : new int[] {-12, -18004}) {
            sdk().setPayCode(code);
            pay();
            assertEquals("取消购买", getTextOfLatestToast());
        }
    }

    @Test
    public void leavingTheGameLogsOut() {
        AppJniHelper.exitGame();
        idle();
        assertTrue(nativeLines().contains("native nativeLogoutCallback(true)"));
    }

    @Test
    public void exitNotConfirmedGivesNoCallback() {
        // Exit code 10002 must not produce a logout callback.
        sdk().setExitCode(10002);
        AppJniHelper.exitGame();
        idle();
        assertFalse(nativeLines().contains("nativeLogoutCallback"));
    }

    @Test
    public void userCentreIsNotSupported() {
        MainActivity.sendMessageEnterUserCenter();
        idle();
        assertEquals("暂不支持帐号切换", getTextOfLatestToast());
    }

    @Test
    public void privacyAgreementReachesSdk() {
        MiGameSdkActivity.onXiaoMiAgreePrivacy();
        // Both the agreement and the permission request go to the running activity.
        assertSame(activity, sdk().getAgreedActivity());
        assertSame(activity, sdk().getPermissionActivity());
    }
}
