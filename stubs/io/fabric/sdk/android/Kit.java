// Stand-in for a Fabric kit: started by Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
