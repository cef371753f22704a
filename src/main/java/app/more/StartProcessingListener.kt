package app.more

import android.app.Activity
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import com.evsanor.gazette.android.R

/** Confirms signing out (or resetting a device activation): shows progress and removes the service. */
class StartProcessingListener(
    private val fragment: MoreFragment,
    private val activity: Activity,
    private val service: Service
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.view?.let {
            MoreFragment.showProgress(fragment, it.findViewById(R.id.sign_in_progress), it.findViewById(R.id.sign_in_button))
        }
        fragment.moreViewModel.serviceManager.remove(service.name, service == fragment.selectedService)
        // The screen goes back to the default service, as when another one is selected; with none
        // left the device is registered again, as ServiceSyncTask does.
        val manager = fragment.moreViewModel.serviceManager
        io.reactivex.Single.fromCallable { manager.getDefault() ?: app.di2.AppComponent2.getInstance().getServiceRegistrar()!!.registerDefault() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ app.rx2.EventBus.instance.post(app.events.ServiceSelectedEvent(it)) }, { timber.log.Timber.e(it) })
        dialog.dismiss()
    }
}
