/*
 * Links a CollectionSelectionAdapter to a CollectionPickerDialog, reading the dialog's userId,
 * service and selectedCollection to decide whether selecting is allowed and which row counts as
 * selected.
 */
package dialogs;

import android.text.TextUtils;

import collections.CollectionSelectionAdapter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

public final class CollectionFilter extends CollectionSelectionAdapter {

    public final CollectionPickerDialog owner;

    public CollectionFilter(CollectionPickerDialog owner, List list) {
        super(list);
        this.owner = owner;
    }

    @Override
    public final boolean isAllowed() {
        UserInfo userInfo;
        if (TextUtils.isEmpty(owner.userId)) {
            return true;
        }
        Service service = owner.service;
        userInfo = service != null ? service.userInfo : null;
        return userInfo != null && owner.userId.equals(userInfo.userProfileId);
    }

    @Override
    public final boolean matchesSelected(Collection collection) {
        Collection selectedCollection2 = owner.selectedCollection;
        return selectedCollection2 != null && collection.collectionId.equals(selectedCollection2.collectionId);
    }
}
