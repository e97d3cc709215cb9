/*
 * Lets the user pick photos from the device gallery in a grid, showing either every gallery image
 * or one folder, with a camera entry always inserted at position 0. Tapping the title text adds or
 * toggles a folder-list fragment, and choosing a folder reloads the grid through initData.
 * Selected paths live in the static list Auto_SendMainTopicActivity.pic_select_path, which is
 * posted over EventBus on back or confirm. A camera shot is either sent to the crop screen in
 * single mode or appended to that list, and a crop result is returned through both setResult and a
 * local broadcast.
 */
package com.LorvoVia.sdk.photo.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.photo.Auto_MainTopicPhotoGalleryListFragment;
import com.LorvoVia.sdk.photo.Auto_c_help_take_photo;
import com.LorvoVia.sdk.photo.c_bean_event_select_pic;
import com.LorvoVia.sdk.photo.data.Auto_MainTopicSelectImageGridViewAdapter;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用系统GridView展示所有照片
 */
public class Auto_MainTopicSelectImageActivity extends Auto_ActionbarBaseActivity {
    private Context mContext;
    private GridView mGridview;

    private Auto_MainTopicSelectImageGridViewAdapter mAdapter;
    private TextView selectedTex;
    /**
     * Grid contents; after every query the camera placeholder is inserted at index 0, so real
     * photo paths start at index 1.
     */
    private ArrayList<String> imagePathes;
    /**
     * Transparent overlay shown while the folder list is visible; tapping it hides the list.
     */
    private View clickView;
    /**
     * Read in onActivityResult when the camera returns, so it must already hold the capture path
     * before the camera is started with select_take_photo_recode.
     */
    public String takePhotoSavePath;
    public String takePhotoName;
    private Auto_MainTopicPhotoGalleryListFragment listFragment;
    /**
     * Comes from the "folder_path" extra or the folder callback; initData replaces it with that
     * path's parent directory.
     */
    public String parentSavePhotoPath;
    public final int select_take_photo_recode = 0x114;
    /**
     * Decides which query is repeated after a camera shot: all galleries or only
     * parentSavePhotoPath.
     */
    private boolean isAllGallery = true;
    /**
     * Every branch compares against this same literal, so while the field keeps its initial value
     * those branches are taken.
     */
    public String ENTRY_TYPE = "com.LorvoVia.sdk.ENTRY_GROUP";
    /**
     * The initial true is overwritten in onCreate from the "is_single" extra, which defaults to
     * false.
     */
    private boolean isSingle = true;

    private String pathName = "全部图片";

    private final int PORTRAIT_ITEMS = 3; // 竖屏显示个数
    private final int LANDSCAPE_ITEMS = 4; // 横屏显示个数
    /**
     * Column count; it also feeds the item-width calculation in initData.
     */
    private int number = PORTRAIT_ITEMS;
    private final int spacingDp = 3; // 图片间距，单位dp

    private ImageView topRightButton;

    @Override
    protected View inflateMenuView() {
        // Builds the title-bar confirm button, hides it in single mode and sets its enabled state
        // from the current shared selection count.
        View topRightView = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_comm_title_bar_right_view_3"), null);
        topRightButton = (ImageView) topRightView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_right_button_ok"));
        if (isSingle && topRightButton != null)
            topRightButton.setVisibility(View.GONE);
        update_top_nums_select();
        return topRightView;
    }

