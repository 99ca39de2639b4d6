/* Stand-in for the Cocos2d-x engine's native library "game" (libgame.so), which Flycar loads with
 * System.loadLibrary("game").  The engine is not part of this project: this empty library only lets
 * the load succeed so that the Java side runs. */
