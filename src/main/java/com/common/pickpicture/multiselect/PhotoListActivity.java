/*
 * Shows one album's images, titled and filled from the extras that PhotoAlbumActivity sets, and
 * lets the user tick several of them. The grid is built only when the image list extra is present.
 * The adapter receives the next button so it can keep the selection count on it current. Finishing
 * with a selection posts it on the default EventBus and asks the base class to close the screens
 * beneath.
 */
package com.common.pickpicture.multiselect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.common.AppResources;
import com.common.image.ImageListDetailsActivity;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.util2.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoListActivity extends MultiSelectBaseActivity implements AdapterView.OnItemClickListener {

    private Button nextButton;
    private GridView gridView = null;
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private ImageListAdapter imageAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.pic_photo_list_activity);

        // 设置标题
        String albumName = getIntent().getStringExtra("extra_title");
        if (!TextUtils.isEmpty(albumName)) {
            setTitle(albumName);
        }
        initViews();
        if (getIntent().hasExtra("extra_images")) {
            imagePaths = getIntent().getStringArrayListExtra("extra_images");
            setupGrid(imagePaths);

        }
    }

    private void initViews() {
        gridView = (GridView) findViewById(AppResources.ResourceIds.images_gv);
        nextButton = (Button) findViewById(AppResources.ResourceIds.btnNext);
    }

    private void setupGrid(ArrayList<String> paths) {
        imageAdapter = new ImageListAdapter(this, paths, nextButton);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail view on the whole album at the tapped position, regardless of which
        // images are ticked.
        Intent intent = ImageListDetailsActivity.createIntent(this, imagePaths, position);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickCancle(View view) {
        ActivityLauncher.finishActivity(this);
    }

    public void onClickNext(View view) {
        // Paths come back in grid order, whatever order they were ticked in.
        List<String> selectedImagePaths = imageAdapter.getSelectedPaths();

        ImagesSelectedEvent e = new ImagesSelectedEvent();
        e.paths = selectedImagePaths;
        EventBus.getDefault().post(e);

        // The flag must be set before this screen closes, so that the album screen, which resumes
        // next, finishes too and the user returns to the screen that opened the picker.
        requestFinish();
        ActivityLauncher.finishActivity(this);
    }

}
