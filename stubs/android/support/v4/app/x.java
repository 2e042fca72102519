/*
 * Stand-in for the support library's fragment transaction (short name x), over the platform's
 * android.app.FragmentTransaction.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class x {
    private final FragmentTransaction transaction;

    x(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // sets the transition
    public x a(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    // adds a fragment
    public x a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    // commits
    public int b() {
        return transaction.commit();
    }
}
