/*
 * Shows the registration screen as a ViewPager of fragments, with a tab fragment above it that is
 * kept in step with the pager. onCreate builds the same email/phone bit mask as the login screen.
 * It adds the phone registration fragment when either bit is set and gives that fragment this
 * activity's intent extras. Tab clicks move the pager, and page changes move the tab check mark.
 */
package com.LorvoVia.sdk.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.adapter.Auto_HomeViewPagerAdapter;
import com.LorvoVia.sdk.fragment.Auto_RegisterTabFragment;
import com.LorvoVia.sdk.fragment.login.Auto_emailRegisterFragment;
import com.LorvoVia.sdk.fragment.login.Auto_phoneRegisterFragment;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.LinkedList;
import java.util.List;

public class Auto_RegistActivity extends FragmentActivity {
    private Activity mContext;

    private ImageView title_back;

    private List<Fragment> mFragmentList;

    private ViewPager mViewPager;
    private Auto_HomeViewPagerAdapter mAdapter;

    private Auto_RegisterTabFragment tabMenu;
    private Auto_phoneRegisterFragment mPhoneRegFragment;
    private Auto_emailRegisterFragment mEmailRegFragment;
    /**
     * 区分手机注册还是邮箱注册 login_method
     * 0x1 : 邮箱  0x2 :  手机  0x3  即手机邮箱都支持
     */
    private int login_method = 0x0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_regist_activity"));

        if(Auto_PhoneHelper.isEnabled(mContext,"ACCOUNT_WITHEMAIL")){
            login_method |= 0x1;
        }

        if(Auto_PhoneHelper.isEnabled(mContext,"ACCOUNT_WITHPHONE")){
            login_method |= 0x2;
        }

        // The fragment list is filled before the adapter is created, because the adapter is given
        // this list.
        mFragmentList = new LinkedList<Fragment>();
        // the phone registration page takes an email too, whichever of the two is enabled
        if((login_method & 0x3) > 0) {
            mPhoneRegFragment = new Auto_phoneRegisterFragment();
            // Extras such as operation and gameid from the caller become the fragment's arguments.
            mPhoneRegFragment.setArguments(getIntent().getExtras());
            mFragmentList.add(mPhoneRegFragment);
        }

        title_back = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_title_bar_back_icon"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon just closes this screen.
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_register_view_pager"));
        mAdapter = new Auto_HomeViewPagerAdapter(getSupportFragmentManager(), this.mFragmentList);
        mViewPager.setAdapter(mAdapter);

        // The tab bar is a fragment declared in the layout and found by id, so it exists after
        // setContentView.
        tabMenu = (Auto_RegisterTabFragment)getSupportFragmentManager().findFragmentById(Auto_ResourceUtils.getIdsResId(mContext, "auto_register_tab_fragement"));
        tabMenu.setOnMenuListener(new Auto_RegisterTabFragment.IRegisterMenuListener() {
            @Override
            public void onRegisterMenuItemClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        // With the phone page in the list this selects its index, which is 0 because it is the
        // only page added.
        mViewPager.setCurrentItem(mFragmentList.indexOf(mPhoneRegFragment));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight matching the page after a swipe.
                tabMenu.setCheckedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
