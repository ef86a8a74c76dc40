// Stands in for the old support library's FragmentActivity (com.android.support, not served):
// Glide 3.7.0 names it in its with(..) overloads and instanceof checks, so javac and the class
// loader need the type. Nothing in the app extends it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
