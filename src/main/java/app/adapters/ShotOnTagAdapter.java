/*
 * Binds ShotOnTag entries into popup text rows and highlights the one whose tagName equals the
 * string stored in PrefsHelper under "SpinnerShotOn" (default "SHOT ON"). Taps and long presses on
 * each row go through the static onItemClick and onItemLongClick helpers, with the position
 * captured at bind time, to the listeners given to the constructor. Long presses are forwarded
 * only for tags where the ListUtils check for "NONE" is false. updateList swaps in a new list and
 * rebinds every row, which also refreshes the highlight and the captured positions.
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
import app.ads.model.ShotOnTag;
import app.ads.utils.ListUtils;
import app.util.PrefsHelper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ShotOnTagAdapter extends RecyclerView.Adapter<ShotOnTagAdapter.TagViewHolder> {
    
    /**
     * updateList replaces this list, and the adapter keeps whatever list the caller passed instead
     * of copying it.
     */
    public ArrayList<ShotOnTag> tagList;
    public final Context context;
    public OnItemLongClickListener longClickListener;
    public final ItemClickListener itemClickListener;
    public final PrefsHelper prefs;

    /**
     * Forwards a tap with the bind-time position; a null listener makes the tap a no-op.
     */
    public static final void onItemClick(ShotOnTagAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        ItemClickListener listener = adapter.itemClickListener;
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "view");
            listener.onItemClick(view, position);
        }
    }

    public static final boolean onItemLongClick(ShotOnTagAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Uses the bind-time position, so this lookup throws if the list shrank without a rebind.
        Object listItem = adapter.tagList.get(position);
        Intrinsics.checkNotNullExpressionValue(listItem, "mList.get(position)");
        ShotOnTag item = (ShotOnTag) listItem;
        // Tags that the ListUtils check reports as containing "NONE" get no long-click callback.
        if (!ListUtils.contains(item.tagName, "NONE", false, 2)) {
            OnItemLongClickListener listener = adapter.longClickListener;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "view");
                listener.onItemLongClick(view, position);
            }
        }
        // Returning true consumes the long press even when it is not forwarded, so no tap is
        // delivered after it.
        return true;
    }

    @Override
    public void onBindViewHolder(ShotOnTagAdapter.TagViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PrefsHelper helper = this.prefs;
        // The selected tag is looked up on each bind, so the highlight follows the stored value
        // whenever rows rebind.
        String selected = helper != null ? helper.getString(context, "SpinnerShotOn", "SHOT ON") : null;
        Object listItem = tagList.get(position);
        Intrinsics.checkNotNullExpressionValue(listItem, "mList.get(position)");
        ShotOnTag shotOn = (ShotOnTag) listItem;
        holder.tagText.setText(shotOn.tagName);
        // The selected row is highlighted, and every other row is set back to the plain colour,
        // since a recycled holder may still carry the highlight.
        if (selected.equals(shotOn.tagName))
            holder.tagText.setTextColor(context.getResources().getColor(R.color.TitleBlack));
        else
            holder.tagText.setTextColor(context.getResources().getColor(R.color.subText));
        // position is this bind's index, and the listener is replaced on every bind, so a recycled
        // row reports its current item.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onItemClick(ShotOnTagAdapter.this, position, view);
            }
        });
        holder.tagText.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View view) {
                return onItemLongClick(ShotOnTagAdapter.this, position, view);
            }
        });
    }

    @Override
    public ShotOnTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, "parent", R.layout.popup_recycle_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ShotOnTagAdapter.TagViewHolder(v);
    }

    public void updateList(ArrayList<ShotOnTag> list) {
        this.tagList = list;
        // notifyDataSetChanged rebinds all visible rows without diffing, so click positions and
        // the highlight match the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public ShotOnTagAdapter(Context context, ArrayList<ShotOnTag> mList, ItemClickListener itemclick, OnItemLongClickListener longItem) {
       super();
        Intrinsics.checkNotNullParameter(context, "context");
       Intrinsics.checkNotNullParameter(mList, "mList");
       Intrinsics.checkNotNullParameter(itemclick, "itemclick");
       Intrinsics.checkNotNullParameter(longItem, "longItem");
        this.tagList = mList;
       this.context = context;
       this.itemClickListener = itemclick;
       this.longClickListener = longItem;
       // One PrefsHelper is made here and reused by every bind to look up the selected tag.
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
