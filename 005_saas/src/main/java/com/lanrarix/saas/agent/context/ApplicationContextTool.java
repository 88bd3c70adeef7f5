/*
 * Static helpers that read the current caller's JWT from Spring Security's thread-local context.
 * They return either the raw token string or the first tenant id in the customer_account_ids
 * claim. Both context readers accept only a JwtAuthenticationToken. They throw AgentException for
 * any other authentication type, or when no authentication is set, so they must run on the thread
 * that handles the authenticated request. loadConfigs only logs the URI it is given.
 */
package com.lanrarix.saas.agent.context;

import com.nimbusds.jose.shaded.json.JSONArray;
import com.lanrarix.saas.AgentException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;

public class ApplicationContextTool {
  private static final Logger LOG = LoggerFactory.getLogger(ApplicationContextTool.class.getName());
  private static final String TENANT_ID_TAG = "customer_account_ids";

  public static String  getTenantIdFromToken(Jwt token){
    // The cast expects the claim to be the shaded JSONArray; a claim of any other type throws
    // ClassCastException. A missing or empty array gives an empty string, not null. For example,
    // ["t1","t2"] gives "t1", and the first element must be a String.
    JSONArray tenantIds= (JSONArray)token.getClaim(TENANT_ID_TAG);
    String tenandId = "";
    if(tenantIds != null && tenantIds.size() > 0){
        tenandId =(String) tenantIds.get(0);
    }
    return tenandId;
  }

  public static String getTenantIdFromToken() throws AgentException {
    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    if(authentication != null && authentication instanceof JwtAuthenticationToken){
      JwtAuthenticationToken authenticationResult = (JwtAuthenticationToken)authentication;
      return getTenantIdFromToken(authenticationResult.getToken());
    }else if(authentication != null){
      throw new AgentException("Agent's security is enabled to work with "
          + "(org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken) "
          + "and in current security context found :" + authentication.getClass().getName());
    } else {
      throw new AgentException("SecurityContextHolder.getContext().getAuthentication() is null");
    }
  }
  public static void loadConfigs(String uri) {
    LOG.info("Middleware URL is set as {}", uri);
  }

  /**
   * Returns the encoded token string exactly as received. Its error cases match those of
   * getTenantIdFromToken().
   */
  public static String getJWTToken() throws AgentException {
    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    if(authentication != null && authentication instanceof JwtAuthenticationToken){
      JwtAuthenticationToken authenticationResult = (JwtAuthenticationToken)authentication;
      return authenticationResult.getToken().getTokenValue();
    }else if(authentication != null){
      throw new AgentException("Agent's security is enabled to work with "
          + "(org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken) "
          + "and in current security context found :" + authentication.getClass().getName());
    } else {
      throw new AgentException("SecurityContextHolder.getContext().getAuthentication() is null");
    }
  }
}
