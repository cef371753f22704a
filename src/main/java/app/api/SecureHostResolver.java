package app.api;

import android.text.TextUtils;

import delivery.DeliveryQueueServer;

/**
 * The delivery queue URL of the server in use. It holds no host of its own: the host is the one
 * that dq-discovery (DeliveryQueueTask) reported, kept in proxyHost. Until one is known, transform
 * gives no URL and requests fail as unreachable.
 */
public final class SecureHostResolver implements DeliveryQueueServer {
    /** Read by TextValueListener; holds nothing here. */
    public static byte[] KEY = new byte[0];
    public volatile String proxyHost;
    private boolean running;

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(proxyHost);
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    /** True while no host is known, so that TaskRunnable asks for one. */
    public boolean isHijacked() {
        return !isReady();
    }

    /** Asks for the host; NdRequest.getServerUrl waits on this object while it runs. */
    public void resolve1() {
        synchronized (this) {
            running = true;
        }
        try {
            new DeliveryQueueTask(this).run();
        } finally {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    @Override
    public String transform(String path) {
        String host = proxyHost;
        return TextUtils.isEmpty(host) ? "" : String.format("https://%s/%s/DeliveryQueue.ashx", host, path);
    }
}
