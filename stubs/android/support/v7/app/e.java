/*
 * Stand-in for the support library's activity base class (short name e), as ActivityMain calls
 * it. The platform's android.app.Activity does the real work.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.m;
import android.widget.Toolbar;

public class e extends Activity {

    // the fragment manager
    public m f() {
        return new m(getFragmentManager());
    }

    // the action bar
    public a g() {
        return new a(getActionBar());
    }

    // sets the toolbar as the action bar
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
