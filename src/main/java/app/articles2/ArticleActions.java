/*
 * Builds shareable links for articles, page sets and pages of an issue, then sends them to the
 * system share sheet or routes them from a JSON payload. createBookmarkLink picks one link source
 * and returns a cold Single that delivers on the main thread, passes through the ImageSource
 * transformer and reports errors through ErrorMessageHandler. The bookmark methods subscribe to it
 * with result handlers and return the observer as a Disposable that callers can cancel.
 * openFromJsonLink parses a JSON description and sends it to a comment link, a ready link, a
 * page-set load or a new bookmark. shareArticleLink and shareText build plain-text share intents.
 */
package app.articles2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import app.analytics4.AnalyticsTracker;
import app.api.ActionFunction;
import app.api.ArticleLinks;
import app.api.PageSetsApi;
import app.api.ServiceMapper;
import app.api.UrlExtractor;
import app.article.xml.ArticleParser;
import app.article5.Article;
import app.article5.Issue;
import app.article5.IssueLayout;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.model.IssueCollection;

import progress.ImageSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import json.JsonUtils;
import logging.Logger;
import strings.ResourceKeys;
import share.ShareIntent;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

public final class ArticleActions {
	/**
	 * The source is chosen by precedence: an article wins over a page set, and a page set wins
	 * over an issue with a library item. pagesNums is read only in the issue branch. For example,
	 * passing both an article and a pageSet requests the article's link and ignores the page set.
	 */
	public static Single<String> createBookmarkLink(Activity activity, Service service, Article article, Issue issue,
													 IssueCollection pageSet, Set<Integer> pagesNums) {
		Single urlFactory;
		if (article != null) {
			// Asks the service for the direct link of the article, keyed by its root name, and
			// maps the response to its URL.
			ApiRequest apiRequest = new ApiRequest(service, String.format("v1/articles/%s/directlink/", article.getRootName())); //$NON-NLS-1$
			urlFactory = apiRequest.get()
					.map(UrlExtractor.URL);
		} else if (pageSet != null) {
			urlFactory = PageSetsApi.getDirectLink(pageSet.id, service)
					.map(UrlExtractor.URL);
		} else if (issue != null && issue.getLibraryItem() != null) {
			LibraryItem libraryItem = issue.getLibraryItem();
			IssueLayout articleIndex = libraryItem.articleIndex;
			// Reuses a page set from the issue's layout that matches the requested pages, which
			// avoids creating a duplicate on the server. Only when the layout is missing or has no
			// match is a new page set created and mapped through ServiceMapper and ActionFunction.
			IssueCollection pageSetToLink = (articleIndex != null) ? articleIndex.findPageSet(pagesNums) : null;
			if (pageSetToLink == null) {
				urlFactory = PageSetsApi.createPageSet(service, issue.getIssueId(), pagesNums)
						.flatMap(new ServiceMapper(service, 0))
						.map(UrlExtractor.URL)
						.map(new ActionFunction(libraryItem, 0));
			} else {
				urlFactory = PageSetsApi.getDirectLink(pageSetToLink.id, service)
						.map(UrlExtractor.URL);
			}
		} else {
			// When there is no article, page set or library item, no request is made and the
			// Single emits a constant at once.
			urlFactory = Single.just("");
		}

		// Nothing runs until a caller subscribes. Switching to the main thread before the
		// transformer means the transformer and every downstream handler run on the UI thread.
		Single asyncUrl = urlFactory
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.compose(new ImageSource<>(activity, R.string.creating_bookmark));

		// doOnError only adds a side effect, so the error still reaches the subscriber's own error
		// consumer.
		return asyncUrl.doOnError(new ErrorMessageHandler(activity, 0));
	}

