/*
 * Command contract for a reader screen: page state, zoom, selection, night mode and fullscreen
 * toggles, menu, toolbar and progress display, scrolling, page reset, refresh and closing.
 */
package app.analytics4;

public interface ReaderControls {

    void setPageState(int state, boolean enabled);

    void setZoomEnabled(boolean enabled);

    void setSelectionMode(boolean enabled);

    void setNightMode(boolean nightMode);

    void setFullscreen(boolean fullscreen);

    void showPageNumber();

    void showMenu();

    void hideMenu();

    void showToolbar();

    void showProgress();

    void scrollToTop();

    void resetPage();

    void refresh();

    void close();

    void finish();
}
