package com.LorvoVia.sdk.photo.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.photo.UI.Auto_CutOutPhotoActivity;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's grid: tile 0 is the camera, the others the pictures. In single mode a tapped picture
 * is cropped; otherwise it joins or leaves the shared selection.
 */
public class Auto_MainTopicSelectImageGridViewAdapter extends BaseAdapter {
	/** How many pictures are selected, posted on EventBus after each change. */
	public static class c_pic_select_data {
		public final int nums;

		public c_pic_select_data(int nums) {
			this.nums = nums;
		}
	}

	private final Auto_MainTopicSelectImageActivity activity;
	private ArrayList<String> list;
	private final int width;
	private boolean single;

	public Auto_MainTopicSelectImageGridViewAdapter(Activity activity, ArrayList<String> list, int width) {
		this.activity = (Auto_MainTopicSelectImageActivity) activity;
		this.list = list;
		this.width = width;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public void set_list(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView tile = new ImageView(activity);
		tile.setLayoutParams(new AbsListView.LayoutParams(width, width));
		tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (position == 0) {
			tile.setImageResource(Auto_ResourceUtils.getDrawableResId(activity, "auto_camera"));
		} else {
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(list.get(position))).toString(), tile,
					Auto_ImageLoaderHelper.getInstance().getOptions(0));
			tile.setSelected(!single && Auto_SendMainTopicActivity.pic_select_path.contains(list.get(position)));
		}
		tile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position == 0) {
					takePhoto();
				} else if (single) {
					Intent intent = new Intent(activity, Auto_CutOutPhotoActivity.class);
					intent.putExtra("img_crop_type", "0");
					intent.putExtra("crop_start_image_path", list.get(position));
					activity.startActivityForResult(intent, 0x3fc);
				} else {
					toggle(list.get(position));
				}
			}
		});
		return tile;
	}

	private void takePhoto() {
		activity.takePhotoName = System.currentTimeMillis() + ".jpg";
		activity.takePhotoSavePath = new File(activity.parentSavePhotoPath, activity.takePhotoName).getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.takePhotoSavePath)));
		activity.startActivityForResult(intent, activity.select_take_photo_recode);
	}

	private void toggle(String path) {
		ArrayList<String> selected = Auto_SendMainTopicActivity.pic_select_path;
		if (!selected.remove(path)) {
			selected.add(path);
		}
		notifyDataSetChanged();
		int nums = 0;
		for (String picture : selected) {
			if (!"add_more".equals(picture) && !"已选张".equals(picture)) {
				nums++;
			}
		}
		EventBus.getDefault().post(new c_pic_select_data(nums));
	}
}
