/*
 * Registers a user service as a background Callable. It first deauthorizes the given service, if
 * any. Then, holding the registrar's lock, it looks the name up in the cache. It either returns an
 * existing registered-user service or sends a universal-register request built from escaped
 * credentials, optional social fields and device identifiers. Holding the lock makes the lookup
 * and the creation one step for other holders of that lock.
 */
package app.auth;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import app.api.NdRequest;

import java.util.concurrent.Callable;

public final class RegisterTask implements Callable {

    public final AuthorizationController controller;
    public final Service service;
    public final String serviceName;
    public final String email;
    public final String password;
    public final String country;
    /**
     * Optional social-login fields, each added to the request only when non-null.
     */
    public final String socialId;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;

    public RegisterTask(AuthorizationController controller, Service service, String serviceName, String email, String password, String country) {
        this.controller = controller;
        this.service = service;
        this.serviceName = serviceName;
        this.email = email;
        this.password = password;
        this.country = country;
        socialId = null;
        signature = null;
        signatureTimestamp = null;
        socialData = null;
    }

    @Override 
    public final Object call() throws InvalidResponseException {
        Service svc = service;
        String svcName = serviceName;
        String em = email;
        String pw = password;
        String ctry = country;
        String sid = socialId;
        String sig = signature;
        String sts = signatureTimestamp;
        String sd = socialData;

        // Deauthorization runs outside the lock and before the lookup, so the cache check below
        // sees the state after deauthorize returns.
        if (svc != null)
            controller.getServiceRegistrar().deauthorize(svc, false);

        ServiceRegistrar repo = controller.getServiceRegistrar();
        String url = controller.getUrl();

        synchronized (repo.getLock()) {
            Service found = repo.getServiceCache().getByName(svcName);
            // Registers only when no registered-user service exists under this name
            if (found == null || !found.isRegisteredUser()) {
                String socialXml = "";
                if (sid != null)
                    socialXml = socialXml + "<social-identifier>" + TextUtils.htmlEncode(sid) + "</social-identifier>";
                if (sig != null)
                    socialXml = socialXml + "<signature>" + TextUtils.htmlEncode(sig) + "</signature>";
                if (sts != null)
                    socialXml = socialXml + "<signature-timestamp>" + TextUtils.htmlEncode(sts) + "</signature-timestamp>";
                if (sd != null)
                    socialXml = socialXml + "<social-data>" + TextUtils.htmlEncode(sd) + "</social-data>";
                // The body holds, in order: the service name, the auth XML including the social
                // part, resend-issues set to 0, the advertising id and the vendor id.
                String body = "<service-name>" + (svcName == null ? null : TextUtils.htmlEncode(svcName)) + "</service-name>" +
                        repo.buildAuthXml(em, pw, ctry, socialXml) +
                        "<resend-issues>0</resend-issues>";
                body = body + "<advertising-id>" + repo.getSession().getRemoteId() + "</advertising-id>";

                body = body + "<vendor-id>" + repo.getSession().getAndroidId() + "</vendor-id>";
                NdRequest req = new NdRequest("universal-register", false);
                // includeService is set false and the built body goes in extraXml, the same
                // request setup ServiceNamesTask uses for its query.
                req.includeService = false;
                req.extraXml = body;
                // The new service is created with the RegisteredUser account type and returned as
                // the task result.
                return repo.createService(url, ctry, req, Service.AccountType.RegisteredUser);
            }
            return found;
        }
    }
}
