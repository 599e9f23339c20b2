/*
 * Lists camera resolutions as dialog cells. Each label holds an aspect-ratio label and a megapixel
 * figure. The entry whose index was stored under "RATIO_POS" (default 0) when the adapter was
 * built gets the tick. Each bound cell gets a RatioClickListener that reports its position to the
 * PositionClickListener, and nothing here moves the tick afterwards.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.util.PrefsHelper;
import camera.stamp.base.core.cameracontroller.CameraController.ResolutionItem;
import camera.stamp.base.core.preview.AspectRatioUtils;
import app.photo.stamp.utils.selection.PositionClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;
import java.util.Locale;

public class RatioAdapter extends RecyclerView.Adapter {

    public List<ResolutionItem> ratios;
    public PositionClickListener itemClickListener;
    public PrefsHelper prefs;
    public Context context;
    public int selectedPosition;

    public RatioAdapter(Context context, List<ResolutionItem> list, PositionClickListener listener) {
        this.context = context;
        this.ratios = list;
        this.prefs = new PrefsHelper(context);
        this.itemClickListener = listener;
        this.selectedPosition = prefs.getInt(context, "RATIO_POS", 0);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This reuses the grid dialog cell layout, so the tv_grid, img_tick and main_layout ids
        // looked up by CellViewHolder must exist in it.
        View less_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid_dialog, parent, false);
        return new CellViewHolder(less_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if ((holder instanceof CellViewHolder)) {

            CellViewHolder cellHolder = (CellViewHolder) holder;
            StringBuilder sb = new StringBuilder();
            Resources res = context.getResources();
            int width = ratios.get(position).width;
            int height = ratios.get(position).height;
            // The label is built from "[", then the AspectRatioUtils label for this width and
            // height, then "] ", and finally the megapixel figure with "MP".
            StringBuilder ratio = ViewUtils.newBuilder("[").append(AspectRatioUtils.getRatioLabel(width, height)).append("] ");
            // Megapixels are width times height divided by one million: 4000×3000 gives 12.0, and
            // 1920×1080 gives 2.0736.
            float mp = (width * height) / 1000000.0f;
            int wholeMp = (int) mp;
            String mpactl;
            // Whole values print without decimals ("12MP"). Others print with two decimals in the
            // default locale, such as "2.07MP", with a comma in locales that use one.
            if (mp == wholeMp) {
                mpactl = Integer.toString(wholeMp);
            } else {
                mpactl = String.format(Locale.getDefault(), "%.2f", mp);

            }

            ratio.append(mpactl + "MP");
            ratio.append("");
            // sb is empty, so the joined text depends only on the built label and ViewUtils.join.
            final String text = ViewUtils.join(sb, ratio.toString(), " ");
            Log.e("KK", "onBindViewHolder: " + text);
            cellHolder.label.setText(text);
            if (selectedPosition == position)
                cellHolder.tickIcon.setVisibility(View.VISIBLE);
            else
                cellHolder.tickIcon.setVisibility(View.INVISIBLE);
            // Each bind installs a listener for this position, so a recycled cell reports the row
            // it now shows.
            cellHolder.cellLayout.setOnClickListener(new RatioClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return ratios.size();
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
