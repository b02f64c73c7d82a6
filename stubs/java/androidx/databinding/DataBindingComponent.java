// A stand-in for the data-binding build's DataBindingComponent (normally generated, with a getter for
// each binding-adapter class; this app's bindings use none): what a binding is made with.
package androidx.databinding;

public interface DataBindingComponent {
}
