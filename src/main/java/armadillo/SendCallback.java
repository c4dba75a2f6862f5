/*
 * A single-method interface, so a lambda can serve as the callback.
 */
package armadillo;

/** Told once of the outcome of an upload. */
public interface SendCallback {
    void onResult(boolean success);
}
