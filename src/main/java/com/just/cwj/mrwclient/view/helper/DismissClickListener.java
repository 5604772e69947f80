/*
 * Click handler that closes the PromptDialog it was created with whenever the clicked view is
 * tapped.
 */
package com.just.cwj.mrwclient.view.helper;

import android.view.View;

import com.just.cwj.mrwclient.component.PromptDialog;

class DismissClickListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    private final PromptDialog dialog;

    DismissClickListener(AlertDialogHelper helper, PromptDialog dialog){
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closing is the only action; the click produces no result and no callback.
        dialog.dismiss();
    }

}
