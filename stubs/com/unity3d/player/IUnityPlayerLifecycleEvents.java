/*
 * Plain stand-in for Unity's IUnityPlayerLifecycleEvents, not Unity's code: the two callbacks the
 * engine makes on the activity that hosts its player.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
