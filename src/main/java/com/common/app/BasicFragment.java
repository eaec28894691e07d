package com.common.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a fragment's hidden or shown state across being rebuilt from saved state, so restored
 * fragments do not all become visible on top of each other.
 */
public class BasicFragment extends Fragment {

   private boolean initialized = false;

    @Override
    public void a(Context context) {
        super.a(context);
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
       return null;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Only runs when the fragment is rebuilt from saved state. The key is the one written in
        // e(Bundle), and it reads false if that key is missing.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");

            n ft = o().a();
            if (isSupportHidden) {
                ft.b(this);
            } else {
                ft.c(this);
            }
            ft.c();
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public void v() {
        super.v();
    }

    @Override
    public void w() {
        super.w();
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public void x() {

        super.x();
    }

    @Override
    public void d() {

        super.d();
    }



    @Override
    public void e(Bundle outState) {
        // Saves whether this fragment is currently hidden, for b(Bundle) to restore.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", t());
    }

}
