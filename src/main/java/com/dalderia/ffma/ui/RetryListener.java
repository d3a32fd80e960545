/*
 * Handles OK on the empty-type prompt: it cancels that prompt and reopens danger-type entry by
 * calling dangerZone on the stored screen with the stored anchor view.
 */
package com.dalderia.ffma.ui;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {

    final DangerSubmitListener submitListener;

    RetryListener (DangerSubmitListener listener)
    {
        this.submitListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        submitListener.screen.dangerZone(submitListener.anchorView);

    }
}
