// Stand-in for the androidx data binding runtime (not served here): the component interface the
// toolchain generates; this app binds no adapters through it, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
