/* Stand-in for the Mi game-center SDK (a sign-in and billing service, not rebuilt here). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> loginMethods, int code);
}
