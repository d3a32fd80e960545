/*
 * Builds the login screen's binding from an inflated root view: it looks up each of the five views
 * by id and passes them to the ActivityLoginBinding constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dalderia.ffma.R;

import databinding.ActivityLoginBinding;

/**
 * ActivityLoginBinding of one inflated layout/activity_login, made by DataBinderMapperImpl for
 * the root view tagged "layout/activity_login_0".
 */
public class LoginBinding extends ActivityLoginBinding {

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // The arguments are positional, so their order must match the base constructor's
        // parameters; 0 means no observable fields are tracked.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.usernameInput),
                root.findViewById(R.id.passwordInput),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.verifyButton),
                root.findViewById(R.id.loginButton));
    }
}
