/*
 * Empty Fragment subclass that BaseFragment extends; it adds no behavior.
 */
package com.brimerex.app.fragment;

import android.support.v4.app.Fragment;

public class ApiFragment extends Fragment {
}
