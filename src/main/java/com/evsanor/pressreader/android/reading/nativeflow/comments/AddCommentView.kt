/*
 * Provides the panel where a user writes a new comment, a reply or an edit, with optional photo or
 * video attachments. The owner first calls startNewComment or editComment, which set the shared
 * parentComment, editing and attachments state that submitComment later reads. Online,
 * submitComment posts a form-encoded request. Offline, it stores the comment through
 * PostCommentTask and OfflineCommentLoader. Text changes and the start, end and errors of a
 * submission are reported as numeric messages to messageHandler, while attachments are picked
 * through the system picker and uploaded on an IO thread.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest

import app.model.Comment
import app.model.Artifact
import app.model.ArticleComments

import app.api.FeedActionHandler

import app.di2.AppComponent2

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale

import app.inject.ArticleInjectorHolder

import app.bundles.MappedConsumer

import app.comments.handlers.CommentUpdateConsumer
import app.comments.handlers.RemoveCommentClickListener
import app.comments.handlers.UploadCommentImageTask
import app.comments.handlers.UploadedImageConsumer

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import app.ui4.NetworkUtils
import app.ui4.ResultConsumer

import app.collection.PostCommentTask
import app.collection.OfflineCommentLoader
import app.collection.CommentsRepository


import io.reactivex.disposables.CompositeDisposable

import multipart.MultipartUpload
import android.content.Intent
import app.navigation.AppNavigator

/**
 * poster is lateinit and is not assigned anywhere in this class, so it must be set before
 * submitComment runs, since that method reads it on both the online and the offline path.
 */
