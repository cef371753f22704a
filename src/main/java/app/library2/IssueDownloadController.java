/*
 * Drives the download of one library item's files. start runs onPrepare on an I/O thread.
 * onPrepare reads an activation response from one of the item's pending URLs, stores its metadata
 * on the item and fills the URL lists of the DownloadTasks. Each DownloadTask keeps at most one
 * app.download.DownloadTask job in an AtomicReference. Completion listeners set the item's flags,
 * and startJob turns a snapshot of tasks into a percentage. cancelAll cancels the widget, task and
 * activation jobs and clears their references.
 */
package app.library2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.evsanor.gazette.android.R;

import app.playback.odyssey.PdfDocument;

import app.api.NdRequest;
import app.api.CatalogRequestsKt;

import app.ui4.NetworkUtils;
import app.ui4.Holder;
import app.ui4.ActionConsumer;
import app.ui4.MultiConsumer;

import app.pages.parse.PagesParser;
import app.article5.IssueLayout;
import app.db.ExpungeTableUpgrade;
import app.rx2.EventBus;
import app.events.DownloadEvent;
import app.di2.AppComponent2;
import storage.MyLibraryItemDbAdapter;
import app.catalog.MultiActionConsumer;
import app.settings3.TextEndListener;
import subscriptions2.ElementTextListener;
import app.auth2.LogConsumer;

import com.evsanor.pressreader.android.core.TaskExecutor;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeParser;

import pdf.PdfDocumentController;
import app.pdf.PageRange;

