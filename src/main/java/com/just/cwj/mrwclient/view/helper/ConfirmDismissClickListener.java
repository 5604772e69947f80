/*
 * Click handler that closes the ConfirmDialog2 it was created with whenever the clicked view is
 * tapped.
 */
package com.just.cwj.mrwclient.view.helper;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog2;

class ConfirmDismissClickListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    private final ConfirmDialog2 dialog;

    ConfirmDismissClickListener(AlertDialogHelper helper, ConfirmDialog2 dialog){
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog passed to the constructor is closed; nothing else is notified on click.
        dialog.dismiss();
    }
}
