/*
 * Fills in a picture menu's two choices: taking a photo opens PhotoSelectActivity and picking from
 * the gallery opens PhotoAlbumActivity. Both are started from the activity held by the inherited
 * activityRef.
 */
package com.common.pickpicture.multiselect;

import android.app.Activity;

import com.common.pickpicture.SelectPictureMenu;
import com.common.util2.ActivityLauncher;

/**
 * 拍照、选图器
 *
 */
public class PhotoSelectNavigator extends SelectPictureMenu {

    public PhotoSelectNavigator(Activity activity) {
        super(activity);
    }
    
    @Override
    protected void onTakePhoto() {
        ActivityLauncher.start(activityRef.get(), PhotoSelectActivity.class);
    }

    @Override
    protected void onGallery() {
        ActivityLauncher.start(activityRef.get(), com.common.pickpicture.multiselect.PhotoAlbumActivity.class);
    }
}