	/**
	 * Reports a share to analytics: the article's slug, or else the issue's base cid when the
	 * catalog knows the issue and its raw cid when it does not. Does nothing when both arguments
	 * are null.
	 */
	public static void recordRecentItem(Article article, Issue issue) {
		if (article != null) {
			AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Article, article.buildSlug());
		} else if (issue != null) {
			com.evsanor.pressreader.android.core.catalog.Issue fullIssue = AppComponent2.getInstance().getSettings().findByCid(null, issue.getCid());
			if (fullIssue != null) {
				AppComponent2.getInstance().analyticsTracker
						.trackContentShared(AnalyticsTracker.ContentType.Issue, fullIssue.getBaseCid());
			} else {
				AppComponent2.getInstance().analyticsTracker
						.trackContentShared(AnalyticsTracker.ContentType.Issue, issue.getCid());
			}
		}
	}

	public static void shareArticleLink(Activity activity, Article article, Issue issue, String link) {
		String title = "";
		if (article != null) {
			title = article.getTitle(true) != null ? article.getTitle(true).text : "";
		} else if (issue != null) {
			title = String.format("", issue.getTitle(),
					new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.getIssueDate())); //$NON-NLS-1$
		} else {
			title = link;
		}
        // An explicitly passed issue wins; only when the caller gives just an article is the
        // article's own issue used for the description line.
        Issue issueForArticle = article != null && issue == null ? article.issue : issue;
        String issueDescription = issueForArticle != null
                ? issueForArticle.getTitle() + "" + issueForArticle.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault()) + ""
                : "";

		// The shared text is the issue description combined with the link by ResourceKeys.concat,
		// while the title becomes the subject.
		String lnk = ResourceKeys.concat(issueDescription, link);

		ShareIntent shareIntent = new ShareIntent(activity);
		shareIntent.intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) lnk);
		shareIntent.intent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.intent.setType("text/plain"); //$NON-NLS-1$
		shareIntent.chooserTitle = activity.getString(R.string.system_sharing);
		shareIntent.send();
	}

	/**
	 * article must be non-null because article.issue is read here, and since it is non-null
	 * createBookmarkLink always takes the article branch. Errors that pass ErrorMessageHandler end
	 * in RxJava's default error consumer.
	 */
	public static Disposable bookmarkArticle(final Activity activity, final Service service, final Article article) {
		Single<String> obs = createBookmarkLink(activity, service, article, article.issue, null, null);
		ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ShareNewspaperHandler(article, activity), Functions.ERROR_CONSUMER);
		obs.subscribe(observer);
		return observer;
	}

	@SuppressLint("CheckResult")
	public static void openFromJsonLink(final Activity activity, final Service service, String jsonString) {
		// Proceeds when guests are enabled or a service is given, and the service is absent or
		// enabled. For example, a null service with guests disabled, or any disabled service,
		// opens the local issues screen instead.
		if ((AppComponent2.getInstance().getAppConfiguration().settings.guestEnabled || service != null) && (service == null || service.isEnabled())) {
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
			int page = 1;
			Article article = null;
			Issue issue = null;

			JsonElement articleJson = jsonObject.get("article"); //$NON-NLS-1$
			// A parse failure is logged and leaves article null, so processing continues with the
			// issue fields.
			if (articleJson != null && !jsonObject.get("article").isJsonNull()) { //$NON-NLS-1$
				try {
					JsonObject articleObject = jsonObject.getAsJsonObject("article"); //$NON-NLS-1$
					article = ArticleParser.INSTANCE.parseArticle(articleObject);

				} catch (Throwable e) {
					Logger.logError(e);
				}
			} else if (jsonObject.get("pageSet") != null && !jsonObject.get("pageSet").isJsonNull()) {
				try {
					JsonObject pageSetObject = jsonObject.get("pageSet").getAsJsonObject();
					IssueCollection collection = new IssueCollection(pageSetObject.get("").getAsString(), service);
					bookmarkPageSet(activity, collection);
					return;
				} catch (Exception e) {
					Logger.logError(e);
				}
			}

			JsonElement issueJson = jsonObject.get("issue"); //$NON-NLS-1$
			if (issueJson != null && !issueJson.isJsonNull()) {
				// The issue can be a full object, with its page under "page" or "Page", or a plain
				// cid string.
				if (issueJson.isJsonObject()) {
					JsonObject issueObject = issueJson.getAsJsonObject();
					issue = Issue.fromJson(issueObject);
					if (issueObject.has("page")) page = issueObject.get("page").getAsInt(); //$NON-NLS-1$ //$NON-NLS-2$
					else if (issueObject.has("Page")) { //$NON-NLS-1$
						page = issueObject.get("Page").getAsInt(); //$NON-NLS-1$
					}
				} else if (issueJson.isJsonPrimitive()) {
					String cid = issueJson.getAsString();
					// The catalog lookup uses the first four characters of the cid, so a primitive
					// cid needs at least four characters; an unknown prefix falls back to a
					// constant title.
					com.evsanor.pressreader.android.core.catalog.Issue catalogIssue
							= AppComponent2.getInstance().getSettings().findByCid(null, cid.substring(0, 4));
					String title = catalogIssue != null ? catalogIssue.title : "";
					issue = new Issue(cid, title);
				}
			}

			// A top-level page number overrides any page read from the issue object.
			if (jsonObject.has("page") && jsonObject.get("page").isJsonPrimitive()) { //$NON-NLS-1$ //$NON-NLS-2$
				page = jsonObject.get("page").getAsInt(); //$NON-NLS-1$
			}

			// Dispatch order: a comment object first, then a ready-made link, and otherwise a new
			// bookmark for the resolved article or issue page.
			if (jsonObject.has("comment") && jsonObject.get("comment").isJsonObject()) { //$NON-NLS-1$
				Single<String> obs = ArticleLinks.fetchDirectLink(service, JsonUtils.getString(jsonObject, "article.ArticleId"), //$NON-NLS-1$
						JsonUtils.getString(jsonObject, "comment.commentKey")); //$NON-NLS-1$
				ConsumerSingleObserver o = new ConsumerSingleObserver<>(new CommentShareHandler(activity, jsonObject), Functions.ERROR_CONSUMER);
				obs.subscribe(o);
			} else if (jsonObject.has("link")) { //$NON-NLS-1$
				String link = jsonObject.getAsJsonPrimitive("link").getAsString(); //$NON-NLS-1$
				shareArticleLink(activity, article, issue, link);
				recordRecentItem(article, issue);
			} else {
				bookmarkIssueOrArticle(activity, service, article, issue, new SingleIntSet(page));
			}

		} else {
			AppComponent2.getInstance().getRouter().openLocalIssuesDefault(activity);
		}
	}


	/**
	 * Builds a link from the article, or else from the issue pages in nums, and passes it to
	 * IssueShareHandler. Errors end in RxJava's default error consumer.
	 */
	public static Disposable bookmarkIssueOrArticle(final Activity activity, final Service service,
													final Article article, final Issue issue,
													final Set<Integer> nums) {
		Single<String> obs = createBookmarkLink(activity, service, article, issue, null, nums);
		ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new IssueShareHandler(activity, article, issue), Functions.ERROR_CONSUMER);
		obs.subscribe(observer);
		return observer;
	}

	/**
	 * Loads the page set and hands it to CommentsLoadHandler. Here the transformer is applied
	 * before the switch to the main thread, and errors are logged through LoggingErrorConsumer.
	 */
	public static Disposable bookmarkPageSet(final Activity activity, final IssueCollection pageSet) {
		Single obs = PageSetsApi.getPageSet(pageSet.service, pageSet.id)
				.compose(new ImageSource<>(activity))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
		ConsumerSingleObserver o = new ConsumerSingleObserver<>(new CommentsLoadHandler(activity, pageSet),
				com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer.INSTANCE);
		obs.subscribe(o);
		return o;
	}

	/**
	 * Shares arbitrary text with a constant subject through the same chooser title as
	 * shareArticleLink.
	 */
	public static void shareText(Activity activity, String text) {
		ShareIntent shareIntent = new ShareIntent(activity);
		shareIntent.intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) text);
		shareIntent.intent.putExtra(Intent.EXTRA_SUBJECT, ""); //$NON-NLS-1$
		shareIntent.intent.setType("text/plain"); //$NON-NLS-1$
		shareIntent.chooserTitle = activity.getString(R.string.system_sharing);
		shareIntent.send();
	}
}
