package app.analytics4;

/**
 * Reader events for analytics; boolean arguments carry the new state.
 */
public interface ReaderControls {

    void onFullScreenChanged(boolean fullScreen);

    void onPageChanged();

    void onZoomIn();

    void onZoomOut();

    void onTextViewToggled(boolean enabled);

    void onClose();

    void onShare();

    void onPageSelected(int page, boolean byUser);

    void onToolbarToggled(boolean visible);

    void onBookmark();

    void onPrint();

    void onSearch();

    void onAudioToggled(boolean playing);

    void onTranslate();

    void onListen();
}
