/*
 * Creates a SASL client from a single DefaultSaslClientFactory. getClientFactories puts a new
 * factory in a fresh Hashtable and returns its keys. createSaslClient takes the first key and asks
 * it for its mechanism list. It delegates only if at least one requested mechanism is on that
 * list, and otherwise returns null.
 */
package de.melrodex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClientRegistry { 

    public static Enumeration<DefaultSaslClientFactory> getClientFactories() {
        Hashtable<DefaultSaslClientFactory, Object> h = new Hashtable<DefaultSaslClientFactory, Object>();
        // Only the key is used; the value is there because Hashtable rejects null values.
        h.put(new DefaultSaslClientFactory(), new Object());
        return h.keys();
    }
 
    public static SaslClient createSaslClient(
            String[] mechanisms, 
            String authorizationId, String protocol, 
            String serverName, Map<String, ?> props, 
            CallbackHandler callbackHandler) throws SaslException {
        if (mechanisms == null) {
            throw new NullPointerException("auth.33");
        } 
        Enumeration<DefaultSaslClientFactory> en = 
            getClientFactories();
        String[] mechs = null;
        boolean isSupported = false;
        // Only the first element is read, and getClientFactories always yields exactly one.
        DefaultSaslClientFactory fact = en.nextElement();
        mechs = fact.getMechanisms(null);
 
        // check, if mechanism is supported 
        if (mechs != null) {
            for (int j = 0; j < mechs.length; j++) {
                for (int k=0; k < mechanisms.length; k++) {
                    if (mechs[j].equals(mechanisms[k])) { 
                        isSupported = true;
                        // This break only leaves the inner loop, so the outer loop keeps scanning,
                        // but the result stays true.
                        break;
                    }
                }
            }
        }
        if (isSupported) {
            // The whole requested array is passed on, not only the mechanisms that matched.
            return fact.createSaslClient(mechanisms, authorizationId, 
                    protocol, serverName, props, callbackHandler);
        }
        return null;
    }
 
}
