/*
 * RxJava action that refreshes per-article figures of an issue in one of two ways, chosen by the
 * offline flag. When the flag is set, it reads the queued comment actions for the issue's service
 * from the offline_actions table and writes each article's count into the issue's article index.
 * Otherwise it gathers the numbers of the given pages and hands them to fetchArticleStats. The
 * documents list is used only in the second mode.
 */
package app.library2;

import android.database.Cursor;

import app.article5.Article;
import app.article5.Page;
import app.catalog.db.SqlHelper;
import app.di2.AppComponent2;
import app.model2.JsonItem;
import app.model2.SubmitCommentAction;
import app.offline.OfflineActionDatabase;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OfflineActionsTask implements io.reactivex.functions.Action {

    public final boolean offline;
    public final LibraryItem issue;
    public final List documents;

    public OfflineActionsTask(LibraryItem libraryItem, boolean offline, List list) {
        this.issue = libraryItem;
        this.offline = offline;
        this.documents = list;
    }

    @Override
    public final void run() {
        int i;
        LibraryItem libraryItem = this.issue;
        boolean offline = this.offline;
        List list = this.documents;
        if (offline) {
            Service service = AppComponent2.getInstance().getServiceManager().getOrDefaultByName(libraryItem.serviceName);
            // Nothing is counted when the service name is unknown or the service itself is marked
            // offline.
            if (service != null && !service.offline) {
                // Count the queued offline comment actions per article
                Cursor cursor = SqlHelper.rawQuery(String.format("select * from %s where %s=? and %s=?", new Object[]{"offline_actions", "service_id", "action_type"}), new String[]{String.valueOf(service.serviceId), "4"});
                ArrayList actions = new ArrayList();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Rows are read with action type 4, and each action built here is later
                        // cast to SubmitCommentAction.
                        actions.add(OfflineActionDatabase.createAction(4, cursor));
                    }
                    cursor.close();
                }
                HashMap hashMap = new HashMap();
                Iterator it = actions.iterator();
                while (it.hasNext()) {
                    SubmitCommentAction submitCommentAction = (SubmitCommentAction) ((JsonItem) it.next());
                    // Example: actions for articles A, A and B give A=2 and B=1.
                    if (hashMap.containsKey(submitCommentAction.getArticleId())) {
                        hashMap.put(submitCommentAction.getArticleId(), Integer.valueOf(((Integer) hashMap.get(submitCommentAction.getArticleId())).intValue() + 1));
                    } else {
                        hashMap.put(submitCommentAction.getArticleId(), Integer.valueOf(1));
                    }
                }
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    // articleIndex must be loaded whenever any action exists; articles missing
                    // from it are skipped, and articles without queued actions keep their current
                    // count.
                    Article article = libraryItem.articleIndex.findArticle((String) entry.getKey());
                    if (article != null) {
                        // The comment count is stored in the article's commentCount field.
                        article.commentCount = (Integer) entry.getValue();
                    }
                }
            }
            // The offline mode never fetches stats.
            return;
        }

        ArrayList pageNumbers = new ArrayList();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            pageNumbers.add(Integer.valueOf(((Page) it2.next()).number));
        }
        // Example: pages numbered 3 and 7 become {3, 7}, and an empty list passes an empty array.
        int[] pageNumberArray = new int[pageNumbers.size()];
        for (i = 0; i < pageNumbers.size(); i++) {
            pageNumberArray[i] = ((Integer) pageNumbers.get(i)).intValue();
        }
        libraryItem.fetchArticleStats(pageNumberArray);
    }
}
