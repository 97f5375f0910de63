package androidx.databinding;

/**
 * What the data binding compiler generates per app and the runtime lacks: the component that
 * binding adapters would be looked up on. This app has no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
