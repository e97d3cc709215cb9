package com.LorvoVia.sdk.photo.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LorvoVia.sdk.photo.GalleryConstant;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;

/**
 * The picture folders, one row each, the checked one marked as selected.
 */
public class Auto_MainTopicPhotoGalleryListListViewAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<GalleryConstant.ImageFolderInfo> list;
	private int checkedPosition;

	public Auto_MainTopicPhotoGalleryListListViewAdapter(Context context, ArrayList<GalleryConstant.ImageFolderInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void set_list(ArrayList<GalleryConstant.ImageFolderInfo> list) {
		this.list = list;
	}

	public void setCheckedPosition(int position) {
		checkedPosition = position;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) View.inflate(context,
					Auto_ResourceUtils.getLayoutResId(context, "auto_main_topic_photo_gallery_list_item"), null);
		}
		row.setText(list.get(position).file_name);
		row.setSelected(position == checkedPosition);
		return row;
	}
}
