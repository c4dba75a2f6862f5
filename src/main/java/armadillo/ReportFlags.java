package armadillo;

/** Switches of the report store. */
public class ReportFlags {
    /** When set, repeats of a crash are stored as rows of their own instead of being merged. */
    public static boolean mergeDisabled = false;
}
