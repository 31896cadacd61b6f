package com.gallavik.ui;

import android.app.Activity;

/**
 * Host activity that dialog and native ads are shown in; the helpers start and finish it.
 */
public class AdBaseActivity extends Activity {
}
