// Stand-in for TimerButton's listener (com.dhruv.timerbutton), not served here (see TimerButton).
package com.dhruv.timerbutton;

public interface ButtonAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationReset();
}
