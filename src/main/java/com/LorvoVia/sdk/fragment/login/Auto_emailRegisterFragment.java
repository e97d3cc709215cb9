package com.LorvoVia.sdk.fragment.login;

import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;

/**
 * Registration by email; the registration screen keeps a place for it, but nothing shows it yet.
 */
public class Auto_emailRegisterFragment extends Auto_BaseMenuFragment {
}
