/*
 * Carries the chosen directions through the dialog's arguments and forwards them unchanged. On
 * confirm, the whole argument bundle becomes the intent's extras, so the keys set in newInstance
 * are exactly the keys SupplementActivity receives. Cancel has no listener and only closes the
 * dialog.
 */
package com.cyvaza.android.live.center.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.SupplementActivity;

import java.util.ArrayList;

import unnamed.ParentSonPair;

/**
 * Shown when a certified teacher adds a new teaching direction: the new subject needs
 * supplementary certification. Confirming opens SupplementActivity with the chosen label ids
 * ("teachingDirectionId") and pairs ("teachingDirection") and closes the direction screen.
 */
public class ModifyTeachingDirectionDialog extends DialogFragment {

    /**
     * The values go into arguments rather than fields, so they survive the fragment being
     * recreated.
     */
    public static ModifyTeachingDirectionDialog newInstance(String labelIds, ArrayList<ParentSonPair> pairs) {
        Bundle args = new Bundle();
        args.putString("teachingDirectionId", labelIds);
        // A null list is accepted here, and the extra is then null on the receiving side.
        args.putParcelableArrayList("teachingDirection", pairs);
        ModifyTeachingDirectionDialog dialog = new ModifyTeachingDirectionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // The tag is the class's simple name, so this dialog can be found again by that tag.
        show(manager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.live_new_direction_needs_certification)
                .setNegativeButton(R.string.live_cancel, null)
                .setPositiveButton(R.string.live_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), SupplementActivity.class);
                        // Every argument is copied into the intent, so a key added in newInstance
                        // also reaches SupplementActivity.
                        intent.putExtras(getArguments());
                        startActivity(intent);
                        // The host is finished right after startActivity, so going back from
                        // SupplementActivity does not return to it.
                        getActivity().finish();
                    }
                }).create();
    }
}
