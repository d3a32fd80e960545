package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which no reachable registry serves. Glide 3
 * names it in its with(...) overloads, so javac needs the type to pick an overload; nothing in
 * this project uses it, and an app activity is never one.
 */
public class Fragment {
}
