/*
 * Stand-in for the support library's fragment manager (short name m), which e.f() and the
 * fragments' o() return, over the platform's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class m {
    final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }

    // finds a fragment by id
    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }

    // begins a transaction
    public x a() {
        return new x(manager.beginTransaction());
    }

    // gets a fragment saved in the bundle
    public Fragment a(Bundle bundle, String key) {
        return manager.getFragment(bundle, key);
    }

    // saves a fragment in the bundle
    public void a(Bundle bundle, String key, Fragment fragment) {
        manager.putFragment(bundle, key, fragment);
    }
}
