/*
 * Stand-in for the support library's Fragment (short name h), over the platform's
 * android.app.Fragment, which does the real work. The platform's callbacks are handed on to the
 * short names the app's fragments override.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }

    @Override
    public void onPause() {
        super.onPause();
        s();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        g();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }

    // attach
    public void a(Context context) {
    }

    // create
    public void a(Bundle savedInstanceState) {
    }

    // create view
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // activity created
    public void d(Bundle savedInstanceState) {
    }

    // resume
    public void r() {
    }

    // pause
    public void s() {
    }

    // save state
    public void e(Bundle outState) {
    }

    // destroy view
    public void g() {
    }

    // destroy
    public void t() {
    }

    // the context
    public Context k() {
        return getContext();
    }

    // the activity
    public Activity l() {
        return getActivity();
    }

    // the view
    public View q() {
        return getView();
    }

    // the fragment manager
    public m o() {
        return new m(getFragmentManager());
    }

    // a string
    public String a(int resId) {
        return getString(resId);
    }

    // starts an activity
    public void a(Intent intent) {
        startActivity(intent);
    }
}
