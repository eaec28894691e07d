// Stand-in for the EXTERNAL SASL client of the repackaged SASL library (com.sasl.client.impl): hands on to the JDK's javax.security.sasl.Sasl.
package com.sasl.client.impl;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class ExternalClient {

    public static SaslClient getClient(String authorizationId, String protocol, String serverName,
            Map<String, ?> props, CallbackHandler callbackHandler) throws SaslException {
        return Sasl.createSaslClient(new String[] {"EXTERNAL"}, authorizationId, protocol, serverName, props, callbackHandler);
    }
}
