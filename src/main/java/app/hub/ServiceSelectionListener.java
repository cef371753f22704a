/*
 * Pushes the service picked in an AdapterView into the view model's service LiveData. The service
 * is looked up by its position in the ArrayAdapter given at construction.
 */
package app.hub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.pressreader.android.core.Service;

import app.publications4.PublicationViewModel;

public final class ServiceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter<Service> adapter;
    public final PublicationViewModel presenter;

    public ServiceSelectionListener(ArrayAdapter<Service> adapter, PublicationViewModel presenter) {
        this.adapter = adapter;
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Service service = this.adapter.getItem(i);
        // LiveData.setValue must run on the main thread, which is where AdapterView selection
        // callbacks arrive.
        this.presenter.getServiceLiveData().setValue(service);
    }

    /**
     * Clearing the selection leaves the last chosen service in the LiveData.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
