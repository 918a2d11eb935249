// Stand-in for the no-argument RecyclerView item decoration itemdecoration.SpacingItemDecoration that the app uses:
// it spaces the items evenly.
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
