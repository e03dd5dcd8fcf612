/*
 * Stand-in for androidx.core's ViewCompat (served only as an AAR, which Maven puts on no class
 * path): the one call the project makes, answered by the view itself.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
