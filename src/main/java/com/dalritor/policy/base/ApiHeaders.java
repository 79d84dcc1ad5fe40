/*
 * Builds a new header map on every call from the current UserSession state, so headers always
 * reflect the session at the moment a request is made. getSignedHeaders starts from
 * getRegisterHeaders and adds one entry on top.
 */
package com.dalritor.policy.base;

import com.dalritor.policy.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of the app's requests: the session's user id and token when logged in, plus the
 * request's signature for a signed request.
 */
public class ApiHeaders {

    /** The session part: "userId" and "token" of the logged-in user; empty when logged out. */
    public Map<String, String> getRegisterHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The user id and token are added together or not at all; only the token check decides,
        // and the user id is not checked on its own.
        if (!UserSession.isTokenEmpty()) {
            headers.put("userId", UserSession.getUserId());
            headers.put("token", UserSession.getPref("rhtpolicytoken"));
        }
        return headers;
    }

    /** The headers of a signed request: "sign" (the body's signature) and the session part. */
    public Map<String, String> getSignedHeaders(String sign) {
        // getRegisterHeaders returns a new map each call, so putting "sign" here never leaks into
        // another request's headers.
        Map<String, String> headers = getRegisterHeaders();
        headers.put("sign", sign);
        return headers;
    }
}
