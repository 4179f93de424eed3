package com.norsalix.media.catfacephotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal strip of its adapter's views that reports a tapped item to its
 * OnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    /**
     * This is the only constructor, so the view is created from a layout or with an AttributeSet.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
