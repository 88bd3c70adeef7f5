/*
 * Stands in for the sign-in service that the SaaS agent library's AuthenticationServiceClient calls
 * (OAuth device authorization grant, form posts): a device code, then access and refresh tokens,
 * then refreshed tokens. It issues unsigned JWT-shaped tokens whose payload carries the tenant in
 * "customer_account_ids" (the claim the library reads) and keeps them in memory, so that the
 * middleware and portal stand-ins accept exactly the live tokens issued here. A plain stand-in, not
 * a security service: any client id is served, nothing is signed.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issues tokens through the OAuth device grant and the refresh grant, and keeps each device code,
 * access token and refresh token in concurrent maps with its expiry in milliseconds. A device code
 * is registered under a random UUID; token trades an approved, unexpired device code, or a live
 * refresh token, for a new token pair. tenantOf lets the other routers accept a bearer token only
 * while it is held in accessTokens and has not expired. Every token carries the one configured
 * tenant, whatever client asked for it.
 */
final class SignInStub {

    static final String BASE = "/auth";
    static final String DEVICE_GRANT = "urn:ietf:params:oauth:grant-type:device_code";

    private final String tenantId;
    private final boolean autoApprove;
    private final int pollInterval;
    private final int deviceCodeSeconds;
    private final int accessTokenSeconds;
    private final int refreshTokenSeconds;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();

    private static final class Device {
        final String clientId;
        final String scope;
        final String userCode;
        final long expiresAt;
        volatile boolean approved;

        Device(String clientId, String scope, String userCode, long expiresAt) {
            this.clientId = clientId;
            this.scope = scope;
            this.userCode = userCode;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Grant {
        final String clientId;
        final String scope;
        final long expiresAt;

        Grant(String clientId, String scope, long expiresAt) {
            this.clientId = clientId;
            this.scope = scope;
            this.expiresAt = expiresAt;
        }
    }

    SignInStub(Map<String, String> settings) {
        tenantId = settings.getOrDefault("auth.tenant-id", "local-tenant");
        autoApprove = Boolean.parseBoolean(settings.getOrDefault("auth.auto-approve", "true"));
        pollInterval = Integer.parseInt(settings.getOrDefault("auth.interval", "1"));
        deviceCodeSeconds = Integer.parseInt(settings.getOrDefault("auth.device-code-seconds", "300"));
        accessTokenSeconds = Integer.parseInt(settings.getOrDefault("auth.access-token-seconds", "300"));
        refreshTokenSeconds = Integer.parseInt(settings.getOrDefault("auth.refresh-token-seconds", "1800"));
    }

    Http.Router router(String selfUrl) {
        return new Http.Router(BASE)
                .on("POST", "/protocol/openid-connect/auth/device", r -> deviceCode(r, selfUrl))
                .on("GET", "/device", this::approve)
                .on("POST", "/protocol/openid-connect/token", this::token);
    }

    /**
     * The tenant of a live access token given as "Bearer token", or null when the header holds no
     * token issued here or the token has expired.
     */
    String tenantOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Grant grant = accessTokens.get(authorization.substring("Bearer ".length()).trim());
        return grant != null && grant.expiresAt > System.currentTimeMillis() ? tenantId : null;
    }

    private Http.Response deviceCode(Http.Request request, String selfUrl) throws Exception {
        Map<String, String> form = request.form();
        String clientId = form.get("client_id");
        if (clientId == null || clientId.isBlank()) {
            return error("invalid_client", "client_id is missing");
        }
        String deviceCode = UUID.randomUUID().toString();
        String userCode = userCode();
        Device device = new Device(clientId, form.getOrDefault("scope", ""), userCode,
                System.currentTimeMillis() + deviceCodeSeconds * 1000L);
        // Auto-approve is on by default, and then the first token poll already succeeds; a real
        // device grant waits until the user signs in and approves at the verification URI.
        device.approved = autoApprove;
        devices.put(deviceCode, device);
        String verificationUri = selfUrl + BASE + "/device";
        return Http.Response.json(200, Http.object("device_code", deviceCode, "user_code", userCode,
                "verification_uri", verificationUri, "verification_uri_complete", verificationUri + "?user_code=" + userCode,
                "expires_in", String.valueOf(deviceCodeSeconds), "interval", String.valueOf(pollInterval)));
    }

