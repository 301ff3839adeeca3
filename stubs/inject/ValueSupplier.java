// Stand-in for a dependency injection provider.
package inject;

public interface ValueSupplier {
  Object get();
}
