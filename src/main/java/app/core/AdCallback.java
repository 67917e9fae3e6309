package app.core;

/**
 * Told when an interstitial ad is done with, shown or failed, so the screen can go on.
 */
public interface AdCallback {
    /**
     * The implementer goes on here with whatever it was waiting to show.
     */
    void onAdFinished();
}
