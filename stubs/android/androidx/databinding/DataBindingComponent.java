// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry here serves: only the members the app's binding classes and activities call.
package androidx.databinding;

/**
 * Holds binding adapters; the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
