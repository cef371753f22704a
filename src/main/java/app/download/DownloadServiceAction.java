/*
 * Reacts to storage state changes by asking the DownloadService to refresh its downloads, passing
 * whether the network is connected at that moment.
 */
package app.download;

import app.ui4.NetworkUtils;

import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

public final class DownloadServiceAction implements StorageUtils.StorageStateListener {

  public final DownloadService service;

  public DownloadServiceAction(DownloadService service) {
    this.service = service;
  }

  @Override
  public void onStorageStateChanged() {
    service.refreshDownloads(NetworkUtils.isNetworkConnected());
  }
}
