/*
 * Marker for the collection picker dialog that only bundles a BookmarksFragment, a Service and a
 * service name; all three are final fields set once by the constructor, and the class adds no
 * behavior.
 */
package app.bookmarks;

import com.evsanor.pressreader.android.core.Service;

import dialogs.CollectionPickerDialog;

public final class ServiceRequest implements CollectionPickerDialog.Marker {

    //region Fields

    public final BookmarksFragment component;
    public final Service service;
    public final String serviceName;

    //endregion

    //region Constructors

    public ServiceRequest(BookmarksFragment component, Service service, String serviceName) {
        this.component = component;
        this.service = service;
        this.serviceName = serviceName;
    }

    //endregion
}
