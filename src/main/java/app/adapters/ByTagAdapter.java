/*
 * Binds a list of ByTag entries into single-text rows of a popup list and highlights the entry
 * whose name matches a string stored in PrefsHelper under "SpinnerShotBBYY" (default "BY"). Each
 * bind attaches click and long-click handlers. These capture the row position and pass through the
 * static onItemClick and onItemLongClick helpers to the two listeners given to the constructor.
 * Long clicks are forwarded only for rows where the ListUtils check against "NONE" is false. The
 * list is held by reference and read at bind time, so callers that change it must notify the
 * adapter to rebind.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.listeners.ItemClickListener;
import app.interfaces.OnItemLongClickListener;
import app.ads.model.ByTag;
import app.ads.utils.ListUtils;
import app.util.PrefsHelper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ByTagAdapter extends RecyclerView.Adapter<ByTagAdapter.TagViewHolder> {

    public final Context context;
    public ArrayList<ByTag> tagList;
    /**
     * The constructor sets this to a non-null listener, but the field is public and can be
     * reassigned, which the null check in onItemLongClick covers.
     */
    public OnItemLongClickListener longClickListener = null;
    public final ItemClickListener itemClickListener;

    public final PrefsHelper prefs;


    /**
     * Forwards a tap to the item listener with the position captured at bind time; a null listener
     * makes the tap a no-op.
     */
    public static final void onItemClick(ByTagAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        if (adapter.itemClickListener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "view");
            adapter.itemClickListener.onItemClick(view, position);
        }

    }

    public static final boolean onItemLongClick(ByTagAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Reads the entry at the bind-time position, so this lookup throws
        // IndexOutOfBoundsException if the list shrank without a rebind.
        Object listItem = adapter.tagList.get(position);
        Intrinsics.checkNotNullExpressionValue(listItem, "mList.get(position)");
        ByTag item = (ByTag) listItem;
        // Rows for which ListUtils.contains reports true for "NONE" in the name get no long-click
        // callback.
        if (!ListUtils.contains(item.name, "NONE", false, 2)) {
            if (adapter.longClickListener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "view");
                adapter.longClickListener.onItemLongClick(view, position);
            }


        }
        // Returns true even when nothing is forwarded, so the long press is consumed and no
        // ordinary click follows it.
        return true;
    }

    @Override
    public void onBindViewHolder(ByTagAdapter.TagViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PrefsHelper helper = this.prefs;
        // The selected name is looked up on every bind, so a changed stored value shows once the
        // rows are rebound.
        String selected = helper != null ? helper.getString(context, "SpinnerShotBBYY", "BY") : null;
        Object listItem = tagList.get(position);
        Intrinsics.checkNotNullExpressionValue(listItem, "mList.get(position)");
        ByTag tag = (ByTag) listItem;
        holder.tagText.setText(tag.name);
        // The matching row is highlighted and every other row is set back to the plain colour, so
        // recycled views do not keep it.
        if (selected.equals(tag.name))
            holder.tagText.setTextColor(context.getResources().getColor(R.color.TitleBlack));
        else
            holder.tagText.setTextColor(context.getResources().getColor(R.color.subText));

        // position is the one passed to this bind, and the listener is replaced on each bind, so a
        // recycled holder forwards the row it now shows.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onItemClick(ByTagAdapter.this, position, view);
            }
        });
        holder.tagText.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return onItemLongClick(ByTagAdapter.this, position, view);
            }
        });
    }

    @Override
    public ByTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the popup_recycle_view layout, and only its tv_tv_shotOntag text view is
        // read from it.
        View v = ViewUtils.inflate(parent, "parent", R.layout.popup_recycle_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ByTagAdapter.TagViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public ByTagAdapter(Context context, ArrayList<ByTag> mList, ItemClickListener itemclick, OnItemLongClickListener longItem) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mList, "mList");
        Intrinsics.checkNotNullParameter(itemclick, "itemclick");
        Intrinsics.checkNotNullParameter(longItem, "longItem");
        this.tagList = mList;
        this.context = context;
        this.itemClickListener = itemclick;
        this.longClickListener = longItem;
        // One PrefsHelper is created here and reused by every bind to look up the selected name.
        this.prefs = new PrefsHelper(this.context);
    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;
        public TagViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.tagText = (TextView) itemView.findViewById(R.id.tv_tv_shotOntag);
        }
    }
}
