// Stand-in for GCM's instance ID: a token made once per installation and kept in its preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS_NAME = "instance_id_stand_in";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** The token for this installation, sender and scope: made on the first call, the same afterwards. */
    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            if (!prefs.edit().putString(key, token).commit()) {
                throw new IOException("could not store the token");
            }
        }
        return token;
    }
}
