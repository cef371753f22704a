/*
 * Extends IssueSummary with per-publication settings: versions, preview URL, schedule, service
 * name and feature flags.
 */
package app.ui4;

public interface PublicationConfig extends IssueSummary {
    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    String getPreviewUrl();

    String getSchedule();

    String getServiceName();

    boolean hasSupplements();

    boolean isRadioSupported();
}
