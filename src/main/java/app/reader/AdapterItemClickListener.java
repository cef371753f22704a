package app.reader;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleMenuListener;

import java.util.Objects;

public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenuListener menu;

    public AdapterItemClickListener(ArticleMenuListener articleMenuListener) {
        this.menu = articleMenuListener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        ArticleMenuListener articleMenuListener = this.menu;
        Objects.requireNonNull(articleMenuListener);
        // Position 0 copies and 1 selects all; any other position, such as share, does nothing
        // here.
        if (i == 0) {
            articleMenuListener.copyToClipboard();
        } else if (i == 1) {
            articleMenuListener.selectAll();
        }
    }
}
