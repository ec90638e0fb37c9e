/*
 * Bridges the game's account and payment requests to the MiCommplatform SDK and reports the
 * results back to native code. login, pay and logout each start an SDK call with a listener. That
 * listener turns the result code into a toast by posting a message to the shared handler, then
 * reports to native code through JniCallback on the Cocos2dx GL thread. The shared _gameActivity
 * serves as the SDK context and is also cast to Cocos2dxActivity, so it must be one. Only a
 * successful login sets m_hasLoginSuccess, which later login calls read.
 */
package com.mi.miComplatform.gamesdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MiGameSdkActivity extends BaseActivity {
    private boolean m_hasLoginSuccess = false;
    public static boolean miSplashEnd = false;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * object and shows each toast there; message numbers not listed below are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 10000 to 50000 come from the login listener and 100 to 500 from the pay
                // listener; the texts read login success, login failure, logout success, logout
                // failure and operation already running.
                case 10000:
                    Toast.makeText(_gameActivity, "登录成功", Toast.LENGTH_SHORT).show();
                    break;
                case 20000:
                    Toast.makeText(_gameActivity, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                case 30000:
                    Toast.makeText(_gameActivity, "注销成功", Toast.LENGTH_SHORT).show();
                    break;
                case 40000:
                    Toast.makeText(_gameActivity, "注销失败", Toast.LENGTH_SHORT).show();
                    break;
                case 50000:
                    Toast.makeText(_gameActivity, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    Toast.makeText(_gameActivity, "购买成功", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    Toast.makeText(_gameActivity, "取消购买", Toast.LENGTH_LONG).show();
                    break;
                case 300:
                    Toast.makeText(_gameActivity, "购买失败", Toast.LENGTH_LONG).show();
                    break;
                case 400:
                    Toast.makeText(_gameActivity, "正在执行，不要重复操作", Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    Toast.makeText(_gameActivity, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    public MiGameSdkActivity() {
    }

    public void init() {
    }

    public void initSDK() {
    }

    public void enterUserCenter() {
        // Only shows a toast saying account switching is not supported; no SDK call is made.
        Toast.makeText(_gameActivity, "暂不支持帐号切换", Toast.LENGTH_SHORT).show();
    }

    public void setShowFloatButton(boolean isShow) {
    }

    public void logout() {
        // Calls the SDK exit flow rather than a logout; only errorCode 10001 leads to
        // nativeLogoutCallback(true), and every other code is just logged, so native code gets no
        // callback.
        MiCommplatform.getInstance().miAppExit(_gameActivity, new OnExitListner() {
            public void onExit(int errorCode) {
                Log.e("errorCode===", errorCode + "");
                if (errorCode == 10001) {
                    ((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
                        public void run() {
                            try {
                                JniCallback.nativeLogoutCallback(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        });
    }

    public void login() {
        // m_hasLoginSuccess is set only after a successful login, so this runs only from the second
        // login onward.
        if (this.m_hasLoginSuccess) {
            this.initSDK();
        }

        // The same consent and permission calls that onXiaoMiAgreePrivacy makes are repeated
        // before each login.
        MiCommplatform.getInstance().onUserAgreed(_gameActivity);
        MiCommplatform.getInstance().requestPermission(_gameActivity);

        MiCommplatform.getInstance().miLogin(_gameActivity, new OnLoginProcessListener() {
            // Result flags live in this listener instance, so each login call starts with both
            // flags false and with empty uid and sid.
            boolean isLoginSuccess = false;
            boolean isLoginFailed = false;
            boolean isLogoutSuccess = false;
            String uid = "";
            String sid = "";

            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                if (code == 0) {
                    // If accountInfo is null, uid and sid stay empty, and native code still
                    // receives success with empty strings.
                    if (accountInfo != null) {
                        this.sid = accountInfo.getSessionId();
                        this.uid = accountInfo.getUid();
                    }

                    this.isLoginSuccess = true;
                    m_hasLoginSuccess = true;
                    handler.sendEmptyMessage(10000);
                } else if (-104 == code) {
                    this.isLogoutSuccess = true;
                    handler.sendEmptyMessage(30000);
                } else if (-103 == code) {
                    handler.sendEmptyMessage(40000);
                } else if (-18006 == code) {
                    handler.sendEmptyMessage(50000);
                } else {
                    // Any other nonzero code, for example -1, counts as a failure and reaches
                    // native code as success false.
                    this.isLoginFailed = true;
                    handler.sendEmptyMessage(20000);
                }

                ((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
                    public void run() {
                        try {
                            if (isLoginSuccess || isLoginFailed) {
                                JniCallback.nativeLoginCallback(isLoginSuccess, uid, sid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    public static void onXiaoMiAgreePrivacy() {
        // Static form of the consent and permission calls that login also makes, usable without an
        // instance.
        MiCommplatform.getInstance().onUserAgreed(_gameActivity);
        MiCommplatform.getInstance().requestPermission(_gameActivity);
    }

    public static void ploicyExitGame() {
        // Ends the process at once with status 0, without going through the activity lifecycle
        // callbacks.
        System.exit(0);
    }

    public void pay(MiBuyInfo payInfo, String casherInfo) {
        try {
            // If starting the payment throws, the game gets a failed pay callback.
            MiCommplatform.getInstance().miUniPay(_gameActivity, payInfo, new OnPayProcessListener() {
                // Per-payment flag; only code 0 sets it, so every other code reports false to
                // native code.
                boolean isSuccess = false;

                public void finishPayProcess(int code) {
                    if (code == 0) {
                        this.isSuccess = true;
                        handler.sendEmptyMessage(100);
                    } else if (code != -12 && code != -18004) {
                        if (code == -18003) {
                            handler.sendEmptyMessage(300);
                        } else if (code == -18006) {
                            handler.sendEmptyMessage(400);
                        } else if (code == -102) {
                            handler.sendEmptyMessage(500);
                        }
                    } else {
                        handler.sendEmptyMessage(200);
                    }

                    ((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
                        public void run() {
                            try {
                                JniCallback.nativePayCallback(isSuccess);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
                public void run() {
                    JniCallback.nativePayCallback(false);
                }
            });
        }

    }
}
