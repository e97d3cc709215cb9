package com.LorvoVia.sdk.fragment;

/**
 * A fragment that can load its data from the server.
 */
public class Auto_BaseMenuFragment extends Auto_BaseFragment {
	public interface ILoadServerDataListener {
	}

	/**
	 * The base does nothing; subclasses override this to load their data.
	 */
	protected void loadServerData(ILoadServerDataListener listener) {
	}
}