    /** The verification page: opening it approves the device with that user code. */
    private Http.Response approve(Http.Request request) {
        String userCode = request.query("user_code");
        for (Device device : devices.values()) {
            // Opening the page with a matching user code approves the device at once with no
            // sign-in, which a real verification page does not do.
            if (device.userCode.equals(userCode) && device.expiresAt > System.currentTimeMillis()) {
                device.approved = true;
                return Http.Response.text(200, "Device " + userCode + " approved for client " + device.clientId + "\n");
            }
        }
        return Http.Response.text(404, "No pending device with user code " + userCode + "\n");
    }

    private Http.Response token(Http.Request request) throws Exception {
        Map<String, String> form = request.form();
        String grantType = form.get("grant_type");
        if (DEVICE_GRANT.equals(grantType)) {
            Device device = devices.get(String.valueOf(form.get("device_code")));
            if (device == null || !device.clientId.equals(form.get("client_id"))) {
                return error("invalid_grant", "Device code not valid");
            }
            if (device.expiresAt <= System.currentTimeMillis()) {
                devices.remove(form.get("device_code"));
                return error("expired_token", "Device code expired");
            }
            // Polls that come faster than the interval are never answered slow_down, the error RFC
            // 8628 gives servers for this; a pending device only ever gets authorization_pending.
            if (!device.approved) {
                return error("authorization_pending", "The user has not yet approved the device");
            }
            devices.remove(form.get("device_code"));
            return issue(device.clientId, form.getOrDefault("scope", device.scope));
        }
        if ("refresh_token".equals(grantType)) {
            Grant grant = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (grant == null || grant.expiresAt <= System.currentTimeMillis() || !grant.clientId.equals(form.get("client_id"))) {
                return error("invalid_grant", "Token is not active");
            }
            return issue(grant.clientId, form.getOrDefault("scope", grant.scope));
        }
        return error("unsupported_grant_type", "Unsupported grant type " + grantType);
    }

    private Http.Response issue(String clientId, String scope) throws Exception {
        long now = System.currentTimeMillis();
        String accessToken = jwt(clientId, scope, now, accessTokenSeconds);
        String refreshToken = jwt(clientId, scope, now, refreshTokenSeconds);
        accessTokens.put(accessToken, new Grant(clientId, scope, now + accessTokenSeconds * 1000L));
        refreshTokens.put(refreshToken, new Grant(clientId, scope, now + refreshTokenSeconds * 1000L));
        return Http.Response.json(200, Http.object("access_token", accessToken,
                "expires_in", String.valueOf(accessTokenSeconds), "refresh_expires_in", String.valueOf(refreshTokenSeconds),
                "refresh_token", refreshToken, "token_type", "Bearer", "not-before-policy", "0", "scope", scope));
    }

    private String jwt(String clientId, String scope, long now, int lifetimeSeconds) throws Exception {
        ObjectNode payload = Http.object("jti", UUID.randomUUID().toString(), "azp", clientId, "scope", scope,
                "customer_account_ids", List.of(tenantId), "iat", now / 1000, "exp", now / 1000 + lifetimeSeconds);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(Http.JSON.writeValueAsBytes(payload)) + ".";
    }

    private String userCode() {
        String letters = "BCDFGHJKLMNPQRSTVWXZ";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(i == 4 ? "-" : "").append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static Http.Response error(String error, String description) throws Exception {
        return Http.Response.json(400, Http.object("error", error, "error_description", description));
    }
}
