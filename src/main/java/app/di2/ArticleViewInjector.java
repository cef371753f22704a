/*
 * Extends AppComponent with injection methods. Each is void and takes one non-null existing
 * object, such as a reading view, comment view, feed source, loader or dialog, so the caller
 * supplies the instance and nothing is returned. Parameter names do not always match the parameter
 * types, so the type decides which target a method accepts. Implementations must also provide
 * every AppComponent getter.
 */
package app.di2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.article4.SmartPopupWindow;
import app.auth.AuthorizationController;
import app.auth4.OAuthDialog;
import app.banners.TrialPresenter;
import app.collections.PageSetCollectionLoader;
import app.collections.ServiceCollectionLoader;
import app.feed.BookmarksSource;
import app.feed.CategoryFeed;
import app.feed.HomeFeed;
import app.feed.IssueArticleLoader;
import app.feed.ProfileFeedSource;
import app.reading.widgets.ViewportView;
import app.ui4.VersionChecker;

import org.jetbrains.annotations.NotNull;

public interface ArticleViewInjector extends AppComponent {
  void injectArticleNavigator(@NotNull IssueArticleLoader articleNavigator);

  void injectArticleShareDialog(@NotNull ServiceCollectionLoader articleShareDialog);

  void injectArticleLoader(@NotNull TrialPresenter articleLoader);

  void injectViewportView(@NotNull ViewportView viewportView);

  void injectPageRenderer(@NotNull SmartPopupWindow pageRenderer);

  void injectAdBlock(@NotNull VersionChecker adBlock);

  /**
   * AddCommentView, ArticleToolsBlock, ArticleDetailsView and BaseCommentsThreadView come from the
   * nativeflow reading package; the other targets are app types.
   */
  void injectAddCommentView(@NotNull AddCommentView addCommentView);

  void injectArticleComments(@NotNull CategoryFeed articleComments);

  void injectArticleToolsBlock(@NotNull ArticleToolsBlock articleToolsBlock);

  void injectArticleSummary(@NotNull ProfileFeedSource articleSummary);

  void injectDownloadDialog(@NotNull AuthorizationController downloadDialog);

  void injectSearchHighlighter(@NotNull OAuthDialog searchHighlighter);

  void injectArticleDetailsView(@NotNull ArticleDetailsView articleDetailsView);

  void injectArticleTranslator(@NotNull PageSetCollectionLoader articleTranslator);

  void injectArticleMenu(@NotNull HomeFeed articleMenu);

  void injectCommentsThreadView(@NotNull BaseCommentsThreadView commentsThreadView);

  void injectArticleReader(@NotNull BookmarksSource articleReader);
}
