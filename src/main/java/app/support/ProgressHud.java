package app.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The modal loading dialog the screens show while a request runs.
 */
public class ProgressHud extends ProgressDialog {

    public ProgressHud(Context context) {
        super(context);
    }

    /**
     * Shows a dialog with the given message and returns it. The listener is told when the dialog
     * is cancelled.
     */
    public static ProgressHud showProgressHud(Context context, int messageResId, boolean indeterminate,
                                              boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHud hud = new ProgressHud(context);
        hud.setMessage(context.getString(messageResId));
        hud.setIndeterminate(indeterminate);
        hud.setCancelable(cancelable);
        hud.setOnCancelListener(cancelListener);
        hud.show();
        return hud;
    }
}
