/*
 * Stand-in for the support library's Fragment, whose obfuscated names (a, g, o) the fragments
 * call. It hands each of them on to the platform's android.app.Fragment.
 */
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's Fragment, which is not an android.app.Fragment, this one is, so the
 * platform's getFragmentManager() finds its subclasses.
 */
public class m extends Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onResume */
    public void o() {
    }

    /** getActivity */
    public final Activity g() {
        return getActivity();
    }

    /** getString */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        o();
    }
}
