/*
 * Handles a tap in the storage location list. The dialog closes first, then the row's
 * StorageOption gives the folder, with null for the default location. When isSubscribed returns
 * true, the folder is set and the path text refreshed at once. Otherwise a yes/no dialog asks
 * whether to move existing files: MoveStorageListener handles yes and SelectStorageListener
 * handles no. Both answers end with the same folder being saved.
 */
package app.settings2

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.gazette.android.R
import storagemodel.StorageOption
import storage.ui.StorageListAdapter

internal class StorageItemClickListener(
    private val adapter: StorageListAdapter,
    private val fragment: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, listItemIndex: Int) {
        dialog.dismiss()
        val item = adapter.getItem(listItemIndex).tag
        // Rows whose payload is not a StorageOption are ignored.
        if (item is StorageOption) {
            // The default storage location is kept as a null folder
            val file = if (item.isDefault) null else item.root

            // Only the else branch offers to move files; both branches set the same folder.
            if (fragment.viewModel.settingsRepository.isSubscribed()) {
                fragment.viewModel.setDownloadFolder(file)
                fragment.updateStoragePathDescription()
            } else {
                // If the fragment has no activity, no dialog is shown and the choice is dropped.
                fragment.activity?.let { activity ->
                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.data_storage_path)
                        .setMessage(fragment.getString(R.string.do_you_want_move_files) + "\n" + item.name)
                        .setPositiveButton(
                            R.string.btn_yes,
                            MoveStorageListener(fragment, file)
                        )
                        .setNegativeButton(
                            R.string.btn_no,
                            SelectStorageListener(fragment, file)
                        )
                        .create()
                        .show()
                }
            }
        }
    }
}
