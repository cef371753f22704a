/*
 * LibraryItem built from a queued issue's XML descriptor. The constructor wires android.sax
 * listeners to the descriptor's elements, parses it once, then sets sectionCount, sequence and the
 * boolean flags. The file accessors locate the layout, pages and document files under
 * issues/<publishTime>/, and loadIssueAsync loads the layout off the calling thread.
 */
package app.library2;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.article5.IssueLayout;
import app.article5.TextTargetListener;
import app.ui4.Holder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public final class QueuedIssue extends LibraryItem {
    /** The password an issue opened from a folder was handed with. */
    public String password;


    // Restores a queued issue from its saved queue descriptor file.
    public QueuedIssue(String cacheRootPath, long publishTime) {
        this.cacheRoot = new File(cacheRootPath);
        // publishTime must be set before the descriptor path and the root tag below are built from
        // it.
        this.publishTime = publishTime;
        this.flags.set(queuedFlags);
        validateFiles();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(getIssueDir(true), "queue/" + this.publishTime + ".xml"));
            // The root tag is expected to be "m" plus publishTime; with publishTime 42, the file
            // queue/42.xml must start with <m42>.
            RootElement rootElement = new RootElement("m" + this.publishTime);
            rootElement.getChild("issue-id").setEndTextElementListener(new IssueIdListener(this));
            rootElement.getChild("title").setEndTextElementListener(new IssueTitleListener(this));
            rootElement.getChild("enable-smart").setEndTextElementListener(new ItemTextListener(this, 0));
            rootElement.getChild("parent-name").setEndTextElementListener(new TextTargetListener(this, 1));
            rootElement.getChild("country").setEndTextElementListener(new ItemTextListener(this, 1));
            rootElement.getChild("language").setEndTextElementListener(new ItemTextListener(this, 2));
            rootElement.getChild("smartflow-disabled").setEndTextElementListener(new ItemTextListener(this, 3));
            rootElement.getChild("Certificate").setEndTextElementListener(new ItemTextListener(this, 4));
            rootElement.getChild("EncryptionType").setEndTextElementListener(new ItemTextListener(this, 5));
            Element child = rootElement.getChild("DocumentInfo");
            child.getChild("IsRightToLeft").setEndTextElementListener(new ItemTextListener(this, 6));
            // The holder starts at 0 and is shared only with the listener on each
            // DocumentInfo/Pages/Page element; its value after parsing becomes sectionCount.
            Holder holder = new Holder(0);
            child.getChild("Pages").getChild("Page").setEndTextElementListener(new IncrementCounterListener(holder));
            Xml.parse(fileInputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            this.sectionCount = ((Integer) holder.value).intValue();
            // These assignments run only after a synchronous, successful parse; a read or parse
            // error skips them and leaves the item partly filled.
            this.sequence = 1;
            this.isHighlighted = true;
            this.isFullDownload = true;
            this.isPreview = true;
            this.isPremium = true;
            this.isLocked = true;
            this.isFavorite = true;
            this.isNew = true;
            this.isBookmarked = true;
            this.isSubscribed = true;
            this.isPurchased = true;
            this.isDeleted = true;
            this.isSelected = true;
            this.isDirty = true;
            this.isReadOnly = true;
            this.isLoaded = true;
            this.isPinned = true;
            this.isLikesHidden = true;
        } catch (SAXException | IOException e) {
            timber.log.Timber.e(e);
        } finally {
            // Once opened, the stream is closed on every path, and a close failure is only logged.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }
            }
        }
    }

    @Override
    public final File getLayoutFile() {
        // Example: publishTime 42 resolves to issues/42/layout under the issue directory.
        return new File(getIssueDir(true), "issues/" + this.publishTime + "/layout");
    }

    @Override
    public final File getPagesFile() {
        return new File(getIssueDir(true), "issues/" + this.publishTime + "/pages");
    }

    @Override
    public final File getPdfFile() {
        // The document file is named after publishTime with a .pdn extension, for example
        // issues/42/42.pdn.
        return new File(getIssueDir(true), "issues/" + this.publishTime + "/" + this.publishTime + ".pdn");
    }

    @Override
    public final io.reactivex.Single<IssueLayout> loadIssueAsync(boolean forceReload) {
        // Single.fromCallable defers the load until subscription, and subscribeOn runs it on the
        // computation scheduler.
        return io.reactivex.Single.fromCallable(new LoadIssueDetailsCallable(this, forceReload)).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
