/*
 * Adds equal spacing on every side of each RecyclerView item, half of the dimension resource per
 * side, so neighbouring items end up a full dimension apart.
 */
package app.igp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    public int spacing;

    public SpaceItemDecoration(Context context, int spacingResId){
        // Example: a 16 px resource gives 8 px per side and 16 px between two items; integer
        // division drops the extra pixel of an odd value.
        spacing =  context.getResources().getDimensionPixelSize(spacingResId)/2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).a();
        outRect.set(0,0,0,0);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
