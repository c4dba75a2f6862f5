/*
 * Pairs an attachment's kind, name and bytes in final fields; BundleCodec writes the kind as a
 * number and the data as Base64.
 */
package armadillo;

/** A file sent with a report: 1 for text, 2 for binary or zipped data. */
public class Attachment {
    public final byte kind;
    public final String name;
    public final byte[] data;

    public Attachment(byte kind, String name, byte[] data) {
        this.kind = kind;
        this.name = name;
        this.data = data;
    }
}
