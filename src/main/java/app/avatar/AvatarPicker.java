/*
 * Runs the avatar change flow for a host screen. takePhoto starts a capture with request code 1.
 * onActivityResult copies the picked image to a temp file and then either uploads it directly or
 * starts a square crop with request code 2. The crop result is uploaded from the returned bitmap
 * or from an output file, and that file may be polled for a few seconds. uploadPhoto runs
 * AvatarUploadTask in the background and reports back on the main thread. The fields pickedUri,
 * tempFile and avatarUrl carry state between these steps.
 */
package app.avatar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.StorageUtils;

import accounts.ActionRunnable;

import app.config2.DialogCloseListener;

import app.di2.AppComponent2;

import app.issues3.ProfileRepository;

import app.profile.AvatarHost;

import dialogs.ErrorListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import progress.ImageSource;

import androidx.appcompat.view.SupportMenuInflater;

public final class AvatarPicker {

    public ProfileRepository accountsManager;
    /**
     * URI of the image that moves from capture or pick to the crop and upload steps.
     * AvatarUploadTask decodes it when it is given no bitmap.
     */
    public Uri pickedUri;
    public Context context;

    /**
     * Copies the content at source into a temporary JPEG and returns a provider URI for it; copy
     * errors are logged and rethrown.
     */
    public Uri copyToTempFile(Uri source) throws IOException {

        File tempFile = File.createTempFile("avatar", ".jpg", StorageUtils.getSubdirectory("temp"));
        String filename = tempFile.getAbsolutePath();

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Any IOException from opening, reading or writing deletes the partial temp file
            // before it is rethrown, so a failed copy leaves no file behind.
            bis = new BufferedInputStream(context.getContentResolver().openInputStream(source));
            bos = new BufferedOutputStream(new FileOutputStream(filename, false));
            // Copies in 1 KB chunks until read returns -1, so an empty source produces an empty
            // file.
            byte[] buf = new byte[1024];
            int count;
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
        } catch (IOException e) {
            timber.log.Timber.e(e);
            tempFile.delete();
            throw e;
        } finally {
            // Errors from closing the streams are only logged, so they never replace the outcome
            // of the copy itself.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
        }

