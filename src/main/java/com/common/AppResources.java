/*
 * Groups resource ids by kind in nested holder classes (layouts, view ids, animations, one style,
 * colors and one drawable), so the common code reaches each id as AppResources.Kind.name instead
 * of through R. Every field is a static final int read from R when its nested class is first
 * loaded. None of the classes holds state or logic, and the shown code never instantiates them.
 */
package com.common;

/**
 * The app's resources under the names the common code uses; each member is the R value of the same name.
 */
public final class AppResources {

    /**
     * Layout ids. A new entry needs a field that reads the matching R.layout value, and a name
     * that R lacks stops the build instead of failing at run time.
     */
    public static final class LayoutRes {
        public static final int custom_progress_dialog = R.layout.custom_progress_dialog;
        public static final int gridview_item = R.layout.gridview_item;
        public static final int image_detail_fragment = R.layout.image_detail_fragment;
        public static final int image_detail_pager = R.layout.image_detail_pager;
        public static final int pic_multi_select_menu = R.layout.pic_multi_select_menu;
        public static final int pic_photo_album_activity = R.layout.pic_photo_album_activity;
        public static final int pic_photo_album_item = R.layout.pic_photo_album_item;
        public static final int pic_photo_list_activity = R.layout.pic_photo_list_activity;
        public static final int pic_photo_list_item = R.layout.pic_photo_list_item;
        public static final int pic_photo_select_activity = R.layout.pic_photo_select_activity;
        public static final int save_image_popup = R.layout.save_image_popup;
        public static final int swipre_refresh_layout_footer = R.layout.swipre_refresh_layout_footer;
        public static final int swipre_refresh_layout_header = R.layout.swipre_refresh_layout_header;
    }

    /**
     * View ids. Each field keeps R's spelling exactly, since a right-hand side that matches no
     * R.id entry will not compile.
     */
    public static final class ResourceIds {
        public static final int album_image = R.id.album_image;
        public static final int btnCancle = R.id.btnCancle;
        public static final int btnGallery = R.id.btnGallery;
        public static final int btnNext = R.id.btnNext;
        public static final int btnSaveImage = R.id.btnSaveImage;
        public static final int btnTakePhoto = R.id.btnTakePhoto;
        public static final int cpdprogressbar = R.id.cpdprogressbar;
        public static final int footerProgress = R.id.footerProgress;
        public static final int group_item_count_tv = R.id.group_item_count_tv;
        public static final int group_item_image_iv = R.id.group_item_image_iv;
        public static final int group_item_title_tv = R.id.group_item_title_tv;
        public static final int image = R.id.image;
        public static final int images_gv = R.id.images_gv;
        public static final int indicator = R.id.indicator;
        public static final int ivArrow = R.id.ivArrow;
        public static final int ivArrowFooter = R.id.ivArrowFooter;
        public static final int iv_title_left = R.id.iv_title_left;
        public static final int iv_title_right = R.id.iv_title_right;
        public static final int list_item_cb = R.id.list_item_cb;
        public static final int list_item_cb_click_area = R.id.list_item_cb_click_area;
        public static final int list_item_iv = R.id.list_item_iv;
        public static final int llMenu = R.id.llMenu;
        public static final int loading = R.id.loading;
        public static final int pager = R.id.pager;
        public static final int progress = R.id.progress;
        public static final int rlTitleBar = R.id.rlTitleBar;
        public static final int tvLoadmore = R.id.tvLoadmore;
        public static final int tvRefresh = R.id.tvRefresh;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_right = R.id.tv_title_right;
    }

    /**
     * Animation ids from R.anim.
     */
    public static final class AnimRes {
        public static final int pic_menu_fade_in = R.anim.pic_menu_fade_in;
        public static final int pic_menu_pad_up = R.anim.pic_menu_pad_up;
    }

    /**
     * A single style id from R.style.
     */
    public static final class StyleRes {
        public static final int CustomProgressDialog = R.style.CustomProgressDialog;
    }

    /**
     * ColorRes and the lower-case color class below both hold ids from R.color, each with one
     * field.
     */
    public static final class ColorRes {
        public static final int split_line = R.color.split_line;
    }

    /**
     * Named in the lower-case style; it holds only the white color id.
     */
    public static final class color {
        public static final int white = R.color.white;
    }

    /**
     * A single drawable id from R.drawable.
     */
    public static final class drawable {
        public static final int neighbor_img = R.drawable.neighbor_img;
    }
}
