/*
 * Provides the shared base for a comments screen that flips, inside a ViewFlipper, between the
 * thread list and an AddCommentView, with subclasses supplying the layout and the load, reset and
 * refresh hooks. loadComments fetches a thread through the repository, and EventBus events for
 * user info changes or a service switch trigger reloads. Actions from the list and from
 * AddCommentView arrive as numeric messages on messageHandler, which passes them to
 * handleCommentMessage for voting, deletion, share checks, copying, abuse reports, progress and
 * errors. These paths share the service, the loaded thread and the progress dialog.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog

import com.google.gson.JsonElement
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

import app.model.Comment
import app.model.ArticleComments



import app.di2.AppComponent2

import java.util.Locale

import app.events.ServicePair

import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.observers.ConsumerSingleObserver

import app.inject.ArticleInjectorHolder

import app.listeners.PageViewEventConsumer

import app.collections.ui.CommentThreadAdapter

import app.mylibrary.CommentConsumer

import onboarding.ResultMapper

import app.article5.Article

import app.config2.AppConfig

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import app.rx2.EventBus

import app.events.ServiceUserInfoChangedEvent

import app.listeners.FinishOrUpdateConsumer

import app.comments.handlers.DeleteCommentListener
import app.library.actions.CommentsDismissListener
import app.comments.handlers.CommentLinkConsumer


import app.article4.ErrorToastConsumer

import app.articles2.CommentsResultHandler


import app.ui4.ReportAbuseListener
import app.ui4.NetworkUtils

import app.collection.CommentVoteTask
import app.collection.CommentsRepository
import json.JsonUtils
import clipboard.ClipboardUtils

import app.comments.handlers.DismissClickListener

import io.reactivex.disposables.CompositeDisposable

/**
 * getContentView is called from this class's init, before any subclass property initializers have
 * run, so overrides must return a layout id without reading subclass state.
 */
