/*
 * Combines seven constraint controllers behind one lock and reports to a WorkConstraintsCallback.
 * Controllers call back through onConstraintMet and onConstraintNotMet, and met lists are filtered
 * so the callback only hears of work specs that no controller still constrains. replaceWorkSpecs
 * reloads the controllers with a new work spec collection while their callbacks are detached, and
 * reset clears their matching ids and unregisters them from their trackers. All public methods
 * synchronize on the same lock object.
 */
package work.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;
import logging.Logger;
import taskexecutor.TaskExecutor;
import trackers.ConstraintTracker;

public final class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final int zero = 0;
    /**
     * Built once in the constructor and only read afterwards.
     */
    public final ConstraintController<?>[] constraintControllers;
    public final Object lock;
    /**
     * May be null; when it is, callbacks are skipped rather than delivered.
     */
    public final WorkConstraintsCallback tracker;

    static {
        Logger.tagWithPrefix("WorkConstraintsTracker");
    }

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Controllers receive the application context rather than the one passed in.
        Context applicationContext = context.getApplicationContext();
        this.tracker = callback;
        this.constraintControllers = new ConstraintController[]{new BatteryChargingController(applicationContext, taskExecutor), new BatteryNotLowController(applicationContext, taskExecutor), new StorageNotLowController(applicationContext, taskExecutor), new NetworkConnectedController(applicationContext, taskExecutor), new NetworkUnmeteredController(applicationContext, taskExecutor), new NetworkNotRoamingController(applicationContext, taskExecutor), new NetworkMeteredController(applicationContext, taskExecutor)};
        this.lock = new Object();
    }

    // Returns false as soon as one controller constrains the given work spec.
    public final boolean areAllConstraintsMet(String workSpecId) {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                Object currentValue = controller.mCurrentValue;
                // A controller with no current value yet is treated as not constraining, so a work
                // spec passes until some controller reports a value.
                if (currentValue != null && controller.isConstrained(currentValue) && controller.mMatchingWorkSpecIds.contains(workSpecId)) {
                    Logger logger = Logger.get();
                    // The formatted message is built but not handed to the logger.
                    String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName());
                    logger.a();
                    return false;
                }
            }
            return true;
        }
    }

    // Of the reported ids, only those that no controller constrains any more reach the callback.
    @Override
    public final void onConstraintMet(List<String> workSpecIds) {
        synchronized (this.lock) {
            List<String> unconstrained = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                // Re-entering the lock through areAllConstraintsMet is allowed because Java
                // monitors are reentrant. Example: ids [a, b], where b is still matched by a
                // constrained controller, deliver only [a].
                if (areAllConstraintsMet(workSpecId)) {
                    unconstrained.add(workSpecId);
                }
            }
            if (this.tracker != null) {
                this.tracker.onAllConstraintsMet(unconstrained);
            }
        }
    }

    @Override
    public final void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (this.lock) {
            if (this.tracker != null) {
                // Not-met lists are forwarded whole, without per-id filtering.
                this.tracker.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    public final void replaceWorkSpecs(Collection collection) {
        synchronized (this.lock) {
            // The first pass detaches every attached callback, so the controllers receive the new
            // collection through d with no callback set.
            for (ConstraintController controller : this.constraintControllers) {
                if (controller.mCallback != null) {
                    controller.mCallback = null;
                    controller.updateCallback(null, controller.mCurrentValue);
                }
            }
            for (ConstraintController controller2 : this.constraintControllers) {
                controller2.d(collection);
            }
            // The third pass reattaches this tracker, passing each controller's current value
            // along to updateCallback.
            for (ConstraintController controller3 : this.constraintControllers) {
                if (controller3.mCallback != this) {
                    controller3.mCallback = this;
                    controller3.updateCallback(this, controller3.mCurrentValue);
                }
            }
        }
    }

    public final void reset() {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                // Controllers with no matching ids are skipped and left as they are.
                if (!controller.mMatchingWorkSpecIds.isEmpty()) {
                    controller.mMatchingWorkSpecIds.clear();
                    ConstraintTracker constraintTracker = controller.mTracker;
                    // Lock order is this.lock, then the tracker's mLock; the tracker stops only
                    // when this removal leaves its listener set empty.
                    synchronized (constraintTracker.mLock) {
                        if (constraintTracker.mListeners.remove(controller) && constraintTracker.mListeners.isEmpty()) {
                            constraintTracker.stopTracking();
                        }
                    }
                }
            }
        }
    }
}
