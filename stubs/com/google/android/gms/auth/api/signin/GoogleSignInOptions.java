// Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for (here: the user's profile).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean profile;

    GoogleSignInOptions(boolean profile) {
        this.profile = profile;
    }

    public static final class Builder {
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            profile = options.profile;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(profile);
        }
    }
}
