/*
 * Routes the avatar popup menu's choice to the picker: the take-photo item starts the picker's
 * capture, and any other item clears the picked URI and opens the image chooser from the host.
 */
package app.config2;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.gazette.android.R;

import app.avatar.AvatarPicker;

/** The avatar photo menu's listener: takes a photo or picks one from the gallery (request 1). */
public final class DialogCloseListener implements PopupMenu.OnMenuItemClickListener {
    public final AvatarPicker picker;

    public DialogCloseListener(AvatarPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.take_photo) {
            picker.takePhoto();
        } else {
            picker.pickedUri = null;
            picker.host.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
        }
        // True reports the click as handled.
        return true;
    }
}
