/*
 * Performs one offline-resource update run as the body of a Completable. Holding the registry
 * lock, it loads base URLs to choose between server and bundled assets, optionally starts a
 * thumbnail URL fetch, then walks the enabled resource types. A type is installed when it is not
 * downloaded or its installed version is lower than its target version. Its entry URLs are tried
 * in order until one is copied to a temporary zip and unpacked into the type's directory, and the
 * new version is then recorded in memory and preferences. The emitter always completes and never
 * signals an error.
 */
package app.download2

import android.text.TextUtils
import app.api.BaseUrlLoader
import app.api.ImageUrlProvider
import app.extensions.subscribeLogged
import com.evsanor.pressreader.android.core.StorageUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import threading.MainThread
import zip.StreamUtils

class ResourceDownloadTask(
    val downloader: ResourceUrlDownloader,
    val mForce: Boolean,
) : io.reactivex.CompletableOnSubscribe {

    override fun subscribe(subscriber: io.reactivex.CompletableEmitter) {
        // Locking the registry serializes concurrent runs and anything else that locks the
        // registry.
        synchronized(OfflineResourceType.registry) {
            val emitter = subscriber as io.reactivex.CompletableEmitter
            try {
                // A return here still passes through finally, which calls onComplete.
                if (emitter.isDisposed()) {
                    return
                }

                // true: download from the server, false: read the bundled assets
                var isAssetsEnabled: Boolean
                try {
                    isAssetsEnabled = BaseUrlLoader.loadBaseUrls(
                        downloader.context,
                        mForce
                    )
                } catch (e: Throwable) {
                    timber.log.Timber.e(e)
                    // If the base URLs cannot be loaded, the run falls back to the bundled assets.
                    isAssetsEnabled = false
                }

                // The thumbnail fetch runs only on non-forced runs, and its subscription is not
                // awaited; a failure is only logged.
                if (!mForce) {
                    try {
                        val service = downloader.serviceManager.getFirstAvailable()
                        if (service != null) {
                            val urlsObservable = ImageUrlProvider.getThumbnailUrls(service)
                            urlsObservable.subscribeLogged()
                        }
                    } catch (t: Throwable) {
                        timber.log.Timber.e(t)
                    }
                }

                if (emitter.isDisposed()) {
                    return
                }

                // Disposal is checked before each type, so a cancelled run stops between types but
                // not in the middle of a download.
                for (type in OfflineResourceType.registry.values) {
                    if (emitter.isDisposed()) {
                        break
                    }

                    if (!type.isEnabled) {
                        continue
                    }

                    // Compare the installed version with the available one, part by part
                    var versionCompare = 0
                    // The installed version (url) and the target (label) are compared number by
                    // number. For example, "1.2" against "1.10" differs at index 1 with 2 < 10,
                    // which gives -1 and triggers an update. Strings that are equal ignoring case
                    // leave the result at 0.
                    if (!type.url.equals(type.label, ignoreCase = true)) {
                        val currentParts = type.url.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val targetParts = type.label.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (i in 0 until maxOf(currentParts.size, targetParts.size)) {
                            val current = OfflineResourceType.parseIntAt(i, currentParts)
                            val target = OfflineResourceType.parseIntAt(i, targetParts)
                            if (current != target) {
                                versionCompare = if (current > target) 1 else -1
                                break
                            }
                        }
                    }

                    // A type that is not downloaded is installed even when its versions compare
                    // equal.
                    val isUpdateOrInstall = versionCompare < 0 || !type.isDownloaded

                    if (!isUpdateOrInstall) {
                        continue
                    }

                    val urls: List<String>
                    synchronized(type.entries) { // Copy urls under lock
                        // The copy lets other threads change entries while this loop downloads.
                        urls = ArrayList(type.entries as List<String>)
                    }
                    for (fromUrl in urls) {
                        if (TextUtils.isEmpty(fromUrl)) {
                            continue
                        }

                        var connection: HttpURLConnection? = null
                        var inputStream: InputStream? = null
                        if (isAssetsEnabled) {
                            // Load from server
                            val rc = try {
                                // A failure to connect or to read the status is logged, the
                                // connection is closed and the next URL is tried.
                                connection = URL(fromUrl).openConnection() as HttpURLConnection
                                connection.responseCode
                            } catch (e: Throwable) {
                                timber.log.Timber.e(e)
                                connection?.disconnect()
                                continue
                            }
                            if (rc != HttpURLConnection.HTTP_OK) {
                                // On a non-200 response the connection is closed and the next
                                // URL is tried.
                                connection?.disconnect()
                                continue
                            }
                        } else {
                            // The file must exist
                            val jscriptFile = File(URL(fromUrl).file)
                            try {
                                inputStream = downloader.context.assets.open("resources/" + jscriptFile.name)
                            } catch (fnf: FileNotFoundException) {
                                timber.log.Timber.e("Unable to find $jscriptFile")
                                continue
                            } catch (e: Throwable) {
                                timber.log.Timber.e(e)
                                continue
                            }

                        }

                        // Initialize zip file
                        val outputFile: File = File.createTempFile(
                            type.resourceName,
                            "zip",
                            StorageUtils.getSubdirectory("temp")
                        )

                        var isSuccess = false
                        try {
                            // A connection exists only in server mode, and the stream is set only
                            // in asset mode.
                            if (connection != null) {
                                val input = connection.inputStream
                                try {
                                    StreamUtils.copyToFile(input, outputFile.absolutePath)
                                } finally {
                                    StreamUtils.close(input)
                                    connection.disconnect()
                                }
                            } else {
                                StreamUtils.copyToFile(inputStream, outputFile.absolutePath)
                            }
                            StreamUtils.unzip(outputFile, type.directory, ArrayList(), null)
                            isSuccess = true
                        } catch (e: Throwable) {
                            timber.log.Timber.e(e)
                        } finally {
                            StreamUtils.close(inputStream)
                            // The temporary zip is deleted whatever the outcome.
                            outputFile.delete()
                        }

                        if (isSuccess) {
                            // For these two resources, a cache clear is posted to the main thread
                            // after unpacking.
                            if (type.resourceName == "online-view-files"
                                || type.resourceName == "dialogs"
                            ) {
                                MainThread.get().post(ClearWebViewCacheTask.instance)
                            }
                            // The installed version is set to the target both in memory and in
                            // preferences under the resource name, so the next run sees the type
                            // as current; break skips the remaining URLs.
                            type.url = type.label
                            downloader.preferences.edit().putString(type.resourceName, type.url).apply()
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                val logger = timber.log.Timber.Forest
                logger.tag("ResourceUrlDownloader")
                logger.e(e)
            } finally {
                // Completion is signalled even after an error, so subscribers never receive
                // onError from this task.
                emitter.onComplete()
            }
        }
    }
}