class AddCommentView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    lateinit var attachmentList: LinearLayout
    lateinit var commentText: TextView
    /**
     * In reply mode this is the comment being answered, and in edit mode the comment being edited;
     * either way its postId is sent as parentPostId, and null means a top-level comment.
     */
    var parentComment: Comment? = null
    /**
     * Chooses the EditComment or PostComment method name, used both in the request path and by the
     * offline task.
     */
    var editing = false
    lateinit var uploadProgress: ProgressBar
    lateinit var poster: CommentsRepository
    var commentsThread: ArticleComments? = null
    var messageHandler: Handler? = null
    /**
     * Uploaded artifacts whose fileIds go into the request; editComment and startNewComment clear
     * and refill this list in place, so readers such as confirmDiscardChanges see the current
     * contents.
     */
    var attachments: ArrayList<Artifact> = ArrayList()
    var disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Stores the last percent and writes it to the bar through view.post, so the update runs on
     * the main thread whichever thread reports progress; percent values fit the bar's max of 100.
     */
    class ViewRefListener(val view: AddCommentView) : MultipartUpload.ProgressListener {
        var progress = 0

        override fun onProgress(percent: Int) {
            progress = percent
            view.post { view.uploadProgress.progress = percent }
        }
    }

    /** The thread's listener, told when the thread changes. */
    var listener: CommentsThreadView.CommentsThreadListener? = null

    /**
     * Inflation must come before each findViewById below, because the views are looked up inside
     * the layout just added to this frame.
     */
    init {
        AppComponent2.get()
        ArticleInjectorHolder.injector.injectAddCommentView(this)

        LayoutInflater.from(context).inflate(
                R.layout.article_comments_add_view,
                this
        )
        val attachPhoto = findViewById<View>(R.id.comment_add_photo)
        val attachVideo = findViewById<View>(R.id.comment_add_video)
        attachmentList = findViewById(R.id.attachment_list)
        commentText = findViewById(R.id.comment_text)
        uploadProgress = findViewById(R.id.upload_progress)
        uploadProgress.max = 100

        commentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // A message is sent on every edit, not only when emptiness changes: typing "a" then
            // "b" sends 200002 twice, and deleting both characters sends 200002 then 200003.
            override fun afterTextChanged(s: Editable) {
                // 200002: comment text is present, 200003: comment text is empty
                messageHandler?.sendEmptyMessage(if (s.isNotEmpty()) 200002 else 200003)
            }
        })

        attachPhoto.setOnClickListener { pickAttachment("image/*") }

        attachVideo.setOnClickListener { pickAttachment("video/*") }

        // An empty listener still makes the panel clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        findViewById<View>(R.id.bottom_panel).setOnClickListener { }
    }


    /**
     * Shows a long toast and returns false when offline; pickAttachment stops when it gets false.
     */
    fun checkInternetConnection(): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(context, AppComponent2.get().context.getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * The row is inflated against parent only for layout params and is not attached. The returned
     * ImageView is the inner preview, and addAttachmentView later adds its parent row. Tapping the
     * preview hands the row and the artifact to RemoveCommentClickListener.
     */
    fun createAttachmentPreview(attachment: Artifact, parent: ViewGroup): ImageView {
        val view = LayoutInflater.from(attachmentList.context).inflate(R.layout.add_comment_attachment_preview, parent, false)
        val previewImageView: ImageView = view.findViewById(R.id.preview)
        previewImageView.setOnClickListener(RemoveCommentClickListener(this, view, attachment))
        return previewImageView
    }

    /**
     * Hides the keyboard, then either sends the request online or stores the comment offline;
     * success is delivered to CommentUpdateConsumer on the main thread.
     */
    fun submitComment() {
        (AppComponent2.get().context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(commentText.windowToken, 0)
        // With no thread the method returns before any message is sent; past this point
        // messageHandler must be non-null.
        val thread: ArticleComments = commentsThread ?: return
        // 200004: comment submission started
        messageHandler!!.sendEmptyMessage(200004)
        val repository = poster
        val service = thread.service
        val text = commentText.text.toString()
        val method = if (editing) "EditComment" else "PostComment"
        val single: Single<*>
        if (NetworkUtils.isNetworkConnected()) {
            // Example: attachments with fileIds 5 and 7 give "&fileIds=5&fileIds=7", a repeated
            // key, while no attachments give an empty string.
            val fileIds = StringBuilder()
            for (attachment in attachments) {
                fileIds.append("&fileIds=")
                fileIds.append(attachment.fileId)
            }
            val parentPostId = parentComment?.postId
            val fileIdParams = fileIds.toString()
            var params = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", thread.issueId, thread.articleId,
                    URLEncoder.encode(thread.articleTitle), URLEncoder.encode(text))
            if (parentPostId != null) {
                params = params + "&parentPostId=" + parentPostId
            }
            // Example: replying to post 42 with text "hi" and those two files gives
            // issueId=…&articleId=…&subject=<encoded
            // title>&text=hi&parentPostId=42&fileIds=5&fileIds=7, because parentPostId is appended
            // before the file ids.
            val body = if (!TextUtils.isEmpty(fileIdParams)) params + fileIdParams else params
            val request = ApiRequest(service, "articlecomments/" + method)
            request.requestBody = body
            request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            single = request.post().map(FeedActionHandler(service, 0))
        } else {
            // Offline, PostCommentTask yields an offline id, which OfflineCommentLoader turns into
            // a second Single; both receive the same edit flag, parent, text, thread and
            // attachments.
            single = Single.fromCallable(PostCommentTask(repository, editing, parentComment, method, thread, text, attachments))
                    .flatMap { offlineId -> OfflineCommentLoader(repository, editing, parentComment, text, attachments, thread)(offlineId) }
        }
        // On failure, 200005 is sent before 500001, so the owner can close its progress before
        // showing the alert; the error itself travels as the message object.
        disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(CommentUpdateConsumer(this, 0)) { error ->
            // 200005: submission finished, 500001: an error to show
            messageHandler?.sendEmptyMessage(200005)
            messageHandler?.obtainMessage(500001, error)?.sendToTarget()
        })
    }

    /**
     * Switches to edit mode, copies the comment's attachments into the shared list and rebuilds
     * one preview per attachment, keeping the list hidden when there are none. The text is set
     * last, which fires the text watcher.
     */
    fun editComment(comment: Comment) {
        parentComment = comment
        editing = true
        attachments.clear()
        comment.attachments?.let {
            attachments.addAll(it)
        }
        attachmentList.removeAllViews()
        attachmentList.visibility = if (attachments.size > 0) View.VISIBLE else View.GONE
        for (attachment in attachments) {
            val preview = createAttachmentPreview(attachment, attachmentList)
            addAttachmentView(preview)
            // Every wN-hN segment in the URL is rewritten from previewWidth and previewHeight,
            // each capped at SCREEN_WIDTH: with a 800 by 1200 preview and SCREEN_WIDTH 720 it
            // becomes w720-h720, and 300 by 200 gives w300-h200.
            Glide.with(preview.context).load(
                    attachment.previewUrl.replace("w[0-9]+-h[0-9]+".toRegex(), String.format("w%s-h%s",
                            Math.min(attachment.previewWidth, Artifact.SCREEN_WIDTH),
                            Math.min(attachment.previewHeight, Artifact.SCREEN_WIDTH)))).into(preview)
        }
        commentText.text = comment.text
    }

    /**
     * Prepares a new top-level comment when comment is null, or a reply to it otherwise. Clearing
     * the text fires the watcher, which sends 200003. The attachment list keeps its current
     * visibility.
     */
    fun startNewComment(comment: Comment?) {
        editing = false
        parentComment = comment
        attachments.clear()
        attachmentList.removeAllViews()
        commentText.text = ""
    }

    /**
     * Shows the bar and runs UploadCommentImageTask on the IO scheduler. On the main thread the
     * result goes to UploadedImageConsumer, or on failure to ResultConsumer; the bar is not hidden
     * here.
     */
    fun uploadAttachment(uri: Uri) {
        uploadProgress.visibility = View.VISIBLE
        disposables.add(Single.fromCallable(UploadCommentImageTask(this, uri)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                UploadedImageConsumer(this, uri), ResultConsumer(this, 1)))
    }

    /** The picked photo or video comes back here and is uploaded. */
    fun onResult(uri: Uri?) {
        // A null uri, as from a cancelled pick, does nothing.
        uri?.let { uploadAttachment(it) }
    }

    /** Opens the system picker for a photo or video; the result comes back through [onResult]. */
    fun pickAttachment(type: String) {
        if (!checkInternetConnection()) return
        // If no Activity can be found from the context, the picker is not opened and nothing is
        // reported.
        AppNavigator.findActivity<android.app.Activity>(context)
            ?.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), 10003)
    }

    /**
     * Expects an ImageView from createAttachmentPreview and adds its parent, the inflated row,
     * rather than the ImageView itself.
     */
    fun addAttachmentView(preview: ImageView) {
        attachmentList.addView(preview.parent as View)
    }

}
