/*
 * Builds the mobile-number screen's binding from an inflated root view: it looks up nine views by
 * id and passes them to the base constructor, which keeps them in public final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dalderia.ffma.R;

import app.databinding.ActivityMobileNumberAuthenticationBinding;

/**
 * ActivityMobileNumberAuthenticationBinding of one inflated
 * layout/activity_mobile_number_authentication, made by DataBinderMapperImpl for the root view
 * tagged "layout/activity_mobile_number_authentication_0".
 */
public class MobileAuthBinding extends ActivityMobileNumberAuthenticationBinding {

    public MobileAuthBinding(DataBindingComponent bindingComponent, View root) {
        // The order must follow the base constructor: two panels, two inputs, the progress bar,
        // then four buttons. Swapping two button ids still compiles but binds the wrong views.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.phoneLayout),
                root.findViewById(R.id.otpLayout),
                root.findViewById(R.id.phoneInput),
                root.findViewById(R.id.otpInput),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.verifyButton),
                root.findViewById(R.id.editNumberButton),
                root.findViewById(R.id.loginButton),
                root.findViewById(R.id.submitButton));
    }
}
