/*
 * Stand-in for the support library's DrawerLayout: the content, and a drawer child (a child with a
 * horizontal layout_gravity such as start) drawn over it, which starts closed. h opens a drawer, i
 * closes it, j tells whether it is open and f closes the drawer on a side; the drawer listener is
 * told of each open and close.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener drawerListener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int sideOf(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (sideOf(gravity) == Gravity.LEFT || sideOf(gravity) == Gravity.RIGHT);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (isDrawer(child))
            child.setVisibility(GONE);
    }

    // the drawer child on the side of the gravity, or null
    public View findDrawerWithGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && sideOf(((LayoutParams) child.getLayoutParams()).gravity) == sideOf(gravity))
                return child;
        }
        return null;
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    // opens the drawer
    public void h(View drawerView) {
        if (j(drawerView))
            return;
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        if (drawerListener != null) {
            drawerListener.a(drawerView, 1f);
            drawerListener.b(drawerView);
        }
    }

    // closes the drawer
    public void i(View drawerView) {
        if (!j(drawerView))
            return;
        drawerView.setVisibility(GONE);
        if (drawerListener != null) {
            drawerListener.a(drawerView, 0f);
            drawerListener.a(drawerView);
        }
    }

    // tells whether the drawer is open
    public boolean j(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }

    // closes the drawer on the side of the gravity
    public void f(int gravity) {
        View drawerView = findDrawerWithGravity(gravity);
        if (drawerView != null)
            i(drawerView);
    }

    public interface DrawerListener {
        // slide
        void a(View drawerView, float slideOffset);

        // opened
        void b(View drawerView);

        // closed
        void a(View drawerView);
    }
}
