package com.common.util2;

import com.elsavo.yezhu.helper.UserSession;

/**
 * A session is valid while an access token is stored.
 */
public final class TokenChecker {

    private TokenChecker() {
    }

    public static boolean isTokenValid() {
        // Only presence is checked, not expiry, so any stored text counts.
        return !StringUtils.isEmpty(UserSession.getToken());
    }
}