    @Override
    protected void onTitlebarMenuClick(View v) {
        super.onTitlebarMenuClick(v);
        if (v.getId() == Auto_ResourceUtils.getIdsResId(mContext, "auto_right_button_ok")) {
            // Confirm only posts and closes when the shared list exists; otherwise the screen
            // stays open.
            if ("com.LorvoVia.sdk.ENTRY_GROUP".equals(ENTRY_TYPE)) {
                if (Auto_SendMainTopicActivity.pic_select_path != null) {
                    EventBus.getDefault().post(new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
                    exit();
                }
            }
        }
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        super.onTitlebarBackIconClick(v);
        // Back posts the shared list even when it is empty, then always closes.
        if ("com.LorvoVia.sdk.ENTRY_GROUP".equals(ENTRY_TYPE)) {
            if (Auto_SendMainTopicActivity.pic_select_path != null)
                EventBus.getDefault().post(new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
        }
        exit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_main_topic_select_image_layout"));

        // 判断横竖屏
        if (Auto_PhoneHelper.isLandscape(this)) {
            // Checked only here, so the column count is fixed for the life of this activity
            // instance.
            number = LANDSCAPE_ITEMS;
        }
        Intent in = getIntent();
        isSingle = in.getBooleanExtra("is_single", false);
        parentSavePhotoPath = in.getStringExtra("folder_path");
        // initView must run before initData, because initData writes to selectedTex and mGridview.
        initView();
        initFragment();
        initData();
        // Registration is undone in onDestroy; while registered, onEvent receives selection counts
        // from the grid adapter.
        EventBus.getDefault().register(this);
    }

    private void initFragment() {
        listFragment = new Auto_MainTopicPhotoGalleryListFragment();
        listFragment.setFolderSeletedListener(new Auto_MainTopicPhotoGalleryListFragment.OnFolderSeletedListener() {
            @Override
            public void onFolderSeleted(String path, String name) {
                // initData takes the parent directory of this path, so the grid shows the
                // directory that contains it.
                parentSavePhotoPath = path;
                pathName = name;
                if (listFragment != null) {
                    FragmentTransaction ft = getFragmentTransaction(false);
                    // Toggles the list; it is normally visible when a folder is picked, so this
                    // usually hides it.
                    if (listFragment.isVisible()) {
                        ft.hide(listFragment);
                    } else {
                        ft.show(listFragment);
                    }
                    // The overlay is hidden in both branches.
                    clickView.setVisibility(View.INVISIBLE);
                    ft.commitAllowingStateLoss();
                }
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onBackPressed() {
        if ("com.LorvoVia.sdk.ENTRY_GROUP".equals(ENTRY_TYPE)) {
            if (Auto_SendMainTopicActivity.pic_select_path != null)
                EventBus.getDefault().post(new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
        }
        exit();
    }

    public void exit() {
        finish();
    }

    private void initView() {
        mGridview = (GridView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_select_img_grid_image"));
        mGridview.setVerticalSpacing(Auto_PhoneHelper.screenDpToPx(mContext, spacingDp));
        mGridview.setNumColumns(number);

        clickView = findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_click_view"));
        clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getFragmentTransaction(false);
                ft.hide(listFragment);
                ft.commitAllowingStateLoss();
                clickView.setVisibility(View.INVISIBLE);
            }
        });
        clickView.setVisibility(View.INVISIBLE);
        selectedTex = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_title_bar_title"));
        Drawable drawable = getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(mContext, "auto_arrow"));
        selectedTex.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        selectedTex.setCompoundDrawablePadding(Auto_PhoneHelper.screenDpToPx(mContext, 5));
        // Title width is capped at half of the screen minus 32dp; e.g. a 1080px screen with 32dp
        // as 96px gives (1080-96)/2 = 492px.
        selectedTex.setMaxWidth((Auto_PhoneHelper.getScreenWidth(this) - Auto_PhoneHelper.screenDpToPx(mContext, 16 * 2)) / 2);
        selectedTex.setEllipsize(TruncateAt.END);
        selectedTex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The first tap adds the fragment and shows the overlay; later taps toggle between
                // hide and show.
                FragmentTransaction ft = getFragmentTransaction(!listFragment.isVisible());
                if (!listFragment.isAdded()) {
                    ft.add(Auto_ResourceUtils.getIdsResId(mContext, "auto_list_fragment_layout"), listFragment);
                    clickView.setVisibility(View.VISIBLE);
                } else {
                    if (listFragment.isVisible()) {
                        ft.hide(listFragment);
                        clickView.setVisibility(View.INVISIBLE);
                    } else {
                        ft.show(listFragment);
                        clickView.setVisibility(View.VISIBLE);
                    }
                }
                ft.commitAllowingStateLoss();
            }
        });
    }

    private FragmentTransaction getFragmentTransaction(boolean isShow) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The same enter and exit animations are used for both forward and pop transitions.
        ft.setCustomAnimations(Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter"), Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit"), Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter"), Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit"));
        return ft;
    }

    private void initData() {
        // With no folder, all gallery images are listed and parentSavePhotoPath falls back to the
        // app's default picture directory.
        if (TextUtils.isEmpty(parentSavePhotoPath)) {
            isAllGallery = true;
            parentSavePhotoPath = Auto_FileHelper.getAppDirDefaultPic();
            imagePathes = Auto_c_help_take_photo.queryAllGallery_picture(mContext);
        } else {
            isAllGallery = false;
            File file = new File(parentSavePhotoPath);
            // Only the parent directory is queried, and it is stored back so later camera
            // requeries use the directory directly.
            imagePathes = Auto_c_help_take_photo.queryGallery_picture(mContext, file.getParent());
            parentSavePhotoPath = file.getParent();
        }
        selectedTex.setText(pathName);
        // Camera placeholder at index 0, shown ahead of the photos.
        imagePathes.add(0, "相机");

        // Width left for items: screen minus two side margins minus (number+1)*3+3 dp of spacing;
        // portrait gives 15dp, so a 1080px screen with 16px margins and 15dp as 45px leaves
        // 1080-32-45 = 1003px, and 1003/3 = 334px per item.
        int screen_wi = Auto_PhoneHelper.getScreenWidth(this) - getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext, "autoRootLayoutHoriMargin")) * 2 - Auto_PhoneHelper.screenDpToPx(mContext, (number + 1) * spacingDp + spacingDp);
        int pic_item_width = screen_wi / number;
        // The adapter is built once; later calls only swap its list, so setSingle is applied only
        // at creation.
        if (mAdapter == null) {
            mAdapter = new Auto_MainTopicSelectImageGridViewAdapter(Auto_MainTopicSelectImageActivity.this, imagePathes, pic_item_width);
            mGridview.setAdapter(mAdapter);
            mAdapter.setSingle(isSingle);
        } else {
            mAdapter.set_list(imagePathes);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void update_top_nums_select() {
        // Counts real selections by removing one for each placeholder entry present; e.g. [a, b,
        // "add_more"] gives 2. Each placeholder is subtracted at most once.
        int nums_select = 0;
        if (Auto_SendMainTopicActivity.pic_select_path != null) {
            nums_select = Auto_SendMainTopicActivity.pic_select_path.size();
            if (Auto_SendMainTopicActivity.pic_select_path.contains("add_more"))
                nums_select--;
            if (Auto_SendMainTopicActivity.pic_select_path.contains("已选张"))
                nums_select--;
        }
        refreshTopRightButton(nums_select);
    }

    private void refreshTopRightButton(int num) {
        if (topRightButton != null) {
            // The confirm button is enabled only when at least one photo is selected.
            if (num > 0)
                topRightButton.setEnabled(true);
            else
                topRightButton.setEnabled(false);
        }
    }

    //根据已选图片数目刷新右上角按钮状态
    public void onEvent(Auto_MainTopicSelectImageGridViewAdapter.c_pic_select_data bean) {
        if (bean != null) {
            refreshTopRightButton(bean.nums);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == select_take_photo_recode && resultCode == Activity.RESULT_OK) {
            try {
                // If the capture file does not exist, nothing is selected and the grid is not
                // refreshed.
                File file = new File(takePhotoSavePath);
                if (file != null && file.exists()) {
                    // Single mode sends the new photo to the crop screen with type "0" and request
                    // code 0x3fc, handled below.
                    if (isSingle) {
                        Intent in = new Intent(mContext, Auto_CutOutPhotoActivity.class);
                        in.putExtra("img_crop_type", "0");
                        in.putExtra("crop_start_image_path", takePhotoSavePath);
                        startActivityForResult(in, 0x3fc);
                    } else {
                        // Multi mode appends the capture path straight to the shared selection
                        // list.
                        if (ENTRY_TYPE.equals("com.LorvoVia.sdk.ENTRY_GROUP"))
                            Auto_SendMainTopicActivity.pic_select_path.add(takePhotoSavePath);
                    }
                    Auto_c_help_take_photo.create_sys_folder(getApplicationContext(), takePhotoName, takePhotoSavePath);
                    // Repeats the query that produced the current grid, so the new photo shows up
                    // in the same view.
                    if (!isAllGallery)
                        imagePathes = Auto_c_help_take_photo.queryGallery_picture(mContext, parentSavePhotoPath);
                    else
                        imagePathes = Auto_c_help_take_photo.queryAllGallery_picture(mContext);
                    imagePathes.add(0, "相机");
                    mAdapter.set_list(imagePathes);
                    mAdapter.notifyDataSetChanged();
                    // Recounts the shared list, since multi mode may have just added to it.
                    update_top_nums_select();
                }
            } catch (Exception e) {
                // Any failure is only printed; the activity stays open with the previous grid.
                e.printStackTrace();
            }
        } else if (requestCode == 0x3fc && resultCode == Activity.RESULT_OK) {
            // Result of the crop screen started from the camera branch above.
            String headLocal = data.getStringExtra("crop_finish_image_path");
            if (!TextUtils.isEmpty(headLocal)) {
                final Intent in = new Intent("LORVOVIA_CUT_PHOTO");
                in.putExtra("crop_finish_image_path", headLocal);
                // The cropped path is returned both as this activity's result and as a local
                // broadcast carrying the same intent.
                setResult(Activity.RESULT_OK, in);
                Auto_WindowHelper.exitActivity(this);
                LocalBroadcastManager.getInstance(Auto_MainTopicSelectImageActivity.this).sendBroadcast(in);
            }
        }
    }
}
