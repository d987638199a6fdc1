package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google sign-in. There is no sign-in service here, so nobody is signed in unless a
 * test signs an account in with signInForTest.
 */
public class GoogleSignIn {
    private static GoogleSignInAccount lastSignedInAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * For tests only: signs the account in, or out with null.
     */
    public static void signInForTest(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
