/*
 * Closes a PromptDialog on click and then asks the helper's callback to switch tabs, passing the
 * target tab in a Bundle.
 */
package com.just.cwj.mrwclient.view.helper;

import android.os.Bundle;
import android.view.View;

import com.just.cwj.mrwclient.component.PromptDialog;

/**
 * Closes the dialog and switches to the personal info tab.
 */
class PersonalInfoClickListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    private final PromptDialog dialog;

    PersonalInfoClickListener(AlertDialogHelper helper, PromptDialog dialog){
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        // The target tab travels as a string value under the key TAB_IDX, so changing either
        // string changes what changeTab receives.
        bundle.putString("TAB_IDX", "TAB_PERSONAL_INFO");
        // The callback is looked up through the helper at click time, not stored when the listener
        // is built.
        AlertDialogHelper.getCallback(helper).changeTab(bundle);
    }
}
