/*
 * Stand-in for the support library's drawer toggle (short name b). It follows the drawer's opens
 * and closes, and a() makes the toolbar's navigation button open a closed drawer and close an open
 * one.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

public class b implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription, closeDescription;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription,
             int closeDescription) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    // syncs the navigation button with the drawer
    public void a() {
        final View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(drawerLayout.j(drawer) ? closeDescription : openDescription);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.j(drawer))
                    drawerLayout.i(drawer);
                else
                    drawerLayout.h(drawer);
            }
        });
    }

    // the drawer is closed
    @Override
    public void a(View drawerView) {
        a();
    }

    // the drawer is opened
    @Override
    public void b(View drawerView) {
        a();
    }

    // the drawer slides
    @Override
    public void a(View drawerView, float slideOffset) {
    }
}
