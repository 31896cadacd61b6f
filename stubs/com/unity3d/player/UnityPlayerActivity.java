// Stand-in for the game engine's activity, the game screen that the library shows its ads over.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
