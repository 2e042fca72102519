/*
 * Stand-in for the support library's DialogFragment (short name g), over the platform's
 * android.app.DialogFragment, which does the real work. The platform's callbacks are handed on to
 * the short names the app's dialogs override.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class g extends DialogFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        e();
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
    public void onStop() {
        super.onStop();
        f();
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

    @Override
    public void onDetach() {
        super.onDetach();
        h();
    }

    // attach
    public void a(Activity activity) {
    }

    // create
    public void a(Bundle savedInstanceState) {
    }

    // create the dialog
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    // activity created
    public void d(Bundle savedInstanceState) {
    }

    // start
    public void e() {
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

    // stop
    public void f() {
    }

    // destroy view
    public void g() {
    }

    // destroy
    public void t() {
    }

    // detach
    public void h() {
    }

    // the dialog
    public Dialog c() {
        return getDialog();
    }

    // dismisses the dialog
    public void b() {
        dismiss();
    }

    // shows the dialog
    public void a(m manager, String tag) {
        show(manager.manager, tag);
    }

    // the context
    public android.content.Context k() {
        return getContext();
    }

    // the activity
    public Activity l() {
        return getActivity();
    }

    // the fragment manager
    public m o() {
        return new m(getFragmentManager());
    }

    // a string
    public String a(int resId) {
        return getString(resId);
    }
}
