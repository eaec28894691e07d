// Stand-in for the PLAIN SASL client of the repackaged SASL library (org.apache.b.a.a.a.a_2): hands on to the JDK's PLAIN client from javax.security.sasl.Sasl.
package org.apache.b.a.a.a;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

/**
 * The PLAIN mechanism; the callback handler gives the name and password.
 */
public class a_2 implements SaslClient {
    private final SaslClient client;

    public a_2(String authorizationId, CallbackHandler callbackHandler) throws SaslException {
        client = Sasl.createSaslClient(new String[] {"PLAIN"}, authorizationId, null, null, null, callbackHandler);
        if (client == null) {
            throw new SaslException("PLAIN is not available");
        }
    }

    @Override
    public String getMechanismName() {
        return client.getMechanismName();
    }

    @Override
    public boolean hasInitialResponse() {
        return client.hasInitialResponse();
    }

    @Override
    public byte[] evaluateChallenge(byte[] challenge) throws SaslException {
        return client.evaluateChallenge(challenge);
    }

    @Override
    public boolean isComplete() {
        return client.isComplete();
    }

    @Override
    public byte[] unwrap(byte[] incoming, int offset, int len) throws SaslException {
        return client.unwrap(incoming, offset, len);
    }

    @Override
    public byte[] wrap(byte[] outgoing, int offset, int len) throws SaslException {
        return client.wrap(outgoing, offset, len);
    }

    @Override
    public Object getNegotiatedProperty(String propName) {
        return client.getNegotiatedProperty(propName);
    }

    @Override
    public void dispose() throws SaslException {
        client.dispose();
    }
}
