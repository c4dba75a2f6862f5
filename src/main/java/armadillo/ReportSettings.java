/*
 * Keeps the report store's settings in one lazily created shared instance, with static filter and
 * upload values that other code reads directly. update writes a report back by building a fresh
 * ReportManager from the shared config, event database and provider singletons, then inserting the
 * report.
 */
package armadillo;

/** What the report store keeps and sends. */
public class ReportSettings {
    private static ReportSettings instance;

    /** Reports whose stack trace holds this text are dropped. */
    public static String filterKeyword;
    /** Reports whose stack trace matches this pattern are dropped. */
    public static String filterPattern;
    /** The kind of network that an upload needs (see ReportSender.canUpload). */
    public static int uploadCategory;

    public int flags;
    public boolean enabled = true;

    /**
     * Synchronized so that two threads asking at the same moment still get one shared instance.
     */
    public static synchronized ReportSettings getInstance() {
        if (instance == null) {
            instance = new ReportSettings();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Stores the report again, over its row. */
    public void update(CrashReport report) {
        // A new manager is built on every call, so nothing carries over from one update to the
        // next.
        new ReportManager(ReportManager.sessionType, AppConfig.getInstance().context, null,
                EventDatabase.getInstance(), ConfigProvider.getInstance()).insertReport(report);
    }
}
