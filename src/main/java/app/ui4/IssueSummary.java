/*
 * Read-only accessors for an issue; getCid is annotated as never null.
 */
package app.ui4;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface IssueSummary {
    @NotNull
    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();

    boolean isSponsored();
}
