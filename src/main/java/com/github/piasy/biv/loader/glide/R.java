package com.github.piasy.biv.loader.glide;

/**
 * Layout resource IDs used in this package. The values must match the app's generated resources.
 */
public final class R {

    public static final class layout {

        public static final int notification_action = 2131361843;

        public static final int notification_action_tombstone = 2131361844;

        public static final int notification_media_action = 2131361845;

        public static final int notification_media_cancel_action = 2131361846;

        public static final int notification_template_big_media = 2131361847;

        public static final int notification_template_big_media_custom = 2131361848;

        public static final int notification_template_big_media_narrow = 2131361849;

        public static final int notification_template_big_media_narrow_custom = 2131361850;

        public static final int notification_template_custom_big = 2131361851;

        public static final int notification_template_icon_group = 2131361852;

        public static final int notification_template_lines_media = 2131361853;

        public static final int notification_template_media = 2131361854;

        public static final int notification_template_media_custom = 2131361855;

        public static final int notification_template_part_chronometer = 2131361856;

        public static final int notification_template_part_time = 2131361857;

        /**
         * Inflated by the Glide loader as the thumbnail. Its root must be an ImageView, because
         * the loader casts it.
         */
        public static final int ui_glide_thumbnail = 2131361870;
    }
}
