// Stand-in for Google sign-in's client: its sign-in intent opens the local SignInActivity with
// the requested scopes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_SCOPES, GoogleSignInAccount.scopeUris(options.scopes));
    }
}
