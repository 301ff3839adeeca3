// Stand-in for a Play services API binding.
package gmsapiinternal;

public final class ApiBinding {}
