/*
 * Holds one typed value in plain public fields; CrashReport keeps these in maps and parcels key,
 * type and value in that order.
 */
package armadillo;

/** A typed value that a report carries under a key. */
public class FieldValue {
    public String key;
    public int type;
    public String value;
}
