/*
 * Passes pager page selections to the fragment's view model as PositionUpdate actions, skipping
 * any position equal to the view model's current index.
 */
package app.article2;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ArticleFragment fragment;


    public PageChangeListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == fragment.getViewModel().getCurrentIndex()) {
            return;
        }
        fragment.getViewModel().sendAction(new PositionEvent.PositionUpdate(position));
    }
}
