/*
 * Feeds a RecyclerView with one header row followed by one row per loaded comment of an article
 * thread. Row 0 binds the article title, vote totals and proportional vote bars through
 * HeaderHolder. Every later row maps to comment index position minus one and is drawn by
 * CommentHolder, whose bindComment calls fillContent and then wires vote, reply and menu listeners
 * that post messages to the shared Handler. bindVoteCounts is shared by both row kinds for the
 * counter text and arrow tints. The thread, handler, service and interactive flag are held by the
 * adapter and handed to each holder at creation or bind time.
 */
package app.collections.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import actions.HeaderClickListener;
import app.article5.ArticleImage;
import app.di2.AppComponent2;
import display.DisplayUtils;
import feed.BaseFeedViewHolder;
import com.bumptech.glide.Glide;
import links.ClickableLinkSupport;
import app.model.ArticleComments;
import app.model.Artifact;
import app.model.Comment;
import app.model.PreviewAttachment;
import app.navigation2.NavClickDispatcher;
import profile.ContentFlags;
import app.reader.BaseViewHolder;
import app.reader.RecyclableAdapter;
import app.reading.widgets.TextScaler;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.DispatchClickListener;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CommentThreadAdapter extends RecyclableAdapter {
    /**
     * Built once when the class loads, from the application context, so they follow the date
     * settings in effect at that moment.
     */
    public static final java.text.DateFormat mediumDateFormat;
    public static final java.text.DateFormat timeFormat;

    static {
        final AppComponent2 appComponent = AppComponent2.getInstance();
        mediumDateFormat = DateFormat.getMediumDateFormat(appComponent.appContext);
        timeFormat = DateFormat.getTimeFormat(appComponent.appContext);
    }

    public Handler handler;
    /**
     * Passed to every CommentHolder; when false, comment text gets no link detection or link click
     * handling.
     */
    public boolean interactive;
    public Service service;
    /**
     * Source of the header data and of the comment list; getItemCount relies on getCommentCount,
     * binding on the comments list.
     */
    public ArticleComments thread;

    public CommentThreadAdapter(final ArticleComments articleComments, final Handler handler, final Service service, final boolean interactive) {
        this.thread = articleComments;
        this.handler = handler;
        this.service = service;
        this.interactive = interactive;
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header, e.g. 12 comments give 13 rows; the header row is present
        // even with no comments.
        return thread.getCommentCount() + 1;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Position 0 is the header (type 1); all other positions are comment rows (type 0).
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Types 2 and 3 create EmptyHolder rows, which bind nothing; every type other than 1, 2
        // and 3 becomes a CommentHolder.
        if (viewType == 1) {
            return new HeaderHolder(inflater.inflate(R.layout.article_comments_header, viewGroup, false));
        }
        if (viewType == 2) {
            return new EmptyHolder(inflater.inflate(R.layout.article_comment_show_more, viewGroup, false));
        }
        if (viewType != 3) {
            return new CommentHolder(inflater.inflate(R.layout.article_comments_comment, viewGroup, false), interactive);
        }
        // A bare view with MATCH_PARENT width and zero height, so the row takes no vertical space.
        final View view = new View(viewGroup.getContext());
        view.setLayoutParams(
            new LinearLayout.LayoutParams(
                -1,
                0
            )
        );
        return new EmptyHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder's own view type picks the branch, so the casts below match what
        // onCreateViewHolder built.
        if (viewHolder.getItemViewType() == 1) {
            final HeaderHolder headerHolder = (HeaderHolder)viewHolder;
            final ArticleComments thread = this.thread;

            final TextView titleView = headerHolder.titleView;
            titleView.setText(thread.articleTitle);

            final View itemView = headerHolder.itemView;
            final int color = ContextCompat.getColor(
                    itemView.getContext(),
                    R.color.colorOnSecondary
            );

            // Applies the voting configuration captured when the holder was created to the whole
            // vote area.
            BaseFeedViewHolder.applyVotingState(
                    headerHolder.voteRootView,
                    headerHolder.votingAllowed
            );

            CommentThreadAdapter.bindVoteCounts(
                    thread.currentVote,
                    thread.likeItVotes,
                    thread.hateItVotes,
                    headerHolder.upImageView,
                    headerHolder.downImageView,
                    headerHolder.upCountView,
                    headerHolder.downCountView,
                    color
            );
            
            // The two bars share space by weight: with 30 likes and 10 hates the weights are 30
            // and 10, so the up bar receives three times the weighted share of the down bar.
            final ViewGroup.LayoutParams upBarParams = headerHolder.upBarView.getLayoutParams();
            final LinearLayout.LayoutParams upBarLayoutParams = (LinearLayout.LayoutParams) upBarParams;
            upBarLayoutParams.weight = (float) CommentThreadAdapter.this.thread.likeItVotes;
            final ImageView upBarView = headerHolder.upBarView;
            upBarView.setLayoutParams(upBarLayoutParams);

            final ViewGroup.LayoutParams downBarParams = headerHolder.downBarView.getLayoutParams();
            final LinearLayout.LayoutParams downBarLayoutParams = (LinearLayout.LayoutParams) downBarParams;
            downBarLayoutParams.weight = (float) CommentThreadAdapter.this.thread.hateItVotes;
            final ImageView downBarView = headerHolder.downBarView;
            downBarView.setLayoutParams(downBarLayoutParams);

            final ImageView upImageView = headerHolder.upImageView;
            // The click listener goes on the arrow's parent layout, so the whole container around
            // the arrow is clickable, not only the image.
            final ViewParent upParent = upImageView.getParent();
            ((ViewGroup)upParent).setOnClickListener(new HeaderClickListener(headerHolder, 3));

            final ImageView downImageView = headerHolder.downImageView;
            final ViewParent downParent = downImageView.getParent();
            final ViewGroup downLayout = (ViewGroup)downParent;
            final DispatchClickListener listener = new DispatchClickListener(headerHolder, 1);
            downLayout.setOnClickListener(listener);
        }
        else {
            final CommentHolder commentHolder = (CommentHolder)viewHolder;
            // Shifts past the header: adapter position 5 is comment index 4.
            final int commentIndex = position - 1;
            Comment comment = null;

            final ArticleComments thread = this.thread;
            // If the count reported by getCommentCount() is larger than the loaded list, the extra
            // rows are left unbound.
            if (commentIndex < thread.comments.size()) {
                comment = thread.comments.get(commentIndex);
                commentHolder.bindComment(commentIndex, comment, handler, service);
            }
        }
    }

    @Override
    public final String toString() {
        return " Adapter " + CommentThreadAdapter.class.getName() + " CommentThreadAdapter" + " Count " + getItemCount();
    }

    /**
     * Writes both counters through formatted string resources and tints the arrows: down turns red
     * only when currentVote is -1, up turns green only when it is 1, and any other value leaves
     * both in defaultColor. Example: currentVote 1 with 7 up and 2 down shows both counts, a green
     * up arrow and a default-colored down arrow. Used for the header and for each comment row.
     */
    public static void bindVoteCounts(
            int currentVote,
            int upCount,
            int downCount,
            ImageView upImage,
            ImageView downImage,
            TextView upTextView,
            TextView downTextView,
            int defaultColor) {
        final AppComponent2 appComponent = AppComponent2.getInstance();
        final Resources resources = appComponent.appContext.getResources();
        upTextView.setText(resources.getString(R.string.bump_it_counter, upCount));
        downTextView.setText(resources.getString(R.string.dump_it_counter, downCount));

        int color;

        // mutate() gives this view its own drawable state, so the color filter does not tint other
        // views that share the same drawable resource.
        Drawable downDrawable = downImage.getDrawable().mutate();
        if (currentVote == -1) {
            color = resources.getColor(R.color.red);
        } else {
            color = defaultColor;
        }
        downDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        Drawable upDrawable = upImage.getDrawable().mutate();
        if (currentVote == 1) {
            color = resources.getColor(R.color.green);
        } else {
            color = defaultColor;
        }

        upDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Row holder for one comment. Views are looked up once here and reused across binds, so every
     * bind must reset whatever a previous comment changed, such as visibility, text, media and
     * listeners.
     */
    public static final class CommentHolder extends BaseCommentHolder {
        public final View actionFrame;
        public View bodyLayout;
        public CommentsImages commentImages;
        public CommentsImages commentVideos;
        public final View contextMenuView;
        public TextView downCountView;
        public ImageView downImageView;
        public boolean interactive;
        public AvatarView avatarView;
        public final View headerLayout;
        public View dividerView;
        public View replyContainer;
        public final TextView textMoreView;
        public TextView usernameView;
        public TextView postDateView;
        public TextView textView;
        public TextView upCountView;
        public ImageView upImageView;
        public View voteDownLayout;
        public View voteUpLayout;
        public final boolean votingEnabled;

        public CommentHolder(final View itemView, final boolean interactive) {
            super(itemView);
            final AppComponent2 appComponent = AppComponent2.getInstance();
            // Read once per holder; later configuration changes do not reach existing holders.
            votingEnabled = appComponent.getAppConfiguration().commentSettings.votingEnabled;
            dividerView = itemView.findViewById(R.id.divider);
            headerLayout = itemView.findViewById(R.id.comment_layout_header);
            bodyLayout = itemView.findViewById(R.id.comment_layout);
            commentImages = (CommentsImages) itemView.findViewById(R.id.comment_images);
            commentVideos = (CommentsImages) itemView.findViewById(R.id.comment_videos);
            avatarView = (AvatarView)itemView.findViewById(R.id.avatar);
            usernameView = (TextView)itemView.findViewById(R.id.username);
            postDateView = (TextView)itemView.findViewById(R.id.post_date);
            contextMenuView = itemView.findViewById(R.id.context_menu);
            textView = (TextView)itemView.findViewById(com.comscore.R.id.text);
            textMoreView = (TextView)itemView.findViewById(R.id.text_more);
            voteDownLayout = itemView.findViewById(R.id.ll_vote_down);
            voteUpLayout = itemView.findViewById(R.id.ll_vote_up);
            actionFrame = itemView.findViewById(R.id.comment_action_frame);
            // The reply and vote views are looked up only when the layout has the action frame;
            // otherwise these fields stay null.
            if (actionFrame != null) {
                // The reply view's parent, not the view itself, receives the reply click listener
                // in bindComment.
                replyContainer = (View) itemView.findViewById(R.id.reply).getParent();
                upImageView = (ImageView)itemView.findViewById(R.id.vote_up);
                downImageView = (ImageView)itemView.findViewById(R.id.vote_down);
                upCountView = (TextView)itemView.findViewById(R.id.vote_up_count);
                downCountView = (TextView)itemView.findViewById(R.id.vote_down_count);
            }
            this.interactive = interactive;
        }

        @Override
        public final void bind() {
            // Cancels any pending Glide load into the avatar and clears its image.
            Glide.with(itemView.getContext()).clear(avatarView);
        }

        @Override
        public final void bindComment(final int position, final Comment comment, final Handler handler, final Service service) {
            // readOnly false enables truncation and media click listeners; clickable links also
            // need the interactive flag.
            fillContent(position, comment, false);
            ((View) upImageView.getParent()).setOnClickListener(new UpVoteClickListener(comment, handler, position));
            ((View) downImageView.getParent()).setOnClickListener(new DownVoteClickListener(comment, handler, position));
            // Like the vote listeners above, this captures the current comment and handler, so
            // each bind replaces the listeners a recycled holder had for its previous comment.
            replyContainer.setOnClickListener(new NavClickDispatcher(handler, comment, 1));
            contextMenuView.setOnClickListener(new CommentMenuClickListener(this, handler, comment, service));
            bindVoteCounts(
                    comment.currentVote,
                    comment.likeItVotes,
                    comment.hateItVotes,
                    upImageView,
                    downImageView,
                    upCountView,
                    downCountView,
                    ContextCompat.getColor(
                            itemView.getContext(),
                            R.color.colorOnSecondary
                    )
            );
            // Counter text colors follow the same rule as the arrow tints in bindVoteCounts: green
            // for an up vote, red for a down vote, otherwise the neutral color.
            final Resources resources = itemView.getResources();
            int id;
            if (comment.currentVote == 1) {
                id = R.color.green;
            } else {
                id = R.color.colorOnSecondary;
            }
            upCountView.setTextColor(resources.getColor(id));

            final Resources resources2 = itemView.getResources();
            int id2;
            if (comment.currentVote == -1) {
                id2 = R.color.red;
            } else {
                id2 = R.color.colorOnSecondary;
            }
            downCountView.setTextColor(resources2.getColor(id2));

            // When the service's lastSyncTime equals the comment's userAccountNumber both vote
            // buttons are disabled; in every other case they are enabled, which also undoes a
            // disable left from a previous bind.
            final boolean sameAccount = service.lastSyncTime == comment.userAccountNumber;
            ((View) upImageView.getParent()).setEnabled(sameAccount ^ true);
            ((View) downImageView.getParent()).setEnabled(sameAccount ^ true);
        }

        /**
         * Fills the row's visible content from the comment: byline, date, avatar, body text,
         * background color, indent and media. readOnly false adds the 10-line truncation with a
         * show-more button and click listeners for images and videos; readOnly true renders the
         * whole text with no listeners. It resets state a recycled holder may carry, such as the
         * show-more visibility and previous media views.
         */
        public final void fillContent(final int position, final Comment comment, final boolean readOnly) {
            final View dividerView = this.dividerView;
            if (dividerView != null) {
                int visibility;
                if (position == 0) {
                    // The divider shows only above the first comment; INVISIBLE keeps its space
                    // on the other rows.
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.INVISIBLE;
                }
                dividerView.setVisibility(visibility);
            }
            final TextScaler scaler = TextScaler.INSTANCE;
            scaler.applyBylineStyle(usernameView);
            scaler.applyBylineStyle(postDateView);
            final TextView textView = this.textView;
            if (textView != null) {
                // Font size in sp is the shared base size plus the user's scale step, e.g. a
                // baseSize of 16 and a scaled size of 2 give 18sp.
                final int scaledSize = scaler.getScaledSize();
                final float textSize = (float)(TextScaler.baseSize + scaledSize);
                // In sp, so the text size also follows the user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            final TextView textMoreView = this.textMoreView;
            if (textMoreView != null) {
                final int scaledSize2 = scaler.getScaledSize();
                final float textSize2 = (float)(TextScaler.baseSize + scaledSize2);
                textMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
            }
            final View voteUpLayout = this.voteUpLayout;
            if (voteUpLayout != null) {
                BaseFeedViewHolder.applyVotingState(voteUpLayout, votingEnabled);
            }
            final View voteDownLayout = this.voteDownLayout;
            if (voteDownLayout != null) {
                BaseFeedViewHolder.applyVotingState(voteDownLayout, votingEnabled);
            }
            String string;
            final String avatarUrl;
            final String userName = comment.getUserName();
            final long timestamp =  comment.timestamp;
            usernameView.setText(userName);
            final Resources resources;
            final int stringId;
            // A timestamp of -1 marks a comment with no post time yet. Otherwise the age in whole
            // hours picks the label: 24 hours or more shows the full date and time, 1 to 23 hours
            // an hours-ago string, and under an hour a minutes-ago string. Example: 90 minutes old
            // gives hours 1; 45 minutes old gives hours 0 and minutes 45.
            if (timestamp != -1L) {
                final int hours = (int)((System.currentTimeMillis() - timestamp) / DateUtils.HOUR_IN_MILLIS);
                if (hours > 23) {
                    // Bullet, date, non-breaking space, time, so date and time stay on one line.
                    string = String.format(
                            "\u2022 %s\u00a0%s",
                            CommentThreadAdapter.mediumDateFormat.format(timestamp),
                            CommentThreadAdapter.timeFormat.format(timestamp)
                    );
                }
                else if (hours > 0) {
                    final AppComponent2 appComponent = AppComponent2.getInstance();
                    string = appComponent.appContext.getResources().getString(R.string.hours_ago, hours);
                }
                else {
                    final AppComponent2 appComponent = AppComponent2.getInstance();
                    final Resources resources2 = appComponent.appContext.getResources();
                    final int minute = (int)((System.currentTimeMillis() - timestamp) / 60000L);
                    string = resources2.getString(R.string.minutes_ago, minute);
                }
            }
            else {
                resources = postDateView.getResources();
                stringId = R.string.not_posted_yet;
                string = resources.getString(stringId);
            }
            postDateView.setText(string);

            int visibility2;
            int visibility3;
            AvatarView avatarView;
            View headerLayout;

            byte avatarVisibility;
            // Deleted comments hide the avatar (8 is GONE, 0 is VISIBLE), the header and the
            // action frame, leaving only the deleted-comment text.
            if (comment.deleted) {
                avatarVisibility = 8;
            }
            else {
                avatarVisibility = 0;
            }
            this.avatarView.setVisibility(avatarVisibility);
            avatarView = this.avatarView;
            final ContentFlags profile = comment.profile;
            if (profile != null) {
                avatarUrl = profile.avatarUrl;
            }
            else {
                avatarUrl = "";
            }
            avatarView.setAvatar(userName, avatarUrl);
            headerLayout = this.headerLayout;
            if (comment.deleted) {
                visibility2 = View.GONE;
            }
            else {
                visibility2 = View.VISIBLE;
            }
            headerLayout.setVisibility(visibility2);
            final View actionFrame = this.actionFrame;
            if (actionFrame != null) {
                if (comment.deleted) {
                    visibility3 = View.GONE;
                }
                else {
                    visibility3 = View.VISIBLE;
                }
                actionFrame.setVisibility(visibility3);
            }

            // Reset for recycled rows; only the truncation branch below shows it again.
            this.textMoreView.setVisibility(View.GONE);

            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (!readOnly && interactive) {
                // The links are not clickable by themselves;
                // LinkMovement routes clicks to LinkClickHandler, which asks the user before
                // opening a link.
                textView.setAutoLinkMask(Linkify.WEB_URLS);
                textView.setLinksClickable(false);

                final MovementMethod method = ClickableLinkSupport.getInstance(new LinkClickHandler(this));
                this.textView.setMovementMethod(method);
            }

            String text;
            if (comment.deleted) {
                // Deleted comments show only an italic placeholder taken from resources.
                text = String.format("<i>%s</i>", itemView.getResources().getString(R.string.deleted_comment));
            }
            else {
                final Comment parent = comment.parent;
                // A reply to a non-deleted parent gets a bold @name prefix. User names and text
                // are HTML-encoded before being wrapped, so characters like < and & appear
                // literally instead of being read as markup by Html.fromHtml.
                if (parent != null && !parent.deleted) {
                    text = String.format("<b>@%s</b> %s", htmlEncode(parent.getUserName()), htmlEncode(comment.text));
                }
                else {
                    text = htmlEncode(comment.text);
                }
            }

            // Html.fromHtml does not keep plain newlines, so they become line-break tags.
            final String html = text.replace("\n", "<br />");

            if (!readOnly) {
                // The text view may not be laid out yet (width 0) on first bind, so the width is
                // taken from the nearest measured ancestor, minus its horizontal padding.
                int width = this.textView.getWidth();
                View parentView = (View) this.textView.getParent();
                // Climbs the parents until one of them reports a positive width.
                for (; width <= 0 && parentView != null; width = parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight(), parentView = (View) parentView.getParent()) {}

                int layoutWidth = width;
                // Still no width: falls back to the screen width minus the body padding; width is
                // zero or negative here and is added on top. Example: a 1080px screen with
                // paddings 55 and 16 and width 0 gives 1009px.
                if (width <= 0) {
                    final AppComponent2 appComponent = AppComponent2.getInstance();
                    layoutWidth = DisplayUtils.getScreenSize(appComponent.appContext).x - bodyLayout.getPaddingLeft() - bodyLayout.getPaddingRight() + width;
                }

                // Measures the html string with the text view's own paint and one-to-one line
                // spacing, to count how many lines it would take at that width.
                final StaticLayout staticLayout = new StaticLayout(html, this.textView.getPaint(), layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);

                final TextView textMoreView2 = this.textMoreView;
                if (staticLayout.getLineCount() > 10) {
                    textMoreView2.setVisibility(View.VISIBLE);

                    final StringBuilder sb = new StringBuilder();

                    int cutIndex = html.lastIndexOf(" ", staticLayout.getLineEnd(7) - 1);
                    if (cutIndex < 0) {
                        // No space to break at, e.g. text without word separators.
                        cutIndex = staticLayout.getLineEnd(7);
                    }
                    final String truncated = html.substring(0, cutIndex);
                    sb.append(truncated);
                    sb.append("…");
                    // Flag 0 is the legacy HTML mode, the same mode used for untruncated text.
                    this.textView.setText(Html.fromHtml(sb.toString(), 0));
                }
                else {
                    this.textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                }
                // Set on every non-read-only bind with the full html, so show-more always expands
                // to the text of the comment currently bound.
                final ShowFullTextListener listener = new ShowFullTextListener(this, html);
                textMoreView2.setOnClickListener(listener);
            }
            else {
                this.textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            }

            final View bodyLayout = this.bodyLayout;
            // Background is neutral for deleted comments and tied votes, the positive color when
            // likes outnumber hates, the negative color when hates do. Example: 3 likes and 5
            // hates pick the negative color.
            int colorId = R.color.colorSecondary;

            if (!comment.deleted) {
                final int likeItVotes = comment.likeItVotes;
                final int hateItVotes = comment.hateItVotes;
                if (likeItVotes != hateItVotes) {
                    if (likeItVotes > hateItVotes) {
                        colorId = R.color.colorCommentsPositive;
                    }
                    else {
                        colorId = R.color.colorCommentsNegative;
                    }
                }
            }

            bodyLayout.setBackgroundColor(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            colorId
                    )
            );

            int indent = 1;
            if (comment.parent != null) {
                indent = 2;
            }
            // Replies are indented twice as far as top-level comments (20dp per level). The
            // result is truncated to an int after multiplying, e.g. 2.75 gives 110px for a reply.
            this.bodyLayout.setPadding((int) (DisplayUtils.density * 20 * indent), this.bodyLayout.getPaddingTop(), this.bodyLayout.getPaddingRight(), this.bodyLayout.getPaddingBottom());

            final AppComponent2 appComponent = AppComponent2.getInstance();

            // Read after the indent padding above is set, so replies lay out their media in the
            // narrower width. Example: a 1080px screen with left padding 110 and right padding 16
            // gives 954px.
            final Point screenSize = DisplayUtils.getScreenSize(appComponent.appContext);
            final int contentWidth = screenSize.x - this.bodyLayout.getPaddingLeft() - this.bodyLayout.getPaddingRight();

            // Recycled holders would otherwise keep the previous comment's media.
            commentImages.removeAllViews();
            commentVideos.removeAllViews();

            final List artifacts = comment.artifacts;
            // Media are laid out only when the artifacts list is non-empty; images come from
            // attachments and videos from videos, each wrapped in a PreviewAttachment.
            if (artifacts != null && artifacts.size() > 0) {
                final LinkedList attachmentList = comment.attachments;
                if (attachmentList != null && attachmentList.size() > 0) {
                    final ArrayList<ArticleImage> attachments = new ArrayList<ArticleImage>(comment.attachments.size());
                    for (final Artifact attachment : (LinkedList<Artifact>) comment.attachments) {
                        final PreviewAttachment preview = new PreviewAttachment(attachment);
                        attachments.add(preview);
                    }
                    // In read-only mode images are shown without a listener; otherwise a click
                    // opens them in a gallery over the full attachment list.
                    if (!readOnly) {
                        final ImageClickListener listener2 = new ImageClickListener(this, attachments);
                        commentImages.setListener(listener2);
                    }
                    commentImages.layoutImages(attachments, null, null, contentWidth);
                }
                final LinkedList videoList = comment.videos;
                if (videoList != null && videoList.size() > 0) {
                    final ArrayList<ArticleImage> videos = new ArrayList<ArticleImage>();
                    for (final Artifact video : (LinkedList<Artifact>) comment.videos) {
                        final PreviewAttachment preview = new PreviewAttachment(video);
                        videos.add(preview);
                    }
                    if (!readOnly) {
                        // Video clicks open the video URL outside the app through the shared
                        // ImageOpenListener.
                        commentVideos.setListener(ImageOpenListener.INSTANCE);
                    }
                    commentVideos.layoutImages(videos, null, null, contentWidth);
                }
            }
        }

        /**
         * Passes null through unchanged; TextUtils.htmlEncode is called only for non-null values.
         */
        private static String htmlEncode(final String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }
    }

    /**
     * Placeholder row that binds nothing; used for view types 2 and 3.
     */
    public static final class EmptyHolder extends BaseCommentHolder
    {
        public EmptyHolder(final View view) {
            super(view);
        }
        
        @Override
        public final void bind() {
        }
        
        @Override
        public final void bindComment(final int position, final Comment comment, final Handler handler, final Service service) {
        }
    }

    /**
     * Inner (non-static) class, so each header holder keeps a reference to its adapter;
     * votingAllowed is read from configuration once, at creation.
     */
    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView downCountView;
        public ImageView downImageView;
        public ImageView downBarView;
        public TextView upCountView;
        public ImageView upImageView;
        public ImageView upBarView;
        public View voteRootView;
        public final boolean votingAllowed;
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;

        public HeaderHolder(final View itemView) {
            super(itemView);
            final AppComponent2 appComponent = AppComponent2.getInstance();
            votingAllowed = appComponent.getAppConfiguration().commentSettings.votingEnabled;
            titleView = (TextView)itemView.findViewById(R.id.article_title);
            upCountView = (TextView)itemView.findViewById(R.id.vote_up_count);
            downCountView = (TextView)itemView.findViewById(R.id.vote_down_count);
            upImageView = (ImageView)itemView.findViewById(R.id.vote_up_image);
            downImageView = (ImageView)itemView.findViewById(R.id.vote_down_image);
            upBarView = (ImageView)itemView.findViewById(R.id.vote_bar_up);
            downBarView = (ImageView)itemView.findViewById(R.id.vote_bar_down);
            voteRootView = itemView.findViewById(R.id.vote_root_view);
        }
    }

    /**
     * Message payload for vote requests: the comment, the vote value (1 and -1 from the vote
     * buttons, 0 from menu item 3) and a row position that the senders compute as an index plus
     * one.
     */
    public static final class VoteRequest
    {
        public Comment comment;
        public int position;
        public int vote;
        
        public VoteRequest(final Comment comment, final int vote, final int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /**
     * Common base so comment rows and placeholder rows share one bindComment signature.
     */
    public abstract static class BaseCommentHolder extends BaseViewHolder
    {
        public BaseCommentHolder(final View view) {
            super(view);
        }
        
        public abstract void bindComment(final int position, final Comment comment, final Handler handler, final Service service);
    }
}
