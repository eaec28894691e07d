package android.databinding;

/**
 * The component that the data binding runtime hands to every binding. The app has no binding
 * adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
