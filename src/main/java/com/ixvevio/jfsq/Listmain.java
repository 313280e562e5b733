/*
 * Declares an Activity with no code of its own, so every Activity default applies.
 */
package com.ixvevio.jfsq;

import android.app.Activity;

public class Listmain extends Activity {
}
