/*
 * Groups the config, logger, storage and app id that trigger registration reads. getIdentity
 * returns this same object. The two static checks throw IllegalStateException for a null logger or
 * storage and do nothing otherwise, so callers can guard before use.
 */
package measurement;

/** The parts trigger registration runs on: config, logger, storage and the app it serves. */
public final class MeasurementService {
    public final Config config;
    public final Logger logger;
    public final Storage storage;
    private final String appId;

    public MeasurementService(Config config, Logger logger, Storage storage, String appId) {
        this.config = config;
        this.logger = logger;
        this.storage = storage;
        this.appId = appId;
    }

    public MeasurementService getIdentity() {
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public static void checkLogger(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Logger not created");
        }
    }

    public static void checkStorage(Storage storage) {
        if (storage == null) {
            throw new IllegalStateException("Storage not created");
        }
    }
}
