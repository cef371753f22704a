/*
 * Page media item that copies its layout and media data from an AdItem and keeps a BaseVideoView
 * in step with page drawing. While the view is attached and not playing, each draw places it over
 * the scaled item rect through its margin layout params. Otherwise draw updates a clip rect,
 * passes it to the view and lets the superclass draw. Items under 120 layout units on either side
 * are flagged too small.
 */
package app.article5;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.BaseVideoView;

import app.listeners.RichMediaVideoData;

/** Видео на странице. Рисует миниатюру и размещает BaseVideoView поверх страницы */
public final class VideoOverlay extends MediaItem {
    public RichMediaVideoData videoData = null;
    /**
     * Removes the view from its parent, calls the view's attachTo on that parent, clears attached
     * and posts a redraw of the parent.
     */
    public BaseVideoView.OnCancelListener detachCallback = new BaseVideoView.OnCancelListener() {
        @Override
        public void onCancel() {
            VideoOverlay self = VideoOverlay.this;
            ViewGroup parent = (ViewGroup) self.videoView.getParent();
            if (self.videoView != null) {
                parent.removeView(self.videoView);
                self.videoView.attachTo(parent);
            }

            self.attached = false;
            parent.postInvalidate();
        }
    };

    public boolean attached;
    public boolean tooSmall;
    public RectF clipRect;

    public BaseVideoView videoView;

    public VideoOverlay(AdItem item) {
        this.layoutRect = item.layoutRect;
        this.videoUrl = item.videoUrl;
        this.xmlPrefix = item.xmlPrefix;
        this.thumbnail = item.thumbnail;
        this.mediaType = item.mediaType;
        this.thumbnailBitmap = item.thumbnailBitmap;
        this.placeholderDrawable = item.placeholderDrawable;
        // A 100x300 rect is too small; 120x120 is not.
        this.tooSmall = layoutRect.width < 120 || layoutRect.height < 120;
        this.clipRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas, float layoutScale, RectF scaledRect) {
        // A playing view is left where it is, and only an attached, idle view follows the page.
        boolean positionInline = attached && !(videoView != null && videoView.isPlaying());

        if (positionInline) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            param.width = (int) (layoutRect.width * layoutScale);
            param.height = (int) (layoutRect.height * layoutScale);
            param.leftMargin = (int) scaledRect.left;
            // Audio is placed from the bottom edge: bottom 500, top 100 and height 40 give a top
            // margin of 440.
            param.topMargin = (int) ((mediaType == MediaType.audio) ? scaledRect.bottom - layoutRect.top + layoutRect.height : scaledRect.top);

            videoView.setLayoutParams(param);
        } else {
            // Right and bottom come from the unscaled size times the scale; left 10, width 200 and
            // scale 1.5 give right 310.
            clipRect.left = scaledRect.left;
            clipRect.top = scaledRect.top;
            clipRect.right = layoutRect.width * layoutScale + scaledRect.left;
            clipRect.bottom = layoutRect.height * layoutScale + scaledRect.top;
            if (videoView != null)
                videoView.setBounds(clipRect);

            super.draw(canvas, layoutScale, scaledRect);
        }
    }

    /**
     * Возвращает тип проигрывателя
     * 0 - видео, 1 - youtube, 2 - vimeo, -1 - прочее.
     */
    public int getPlayerKind() {
        // videoUrl must be non-null for video items; any URL other than the vimeo player gives 0.
        if (mediaType == MediaType.video) {
            return videoUrl.contains("player.vimeo.com") ? 2 : 0;
        } else if (mediaType == MediaType.youtube) {
            return 1;
        } else
            return -1;
    }

    @Override
    public boolean needsView(ViewGroup parent) {
        // Only an existing, attached view of a too small item is detached here.
        if (tooSmall && videoView != null && videoView.getAttached()) {
            if (videoView != null) {
                parent.removeView(videoView);
                videoView.attachTo(parent);
            }

            attached = false;
            parent.postInvalidate();
            // True only when the view was detached here; otherwise nothing changes.
            return true;
        }

        return false;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        if (videoView != null) {
            parent.removeView(videoView);
            videoView.attachTo(parent);
        }

        attached = false;
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void recycle() {
        // A playing view is stretched to fill its parent with zero margins; a stopped one keeps
        // its last layout.
        boolean playing = videoView != null && videoView.isPlaying();

        if (playing) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.leftMargin = 0;
            param.topMargin = 0;
            videoView.setLayoutParams(param);
        }
    }
}
