/*
 * Stand-in for the HTML5+ runtime's page activity (io.dcloud), the host program that loads this
 * app's native code: a plain screen. The runtime itself is not rebuilt.
 */
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
