/*
 * Start and cancel operations keyed by a numeric download id; DownloadServiceClient implements
 * both.
 */
package app.download;

public interface DownloadController {

  void start(long cid);
  void cancel(long cid);
}
