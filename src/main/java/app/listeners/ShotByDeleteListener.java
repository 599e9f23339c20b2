package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k.g_2;

import app.helpers.ViewUtils;
import app.interfaces.OnItemLongClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotByActivity;

public final class ShotByDeleteListener implements OnItemLongClickListener {
    public final ShotByActivity activity;

    @Override
    public void onItemLongClick(View view, int position) {
        final int pos = position;
        ShotByActivity.prepareDelete(activity);
        final ShotByActivity act = this.activity;
        g_2.a_2 alertDialog = (new g_2.a_2(act));
        alertDialog.a.o = false;
        alertDialog.a.h = "Are you sure want to delete ?";

        g_2.a_2 alertDialog1 = alertDialog;
        DialogInterface.OnClickListener positive_listen = (dialogInterface, i) -> {
            ShotByActivity.confirmDelete(act,pos,dialogInterface,i);
        };
        alertDialog1.a.i = "YES";

        alertDialog1.a.j = positive_listen;
        DialogInterface.OnClickListener negative_listen = (dialogInterface, i) -> {
            ShotByActivity.cancelDelete(dialogInterface, i);
        };

        alertDialog1.a.k = "NO";
        alertDialog1.a.l = negative_listen;

        ViewUtils.createDialog(alertDialog, "alertDialog1.create()");
        RecyclerView.d_2 adapter = activity.tagAdapter;
        if (adapter != null) {
            adapter.a.b();
        }
    }

    public ShotByDeleteListener(ShotByActivity activity) {
        this.activity = activity;
    }
}
