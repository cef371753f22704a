/*
 * Base for entries whose lastSyncTime starts at -1.
 */
package app.catalog;

public abstract class BaseEntry {
    public long lastSyncTime = -1;
}
