package android.databinding;

/**
 * The component the bindings pass on. No binding adapter of this app needs an instance, so it
 * declares no getter.
 */
public interface DataBindingComponent {
}
