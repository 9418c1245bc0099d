package com.mia.media;

public final class R {
    public static final class color {
        public static final int mia_media_main_color = 0x7f0d0047;
    }
    public static final class drawable {
        public static final int mia_media_camera_button_normal = 0x7f02011d;
        public static final int mia_media_camera_close_src = 0x7f02011e;
        public static final int mia_media_camera_close_tint = 0x7f02011f;
        public static final int mia_media_camera_flash_auto = 0x7f020120;
        public static final int mia_media_camera_flash_off = 0x7f020121;
        public static final int mia_media_camera_flash_on = 0x7f020122;
        public static final int mia_media_camera_lens_normal = 0x7f020123;
        public static final int mia_media_camera_take_btn = 0x7f020124;
        public static final int mia_media_camera_take_src = 0x7f020125;
        public static final int mia_media_checkbox_check_src = 0x7f020126;
        public static final int mia_media_checkbox_selector = 0x7f020127;
        public static final int mia_media_checkbox_unchecked = 0x7f020128;
        public static final int mia_media_close_btn = 0x7f020129;
        public static final int mia_media_crop_back_src = 0x7f02012a;
        public static final int mia_media_crop_back_tint = 0x7f02012b;
        public static final int mia_media_crop_done = 0x7f02012c;
        public static final int mia_media_crop_rotate_btn = 0x7f02012d;
        public static final int mia_media_crop_rotate_src = 0x7f02012e;
        public static final int mia_media_gallery_all_photo_normal = 0x7f02012f;
        public static final int mia_media_gallery_all_photo_selected = 0x7f020130;
        public static final int mia_media_gallery_folder_item_selector = 0x7f020131;
        public static final int mia_media_gallery_folder_selector = 0x7f020132;
        public static final int mia_media_gallery_pick_count_bg = 0x7f020133;
        public static final int mia_media_gallery_take_picture_btn = 0x7f020134;
        public static final int mia_media_place_holder = 0x7f020135;
        public static final int mia_media_preview_delete_btn = 0x7f020136;
        public static final int mia_media_preview_video_icon = 0x7f020137;
    }
    public static final class id {
        public static final int action = 0x7f0f01cc;
        public static final int bottom_mask = 0x7f0f01c4;
        public static final int camera = 0x7f0f01da;
        public static final int cameraView = 0x7f0f01bf;
        public static final int camera_button_imageview = 0x7f0f01ca;
        public static final int camera_flash_imageview = 0x7f0f01c7;
        public static final int camera_flash_imageview_relativeLayout = 0x7f0f01c6;
        public static final int camera_lens_imageview_layout = 0x7f0f01c8;
        public static final int camera_option_relativeLayout = 0x7f0f01c5;
        public static final int camera_surfaceView = 0x7f0f01c0;
        public static final int camera_surfaceView2 = 0x7f0f01c2;
        public static final int camera_take_photo_tip = 0x7f0f01cb;
        public static final int cancel_imageview = 0x7f0f01c9;
        public static final int checkBox = 0x7f0f01dc;
        public static final int clipImageLayout = 0x7f0f01cf;
        public static final int commonHeader = 0x7f0f009f;
        public static final int cover = 0x7f0f01d9;
        public static final int folder = 0x7f0f01d7;
        public static final int gallery_folder = 0x7f0f01d6;
        public static final int gallery_folder_mask = 0x7f0f01d8;
        public static final int grid = 0x7f0f01d5;
        public static final int header = 0x7f0f01d1;
        public static final int image = 0x7f0f0057;
        public static final int mask = 0x7f0f01db;
        public static final int mia_media_back = 0x7f0f01cd;
        public static final int mia_media_video_cover = 0x7f0f01de;
        public static final int name = 0x7f0f00a6;
        public static final int page_loading = 0x7f0f013c;
        public static final int previewFrameLayout = 0x7f0f01c1;
        public static final int rotate90 = 0x7f0f01d0;
        public static final int save = 0x7f0f01ce;
        public static final int selct_photo_num_textView = 0x7f0f01d4;
        public static final int select_done_relativeLayout = 0x7f0f01d2;
        public static final int select_done_textView = 0x7f0f01d3;
        public static final int top_mask = 0x7f0f01c3;
        public static final int video_duration_textView = 0x7f0f01dd;
        public static final int view_pager = 0x7f0f00c2;
    }
    public static final class layout {
        public static final int mia_media_camera = 0x7f04009e;
        public static final int mia_media_crop = 0x7f04009f;
        public static final int mia_media_gallery = 0x7f0400a0;
        public static final int mia_media_gallery_folder_item = 0x7f0400a1;
        public static final int mia_media_gallery_item = 0x7f0400a2;
        public static final int mia_media_preview = 0x7f0400a3;
        public static final int mia_media_preview_item_image = 0x7f0400a4;
        public static final int mia_media_preview_item_video = 0x7f0400a5;
    }
    public static final class string {
        public static final int mia_media_camera_error_tip = 0x7f0800bd;
        public static final int mia_media_camera_permission_dine_tip = 0x7f0800be;
        public static final int mia_media_camera_preview_not_ready = 0x7f0800bf;
        public static final int mia_media_crop_action = 0x7f0800c0;
        public static final int mia_media_crop_failed = 0x7f0800c1;
        public static final int mia_media_gallery_max_selected_image_tips = 0x7f0800c2;
        public static final int mia_media_gallery_max_selected_video_tips = 0x7f0800c3;
        public static final int mia_media_gallery_not_select_tip = 0x7f0800c4;
        public static final int mia_media_gallery_photo_too_small_tip = 0x7f0800c5;
        public static final int mia_media_gallery_pick_picture_contains_qr_code_tip = 0x7f0800c6;
        public static final int mia_media_gallery_selected_video_too_large = 0x7f0800c7;
        public static final int mia_media_gallery_take_picture_contains_qr_code_tip = 0x7f0800c8;
        public static final int mia_media_gallery_title_all_photo = 0x7f0800c9;
        public static final int mia_media_gallery_title_all_video = 0x7f0800ca;
        public static final int mia_media_gallery_video_empty = 0x7f0800cb;
        public static final int mia_media_sd_card_unavailable = 0x7f0800cc;
    }
    public static final class style {
        public static final int MiaMediaAppTheme = 0x7f0a00e3;
        public static final int MiaMediaAppTheme_FullScreen = 0x7f0a00e4;
    }
}
