/*
 * Both constructors pass their arguments unchanged to the support GridLayoutManager and add no
 * behaviour; spanCount is the number of columns, or rows when horizontal.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * The support library's GridLayoutManager under the library's own name.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
