// Stand-in for Google Play services' GoogleSignInClient: no Google services here, so the sign-in intent carries a
// local test user (GoogleSignIn.TEST_USER_ID) and the sign-in screen's answer is that intent itself; the host
// (a test) hands it back as the activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.util.UUID;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_ID, GoogleSignIn.TEST_USER_ID);
        intent.putExtra(GoogleSignIn.EXTRA_NAME, options.profile ? GoogleSignIn.TEST_USER_NAME : null);
        intent.putExtra(GoogleSignIn.EXTRA_TOKEN, UUID.randomUUID().toString());
        return intent;
    }
}
