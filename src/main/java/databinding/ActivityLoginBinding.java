/*
 * Holds the five login views as final fields, filled once by the constructor that a subclass calls
 * with the views it found; bindingComponent, root and localFieldCount go straight to
 * ViewDataBinding.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_login (LoginScreen): the views it reads, by their ids.
 * The binding for a given root view is app.binding.LoginBinding.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

    public final EditText usernameInput;

    public final EditText passwordInput;

    public final ProgressBar progressBar;

    public final Button verifyButton;

    public final Button loginButton;

    /**
     * Protected, so only subclasses build it; each view is stored exactly as passed, with no null
     * checks.
     */
    protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            EditText usernameInput, EditText passwordInput, ProgressBar progressBar, Button verifyButton,
            Button loginButton) {
        super(bindingComponent, root, localFieldCount);
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.verifyButton = verifyButton;
        this.loginButton = loginButton;
    }
}
