/*
 * Touch listener that turns every down or up event, as chosen in the constructor, into a numbered
 * tap passed to the subclass.
 */
package com.branotra.koton.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Counts taps that follow each other within the double-tap timeout times the given multiplier
 * and reports each one with its place in the series (1, 2, 3, ...).
 */
public abstract class OnTouchMultipleTapListener implements View.OnTouchListener {

    private final boolean countOnActionDown;
    private final float timeoutMultiplier;
    private long lastTapTime;
    private int counter;

    public OnTouchMultipleTapListener(boolean countOnActionDown, float timeoutMultiplier) {
        this.countOnActionDown = countOnActionDown;
        this.timeoutMultiplier = timeoutMultiplier;
    }

    public abstract void onMultipleTapEvent(MotionEvent motionEvent, int counter);

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int tapAction = countOnActionDown ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
        if (motionEvent.getActionMasked() == tapAction) {
            long now = motionEvent.getEventTime();
            // If the timeout is 300 ms and the multiplier is 2, taps at 1000, 1500 and 2200 ms get
            // 1, 2 and 1, because 700 ms exceeds the 600 ms limit.
            counter = now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout() * timeoutMultiplier ? counter + 1 : 1;
            lastTapTime = now;
            onMultipleTapEvent(motionEvent, counter);
        }
        // Returns true for every event, so the listener keeps receiving the gesture and the view's
        // own touch handling never runs.
        return true;
    }
}
