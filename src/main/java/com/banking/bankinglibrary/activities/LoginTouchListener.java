/*
 * Touch listener on the login scroll view that coordinates a delayed task with scrolling through a
 * shared AtomicBoolean. Lifting or cancelling a touch schedules a DispatchTask 300 ms later and
 * sets the flag. A move while the scroll view is shorter than the anchor cancels pending work and
 * sets quickBalanceSuppressed; otherwise the listener removes itself. Every path returns false, so
 * the view still handles events.
 */
package com.banking.bankinglibrary.activities;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.dispatch.DispatchTask;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginTouchListener implements View.OnTouchListener {
    /**
     * This flag is set to true when a task is posted, and it is cleared here only when a move
     * cancels the task.
     */
    public final AtomicBoolean touchFlag;
    public final Handler handler;
    public final View anchorView;
    public final LoginActivity activity;

    public LoginTouchListener(LoginActivity loginActivity, View view, AtomicBoolean atomicBoolean, Handler handler) {
        activity = loginActivity;
        anchorView = view;
        touchFlag = atomicBoolean;
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int defaultFlag = LoginActivity.DEFAULT_FLAG;
        LoginActivity loginActivity = activity;
        loginActivity.getClass();
        int action = motionEvent.getAction();
        AtomicBoolean atomicBoolean = touchFlag;
        Handler handler = this.handler;

        switch (action) {
            // Posts the task to run after 300 ms and marks it pending.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(new DispatchTask(1, loginActivity, atomicBoolean), 300);
                atomicBoolean.set(true);
                return false;
            // If the scroll view is shorter than the anchor, any
            // pending task is cancelled and quick balance is suppressed.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                if (loginActivity.scrollView.getHeight() < anchorView.getHeight()) {
                    if (atomicBoolean.get()) {
                        atomicBoolean.set(false);
                        // Passing null removes every callback and message on this handler, not
                        // only the DispatchTask.
                        handler.removeCallbacksAndMessages(null);
                    }
                    loginActivity.quickBalanceSuppressed = true;
                    return false;
                }
                // Once the scroll view is at least as tall as the anchor, the listener detaches
                // itself, so later touches schedule nothing.
                loginActivity.scrollView.setOnTouchListener(null);
                return false;
            default:
                return false;
        }
    }
}
