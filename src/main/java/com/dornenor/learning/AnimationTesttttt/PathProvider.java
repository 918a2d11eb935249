/*
 * Host-context callback PathBezier casts to, rebuilding its route from rocket coordinates.
 */
package com.dornenor.learning.AnimationTesttttt;

import android.graphics.Path;

public interface PathProvider {
    void setOffset(int i);

    Path createPath(int rocketX, int rocketY, int pathOffset);
}
