// Stand-in for Google sign-in's account: the scopes granted to this app, kept in the
// SharedPreferences file "google_sign_in" so the sign-in survives restarts.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private static final String PREFS = "google_sign_in";
    private static final String KEY_SCOPES = "grantedScopes";

    /**
     * Only scopes are held, while the real account also carries identity, such as an email address
     * and an ID.
     */
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(Set<Scope> grantedScopes) {
        this.grantedScopes = grantedScopes;
    }

    public Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(grantedScopes);
    }

    static GoogleSignInAccount fromScopeUris(String[] uris) {
        Set<Scope> scopes = new HashSet<>();
        for (String uri : uris) {
            scopes.add(new Scope(uri));
        }
        return new GoogleSignInAccount(scopes);
    }

    static GoogleSignInAccount load(Context context) {
        Set<String> uris = prefs(context).getStringSet(KEY_SCOPES, null);
        return uris == null ? null : fromScopeUris(uris.toArray(new String[0]));
    }

    static String[] scopeUris(Set<Scope> scopes) {
        String[] uris = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) {
            uris[i++] = scope.getScopeUri();
        }
        return uris;
    }

    void save(Context context) {
        Set<String> uris = new HashSet<>(Arrays.asList(scopeUris(grantedScopes)));
        prefs(context).edit().putStringSet(KEY_SCOPES, uris).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
