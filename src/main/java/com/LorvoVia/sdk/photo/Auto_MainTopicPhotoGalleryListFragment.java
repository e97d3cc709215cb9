/*
 * Lists the photo folders returned by Auto_c_help_take_photo.queryGallery in a ListView and
 * reports a tapped folder's path and name to a registered listener. Once the activity exists, the
 * list is queried, bound to the adapter, and then click handling is attached. Each onResume
 * re-queries the list and swaps it into the adapter. The field mlist_gallery is read both by the
 * adapter and by the click handler.
 */
package com.LorvoVia.sdk.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.photo.data.Auto_MainTopicPhotoGalleryListListViewAdapter;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;

/**
 * @Description MainTopic主题选择相册的目录切换对话框界面
 */
public class Auto_MainTopicPhotoGalleryListFragment extends Auto_BaseFragment {

	private Context mContext;
	private ListView mlistview;
	private Auto_MainTopicPhotoGalleryListListViewAdapter mAdapter;
	private ArrayList<GalleryConstant.ImageFolderInfo> mlist_gallery;

	/**
	 * May stay null; clicks then only move the checked row.
	 */
	private OnFolderSeletedListener listener;
	
	public void setFolderSeletedListener(OnFolderSeletedListener tlistener) {
		listener = tlistener;
	}
	
	public interface OnFolderSeletedListener
	{
		public void onFolderSeleted(String path, String name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for initView, which runs later from onActivityCreated.
		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(this.getActivity(),
				"auto_main_topic_photo_gallery_list_fragment"), null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: initView needs mlist_gallery from initData and getView() from
		// onCreateView, and initEvent needs mlistview and mAdapter.
		initData();
		initView();
		initEvent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mlist_gallery = Auto_c_help_take_photo.queryGallery(this.getActivity());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mlistview = (ListView)getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_photo_gallery_list_listview_gallery"));
		mAdapter = new Auto_MainTopicPhotoGalleryListListViewAdapter(mContext, mlist_gallery);
		mlistview.setAdapter(mAdapter);
	}

	/**
	 * 初始化监听
	 */
	private void initEvent() {

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The checked row is stored in the adapter, and notifyDataSetChanged redraws the
				// rows so the highlight moves.
				mAdapter.setCheckedPosition(position);
				mAdapter.notifyDataSetChanged();
				
				String folderPath = mlist_gallery.get(position).path;
				
				if(listener!=null){
					// Row 0 is reported with an empty path but its own name; every other row
					// passes its folder path.
					if(position==0){
						listener.onFolderSeleted("", mlist_gallery.get(position).file_name);
					}else{
						listener.onFolderSeleted(folderPath, mlist_gallery.get(position).file_name);
					}
				}
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also follows the first onActivityCreated, so the folders are queried twice on
		// first start.
		update_adapter();
	}
	
	/**
	 * Re-queries the folders and hands the new list to the adapter, so each row opens the folder it
	 * shows.
	 */
	public void update_adapter(){
		mlist_gallery = Auto_c_help_take_photo.queryGallery(this.getActivity());
		// Guards a call made before initView has built the adapter.
		if(mAdapter != null){
			mAdapter.set_list(mlist_gallery);
			mAdapter.notifyDataSetChanged();
		}
	}

}
