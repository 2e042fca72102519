/*
 * Stand-in for the support library's action bar (short name a) that e.g() returns, over the
 * platform's android.app.ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // shows the home button
    public void a(boolean showHome) {
        actionBar.setDisplayHomeAsUpEnabled(showHome);
    }

    // sets the title
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
