/*
 * Declares one hook that implementers use to show an interstitial.
 */
package meltefen;

public interface InterstitialCallback {
    public void showInterstitial();
}
