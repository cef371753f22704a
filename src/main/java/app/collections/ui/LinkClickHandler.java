/*
 * Holds one untyped target and serves two roles: as a link click listener the target must be a
 * CommentHolder, and as a BiFunction it must be a SearchAdapter2.StateHolder. onLinkClick asks for
 * confirmation in a dialog whose Yes button opens the URL through OpenLinkListener and whose No
 * button only dismisses.
 */
package app.collections.ui;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;

import io.reactivex.functions.BiFunction;
import links.ClickableLinkSupport;
import app.search.SearchAdapter2;
import app.search.ValueHolder;

import java.util.List;

public final class LinkClickHandler implements ClickableLinkSupport.ClickListener, BiFunction
{
    public final Object target;
    
    @Override
    public final Object apply(final Object newValue, final Object fallbackValue) {
        final ValueHolder<SearchAdapter2.State> valueHolder = (SearchAdapter2.StateHolder) this.target;
        final List result = (List)newValue;
        final List defaultValues = (List)fallbackValue;
        // The state's items become newValue, replaced by fallbackValue when newValue is null or
        // empty; the same holder is returned.
        valueHolder.value.items = result;
        if (result == null || result.isEmpty()) {
            valueHolder.value.items = defaultValues;
        }
        return valueHolder;
    }

    @Override
    public final void onLinkClick(final String url) {
        final CommentThreadAdapter.CommentHolder holder = (CommentThreadAdapter.CommentHolder)target;

        final AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.app_name);
        builder.setMessage(holder.itemView.getContext().getString(R.string.navigate_external_link, new Object[] { url }));
        builder.setNegativeButton(R.string.btn_no, DismissListener.INSTANCE);
        builder.setPositiveButton(R.string.btn_yes, new OpenLinkListener(holder, url));
        builder.show();
    }

    public LinkClickHandler(final Object target) {
        this.target = target;
    }
}
