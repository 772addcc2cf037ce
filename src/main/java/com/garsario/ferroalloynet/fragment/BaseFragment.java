/*
 * Support-library Fragment parent that the screen fragments extend; it adds no members.
 */
package com.garsario.ferroalloynet.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
