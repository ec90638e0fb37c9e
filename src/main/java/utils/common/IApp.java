/*
 * Callbacks the game activity implements. AppJniHelper forwards native requests to them directly,
 * so each one runs on the caller's thread.
 */
package utils.common;

/**
 * What the game activity does for the calls the native game makes through AppJniHelper.
 */
public interface IApp {
    void updateCLib(String paths, String version);

    void installApk(String filepath);

    void exitGame();

    void onNativeCrashed();

    void payCallback(boolean isPaySuccess);

    void showLoading();

    void hideLoading();
}
