/*
 * Gson model of an auth entry. Its fields carry @Expose, so Gson still handles them when it is set
 * to require that annotation.
 */
package app.auth4;

import com.google.gson.annotations.Expose;

public final class AuthInfo {

    @Expose
    public AuthType authType;

    @Expose
    public String provider;

    @Expose
    public String displayName;

    @Expose
    public String associatedSubscriptionBehaviourProfileName;

    public enum AuthType {
        Authentication,
        Sharing
    }
}
