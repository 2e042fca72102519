/*
 * Stand-in for the support library's LinearLayoutManager. The RecyclerView stand-in always lays
 * its rows out in one vertical list, so this holds nothing.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
