/*
 * A nested scroll view with a vertical bounce over-scroll that reports both ordinary scrolling and
 * the over-scroll pull offset to one ScrollListener. Each constructor creates the handler before
 * initListeners, because the callbacks read it. Message 1 does nothing when delivered; while
 * pending it only marks the 300 ms after the last over-scroll state change, and pulls inside that
 * window push the mark further out. Detaching removes the mark and nulls the handler, which the
 * callbacks check first.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import android.view.View;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class ParallaxOverScrollView extends NestedScrollView {
    public static final int DEFAULT_STYLE = 0;
    public ScrollListener scrollListener;
    /**
     * Only the constructors create it, so once it is nulled on detach it stays null.
     */
    @SuppressLint("HandlerLeak")
    public ScrollHandler handler;


    public ParallaxOverScrollView(Context context) {
        super(context);
        handler = new ScrollHandler();
        initListeners();
    }

    public final void initListeners() {
        // The decorator wraps this view through ParallaxView and gets both listener roles from one
        // callback object. It is not kept in a field.
        OverScrollBounceEffectDecoratorBase controller = new VerticalOverScrollBounceEffectDecorator(new ParallaxView(this));
        ParallaxCallback callback = new ParallaxCallback() {
            @Override
            public final void onStateChanged() {
                // Each state change restarts the 300 ms mark.
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }

            @Override
            public final void onPull(float f) {
                // A pull extends the mark only while one is pending, so pulls alone never start
                // it. The offset reaches the listener either way.
                if (handler != null && handler.hasMessages(1)) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 300);
                }
                if (scrollListener != null)
                    scrollListener.onPull(f);
            }
        };
        controller.setOverScrollStateListener(callback);
        controller.setOverScrollUpdateListener(callback);
    }

    @Override
    public final void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // deltaY is the vertical change since the last call: t=120 after oldt=100 gives 20, and
        // scrolling back up gives a negative value.
        if (scrollListener != null)
            scrollListener.onScroll(t, (t - oldt));
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler();
        initListeners();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new ScrollHandler();
        initListeners();
    }

    public interface ScrollListener {
        void onPull(float pullTotalHeight);

        void onScroll(int t, int deltaY);
    }

    public void setListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** The over-scroll decorator's two listeners as one callback: a state change, and the pull offset. */
    abstract static class ParallaxCallback implements IOverScrollStateListener, IOverScrollUpdateListener {
        public abstract void onStateChanged();

        public abstract void onPull(float f);

        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
            onStateChanged();
        }

        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
            onPull(offset);
        }
    }

    /** The decorator's view adapter: over-scroll starts only at the scroll view's top or bottom. */
    static final class ParallaxView implements IOverScrollDecoratorAdapter {
        private final NestedScrollView view;

        ParallaxView(NestedScrollView view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public boolean isInAbsoluteStart() {
            // canScrollVertically(-1) is false at the top, so over-scroll at the start begins only
            // when no content lies above.
            return !view.canScrollVertically(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            // Likewise true only when no content is left below.
            return !view.canScrollVertically(1);
        }
    }
}
