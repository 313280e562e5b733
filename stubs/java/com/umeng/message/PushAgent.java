// Stand-in for the Umeng push SDK (com.umeng.sdk:push), written from UserMain's calls.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<String, String>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Umeng's enable registers the device and reports through the callback; this does neither.
     */
    public void enable(IUmengRegisterCallback callback) {
    }

    /** Keeps the alias for its type and tells the callback the outcome; an empty alias fails. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias == null || alias.length() == 0) {
            if (callback != null) {
                callback.onMessage(false, "alias is empty");
            }
            return;
        }
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callback != null) {
            callback.onMessage(true, "ok");
        }
    }
}
