/*
 * Holds key, type, value and buildId, which BundleCodec writes out as one JSON object per field.
 */
package armadillo;

/** A field of an upload request. */
public class ReportField {
    public String key;
    public int type;
    public String value;
    public String buildId;
}
