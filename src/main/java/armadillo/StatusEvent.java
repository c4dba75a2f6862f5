/*
 * A plain mutable holder with public fields, no methods, and zero or null values until set.
 */
package armadillo;

/** A status record: the thread and time of the last crash. */
public class StatusEvent {
    public int type;
    public String threadName;
    public long threadId;
    public long time;
}
