package lib.recyclerview;

import android.content.Context;

/**
 * A vertical list that measures its items, so a RecyclerView with wrap_content height takes the
 * height of its rows.
 */
public class AutoMeasureLinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public AutoMeasureLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
