/*
 * Tracks the app's live BaseActivity instances in one shared stack and mirrors the stack's size
 * into preferences after every push and removal. Activities are expected to push themselves with
 * pushActivity and leave with removeActivity. When the last activity leaves, removeActivity either
 * relaunches ContainerActivity or clears FMApplication.isExitingApp. The lookups compare exact
 * runtime classes, and getTopActivity reads the most recently pushed entry.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Intent;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;

import java.util.Stack;

public class ActivityStack {
    private Stack<BaseActivity> activityStack;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ActivityStack instance;

    public static final ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(BaseActivity ba) {
        getActivityStack().push(ba);
        // The size is saved after the push, so opening a first activity stores 1.
        PreferenceUtil.putInt(ba, ba.getString(R.string.preference_activity_stack_size), getActivityStack().size());
    }

    public boolean containsActivity(Class<? extends BaseActivity> activityClass) {
        for (BaseActivity ba : getActivityStack()) {
            // An exact class comparison, so a subclass of activityClass does not count as a match.
            if (ba.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    public BaseActivity findActivity(Class<? extends BaseActivity> activityClass) {
        // Stack iterates from the bottom, so when several instances share a class the oldest
        // pushed one is returned.
        for (BaseActivity ba : getActivityStack()) {
            if (ba.getClass() == activityClass) {
                return ba;
            }
        }
        return null;
    }

    public Stack<BaseActivity> getActivityStack() {
        // Created on first access, which is why every method goes through this getter instead of
        // the field.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return activityStack;
    }

    public void removeActivity(BaseActivity ba) {
        getActivityStack().remove(ba);
        PreferenceUtil.putInt(ba, ba.getString(R.string.preference_activity_stack_size), getActivityStack().size());
        // Emptying the stack is the only trigger for the relaunch-or-reset decision below.
        if (getActivityStack().size() == 0) {
            // Relaunch happens only when the app is not marked as exiting and a role has been
            // chosen; any other case clears the exit flag so the next empty stack is judged
            // afresh.
            if (!FMApplication.isExitingApp && RoleHelper.isChoosedRole(ba)) {
                Intent intent = new Intent(ba, ContainerActivity.class);
                ba.startActivity(intent);
            } else {
                FMApplication.isExitingApp = false;
            }
        }
    }

    public BaseActivity getTopActivity() {
        // peek throws EmptyStackException when no activity has been pushed.
        return getActivityStack().peek();
    }
}
