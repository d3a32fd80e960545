/*
 * Acts on the confirm button of the danger-type dialog. It resolves the chosen type from static
 * state shared on OnlyMapScreen, then either passes that type on with the stored coordinates or
 * asks the user again.
 */
package com.dalderia.ffma.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalderia.ffma.R;

/**
 * Handler for the danger-type choice. The "others" choice takes its text from otherDangerInput. An
 * empty type shows a prompt whose OK button goes through RetryListener.
 */
class DangerSubmitListener implements DialogInterface.OnClickListener {
    /**
     * The screen and anchor view are kept so RetryListener can call dangerZone on the same screen
     * and view.
     */
    final OnlyMapScreen screen;
    final double latitude;
    final double longitude;
    final View anchorView;

    DangerSubmitListener (OnlyMapScreen omScreen, double lat, double lon, View view)
    {
        this.screen = omScreen;
        this.latitude = lat;
        this.longitude = lon;
        this.anchorView = view;
    }

    @Override
    public void onClick(DialogInterface d,int optionId){

        // The choice is compared, ignoring case, with the localized "others" label. The typed text
        // then overwrites the shared dangerType, so every later read sees the typed text instead
        // of the label.
        if(OnlyMapScreen.dangerType.equalsIgnoreCase(screen.appContext.getString(R.string.others))) {
            OnlyMapScreen.dangerType = OnlyMapScreen.otherDangerInput.getText().toString();
        }

        if (OnlyMapScreen.dangerType.length() > 0) {
            screen.showDangerDialog(OnlyMapScreen.dangerType,latitude , longitude);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.appContext, R.style.MyAlertDialogStyle);
            builder.setTitle(R.string.danger_type);
            builder.setMessage(R.string.danger_specify);
            builder.setNegativeButton(R.string.OK, new RetryListener(this));
            builder.show();
        }

    }

}
