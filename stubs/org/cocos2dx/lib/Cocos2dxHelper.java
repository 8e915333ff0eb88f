// Stand-in for the cocos2d-x engine's Java library, which can't be had here:
// only the member that this project calls. There is no GL thread, so the task runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void runOnGLThread(final Runnable r) {
		// Callers see the task's effects before returning, unlike the engine's queued GL-thread
		// run.
		r.run();
	}
}
