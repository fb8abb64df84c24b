package com.kevin.wraprecyclerview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f0100c1;
        public static final int reverseLayout = 0x7f0100c3;
        public static final int spanCount = 0x7f0100c2;
        public static final int stackFromEnd = 0x7f0100c4;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f09004c;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f09004d;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f09004e;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0e0005;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                0x010100c4, 0x7f0100c1, 0x7f0100c2,
                0x7f0100c3, 0x7f0100c4
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
