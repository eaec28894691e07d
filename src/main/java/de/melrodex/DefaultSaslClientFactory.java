/*
 * Returns a SASL client for the first mechanism it recognises in the caller's list. PLAIN is built
 * through the JDK Sasl factory, while DIGEST-MD5 and EXTERNAL use their own client classes.
 * getMechanisms lists the same three names.
 */
package de.melrodex;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

import com.sasl.client.impl.DigestMd5Client;
import com.sasl.client.impl.ExternalClient;

public class DefaultSaslClientFactory {
  public SaslClient createSaslClient(String[] mechanisms, 
          String authorizationId, String protocol, 
          String serverName, Map<String, ?> props, 
          CallbackHandler callbackHandler) throws SaslException {
      
      // The caller's order decides the choice. For {"EXTERNAL","PLAIN"}, EXTERNAL is returned, and
      // unknown names are skipped.
      for (int i = 0; i < mechanisms.length; i++) {
          if ("PLAIN".equals(mechanisms[i])) {
              // Only PLAIN is passed, so the JDK factory cannot pick another mechanism.
              return Sasl.createSaslClient(new String[] {"PLAIN"}, authorizationId, protocol, serverName, props, callbackHandler);
          } else if ("DIGEST-MD5".equals(mechanisms[i])) {
              return DigestMd5Client.getClient(authorizationId, protocol, serverName, props, callbackHandler);
          } else if ("EXTERNAL".equals(mechanisms[i])) {
              return ExternalClient.getClient(authorizationId, protocol, serverName, props, callbackHandler);
          }
      }
      // This is reached when nothing matches, including an empty array. A null array throws at
      // mechanisms.length.
      return null;
  }
  
  /**
   * props is ignored, and each call returns a new array.
   */
  public String[] getMechanisms(Map<String, ?> props) {
      // currently we support only these methods
      return new String[] {
              "PLAIN",
              "DIGEST-MD5",
              "EXTERNAL"
      };
  }
  
}
