/*
 * A plain mutable holder of a row's columns: zero, false or null until a caller fills them.
 */
package armadillo;

/** One row of the event table, without its report blob. */
public class StoredEvent {
    public long id;
    public long time;
    public String key;
    public boolean uploaded;
    public boolean merged;
    public int uploadCount;
}
