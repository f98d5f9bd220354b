// Stand-in for play-services-maps' UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {
    /** The stand-in map takes no gestures. */
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
