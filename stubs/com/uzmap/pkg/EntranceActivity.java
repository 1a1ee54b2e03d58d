/*
 * Stand-in for the host app engine's entrance activity (com.uzmap.pkg, not served), written for
 * this project: a plain Activity that a list row can start.
 */
package com.uzmap.pkg;

import android.app.Activity;

public class EntranceActivity extends Activity {
}
