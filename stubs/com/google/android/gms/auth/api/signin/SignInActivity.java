// Stand-in for the Google sign-in screen: grants the requested scopes at once (added to any
// granted before), stores the account and returns RESULT_OK with it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class SignInActivity extends Activity {
    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Set<Scope> scopes = new HashSet<>();
        GoogleSignInAccount previous = GoogleSignInAccount.load(this);
        if (previous != null) {
            scopes.addAll(previous.getGrantedScopes());
        }
        scopes.addAll(GoogleSignInAccount.fromScopeUris(getIntent().getStringArrayExtra(EXTRA_SCOPES)).getGrantedScopes());
        GoogleSignInAccount account = new GoogleSignInAccount(scopes);
        account.save(this);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCOPES, GoogleSignInAccount.scopeUris(scopes)));
        finish();
    }
}