import app.tasks.PendingTasksLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class IssueDownloadController
{
	public LibraryItem item;
	public final TaskExecutor service;
	/**
	 * startWidgetJob claims this with compareAndSet so only one widget download is queued, and
	 * cancelAll takes it back with getAndSet(null).
	 */
	public final AtomicReference<app.download.DownloadTask> pendingWidgetJob = new AtomicReference<>();
	public final AtomicReference<app.download.DownloadTask> whiteMastheadJob = new AtomicReference<>();
	public final AtomicReference<app.download.DownloadTask> colorMastheadJob = new AtomicReference<>();
	/**
	 * Holds the ThumbnailRenderTask queued by ScreenshotTask.onPrepare; while it is set no second
	 * render task is queued.
	 */
	public final AtomicReference<TaskExecutor.CancellableTask> activationJob = new AtomicReference<>();
	public final ArrayList<DownloadTask> tasks = new ArrayList<>(5);


	/**
	 * One file the item needs: flags is the item bit that counts it as done, required turns on
	 * validation in DownloadCompletionListener, priority goes to the job, and expectedSize is a
	 * relative weight for progress.
	 */
	public abstract class DownloadTask
	{
		public final int flags;
		public final boolean required;
		public final int priority;
		public volatile long expectedSize;
		/**
		 * Read by startJob; a totalBytes of 0 means no size is known and makes startJob fall back
		 * to expectedSize weights for every task.
		 */
		public volatile long totalBytes, downloadedBytes;
		public final AtomicReference<app.download.DownloadTask> job = new AtomicReference<>();
		/**
		 * finished and succeeded are read across all tasks to decide on the bad-connection error;
		 * retried allows a single re-download of an invalid file.
		 */
		public boolean finished;
		public boolean succeeded;
		public boolean retried;
		public final IssueDownloadController owner;
		public final ArrayList<String> listeners = new ArrayList<>(6);

		public DownloadTask(int flags, boolean required, int priority, int estimatedSize)
		{
			this.flags = flags;
			this.required = required;
			this.priority = priority;
			this.expectedSize = estimatedSize;
			owner = IssueDownloadController.this;
		}

		/**
		 * Hook run by DownloadCompletionListener after a file succeeds and the item flag is saved;
		 * the base version does nothing.
		 */
		public void onPrepare()
		{
		}

		public abstract File getFile();

		public final void startJob()
		{
			if (job.get() != null)
				return;

			app.download.DownloadTask downloadTask = new app.download.DownloadTask(priority, listeners, getFile(), item);
			downloadTask.progressListener.set(new DownloadProgressListener(this));
			downloadTask.completionListener.set(new DownloadCompletionListener(this));

			// Two threads may both build a job; only the one whose compareAndSet wins keeps it,
			// and the other job is dropped without being queued.
			if (!job.compareAndSet(null, downloadTask))
				return;

			if (!listeners.isEmpty())
			{
				service.execute(downloadTask);
			}
			else
			{
				runJob();
			}
		}

		/**
		 * Re-queues the existing job with this task's URLs. When the task has no URLs yet, it
		 * loads pending tasks through PendingTasksLoader on an I/O thread and delivers them to
		 * MultiActionConsumer on a computation thread.
		 */
		public final void runJob()
		{
			app.download.DownloadTask downloadTask = job.get();
			if (downloadTask == null)
				return;

			if (listeners.isEmpty())
			{
				IssueDownloadController controller = IssueDownloadController.this;
				PendingTasksLoader loader = new PendingTasksLoader(controller);
				io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleCreate<>(loader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation());
				MultiActionConsumer consumer = new MultiActionConsumer(controller, 1);
				io.reactivex.functions.Consumer errorConsumer = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
				single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, errorConsumer));
			}
			else
			{
				if ((downloadTask.urls = listeners) == null)
					downloadTask.urls = new ArrayList<>();
				service.execute(downloadTask);
			}
		}
	}

	/**
	 * Flag, required, priority and weight for each task: mainTask 16/yes/5/34, backupTask
	 * 2048/yes/5/2, layoutTask 32/yes/1/60, thumbnailTask 512/yes/5/3, expungeTask 128/no/1/60 and
	 * screenshotTask 8/yes/10/1.
	 */
	public PrimaryPdfTask mainTask = new PrimaryPdfTask(this);
	public TextIndexTask backupTask = new TextIndexTask(this);
	public SmartLayoutTask layoutTask = new SmartLayoutTask(this);
	public TemporaryTask thumbnailTask = new TemporaryTask(this);
	public ScreenshotTask expungeTask = new ScreenshotTask(this);
	public DocumentTask screenshotTask = new DocumentTask(this);

	public io.reactivex.internal.observers.ConsumerSingleObserver observer;

	public IssueDownloadController(LibraryItem item, TaskExecutor service)
	{
		this.item = item;
		this.service = service;
	}

	/**
	 * Returns progress from 0 to 100; a task whose flag bit is set on the item counts as done. If
	 * every task is done or has a known totalBytes, real bytes are summed. Otherwise each task
	 * counts as its expectedSize, scaled by downloaded over total when a total exists. Example:
	 * weights 34 and 60, with the first task at 500 of 1000 bytes and no total for the second,
	 * give (17 + 0) * 100 / 94 = 18.
	 */
	public final int startJob()
	{
		long bytesTotal = 0;
		long bytesLoaded = 0;

		List<DownloadTask> list = runJob();
		boolean axis = true;

		for (DownloadTask task : list)
			axis &= (task.owner.getFlags() & task.flags) != 0 || task.totalBytes != 0;

		for (DownloadTask task : list)
		{
			bytesLoaded += axis ? (task.owner.getFlags() & task.flags) != 0 ? task.getFile().length() : task.downloadedBytes : (task.owner.getFlags() & task.flags) != 0 ? task.expectedSize : task.totalBytes != 0 ? task.expectedSize * task.downloadedBytes / task.totalBytes : 0;
			bytesTotal += axis ? (task.owner.getFlags() & task.flags) != 0 ? task.getFile().length() : task.totalBytes : task.expectedSize;
		}

		// A loaded sum above the total yields 100, and an empty snapshot or a zero total yields 0.
		return bytesTotal != 0 ? (int) (bytesLoaded > bytesTotal ? bytesTotal * 100 * 1f / bytesTotal : bytesLoaded * 100 * 1f / bytesTotal) : 0;
	}

	/**
	 * Flag 8 is screenshotTask's bit, whose file is the layout file deleted here, and 0x200 is
	 * thumbnailTask's bit for the index file. These bits go in updateFlags' second argument, where
	 * download completion passes a task's bit as the first. The issue is also removed from search.
	 */
	public final void deleteCachedFiles()
	{
		item.updateFlags(0, 8 | 1 | 0x200);

		File file = item.getLayoutFile();
		if (file != null && file.exists())
			file.delete();

		file = item.getIndexFile();
		if (file.exists())
			file.delete();

		AppComponent2.getInstance().getSearchProvider().deleteIssue(item);
	}

	/**
	 * Renders page 1 at the given scale into a PNG named from the scale, so scale 1.5 gives
	 * pdfcache/1/page-150. An existing non-empty file is kept and nothing is drawn, and failures
	 * are logged, not thrown.
	 */
	public static void renderPage(IssueDownloadController controller, float scale, PdfDocumentController action)
	{
		PdfDocument doc = action.getDocument(1);
		if (doc == null)
			return;

		final File file = new File(controller.item.getSubDir("/pdfcache/1"), String.format(Locale.US, "page-%.0f", 100 * scale));
		boolean b = !file.exists() || file.length() <= 0;

		if (!b) return;
		int w = (int) (scale * doc.getWidth(1));
		float h = doc.getHeight(1) * scale;

		try
		{
			Bitmap bmp = Bitmap.createBitmap(w, (int) h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			c.drawColor(Color.WHITE);

			// A positive bookmarkIndex gets full alpha: subtracting 16777216 equals adding
			// 0xFF000000 in int arithmetic, so 0x336699 becomes 0xFF336699. Otherwise the value is
			// -1, opaque white.
			int bgColor = controller.item.bookmarkIndex > 0 ? controller.item.bookmarkIndex - 16777216 : -1;

			if (doc.renderPageToBitmapWithBackground(
					bmp, 1,
					scale,
					scale,
					bgColor))
			{
				try
				{
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					bmp.recycle();
				}
				catch (Throwable e)
				{
					timber.log.Timber.e(e);
				}
			}
		}
		catch (Throwable e)
		{
			timber.log.Timber.e(e);
		}
	}

	/**
	 * Synchronized so two activations of this controller never overlap. Returns true when URLs are
	 * already present or the response was parsed and saved, and false on a parse or network error.
	 */
	public final synchronized boolean onPrepare()
	{
		// expungeTask's URL list serves as the sign of a past activation: if it is non-empty, the
		// request is skipped and true is returned. Otherwise, no network or no pending URL gives
		// false.
		if (!NetworkUtils.isNetworkConnected() || item.pendingItems.isEmpty() || !expungeTask.listeners.isEmpty())
			return !expungeTask.listeners.isEmpty();

		final Holder<String> expiration = new Holder<>();

		// Picks one of the pending URLs at random, so repeated activations may hit different URLs.
		int pos = new Random().nextInt(item.pendingItems.size());
		String url = item.pendingItems.get(pos);

		RootElement roo = new RootElement("http://tempuri.org/", "ActivationResponse");
		roo.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new ItemTextListener(item, 4));
		roo.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new TitleListener(this));
		roo.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new PageCountListener(this));
		roo.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new IssueDateListener(this, expiration));
		roo.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(new IssueUtcDateListener(this, expiration));

		final Holder<Integer> maxZoom = new Holder<>();
		final Holder<Integer> maxZoom2 = new Holder<>();
		roo.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new TextValueListener<>(maxZoom, 0));
		roo.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS").setEndTextElementListener(new SmartflowEnabledListener(this));
		roo.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(new IntHolderListener(maxZoom2));
		roo.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new IntChangeListener(this));

		final Holder<String> verRef = new Holder<>();
		roo.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new SetIfEmptyListener(verRef));
		roo.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new TextHolderListener(verRef));

		roo.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(new ElementTextListener(this, 1));

		roo.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TaskUrlListener(expungeTask));
		roo.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TaskUrlListener(thumbnailTask));
		roo.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TaskUrlListener(screenshotTask));
		roo.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TaskUrlListener(mainTask));
		roo.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TextEndListener(this, 1));
		roo.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new TaskUrlListener(layoutTask));

		// A failing StatusCode stops the download, but parsing goes on, and the method still saves
		// and returns true.
		roo.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new ActivationStatusListener(this));

		ArrayList<PageRange> ranges = new ArrayList<>();
		final Holder<PageRange> range = new Holder<>();
		Element el = roo.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange");
		el.setStartElementListener(new RangeStartListener(range, ranges));
		el.getChild("http://tempuri.org/", "Url").setEndTextElementListener(new AddTextToListListener(range));

		PagesParser parser = null;
		// Pages are parsed only while flag 0x40 is unset; it is set below once pages were found,
		// so later activations skip them.
		if ((item.getFlags() & 0x40) == 0)
		{
			parser = new PagesParser(
					new IssueLayout(item),
					roo.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages")
			);
		}

		ExpungeParser expungeDownload = new ExpungeParser(item, roo.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));

		try
		{
			// On any error or AssertionError the method returns before any of the item updates
			// below.
			NdRequest.parseFromUrl(url, roo.getContentHandler());
		}
		catch (AssertionError | Exception e)
		{
			timber.log.Timber.e(e);
			return false;
		}

		// Old expunges are removed only once the response was read; a response with expunges
		// already replaced them while it was parsed.
		if (expungeDownload.expunges.isEmpty())
			ExpungeTableUpgrade.deleteExpunges(item);

		synchronized (item)
		{
			item.sections = ranges;
		}

		// MaxNumberOfScreenshot takes precedence: a count of 0 gives maxZoom 1 and any other count
		// gives 0. Only when it is absent is ScreenshotProtectionLevel copied as it is.
		if (maxZoom2.value != null)
		{
			item.maxZoom = maxZoom2.value == 0 ? 1 : 0;
		}
		else if (maxZoom.value != null)
		{
			item.maxZoom = maxZoom.value;
		}

		item.expungeVersion = verRef.value;
		item.purchaseDate = new Date();
		MyLibraryItemDbAdapter.updateDownloadDate(item);

		if (parser != null && (parser.pages != null ? parser.pages.size() : 0) > 0)
		{
			item.updateFlags(0x40, 0);
			item.saveFlags();
		}

		try
		{
			// Posted with flags -1, whereas per-file events carry a task's flag. A subscriber
			// error is logged and reported, and the database update below still runs.
			EventBus.instance.post(new DownloadEvent(item, -1, null));
		}
		catch (Throwable e)
		{
			timber.log.Timber.e(e);
			AppComponent2.getInstance().errorListener.onError(e);
		}

		MyLibraryItemDbAdapter.updateItem(item);
		return true;
	}

	/**
	 * onPrepare's boolean result goes to LogConsumer and its errors to ErrorConsumer.
	 */
	public void start()
	{
		String message = "start " + item;
		timber.log.Timber.Forest logger = timber.log.Timber.Forest;
		logger.tag("MyLibraryItemDownloader");
		logger.e(message);
		Callable callable = this::onPrepare;
		io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io());

		io.reactivex.internal.observers.ConsumerSingleObserver subscriber = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new LogConsumer(this, 5), ErrorConsumer.INSTANCE);
		single.subscribe(subscriber);
		observer = subscriber;
	}

	public final void requestMastheads()
	{
		if (whiteMastheadJob.get() != null)
			return;

		CatalogRequestsKt.fetchMastheads(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(), item.getCid()).observeOn(io.reactivex.schedulers.Schedulers.computation())
				.subscribe(new ActionConsumer(this, 1), new MultiConsumer(this, 1));
	}

	/**
	 * Downloads a page image sized to the widget width into the thumbnail file at priority 10. It
	 * is skipped while a widget job is held or when the item gives no URL for that width.
	 */
	public final void startWidgetJob()
	{
		if (pendingWidgetJob.get() != null)
			return;

		Context context = AppComponent2.getInstance().appContext;
		int size = context.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width);
		String url = item.fetchPageUrl(size);
		if (TextUtils.isEmpty(url))
			return;

		ArrayList<String> list = new ArrayList<>();
		list.add(url);

		final app.download.DownloadTask task = new app.download.DownloadTask(10, list, item.getThumbnailFile(), item);
		task.completionListener.set(new OnDownloadFinished(this));

		// If another caller claimed the slot first, this task is discarded and never queued.
		if (pendingWidgetJob.compareAndSet(null, task))
			service.execute(task);
	}

	public final int getFlags()
	{
		return item.getFlags();
	}

	/**
	 * Nulls each reference it cancels, so the next startJob or startWidgetJob call creates new
	 * jobs.
	 */
	public final void cancelAll()
	{
		app.download.DownloadTask task = pendingWidgetJob.getAndSet(null);
		if (task != null)
			service.cancel(task);

		for (DownloadTask task1 : runJob())
		{
			task1.owner.service.cancel(task1.job.getAndSet(null));
		}

		TaskExecutor.CancellableTask task2 = activationJob.getAndSet(null);
		if (task2 != null)
			task2.cancel();
	}

	/**
	 * Cancels the task's job, then removes the task so progress and completion checks ignore it; a
	 * null task is ignored.
	 */
	public final void removeTask(DownloadTask task)
	{
		if (task != null)
		{
			task.owner.service.cancel(task.job.getAndSet(null));
			synchronized (tasks)
			{
				tasks.remove(task);
			}
		}
	}

	/**
	 * Copies the list under its lock so callers iterate without holding it while tasks are
	 * removed.
	 */
	public final List<DownloadTask> runJob()
	{
		List<DownloadTask> arrayList;
		synchronized (tasks)
		{
			arrayList = new ArrayList<>(tasks);
		}
		return arrayList;
	}
}
