// Stands in for androidx.viewbinding.ViewBinding (Android Gradle plugin's viewbinding runtime,
// served only by Google's repository): the type every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
