/*
 * Wraps one byte array, which is stored as passed and not copied.
 */
package armadillo;

/** The packed bytes of a batch, ready to send. */
public class UploadBundle {
    public final byte[] data;

    public UploadBundle(byte[] data) {
        this.data = data;
    }
}
