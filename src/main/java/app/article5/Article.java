/*
 * Holds one article part with its text blocks, layout rectangles and links to neighbouring parts
 * through prevLink and nextLink. getRelatedArticles follows those links to build the ordered chain
 * of previous parts, this part and following parts. Most getters walk that chain to merge lines
 * and regions, or to borrow a title, summary or headline that this part lacks. loadLines must run
 * with the issue's zip before the line-based getters return any text, because parts whose lines
 * are still null contribute nothing. cachedTitle, cachedSummary, cachedHeadline and bodyText are
 * filled on first use and are not cleared anywhere in this class.
 */
package app.article5;

import android.graphics.Rect;
import android.text.TextUtils;

import app.di2.AppComponent2;
import app.model.Comment;
import app.model.DatedItem;
import profile.ContentFlags;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import logging.Logger;
import zip.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Article implements Cloneable {

    /**
     * getBounds passes this raw list to unionRects, so every element must be an IntRect.
     */
    public final ArrayList rects = new ArrayList();
    public String cacheKey = "";
    public ArrayList<Comment> sections;
    public List<String> keywords;
    /** Names of the collections the article is filed in; mCollectionNames is the older list. */
    public List<String> collections = new ArrayList<>();
    public List<String> mCollectionNames;
    public TextBlock headlineBlock;
    public TextBlock subtitleBlock;
    public TextBlock summaryBlock;
    public TextBlock titleBlock;
    public TextBlock abstractBlock;
    public Page page;
    public JsonElement rawJson;
    public ArrayList attachments;
    public HomeFeedSection homeSection;
    public ArticleFlags flags;
    public double rating;
    public int similarCount;
    public String bodyText;
    public String subtitle;
    public Issue issue;
    public IssueLayout issueInfo;
    public String id;
    public String sourceUrl;
    @Deprecated
    public String legacyName;
    public boolean isPrimary;
    public int userVote;
    public int likes;
    public int commentCount;
    public ArticleSource articleSource;
    public List<ArticleImage> regions;
    public String displayName;
    public TextBlock cachedSummary;
    public Hotspot hotspot;
    /**
     * Volatile so the unlocked null check in loadLines sees a list only after it has been
     * assigned.
     */
    public volatile List<TextBlock> lines;
    /**
     * Stays null until loadLines reaches the hyphenation step; collectLines then falls back to
     * lines.
     */
    public volatile List<TextBlock> hyphenatedLines;
    public int dislikes;

    /**
     * The value 2 is what isFullMode tests for, and the constructor sets it as the default.
     */
    public int readMode;
    public String entryName;
    public boolean visible;
    public float scale;
    public List<RelatedLink> extraRegions;
    public TextBlock cachedTitle;
    public ArrayList blocks;
    public boolean isExpanded;
    public List<Tag> annotations;
    /**
     * Raw set of content id strings, replaced by setIdsFromJson or setIdsFromList and tested by
     * hasContentIds.
     */
    public HashSet contentIds;
    public String originalLanguage;
    public String language;
    /**
     * setHomeSection casts every element to IssueSummary, so any other element type throws
     * ClassCastException there.
     */
    public ArrayList linkedItems;
    public ArrayList relatedItems;
    public HashSet seenIds;
    /**
     * Together with prevLink, this forms the chain that getRelatedArticles walks; a null link ends
     * the walk in that direction.
     */
    public ArticleReference nextLink;
    public ArticleReference prevLink;
    public Page cover;
    public ArticleImage image;
    public ArrayList<com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile> analyticsProfiles;
    public String regionId;
    public List<ArticleImage> images;
    public ArticleImage layout;

    /**
     * Defaults make isFullMode true and keep flags non-null, since isRestricted reads
     * flags.restricted without a null check.
     */
    public Article() {

        regions = new ArrayList<>();
        readMode = 2;
        visible = true;
        contentIds = new HashSet();
        annotations = new ArrayList<>();
        extraRegions = new ArrayList<>();
        flags = new ArticleFlags();
    }

    /**
     * Returns null for a null or empty list; otherwise the first rect seeds the result and each
     * later one widens it. For example, (0,0,10,10) and (5,5,20,30) give (0,0,20,30).
     */
    public static Rect unionRects(List<IntRect> rects) {
        Rect result = null;
        if (rects != null && !rects.isEmpty()) {
            for (IntRect rect : rects) {
                if (result == null) {
                    result = rect.toRect();
                } else {
                    result.union(rect.toRect());
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the restrictions feature is on, the issue has no premium publication
     * (issue null, publication null, or isPremium false) and flags.restricted is false; all other
     * cases return false.
     */
    public final boolean isRestricted() {
        if (AppComponent2.getInstance().getAppConfiguration().features.restrictionsEnabled) {
            if ((issue == null || issue.getPublication() == null || !issue.getPublication().isPremium) && !flags.restricted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the plain lines once, using double-checked locking on this article. The list is
     * assigned once reading ends, even when it fails, so a failed or empty read still leaves a
     * non-null list and is never retried.
     */
    public final void loadLines(ZipFile zipFile) {

        Object hyphenEntry;
        StringBuilder builder;
        int breakPos;

        if (lines == null)
            synchronized (this) {
                if (lines == null) {

                    List<TextBlock> loaded = new ArrayList<>();

                    // With no entry name, an empty list is stored without opening the zip, so
                    // later calls skip loading.
                    if (entryName == null || entryName.length() == 0) {
                        lines = loaded;
                        return;
                    }

                    try {
                        Closeable inputStream = null;
                        Closeable inputStreamReader = null;
                        Closeable bufferedReader = null;

                        try {
                            ZipEntry entry = zipFile.getEntry(entryName);
                            inputStream = zipFile.getInputStream(entry);
                            inputStreamReader = new InputStreamReader((InputStream) inputStream);
                            bufferedReader = new BufferedReader((Reader) inputStreamReader);

                            String line;
                            while ((line = ((BufferedReader) bufferedReader).readLine()) != null) {
                                // Lines that are blank after trimming are dropped, so lines holds
                                // only lines that have text.
                                if (!(android.text.TextUtils.isEmpty(line.trim()))) {
                                    loaded.add(new TextBlock(line));
                                }
                            }
                        } finally {
                            lines = loaded;
                            StreamUtils.closeQuietly(bufferedReader);
                            StreamUtils.closeQuietly(inputStreamReader);
                            StreamUtils.closeQuietly(inputStream);
                        }

                        // Cleared so the next finally closes only the stream opened for the ".h"
                        // entry.
                        bufferedReader = null;
                        try {
                            hyphenEntry = zipFile.getEntry((this.entryName + ".h"));
                            // Without a ".h" entry, both fields point to the same list, and
                            // collectLines returns the same text either way.
                            if (hyphenEntry == null) {
                                this.hyphenatedLines = this.lines;
                                return;
                            }

                            // Rebuilds the plain text by joining each block's string form with
                            // CRLF; the break positions in the ".h" entry are offsets into this
                            // rebuilt text.
                            StringBuilder plainBuilder = new StringBuilder();
                            Iterator<TextBlock> plainIter = lines.iterator();
                            while (plainIter.hasNext()) {
                                TextBlock block = plainIter.next();
                                plainBuilder.append(block);
                                plainBuilder.append("\r\n");
                            }

                            String plainText = plainBuilder.toString();
                            bufferedReader = new DataInputStream(new BufferedInputStream(zipFile.getInputStream((ZipEntry) hyphenEntry)));

                            short pos;
                            int lastPos = 0;
                            // Each position takes two bytes, so count is half the entry size. An
                            // unknown size of -1 gives 0 by integer division, and then no hyphens
                            // are added.
                            long count = ((ZipEntry) hyphenEntry).getSize() / 2L;
                            builder = new StringBuilder();

                            // The ".h" entry holds little-endian 16-bit break positions; a soft hyphen is inserted at each one
                            for (int j = 0; j < count; j++) {
                                pos = ((DataInputStream) bufferedReader).readShort();
                                // DataInputStream reads big-endian, so the bytes are swapped, and
                                // the mask makes the value unsigned (0 to 65535). For example,
                                // bytes 05 00 read as 0x0500, swap to 5 and insert a hyphen before
                                // character 5.
                                pos = Short.reverseBytes(pos);
                                breakPos = pos & 65535;

                                // Positions that go backwards or point past the end are skipped,
                                // which keeps substring in range. For "hyphenation\r\n" with
                                // positions 2 and 6, the result is "hy", soft hyphen, "phen", soft
                                // hyphen, "ation\r\n".
                                if (breakPos >= lastPos && breakPos <= plainText.length()) {
                                    builder.append(plainText.substring(lastPos, breakPos));
                                    builder.append('\u00ad');
                                    lastPos = breakPos;
                                }
                            }

                            // Appends the text after the last accepted break, or the whole text
                            // when no position was accepted.
                            if (lastPos < plainText.length())
                                builder.append(plainText.substring(lastPos));
                        } finally {
                            StreamUtils.closeQuietly(bufferedReader);
                        }

                        // Splits the hyphenated text back into lines with the same blank-line
                        // filter. Soft hyphens are not removed by trim, so the line count matches
                        // lines.
                        List<TextBlock> hyphenated = new ArrayList<>();
                        hyphenEntry = null;

                        try {
                            String line;
                            hyphenEntry = new BufferedReader(new StringReader((String) (Object) builder.toString()));
                            while ((line = ((BufferedReader) hyphenEntry).readLine()) != null) {
                                if (!android.text.TextUtils.isEmpty(line.trim())) {
                                    hyphenated.add(new TextBlock(line));
                                }
                            }
                        } finally {
                            // If reading the hyphenated text fails, the list built so far is still
                            // stored.
                            this.hyphenatedLines = hyphenated;
                            StreamUtils.closeQuietly((Closeable) ((BufferedReader) hyphenEntry));
                        }

                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
            }
    }





    /**
     * Replaces the ids: each element must be a JSON object with a string "id", and duplicate ids
     * collapse in the set.
     */
    public final void setIdsFromJson(JsonArray contentArray) {
        this.contentIds.clear();
        for (JsonElement element : contentArray) {
            this.contentIds.add(element.getAsJsonObject().get("id").getAsString());
        }
    }


    /**
     * Replaces the ids with each item's itemId; duplicates collapse in the set.
     */
    public final void setIdsFromList(List<DatedItem> itemList) {
        this.contentIds.clear();
        for (DatedItem item : itemList) {
            this.contentIds.add(item.itemId);
        }
    }

    /**
     * Also sets the section on each linked IssueSummary, so linked items report the same section
     * as this article.
     */
    public final void setHomeSection(HomeFeedSection section) {
        this.homeSection = section;
        if (this.linkedItems != null) {
            for (Iterator<?> iterator = this.linkedItems.iterator(); iterator.hasNext(); ) {
                Object obj = iterator.next();
                IssueSummary summary = (IssueSummary) obj;
                summary.section = section;
            }
        }
    }

    public final void setVotes(int userVote, int likes, int dislikes) {
        this.userVote = userVote;
        this.likes = likes;
        this.dislikes = dislikes;
    }

    /**
     * Walks prevLink backwards, inserting each part at the front, then walks nextLink forwards,
     * appending each part. Each walk stops at a null link, a link that resolves to null, or a part
     * already in the list, which prevents cycles from looping forever. With A, this B and C linked
     * in order, the result is [A, B, C]. The list always contains this article.
     */
    public final List<Article> getRelatedArticles(boolean includePrev, boolean includeNext) {
        List<Article> articles = new ArrayList<>();
        articles.add(this);
        Article current = this;

        if (includePrev) {

            while (true) {
                if (current.prevLink == null) {
                    break;
                }

                Article prev = current.prevLink.findArticle();
                if (prev == null || articles.contains(prev)) {
                    break;
                }
                articles.add(0, prev);
                current = prev;
            }
        }

        if (includeNext) {
            for (current = this; current.nextLink != null; ) {
                Article next = current.nextLink.findArticle();
                if (next != null && !articles.contains(next)) {
                    articles.add(next);
                    current = next;
                } else {
                    break;
                }
            }
        }
        return articles;
    }

    /**
     * Object.clone copies the fields shallowly, so the copy shares every list, block and link with
     * the original. The catch cannot trigger because the class implements Cloneable.
     */
    public final Article copy() {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logError(e);
            return null;
        }
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logError(e);
            return null;
        }
    }


    /**
     * With fullArticle false, titleBlock is returned even when it is null or empty. Otherwise the
     * first non-empty title in chain order, starting with the earliest previous part, is cached.
     * If no part has a title, cachedTitle stays null and the search repeats on every call.
     */
    public final TextBlock getTitle(boolean fullArticle) {
        if ((titleBlock == null || TextUtils.isEmpty(titleBlock.text)) && fullArticle) {
            if (cachedTitle == null) {
                for (Article article : getRelatedArticles(true, true)) {
                    if (article.titleBlock != null && !TextUtils.isEmpty(article.titleBlock.text)) {
                        cachedTitle = article.titleBlock;
                        break;
                    }
                }
            }
            return cachedTitle;
        }
        return titleBlock;
    }


    /**
     * Works like getTitle with fullArticle set: the first non-empty summary in chain order is
     * cached, and a null result is searched again on the next call.
     */
    public final TextBlock getSummary() {
        if (summaryBlock == null || TextUtils.isEmpty(summaryBlock.text)) {
            if (cachedSummary == null) {
                for (Article article : this.getRelatedArticles(true, true)) {
                    if (article.summaryBlock != null && !TextUtils.isEmpty(article.summaryBlock.text)) {
                        cachedSummary = article.summaryBlock;
                        break;
                    }
                }
            }
            return cachedSummary;
        }
        return summaryBlock;
    }


    /**
     * Same chain search as getSummary, using headlineBlock and cachedHeadline.
     */
    public final TextBlock getHeadline() {
        if (headlineBlock == null || TextUtils.isEmpty(headlineBlock.text)) {
            if (cachedHeadline == null) {
                for (Article article : getRelatedArticles(true, true)) {
                    if (article.headlineBlock != null && !TextUtils.isEmpty(article.headlineBlock.text)) {
                        cachedHeadline = article.headlineBlock;
                        break;
                    }
                }
            }
            return cachedHeadline;
        }
        return headlineBlock;
    }

    public TextBlock cachedHeadline;


    /**
     * The first two flags are passed to getRelatedArticles as includePrev and includeNext. The
     * third flag picks hyphenatedLines when they are loaded and falls back to lines otherwise.
     * Parts whose lines are still null add nothing.
     */
    public final List<String> collectLines(boolean full, boolean html, boolean collect) {
        List<String> result = new ArrayList<>();
        for (Article article : getRelatedArticles(full, html)) {
            List<TextBlock> blocks = article.hyphenatedLines != null && collect ? article.hyphenatedLines : article.lines;
            if (blocks != null) {
                for (TextBlock block : blocks) {
                    String text = block.text;
                    result.add(text);
                }
            }
        }
        return result;
    }

    /**
     * Uses this part and the following parts, with plain lines only. Whole lines are appended
     * until the length reaches 700, so the result can go past 700: a 690-character line followed
     * by a 50-character line gives 742 characters with newlines. The result is cached even when it
     * is empty because loadLines has not run yet.
     */
    public final String getBodyText() {
        if (this.bodyText == null) {
            List<String> lines = collectLines(false, true, false);
            StringBuilder builder = new StringBuilder();
            int i = 0;
            while (builder.length() < 700 && i < lines.size()) {
                String line = lines.get(i);
                if (!line.isEmpty()) {
                    builder.append(line).append("\n");
                }
                i++;
            }
            this.bodyText = builder.toString();
        }
        return this.bodyText;
    }

    /**
     * Plain text of every part in the chain, in reading order.
     */
    public final List<String> getAllTextLines() {
        return collectLines(true, true, false);
    }

    /**
     * Plain TextBlocks of the whole chain in order; parts with unloaded lines are skipped.
     */
    public final List<TextBlock> getAllLines() {
        List<TextBlock> allLines = new ArrayList<>();
        Iterator<Article> articleIterator = getRelatedArticles(true, true).iterator();
        while (true) {
            if (articleIterator.hasNext()) {
                Article article = articleIterator.next();
                if (article.lines != null) {
                    allLines.addAll(article.lines);
                }

            } else {
                return allLines;
            }
        }
    }


    /**
     * Uses the display name of the first part in the chain, which is the earliest previous part or
     * this article.
     */
    public final String getRootName() {
        List<Article> relatedArticles = this.getRelatedArticles(true, true);
        Article article = relatedArticles.get(0);
        if (article != null)
            return article.getDisplayName();
        return this.getDisplayName();
    }

    /**
     * Gathers regions from every part in chain order, skipping parts with null or empty region
     * lists and images that are null or have a null rect.
     */
    public final List<ArticleImage> getRegions() {
        List<ArticleImage> regions = new ArrayList<>();
        Iterator<Article> articleIterator = this.getRelatedArticles(true, true).iterator();
        while (true) {
            Article article;
            do {
                do {
                    if (!articleIterator.hasNext()) {
                        return regions;
                    }
                    article = articleIterator.next();
                } while (article.regions == null);
            } while (article.regions.isEmpty());
            Iterator<ArticleImage> articleImageIterator = article.regions.iterator();
            while (articleImageIterator.hasNext()) {
                ArticleImage articleImage = articleImageIterator.next();
                if (articleImage != null && articleImage.rect != null) {
                    regions.add(articleImage);
                }
            }
        }
    }

    /**
     * Union of the article's own rects; with includePartials, the title's rects are added too.
     * Returns null when neither set of rects has any entry.
     */
    public final Rect getBounds(boolean includePartials) {
        Rect bounds = unionRects(rects);
        if (includePartials && titleBlock != null) {
            Rect titleBounds = unionRects(titleBlock.rects);
            if (bounds == null) {
                bounds = titleBounds;
            } else if (titleBounds != null) {
                bounds.union(titleBounds);
            }
        }
        return bounds;
    }


    /**
     * Returns the id of the first part marked isPrimary in chain order, or the first part's id
     * when no part is marked.
     */
    public final String getPrimaryId() {
        List<Article> articles = getRelatedArticles(true, true);
        Iterator<Article> articleIterator = articles.iterator();
        while (true) {
            Article article;
            do {
                if (!articleIterator.hasNext()) {
                    return articles.get(0).id;
                }
                article = articleIterator.next();
            } while (!article.isPrimary);
            return article.id;
        }
    }

    /**
     * Falls back to id when displayName is null or empty.
     */
    public final String getDisplayName() {
        return TextUtils.isEmpty(this.displayName) ? this.id : this.displayName;
    }

    /** The article key of the layout ("article-key"), which displayName holds. */
    public String getLongArticleId() {
        return displayName;
    }

    /** The article's language. */
    public String getLanguageIso() {
        return language;
    }

    /** The original language (the language when absent). */
    public String getOriginalLanguageIso() {
        return originalLanguage;
    }

    public final String getSectionName() {
        return this.homeSection != null ? this.homeSection.title : null;
    }

    public final boolean isFullMode() {
        return this.readMode == 2;
    }


    /**
     * Formats the date as eight digits (year, month, day) in a fixed US locale. articleSource is
     * used before issue, and an empty string is returned when both are null.
     */
    public final String getDateString() {
        if (articleSource != null)
            return this.articleSource.formatCreated("yyyyMMdd", Locale.US);
        return issue != null ? this.issue.formatDate("yyyyMMdd", Locale.US) : "";
    }


    /**
     * Returns the first section whose profile is non-null and enabled, or null when there is none.
     */
    public final Comment findEnabledSection() {
        if (sections != null) {
            for (Comment comment : sections) {
                ContentFlags flags = comment.profile;
                if (flags != null && flags.enabled)
                    return comment;
            }
        }
        return null;
    }


    /** Replaces the collection names with the strings of the given array. */
    public final void setCollections(JsonArray array) {
        // Assigns a new list rather than clearing the old one, so earlier references to the list
        // are left unchanged; each element must be a JSON primitive.
        collections = new ArrayList<>();
        for (JsonElement element : array) {
            collections.add(element.getAsString());
        }
    }

    /**
     * Uses the same source order as getDateString: channel id, then issue slug, then an empty
     * string.
     */
    public final String getSourceName() {
        return (this.articleSource != null) ? this.articleSource.getChannelId() : (this.issue != null ? this.issue.getSlug() : "");
    }


    /**
     * Builds "source/date/" followed by the title text, cut to 100 characters. A 13-character
     * prefix and a 120-character title give 133 characters, trimmed to the first 100. If
     * formatting throws, the error is logged and the prefix is left empty.
     */
    public final String buildSlug() {
        String slug = "";
        try {
            if (articleSource != null) {
                slug = String.format("%s/%s/", new Object[]{articleSource.getChannelId(), articleSource.formatCreated("yyyyMMdd", Locale.US)});
            } else if (issue != null) {
                slug = String.format("%s/%s/", new Object[]{issue.getSlug(), issue.formatDate("yyyyMMdd", Locale.US)});
            }
        } catch (Exception e) {
            Logger.log.warn(e, "Article slug", new Object[0]);
        }

        String result = slug + titleBlock.text;
        if (result.length() > 100) {
            result = result.substring(0, 100);
        }
        return result;
    }




    public final boolean hasContentIds() {
        return contentIds.size() > 0;
    }

}
