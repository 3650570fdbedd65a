// Stand-in for the Cocos engine (com.cocos.lib, a host program not rebuilt here): the engine's game
// activity, which would load the native engine and show its render surface. This one is a plain
// Activity with an empty game view.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
