/*
 * testBackupUrl is static and shared by every instance, while the other settings belong to each
 * instance; uploads start disabled.
 */
package armadillo;

/** Where reports are uploaded, and whether they may be. */
public class RemoteConfig {
    public boolean enabled = false;
    public String url;
    public String testUrl;
    public static String testBackupUrl;
}
