/* Stand-in for the Mi game-center SDK (a sign-in and billing service, not rebuilt here). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