        // The URI is returned only after the copy completed.
        return androidx.core.content.FileProvider.getUriForFile(context, AppComponent2.getInstance().deviceIdentifier.getPackageName() + ".fileprovider", tempFile);
    }

    /**
     * Stores the collaborators; tempFile, pickedUri and avatarUrl start as null.
     */
    public AvatarPicker(AvatarHost avatarHost, ProfileRepository accountsManager, Service service, Context context) {
        this.host = avatarHost;
        this.accountsManager = accountsManager;
        this.service = service;
        this.context = context;
    }

    /**
     * Output file handed to the crop activity. It is created for request 1 and then read and
     * removed when request 2 returns.
     */
    public File tempFile;
    public Service service;

    /**
     * A second call does nothing because the field is already null.
     */
    public void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    public AvatarHost host;
    /**
     * URL that AvatarUploadTask sets after a successful upload. It is cleared at the start of
     * every uploadPhoto call.
     */
    public String avatarUrl;

    /**
     * Handles the two request codes this class starts: 1 for the capture or pick result and 2 for
     * the crop result. It returns true for either code and false for any other.
     */
    public boolean onActivityResult(int requestCode, Intent data) {

        boolean result = false;

        if (requestCode == 1) {
            result = true;

            if (data != null) {
                if (data.getData() != null) {
                    try {
                        // The picked content is copied and its provider URI is used from then on.
                        // If the copy fails, the original data URI is used instead. When data has
                        // no URI, pickedUri keeps the value set by takePhoto.
                        pickedUri = copyToTempFile(data.getData());
                    } catch (Exception e) {
                        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                        logger.tag("pickPhoto");
                        logger.e(e);
                        pickedUri = data.getData();
                    }
                }
            }

            // Any earlier crop output file is removed before a new crop is set up.
            if (tempFile != null) {
                tempFile.delete();
            }
            tempFile = null;

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(pickedUri, "image/*");

            // An empty list means no installed activity handles the crop action for this URI.
            List<ResolveInfo> list = AppComponent2.getInstance().appContext.getPackageManager().queryIntentActivities(intent, 0);

            if (list.isEmpty()) {
                try {
                    // With no crop handler, the image is decoded and uploaded as it is. Any
                    // failure here shows a toast instead.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), pickedUri);
                    uploadPhoto(bitmap);
                } catch (Exception e) {
                    timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                    logger.tag("uploadPhoto");
                    logger.e(e);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Requests a square 350 by 350 crop with a 1:1 aspect ratio and scaling.
                intent.putExtra("outputX", 350);
                intent.putExtra("outputY", 350);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // If the storage root exists, the crop writes into a new file such as
                // avatar_<millis>.jpg and return-data is set to false. If the root is missing, or
                // creating the file or its URI fails, the cropped bitmap is requested inline
                // through return-data instead.
                File path = StorageUtils.getSubdirectory("");
                boolean isReturnData = true;
                if (path != null && path.exists()) {
                    isReturnData = false;
                    tempFile = new File(path, "avatar_" + System.currentTimeMillis() + ".jpg");
                    try {
                        tempFile.createNewFile();

                        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, AppComponent2.getInstance().deviceIdentifier.getPackageName() + ".fileprovider", tempFile);
                        // Every resolved crop handler package is granted read and write access to
                        // the output URI, because the file is served by this app's provider.
                        for (ResolveInfo info : list) {
                            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        intent.putExtra("output", uri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    } catch (Throwable t) {
                        timber.log.Timber.e(t);

	                isReturnData = true;
                    }
                }
                intent.putExtra("return-data", isReturnData);

                try {
                    // The crop result comes back with request code 2. If no activity is found at
                    // launch, upload proceeds with a null bitmap, so AvatarUploadTask decodes
                    // pickedUri itself.
                    host.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {

                    timber.log.Timber.e(e);
                    uploadPhoto(null);
                } catch (Exception e) {
                    timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                    logger.tag("cropPhoto");
                    logger.e(e);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            result = true;
            boolean done = false;
            try {
                // The cropped image is taken first from the inline data extra. Otherwise it is
                // read from the output file, provided that file already has bytes.
                if ((data != null) && data.hasExtra("data")) {
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    uploadPhoto(bitmap);
                    done = true;
                } else if (tempFile != null) {
	                if (tempFile.length() > 0) {
		                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		                uploadPhoto(bitmap);
		                done = true;
	                } else {
		                // the crop result may still be written; poll the file for a while
		                new CountDownTimer(7000, 1000) {

			                @Override
			                public void onTick(long millisUntilFinished) {
				                // On each 1000 ms tick, for up to 7000 ms, the file is decoded.
				                // The first non-null bitmap is uploaded, then the timer stops and
				                // the file is deleted.
				                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				                if (bitmap != null) {
					                uploadPhoto(bitmap);
					                cancel();
					                deleteTempFile();
				                }
			                }

			                @Override
			                public void onFinish() {
				                // Timeout with nothing decoded: the file is deleted and no upload
				                // is started.
				                deleteTempFile();
			                }
		                }.start();
                    }
                }
            } catch (Throwable t) {
                // On any failure the output file is deleted and the error is rethrown to the
                // caller.
                deleteTempFile();
                throw t;
            }
            // The file is deleted here only after a synchronous upload; while the timer is
            // polling, the timer handles the deletion.
            if (done) {

                deleteTempFile();
            }
        }
        return result;
    }

    /**
     * Shows a popup menu anchored to the host's avatar view. Item clicks go to a
     * DialogCloseListener that holds this picker.
     */
    public void showPickMenu() {
        PopupMenu popupMenu = new PopupMenu(context, host.getAvatarView());
        Menu menu = popupMenu.getMenu();
        new SupportMenuInflater(context).inflate(R.menu.accounts_pick_photo, menu);
        popupMenu.setOnMenuItemClickListener(new DialogCloseListener(this));
	    popupMenu.show();
    }

    /**
     * Starts a capture with request code 1. pickedUri is reset first. If the temp file or its URI
     * cannot be created, the intent still launches with a null output extra. The local file is not
     * stored in the tempFile field, so deleteTempFile never removes it.
     */
    public void takePhoto() {
        pickedUri = null;

        try {
            File tempFile = File.createTempFile("avatar", ".jpg", StorageUtils.getSubdirectory("temp"));
            pickedUri = androidx.core.content.FileProvider.getUriForFile(context, AppComponent2.getInstance().deviceIdentifier.getPackageName() + ".fileprovider", tempFile);
        } catch (Throwable t) {
            timber.log.Timber.e(t);
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", pickedUri);
        intent.putExtra("return-data", true);

        try {
            host.startActivityForResult(intent, 1);
        } catch (Throwable e) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("takePhoto");
            logger.e(e);
            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs AvatarUploadTask on the io scheduler and applies the ImageSource transformer.
     * Completion goes to ActionRunnable and errors go to ErrorListener, both on the main thread.
     * avatarUrl is cleared first because the task sets it only when an upload succeeds.
     */
    public void uploadPhoto(Bitmap bitmap) {
        avatarUrl = null;
        io.reactivex.Completable.fromAction(new AvatarUploadTask(this, bitmap))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(new ImageSource<>(context))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ActionRunnable(this, 1), new ErrorListener(this, 1));
    }
}
