package com.renroro.k3dengine;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        /**
         * Defines standard app icon size used in the application.
         */
        public static final int app_icon_size=0x7f080051;
        /**
         * Defines the default edge margin in a dynamic grid.
         */
        public static final int dynamic_grid_edge_margin=0x7f080052;
    }
    public static final class drawable {
        /**
         * Contains alpha bitmaps used for shadows (in the DynamicGrid)
         */
        public static final int alpha_bitmap=0x7f020047;
        /**
         * Contains alpha bitmaps used for shadows (in the DynamicGrid)
         */
        public static final int alpha_bitmap_null=0x7f020048;
        public static final int ic_launcher=0x7f020078;
    }
    public static final class layout {
        public static final int activity_main=0x7f030019;
    }
    public static final class string {
        public static final int app_name=0x7f0d0021;
        public static final int hello_world=0x7f0d0022;
    }
}
