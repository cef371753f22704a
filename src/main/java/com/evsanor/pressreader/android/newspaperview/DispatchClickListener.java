/*
 * Routes a click to one of three actions chosen by kind, each acting on target. Kind 0 has a
 * navigation panel post a radio content-type action. Kind 1 may send a message to a comment thread
 * adapter's handler. Every other kind opens advanced search for the current query in a web dialog
 * held by the search view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.collections.ui.CommentThreadAdapter;
import app.di2.AppComponent2;
import app.events.ContentTypes;
import app.search.SearchControllerProxy;
import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.search.SearchSourcesViewHolder;
import com.evsanor.pressreader.android.search.SearchView;

final public class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    /**
     * Fixed at construction; target must be of the type cast to in the matching branch, otherwise
     * onClick throws ClassCastException.
     */
    public final int kind;

    @Override
    final public void onClick(View v) {
        switch (kind) {
            case 0: {
                final NewspaperViewNavigationPanel panel = (NewspaperViewNavigationPanel) target;
                panel.postActionEvent(ContentTypes.ContentType.Radio);
                break;
            }
            case 1: {
                final CommentThreadAdapter.HeaderHolder holder = (CommentThreadAdapter.HeaderHolder) target;
                final CommentThreadAdapter adapter = holder.adapter;
                // The message with code 100000 and arg1 -1 is sent only when the thread's current
                // vote is not already -1, so a click while it is -1 sends nothing.
                if (adapter.thread.currentVote != -1) {
                    Handler handler = adapter.handler;
                    Message msg = handler.obtainMessage(100000, -1, 0);
                    handler.sendMessage(msg);
                    break;
                }
                break;
            }
            default: {
                final SearchSourcesViewHolder holder = (SearchSourcesViewHolder) target;
                final SearchView searchView = holder.adapter.searchView;
                searchView.clearFocusAndHideKeyboard();
                // The dialog is built on the first click and cached in searchView.searchDialog, so
                // later clicks reuse it with its search view and callback already wired.
                if (searchView.searchDialog == null) {
                    WebViewDialog webViewDialog = new WebViewDialog(searchView.getActivity(), null, AppComponent2.getInstance().getServiceManager().getCurrentService());
                    searchView.searchDialog = webViewDialog;
                    webViewDialog.searchView = searchView;
                    webViewDialog.actionsCallback = new SearchControllerProxy(searchView);
                }
                final WebViewDialog webViewDialog2 = searchView.searchDialog;
                String query = searchView.getQuery();
                webViewDialog2.showAdvSearch(query);
                break;
            }
        }
    }

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
