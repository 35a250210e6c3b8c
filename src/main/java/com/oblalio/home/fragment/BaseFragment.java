package com.oblalio.home.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the project's fragments.
 */
public class BaseFragment extends Fragment {
}
