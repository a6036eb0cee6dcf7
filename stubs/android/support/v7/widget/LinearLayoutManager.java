/*
 * Stand-in for the support library's LinearLayoutManager: it holds the orientation that the
 * stand-in RecyclerView lays its items out in. b(int) is the obfuscated setOrientation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored, unlike the support class.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /**
     * Unchecked here; the support class rejects other orientations.
     */
    public void b(int orientation) {
        this.orientation = orientation;
    }
}
