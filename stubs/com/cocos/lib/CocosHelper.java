// Stand-in for the Cocos engine (com.cocos.lib, a host program not rebuilt here). The engine runs a
// game (GL) thread; this stand-in has no game loop, so a task for it runs at once on the caller's thread.
package com.cocos.lib;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
