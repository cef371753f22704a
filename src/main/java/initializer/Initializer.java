package initializer;

/**
 * Set-up of the article details view.
 */
public final class Initializer {
    private Initializer() {
    }

    /** What the details view asks of its host: sign-in and the translation screen. */
    public interface Callback {
        void onSignIn();

        void onOpenTranslation();
    }
}
