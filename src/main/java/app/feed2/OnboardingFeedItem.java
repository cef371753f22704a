package app.feed2;

/**
 * The home feed's card inviting the user to choose interests; status says how far onboarding got.
 */
public final class OnboardingFeedItem implements FeedItem {

    public enum OnboardingStatus {
        NotCompleted,
        Canceled,
        Completed
    }

    public OnboardingStatus status;

    public OnboardingFeedItem(OnboardingStatus status) {
        this.status = status;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return TYPE_TASKS;
    }

    @Override
    public String getToken() {
        return null;
    }
}
