/*
 * An empty Android Activity that keeps all of Activity's default behaviour.
 */
package com.talneto;

import android.app.Activity;

public class AcLive extends Activity {

}
