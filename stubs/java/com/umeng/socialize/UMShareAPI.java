// Stand-in for the Umeng share SDK (old ShareAction API), written from UserMain's calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareAction here reports its outcome at once, so no result is waiting to be delivered.
    }
}
