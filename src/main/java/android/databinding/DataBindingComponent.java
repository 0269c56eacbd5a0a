package android.databinding;

/**
 * The component that DataBindingUtil hands to every binding. The layouts use no custom binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
