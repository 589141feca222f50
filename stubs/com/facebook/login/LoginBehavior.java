// Stand-in for the Facebook SDK's LoginBehavior: which sign-in screen to try (the stand-in signs in the local test user whatever it is).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_ONLY, WEB_ONLY
}
