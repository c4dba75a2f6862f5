/*
 * Keeps one lazily made provider whose RemoteConfig is created with it and never replaced, so
 * every caller reads and changes the same object.
 */
package armadillo;

/** Holds the remote configuration of the report upload. */
public class ConfigProvider {
    private static ConfigProvider instance;
    private final RemoteConfig remoteConfig = new RemoteConfig();

    public static synchronized ConfigProvider getInstance() {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