abstract class BaseCommentsThreadView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * setService and the vote and share handlers dereference this, so it must be set before they
     * run.
     */
    @JvmField var commentsThread: ArticleComments? = null
    @JvmField var articleRef: Article? = null
    @JvmField var articleId: String? = null
    @JvmField var commentDispatcher: CommentThreadAdapter? = null
    /**
     * updateTitleAndButton reads this with a non-null assertion whenever the add view is showing.
     */
    @JvmField var addCommentView: AddCommentView? = null
    /**
     * titleView and postButton are not assigned in this class, yet updateTitleAndButton requires
     * both.
     */
    @JvmField var titleView: TextView? = null
    @JvmField var postButton: TextView? = null
    @JvmField var repository: CommentsRepository? = null
    @JvmField var appConfig: AppConfig? = null
    @JvmField
    var service: Service? = null
    @JvmField var disposables = CompositeDisposable()
    /**
     * refreshView creates the dialog only when none is showing, and dismissProgress closes it and
     * clears this reference.
     */
    @JvmField var progressDialog: ProgressDialog? = null
    @JvmField var progressMessageView: View? = null
    /**
     * Looked up by id in the subclass layout; every navigation method dereferences it.
     */
    @JvmField var viewSwitcher: ViewFlipper? = null
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the view.
     */
    @JvmField var messageHandler: Handler? = null
    /**
     * The left pair animates forward to the add view, and the right pair animates back to the
     * list.
     */
    @JvmField var slideRightIn: Animation? = null
    var slideRightOut: Animation? = null
    var slideLeftIn: Animation? = null
    var slideLeftOut: Animation? = null

    /**
     * Sets the service on both the view and the thread, so requests built from the thread's
     * service use the new one; commentsThread must already be loaded.
     */
    open fun setService(service: Service?) {
        this.service = service
        commentsThread!!.service = service
    }

    abstract fun onRefresh()

    abstract fun getContentView(): Int

    abstract fun onReset()

    /**
     * Called by loadComments after the new service and article are stored and before the request
     * starts.
     */
    abstract fun onBeforeLoad()

    abstract fun onCommentVoted(voteRequest: CommentThreadAdapter.VoteRequest?)

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Order matters here: injection first, then the subclass layout, then the view lookups that
     * depend on it, then the handler, animations and EventBus subscriptions.
     */
    init {
        AppComponent2.get()
        ArticleInjectorHolder.injector.injectCommentsThreadView(this)
        LayoutInflater.from(context).inflate(getContentView(), this)

        progressMessageView = findViewById(R.id.progressMessage)
        viewSwitcher = findViewById(R.id.comments__view_switcher)

        // The return value of handleCommentMessage is ignored, and each message is also passed on
        // to the base Handler.
        messageHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                handleCommentMessage(msg)
                super.handleMessage(msg)
            }
        }
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in)
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out)

        // User info changes are delivered to CommentConsumer on the main thread.
        disposables.add(EventBus.instance.ofType(ServiceUserInfoChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(CommentConsumer(this, 3)))
        // Example: while the thread uses a service named X, a ServicePair whose otherService is
        // named X replaces service with pair.service and reloads from the stored articleRef and
        // articleId; pairs naming any other service are ignored.
        disposables.add(EventBus.instance.ofType(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
            // A change away from the thread's service reloads the thread under the new service.
            if (pair.otherService != null && pair.otherService.name == service?.name) {
                service = pair.service
                loadComments(pair.service, articleRef, articleId)
            }
        })
    }

    /**
     * Returns true when it has shown a discard dialog, in which case action runs only on Yes.
     * Returns false when the caller may act at once, either because the add view is not showing or
     * because nothing would be lost.
     */
    fun confirmDiscardChanges(action: Runnable): Boolean {
        if (viewSwitcher!!.currentView is AddCommentView) {
            val addCommentView =
                    viewSwitcher!!.currentView as AddCommentView
            // For a new comment or a reply, any typed text or any attachment counts as unsaved
            // work.
            var shouldPrompt = false
            // In edit mode a prompt is needed when the text differs from the original, when a
            // current attachment's fileId is missing from the original, or when the counts differ.
            // Example: the original has files 5 and 7 and the user removed 7, so 5 is found, but 1
            // differs from 2 and the dialog appears.
            if (addCommentView.editing) {
                if (addCommentView.parentComment!!.text != addCommentView.commentText.text.toString()) {
                    shouldPrompt = true
                } else if (addCommentView.parentComment != null) {
                    // Each current attachment is looked up by fileId in the original list with a
                    // nested linear scan.
                    for (artifact in addCommentView.attachments) {
                        var isAttachmentPresent = false
                        val artifactId = artifact.fileId
                        val originalAttachments = addCommentView.parentComment!!.attachments
                        if (originalAttachments != null) {
                            for (originalArtifact in originalAttachments) {
                                if (originalArtifact.fileId == artifactId) {
                                    isAttachmentPresent = true
                                    break
                                }
                            }
                        }
                        if (!isAttachmentPresent) {
                            shouldPrompt = true
                            break
                        }
                    }
                    // A different attachment count means attachments were removed
                    if (!shouldPrompt && addCommentView.attachments.size != (addCommentView.parentComment!!.attachments?.size ?: 0)) {
                        shouldPrompt = true
                    }
                } else {
                    shouldPrompt = addCommentView.attachments.isNotEmpty()
                }
            } else if (addCommentView.commentText.text.toString().isNotEmpty() || addCommentView.attachments.isNotEmpty()) {
                shouldPrompt = true
            }

            // No closes only the dialog, through CommentsDismissListener.CLOSE, and Yes runs the
            // deferred action.
            if (shouldPrompt) {
                val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.dialogs_dlg_discard_changes)
                builder.setNegativeButton(R.string.btn_no, CommentsDismissListener.CLOSE)
                builder.setPositiveButton(R.string.btn_yes) { _, _ -> action.run() }
                builder.show()
                return true
            }

        }
        return false
    }

    /**
     * Stores the arguments before onBeforeLoad, so the hook and later reloads see them; service
     * and articleRef must be non-null. Success goes to FinishOrUpdateConsumer and errors to
     * ErrorToastConsumer, both on the main thread.
     */
    fun loadComments(service: Service?, articleRef: Article?, articleId: String?) {
        this.service = service
        this.articleRef = articleRef
        this.articleId = articleId
        onBeforeLoad()
        disposables.add(repository!!.loadThread(service!!, articleRef!!).observeOn(AndroidSchedulers.mainThread()).subscribe(
                FinishOrUpdateConsumer(this, 2), ErrorToastConsumer(this, 1)))
    }

    /**
     * Closes the dialog if it is showing and then drops the reference, so the next refreshView
     * builds a new one; with no dialog it does nothing.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    fun getResourceString(resourceId: Int): String {
        return AppComponent2.get().context
                .resources.getString(resourceId)
    }

    /**
     * Sets the forward animations before showNext; the title and button are updated after the
     * switch because they depend on the current child.
     */
    fun showAddComment() {
        viewSwitcher!!.inAnimation = slideLeftIn
        viewSwitcher!!.outAnimation = slideLeftOut
        viewSwitcher!!.showNext()
        updateTitleAndButton()
    }

    fun showPreviousView() {
        viewSwitcher!!.inAnimation = slideRightIn
        viewSwitcher!!.outAnimation = slideRightOut
        viewSwitcher!!.showPrevious()
        updateTitleAndButton()
    }

    fun isAddCommentShowing(): Boolean {
        return viewSwitcher!!.currentView is AddCommentView
    }

    /**
     * Example: on the add view with empty text the button shows the uppercased post label and is
     * disabled, and once text is typed the next call enables it. On the list, the title shows
     * postsCount, such as 12, only when a thread is loaded, and the button is enabled.
     */
    fun updateTitleAndButton() {
        val resources = AppComponent2.get().context
                .resources
        if (isAddCommentShowing()) {
            titleView!!.setText(R.string.new_comment)
            postButton!!.text = resources.getString(R.string.comment_post).uppercase(Locale.getDefault())
            postButton!!.isEnabled = !TextUtils.isEmpty(addCommentView!!.commentText.text.toString())
        } else {
            if (commentsThread != null) {
                titleView!!.text = resources.getString(R.string.article_comments, commentsThread!!.postsCount)
            }
            postButton!!.text = resources.getString(R.string.new_comment).uppercase(Locale.getDefault())
            postButton!!.isEnabled = true
        }
    }

    /**
     * Dispatches by message code. obj carries a VoteRequest for vote and delete, a Comment for
     * share, copy and report, and an Exception for errors.
     */
    open fun handleCommentMessage(message: Message): Boolean {
        when (message.what) {
            // vote for a comment
            100001 -> {
                // Progress is shown before the vote is sent. The online request passes service as
                // it is, while the offline CommentVoteTask requires it to be non-null.
                val request = message.obj as CommentThreadAdapter.VoteRequest
                refreshView()
                val service = this.service
                val issueId = commentsThread!!.issueId
                val single: Single<out Any>
                // Example: a vote of 1 answered with {"LikeItVotes":4} on a comment with 2 hate
                // votes yields [4, 2, 1], which is the new likes, the kept hates and the vote
                // cast.
                if (NetworkUtils.isNetworkConnected()) {
                    val postId = request.comment.postId
                    val vote = request.vote
                    val voteRequest = ApiRequest(service, "articlecomments/VoteForPost")
                    voteRequest.addParam("issueId", issueId)
                    voteRequest.addParam("postId", postId)
                    voteRequest.addParam("vote", vote.toString())
                    // The vote is sent online as issueId, postId and vote; offline,
                    // CommentVoteTask handles it with the same issue and request instead.
                    // The answer carries the new counts; a count it lacks keeps the comment's own.
                    single = SingleMap(voteRequest.execute(), ResultMapper({ json: JsonElement ->
                        intArrayOf(JsonUtils.getIntOrDefault(json, "LikeItVotes", request.comment.likeItVotes),
                                JsonUtils.getIntOrDefault(json, "HateItVotes", request.comment.hateItVotes), vote)
                    }, 1))
                } else {
                    single = SingleFromCallable(CommentVoteTask(issueId, request, service!!))
                }
                // Both paths deliver to CommentsResultHandler on the main thread, and failures go
                // to PageViewEventConsumer.
                val observer = ConsumerSingleObserver(
                        CommentsResultHandler(this, request, 1),
                        PageViewEventConsumer(this, 1)
                )
                single.observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
                // subscribeWith returns the observer itself, which is added so that disposing
                // disposables cancels the pending vote.
                disposables.add(observer)
                return true
            }

            // confirm deleting a comment
            100002 -> {
                // The delete message reuses the VoteRequest type; deletion proceeds only if the
                // user answers Yes, through DeleteCommentListener.
                val request = message.obj as CommentThreadAdapter.VoteRequest
                val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                builder.setNegativeButton(R.string.btn_no, CommentsDismissListener.CLOSE)
                builder.setPositiveButton(R.string.btn_yes, DeleteCommentListener(this, request))
                builder.show()
                return true
            }

            // check access before sharing a comment by e-mail
            100005 -> {
                val comment: Comment = message.obj as Comment
                refreshView()
                // Asks the server whether the comment may be shared by e-mail for this article.
                // The answer goes to CommentLinkConsumer together with the comment, and failures
                // show a toast.
                val request = ApiRequest(service, "sharing/CheckAccessForEmailSharing")
                request.addParam("articleId", commentsThread!!.articleId)
                request.addParam("contentType", "article")
                request.addParam("commentKey", comment.commentKey)
                request.addParam("commentAuthorId", comment.userAccountNumber.toString())
                request.addParam("useContentProxy", "true")
                val single: Single<JsonElement> = request.execute()
                val observer = ConsumerSingleObserver(
                        CommentLinkConsumer(this, comment),
                        ErrorToastConsumer(this, 1)
                )
                single.observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
                disposables.add(observer)
                return true
            }

            // copy comment text to the clipboard
            100008 -> {
                val comment: Comment = message.obj as Comment
                val context = AppComponent2.get().context
                // Copies the comment text under an empty clip label and shows the given
                // confirmation text.
                ClipboardUtils.copyToClipboard(context, "", comment.text,
                        context.getString(R.string.comment_url_copied_to_clipboard))
                return true
            }

            // report abuse
            100009 -> {
                val builder = AlertDialog.Builder(context)
                val reportedComment: Comment = message.obj as Comment

                builder.setTitle(R.string.report_reason)
                // The dialog reports the position of the chosen row, so ReportAbuseListener
                // depends on the order of these five reasons.
                builder.setItems(arrayOf<CharSequence>(
                        getResourceString(R.string.report_spam),
                        getResourceString(R.string.report_unlawful),
                        getResourceString(R.string.report_harassment),
                        getResourceString(R.string.report_indecent),
                        getResourceString(R.string.report_irrelevant)
                ), ReportAbuseListener(this, reportedComment, 1))

                builder.setNegativeButton(R.string.btn_cancel,
                        DismissClickListener.INSTANCE)
                builder.create().show()
            }

            // comment submission started
            200004 -> {
                // Shows the processing dialog while a submission from AddCommentView is running.
                refreshView()
                return true
            }

            // comment submission finished
            200005 -> {
                // On failure AddCommentView sends this before 500001, so the progress dialog
                // closes before the error alert opens.
                dismissProgress()
                return true
            }

            // error
            500001 -> {
                // The exception's message is shown in an alert, or an empty string when it has
                // none; obj must be an Exception.
                val ex: Exception = message.obj as Exception

                AppComponent2.getInstance().notificationHelperProvider.get()
                        .showAlert(context, context.getString(R.string.error_dialog_title), ex.message ?: "")
                        .show()
            }
        }
        return false
    }

    /**
     * Posting defers the check to the handler's thread. A dialog is created only when none is
     * showing, so two quick votes open a single dialog, because the second post finds it already
     * shown.
     */
    fun refreshView() {
        messageHandler!!.post {
            if (progressDialog?.isShowing != true) {
                progressDialog = AppComponent2.getInstance().notificationHelperProvider.get()
                    .showProgressDialog(context, getResourceString(R.string.dlg_processing), true, null)
            }
        }
    }
}
