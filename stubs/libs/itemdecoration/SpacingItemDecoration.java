// Stand-in for the unidentified RecyclerView item decoration of the first commit (obfuscated d.h.a.a.b.a_2, a no-arg
// decoration from a library that could not be named, so none is served): it spaces the items evenly.
package itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
