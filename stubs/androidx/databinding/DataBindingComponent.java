package androidx.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding:
 * databinding-runtime is not served): the binding adapters a binding may be given; the app has
 * none.
 */
public interface DataBindingComponent {
}
