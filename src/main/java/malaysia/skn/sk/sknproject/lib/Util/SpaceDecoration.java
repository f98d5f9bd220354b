/*
 * Holds four offsets fixed at construction and copies them into each item's outRect. They never
 * depend on position, so the first and last items get the same space as the others.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space in pixels around every item of a RecyclerView.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft, mTop, mRight, mBottom;

    public SpaceDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
