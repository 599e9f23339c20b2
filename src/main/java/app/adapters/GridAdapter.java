/*
 * Shows a fixed array of strings as grid-dialog cells and puts a tick on the selected cell. The
 * selected index is read once from PrefsHelper under "GRID_POS" (default 0) when the adapter is
 * built. Every bound cell gets a GridClickListener holding this adapter and the cell's position,
 * which forwards taps to the PositionClickListener. Nothing in this class changes selectedPosition
 * after construction, so moving the tick is left to the code that handles the click.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;
import app.photo.stamp.utils.selection.PositionClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

public class GridAdapter extends RecyclerView.Adapter {

    public String[] items;
    public PositionClickListener itemClickListener;
    public PrefsHelper prefs;
    public int selectedPosition;

    public GridAdapter(Context context, String[] items, PositionClickListener listener) {
        this.items = items;
        this.prefs = new PrefsHelper(context);
        this.itemClickListener = listener;
        // If the stored index is out of range, it matches no cell and no tick shows.
        this.selectedPosition = prefs.getInt(context, "GRID_POS", 0);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View less_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid_dialog, parent, false);

        return new CellViewHolder(less_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever creates CellViewHolder; the check guards the raw-typed bind
        // signature.
        if ((holder instanceof CellViewHolder)) {

            CellViewHolder cellHolder = (CellViewHolder) holder;
            cellHolder.label.setText(items[position]);
            // The other branch hides the tick, so a recycled cell loses an old tick but keeps its
            // layout space.
            if (selectedPosition == position)
                cellHolder.tickIcon.setVisibility(View.VISIBLE);
            else
                cellHolder.tickIcon.setVisibility(View.INVISIBLE);

            // A new listener on each bind keeps the forwarded position in step with the row the
            // holder now shows.
            cellHolder.cellLayout.setOnClickListener(new GridClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView tickIcon;
        public RelativeLayout cellLayout;

        public CellViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_grid);
            tickIcon = (ImageView) itemView.findViewById(R.id.img_tick);
            cellLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
