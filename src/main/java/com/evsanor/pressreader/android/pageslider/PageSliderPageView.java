/*
 * A single page thumbnail in the slider. bind attaches a page and its controller, sizes the view,
 * and marks the item selected when the selected page lies inside this item's page range. It then
 * calls refreshImage, which reuses a cached PageCacheEntry when possible; otherwise loadImage
 * renders one on an io thread with PageBitmapTask and hands it to setImage on the main thread.
 * loadSubscription tracks the one pending load, and cancelLoad disposes it when the page is
 * cleared or changes. Every bitmapCache access is synchronized on the cache object.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.Functions;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleCreate;

import app.article5.Page;

import app.render.PageRenderer;

import app.pageslider.ui.PageBitmapTask;

import display.DisplayUtils;

import io.reactivex.Single;

public class PageSliderPageView extends LinearLayout
{
	/**
	 * Set by bind from computeImageWidth and reset to 0 when the page is cleared.
	 */
	public int imageWidth;
	/**
	 * Shared by all instances; read once at class load and returned by getPageImageHeight as the
	 * render height.
	 */
	public static int imageHeight = AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);

	/**
	 * The controller given to bind; supplies bitmapCache, pageRenderer and page ranges. It is not
	 * set when bind receives a null page.
	 */
	public PageSliderController imageCache;
	public final View rootView;
	public final View currentView;
	public final View dividerView;
	public final TextView pageNumberText;
	public final ImageView previewImage;
	public View tintView;
	public Page page;
	/**
	 * Treated as sorted page numbers; the first and last elements are the inclusive bounds for the
	 * selection test.
	 */
	public int[] pageRange;
	public boolean loadRequested;
	/**
	 * The pending load observer, or null; replaced by each loadImage.
	 */
	public ConsumerSingleObserver loadSubscription;

	public View logoView;

	static {
		// The width value is read but not kept
		AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
	}

	public static int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public PageSliderPageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// getLayoutId is overridable, so a subclass's layout is inflated here and must provide
		// these ids; only dividerView is null-checked later.
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		rootView = findViewById(R.id.pageSliderRoot);
		currentView = findViewById(R.id.viewSliderCurrent);
		dividerView = findViewById(R.id.viewDivider);
		pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
		previewImage = (ImageView) findViewById(R.id.imagePreview);
		tintView = findViewById(R.id.imageTint);
		logoView = findViewById(R.id.logo);
	}

	public int getLayoutId() {
		return R.layout.page_slider_page;
	}

	/**
	 * Tint shows only for entries marked loaded; the logo shows when loading failed or there is no
	 * bitmap.
	 */
	private void setImage(final PageSliderController.PageCacheEntry entry) {
		previewImage.setImageBitmap(entry.bitmap);
		tintView.setVisibility(entry.loaded ? View.VISIBLE : View.INVISIBLE);
		logoView.setVisibility((entry.failed || entry.bitmap == null)
				? View.VISIBLE
				: View.INVISIBLE);
	}

	public final void bind(PageSliderController pageCache, Page page, Page selectedPage)
	{
		Page prevPage = this.page;
		this.page = page;
		this.setVisibility(page == null ? View.GONE : View.VISIBLE);
		if (this.page == null) {
			// Returns before pageCache is used, so a null page unbinds without touching the
			// controller.
			imageWidth = 0;
			cancelLoad();
			return;
		}

		imageCache = pageCache;
		pageRange = pageCache.getPageRange(page);

		pageNumberText.setGravity(page != null && page.isRightPage() ? Gravity.RIGHT : Gravity.LEFT);
		imageWidth = computeImageWidth();
		rootView.getLayoutParams().width = imageWidth;

		// The page name text is set only on tablets.
		if (DisplayUtils.isTablet() && page != null)
		{
			pageNumberText.setText(page.pageName);
		}

		boolean isPageSelected = false;
		// Example: with range {4,5} a selected page 5 marks this item; a null range never does.
		if (selectedPage != null && pageRange != null && 
			selectedPage.number >= pageRange[0] && 
			selectedPage.number <= pageRange[pageRange.length - 1]) 
		{
			isPageSelected = true;
		}

		currentView.setVisibility(isPageSelected ? View.VISIBLE : View.INVISIBLE);
		if (dividerView != null)
			dividerView.setVisibility(isPageSelected ? View.INVISIBLE : View.VISIBLE);
		ViewGroup.LayoutParams params = logoView.getLayoutParams();
		// Logo width is the smaller of the image width minus 10 dp and 60 dp. At density 2 with a
		// 100 px image: min(80, 120) = 80.
		params.width = Math.min(
				imageWidth - (int) (10 * DisplayUtils.density), 
				(int) (60 * DisplayUtils.density));
		// Only a change of page cancels the load and clears the bitmap; rebinding the same page
		// keeps both.
		if (prevPage == null || !prevPage.equals(page)) {
			cancelLoad();
			previewImage.setImageBitmap(null);
		}

		refreshImage(false);
	}

	public int computeImageWidth() {
		return PageRenderer.readBoundsOptions(page.layout.getLibraryItem(), page.number, imageHeight).outWidth;
	}

	public final void cancelLoad() {
		if (loadSubscription != null && !loadSubscription.isDisposed()) {
			DisposableHelper.dispose(loadSubscription);
		}
		loadSubscription = null;
	}

	public final void refreshImage(boolean reload) {
		if (page == null) {
			return;
		}

		loadRequested = true;
		if (reload) { //load Immediatelly
			loadImage();
		} else {
			// A live load is left running and will deliver its own result; otherwise the cache is
			// consulted.
			if (loadSubscription == null || loadSubscription.isDisposed()) {
				PageSliderController.PageCacheEntry cachedEntry;
				synchronized (imageCache.bitmapCache) {
					PageSliderController.PageCacheEntry entry = imageCache.bitmapCache.get(page);
					// An entry that is loaded, not failed and whose page the renderer now has is
					// dropped, so the lookup misses and loadImage renders it again.
					if (entry != null && !entry.failed && entry.loaded
							&& imageCache.pageRenderer != null && imageCache.pageRenderer.hasPage(page.number)) {
						imageCache.bitmapCache.remove(page);
					}
					cachedEntry = imageCache.bitmapCache.get(page);
				}
				if (cachedEntry != null) {
					setImage(cachedEntry);
				} else {
					loadImage();
				}
			}
		}
	}

	public final void loadImage() {
		cancelLoad();

		int pageImageHeight = getPageImageHeight();
		Single loadSource = null;
		synchronized (imageCache.bitmapCache) {
			PageSliderController.PageCacheEntry cachedEntry = imageCache.bitmapCache.get(page);
			// A recycled or missing bitmap is never reused. A loaded entry the renderer now has
			// gets its flag cleared and is re-rendered; any other usable entry is delivered as is.
			if (cachedEntry != null && cachedEntry.bitmap != null && !cachedEntry.bitmap.isRecycled()) {
				if (cachedEntry.loaded && !cachedEntry.failed
						&& imageCache.pageRenderer != null && imageCache.pageRenderer.hasPage(page.number)) {
					cachedEntry.loaded = false;
				} else {
					loadSource = Single.just(cachedEntry);
				}
			}
		}
		if (loadSource == null) {
			// Not usable from the cache, render the page in the background
			loadSource = new SingleCreate<>(new PageBitmapTask(imageCache, page, pageImageHeight)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
		}

		Single mainThreadSource = loadSource.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
		// Functions.ON_ERROR_MISSING sends load errors to RxJavaPlugins.onError rather than to
		// this view.
		ConsumerSingleObserver<PageSliderController.PageCacheEntry> observer = new ConsumerSingleObserver<>(this::setImage, Functions.ON_ERROR_MISSING);
		mainThreadSource.subscribe(observer);
		loadSubscription = observer;
	}

	/**
	 * Overridable hook for the bitmap height passed to PageBitmapTask.
	 */
	public int getPageImageHeight() {
		return imageHeight;
	}
}
