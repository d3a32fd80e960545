/*
 * Holds final references to the nine views of the mobile-number login layout. The protected
 * constructor sets them once, after a subclass has looked the views up, and each public field
 * exposes one view directly to screen code.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_mobile_number_authentication (FirebaseMobileVerification1): the
 * phone-number and code panels and their views, by their ids. The binding for a given root view
 * is app.binding.MobileAuthBinding.
 */
public abstract class ActivityMobileNumberAuthenticationBinding extends ViewDataBinding {

    public final LinearLayout phoneLayout;

    public final LinearLayout otpLayout;

    public final EditText phoneInput;

    public final EditText otpInput;

    public final ProgressBar progressBar;

    public final Button verifyButton;

    public final Button editNumberButton;

    public final Button loginButton;

    public final Button submitButton;

    protected ActivityMobileNumberAuthenticationBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, LinearLayout phoneLayout, LinearLayout otpLayout, EditText phoneInput,
            EditText otpInput, ProgressBar progressBar, Button verifyButton, Button editNumberButton,
            Button loginButton, Button submitButton) {
        // localFieldCount is the number of observable fields the binding watches, and
        // MobileAuthBinding passes 0; the views are stored only after the base constructor runs.
        super(bindingComponent, root, localFieldCount);
        // Each view is stored as given, so one that is missing from the layout arrives as null
        // and, since the field is final, stays null.
        this.phoneLayout = phoneLayout;
        this.otpLayout = otpLayout;
        this.phoneInput = phoneInput;
        this.otpInput = otpInput;
        this.progressBar = progressBar;
        this.verifyButton = verifyButton;
        this.editNumberButton = editNumberButton;
        this.loginButton = loginButton;
        this.submitButton = submitButton;
    }
}
