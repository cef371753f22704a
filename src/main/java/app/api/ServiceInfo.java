/*
 * Mutable result of a service info request, filled in by SAX listeners as their elements end.
 */
package app.api;

public final class ServiceInfo {

    public String serviceName;
    public boolean authorized;

}
