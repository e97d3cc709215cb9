package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * A screen of the SDK with its own title bar (back icon, title and a menu view) above its content.
 */
public abstract class Auto_ActionbarBaseActivity extends FragmentActivity {
	private TextView titleView;
	private ViewGroup menuLayout;

	/** The title bar's menu view, or null; called once the subclass's onCreate has looked its views up. */
	protected abstract View inflateMenuView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK's screens display images through ImageLoader, which must be set up once first.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// The subclass's layout is placed inside the base layout that holds the title bar, so
		// titleView and menuLayout exist only once setContentView has run.
		LinearLayout root = (LinearLayout) getLayoutInflater().inflate(
				Auto_ResourceUtils.getLayoutResId(this, "auto_actionbar_base_layout"), null);
		// Attaching to root appends the subclass's views after the title bar in the LinearLayout.
		getLayoutInflater().inflate(layoutResID, root, true);
		super.setContentView(root);
		titleView = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_title"));
		menuLayout = (ViewGroup) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_menu"));
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_title_bar_back_icon")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onTitlebarBackIconClick(v);
					}
				});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the subclass's onCreate, so its fields and views are ready here;
		// menuLayout is null if setContentView(int) was never called.
		View menu = inflateMenuView();
		if (menu != null) {
			menuLayout.addView(menu);
			menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onTitlebarMenuClick(v);
				}
			});
		}
	}

	protected void onTitlebarBackIconClick(View view) {
	}

	protected void onTitlebarMenuClick(View view) {
	}

	/**
	 * Works only after setContentView(int); titleView is null before it.
	 */
	protected void setTitlebarTitle(String title) {
		titleView.setText(title);
	}

	protected void hideTitlebarTitle(boolean hide) {
		titleView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
