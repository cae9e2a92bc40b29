package androidx.databinding;

/** Stand-in for the interface the data binding compiler generates (empty: the app has no @BindingAdapter). */
public interface DataBindingComponent {
}
