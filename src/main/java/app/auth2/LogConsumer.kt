/*
 * Passes an Rx value to a function for types 0 to 4. Any other type drives an
 * IssueDownloadController from a Boolean value. On true, it may first start widget and masthead
 * work. Then, while holding the lock on the controller's task list, it adds or removes each
 * optional task according to the flag bits, the item settings and whether the task has listeners.
 * It then starts every task left in the list.
 */
package app.auth2

import app.library2.IssueDownloadController
import app.ui4.NetworkUtils
import app.playback.odyssey.PdfDocument
import io.reactivex.functions.Consumer
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.jvm.functions.Function1
import logging.Logger

internal class LogConsumer(private val target: Any?, private val type: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (type) {
            // Types 0 through 4 behave alike: the target must be a Function1, it receives the
            // value, and its return value is dropped.
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            1 -> (target as Function1<Any?, Any?>).invoke(value)
            2 -> (target as Function1<Any?, Any?>).invoke(value)
            3 -> (target as Function1<Any?, Any?>).invoke(value)
            4 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> {
                // For any other type the casts throw unless the target is an
                // IssueDownloadController and the value a Boolean; false does nothing.
                val controller = target as IssueDownloadController
                val initiate = value as Boolean
                if (initiate) {
                    // Each bit of the flags marks a finished step of the download.
                    if ((controller.flags and 4) == 0) {
                        controller.startWidgetJob()
                        controller.requestMastheads()
                    }
                    val item = controller.item
                    // Task work needs a non-trial item that has auto-download on, or a device
                    // where NetworkUtils.isOfflineCapable() is false; a trial item always skips
                    // it.
                    if (!item.isTrial && (item.isAutoDownloadEnabled || !NetworkUtils.isOfflineCapable())) {
                        // Holding the list's monitor keeps each contains-then-add check and the
                        // final start loop consistent with any other thread that locks the same
                        // list.
                        synchronized(controller.tasks) {
                            // Screenshot task: with bit 8 set or smart mode off, it is dropped,
                            // the flags are updated with 0x400 and saved, and the reading progress
                            // is set from startJob's result.
                            if ((controller.flags and 8) != 0 || !controller.item.enableSmart) {
                                controller.removeTask(controller.screenshotTask)
                                controller.item.updateFlags(0x400, 0)
                                controller.item.saveFlags()
                                controller.item.setReadingProgress(controller.startJob(), false)
                            } else if (controller.screenshotTask.listeners.isEmpty()) {
                                controller.removeTask(controller.screenshotTask)
                                val logFile = controller.item.layoutFile
                                // Writes a zip with one empty entry only when the file is missing;
                                // an IOException is logged and the flag update below still runs.
                                if (!logFile.exists()) {
                                    try {
                                        val out = ZipOutputStream(FileOutputStream(logFile))
                                        out.putNextEntry(ZipEntry("LOG"))
                                        out.closeEntry()
                                        out.flush()
                                        out.close()
                                    } catch (e: IOException) {
                                        Logger.logError(e)
                                    }
                                }
                                controller.item.updateFlags(8, 0)
                                controller.item.saveFlags()
                            } else if (!controller.tasks.contains(controller.screenshotTask)) {
                                controller.tasks.add(controller.screenshotTask)
                            }

                            // The thumbnail task stays only when bit 0x200 is clear, smart mode is
                            // on and it has listeners; with no listeners it is dropped and the
                            // flags are updated with 0x200.
                            if ((controller.flags and 0x200) == 0 && controller.item.enableSmart) {
                                if (controller.thumbnailTask.listeners.isEmpty()) {
                                    controller.removeTask(controller.thumbnailTask)
                                    controller.item.updateFlags(0x200, 0)
                                    controller.item.saveFlags()
                                } else if (!controller.tasks.contains(controller.thumbnailTask)) {
                                    controller.tasks.add(controller.thumbnailTask)
                                }
                            } else {
                                controller.removeTask(controller.thumbnailTask)
                            }
                            // Backup and main tasks follow one rule: a task stays while its bit
                            // (0x800 or 0x10) is clear and it has listeners. For example, flags
                            // holding 0x10 remove the main task even when it has listeners.
                            if ((controller.flags and 0x800) == 0 && controller.backupTask.listeners.isNotEmpty()) {
                                if (!controller.tasks.contains(controller.backupTask)) {
                                    controller.tasks.add(controller.backupTask)
                                }
                            } else {
                                controller.removeTask(controller.backupTask)
                            }
                            if ((controller.flags and 0x10) == 0 && controller.mainTask.listeners.isNotEmpty()) {
                                if (!controller.tasks.contains(controller.mainTask)) {
                                    controller.tasks.add(controller.mainTask)
                                }
                            } else {
                                controller.removeTask(controller.mainTask)
                            }
                            // PDF support picks which task is checked, expunge on bit 0x80 or
                            // layout on bit 0x20; the other one stays as it was.
                            if (PdfDocument.isPDFSupported()) {
                                if ((controller.flags and 0x80) == 0 && controller.expungeTask.listeners.isNotEmpty()) {
                                    if (!controller.tasks.contains(controller.expungeTask)) {
                                        controller.tasks.add(controller.expungeTask)
                                    }
                                } else {
                                    controller.removeTask(controller.expungeTask)
                                }
                            } else {
                                if ((controller.flags and 0x20) == 0 && controller.layoutTask.listeners.isNotEmpty()) {
                                    if (!controller.tasks.contains(controller.layoutTask)) {
                                        controller.tasks.add(controller.layoutTask)
                                    }
                                } else {
                                    controller.removeTask(controller.layoutTask)
                                }
                            }
                            // Starts every listed task, including tasks added on earlier calls,
                            // while the list is still locked.
                            controller.tasks.forEach { it.startJob() }
                        }
                    }
                }
            }
        }
    }
}
