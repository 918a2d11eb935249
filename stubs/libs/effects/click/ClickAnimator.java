// Stand-in for the click-animation helper effects.click.ClickAnimator that the app calls:
// a press makes the view dip and come back.
package effects.click;

import android.view.MotionEvent;
import android.view.View;

public final class ClickAnimator {
    private ClickAnimator() {
    }

    public static void applyTo(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80)
                        .withEndAction(() -> v.animate().scaleX(1f).scaleY(1f).setDuration(80).start()).start();
            }
            return false; // the touch still goes on to the view (its click listener)
        });
    }
}
