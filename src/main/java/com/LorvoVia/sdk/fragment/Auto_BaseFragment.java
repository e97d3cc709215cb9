/*
 * The support-library base of the SDK's fragments; it adds no behavior.
 */
package com.LorvoVia.sdk.fragment;

import android.support.v4.app.Fragment;

public class Auto_BaseFragment extends Fragment {
}
