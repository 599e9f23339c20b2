/*
 * On a long press of a list item, it closes the tag popup and asks for confirmation before
 * deleting the tag at that position. YES passes the position and dialog to onDeleteTagConfirmed,
 * and NO goes to onDeleteTagCancelled. The adapter is refreshed right after the dialog is shown,
 * before the user answers.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.util.ViewUtils;
import app.interfaces.OnItemLongClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;

public final class ShotOnDeleteListener implements OnItemLongClickListener {
    public final ShotOnActivity activity;

    @Override
    public void onItemLongClick(View view, int position) {
        // Held in a final local so the button lambdas below can still use the position after this
        // method has returned.
        final int pos = position;
        activity.dismissTagPopupOf(activity);
        final ShotOnActivity act = this.activity;
        AlertDialog.Builder alertDialog = (new AlertDialog.Builder(act));
        // Not cancelable, so the dialog ends only through YES or NO, never by back press or an
        // outside tap.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure want to delete ?");

        DialogInterface.OnClickListener positive_listen = (dialogInterface, i) -> {
            act.onDeleteTagConfirmed(pos,dialogInterface,i);
        };
        alertDialog.setPositiveButton("YES", positive_listen);
        DialogInterface.OnClickListener negative_listen = (dialogInterface, i) -> {
            act.onDeleteTagCancelled(dialogInterface, i);
        };

        alertDialog.setNegativeButton("NO", negative_listen);

        ViewUtils.showDialog(alertDialog, "alertDialog1.create()");
        RecyclerView.Adapter<?> adapter = activity.tagAdapter;
        // The refresh is skipped when the activity has no tagAdapter yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ShotOnDeleteListener(ShotOnActivity activity) {
        this.activity = activity;
    }
}
