/*
 * Receives the Boolean outcome of an availability check.
 */
package meltefen;

public interface ResultCallback {
    public void onResult(Boolean isAvailable);
}
