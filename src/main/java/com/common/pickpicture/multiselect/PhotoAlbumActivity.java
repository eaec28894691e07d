/*
 * Lists the device's JPEG and PNG images grouped by folder and opens a folder's images in
 * PhotoListActivity. Each resume checks that external storage is mounted and then starts an
 * asynchronous MediaStore query. When the query completes, the handler rebuilds its single reused
 * list of groups from the cursor. If that list is non-empty, it sets a new AlbumAdapter on the
 * grid. Pausing drops any reply still queued for the handler.
 */
package com.common.pickpicture.multiselect;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.common.AppResources;
import com.common.log.Logger;
import com.common.util2.StorageUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends MultiSelectBaseActivity implements
		AdapterView.OnItemClickListener {
	private static final int TOKEN_IMAGE_LIST = 2000;

	private final String TAG = "PhotoAlbumActivity";

	private GridView albumGrid;
	private AlbumQueryHandler queryHandler;
	private AlbumAdapter albumAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.pic_photo_album_activity);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAlbums();
	}

	@Override
	protected void onPause() {
		super.onPause();
		queryHandler.cancelQuery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		albumGrid = (GridView) findViewById(AppResources.ResourceIds.images_gv);
		albumGrid.setOnItemClickListener(this);
		queryHandler = new AlbumQueryHandler(getContentResolver());
	}

	private void loadAlbums() {
		if (!StorageUtil.isExternalStorageMounted()) {
			Toast.makeText(this, "找不到外置存储", Toast.LENGTH_SHORT).show();
			Logger.debug(TAG, "找不到外置存储");
		} else {
			queryHandler.startImageQuery();
		}
	}

	private void showAlbums(List<ImageGroup> groups) {
		// On an empty result the grid keeps its adapter, emptied with the list, or stays blank.
		if (groups == null || groups.size() == 0) {
			return;
		}
		albumAdapter = new AlbumAdapter(this, groups, albumGrid);
		albumGrid.setAdapter(albumAdapter);
	}

	@SuppressLint("HandlerLeak")
	private class AlbumQueryHandler extends AsyncQueryHandler {

		/**
		 * Kept across queries and handed to the adapter as is, so the list is cleared and refilled
		 * in place rather than replaced.
		 */
		private List<ImageGroup> groups = new ArrayList<ImageGroup>();

		public AlbumQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			if (token != TOKEN_IMAGE_LIST) {
				return;
			}
			try {
				groups.clear();
				// The shown adapter holds this list, so it learns at once that the list was emptied.
				if (albumAdapter != null) {
					albumAdapter.notifyDataSetChanged();
				}
				while (cursor.moveToNext()) {
					// 获取图片的路径
					String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
					File imgFile = new File(path);
					String dirName = imgFile.getParentFile() != null ? 
							imgFile.getParentFile().getName() : imgFile.getName();

					// A throwaway group probes the list by directory name. For
					// /sdcard/DCIM/Camera/a.jpg followed by b.jpg, the first path adds a group
					// "Camera" and the second finds that group and appends its own path.
					ImageGroup group = new ImageGroup();
					group.setDirName(dirName);
					// Paths are wrapped in the image loader's file scheme so that the loader reads
					// them from disk.
					String imgPath = ImageDownloader.Scheme.FILE.wrap(path);
					int index = groups.indexOf(group);
					if (index >= 0) {
						groups.get(index).addImagePath(imgPath);
						continue;
					}
					group.addImagePath(imgPath);
					groups.add(group);
				}
				showAlbums(groups);
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			} finally {
				// The cursor is closed whether the loop finished or threw.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		public void startImageQuery() {
			// Selects rows whose MIME type is JPEG or PNG, ordered by date taken ascending. Each
			// group's first path, its cover, is therefore its earliest photo.
			startQuery(TOKEN_IMAGE_LIST, null,
					Media.EXTERNAL_CONTENT_URI, null,
					Media.MIME_TYPE + "=?" + " or " + Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png"},
					Media.DATE_TAKEN);
		}

		public void cancelQuery() {
			// Removes messages queued on this handler under the query's token, so a reply not yet
			// delivered is not processed after pausing.
			removeMessages(TOKEN_IMAGE_LIST);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageGroup group = albumAdapter.getGroup(position);
		if (group == null) {
			return;
		}
		ArrayList<String> list = group.getImagePaths();
		Intent intent = new Intent(this, PhotoListActivity.class);
		intent.putExtra("extra_title", group.getDirName());
		intent.putStringArrayListExtra("extra_images", list);
		startActivity(intent);
	}
}
