// Stand-in for a Play services API handle.
package gmsapi;

public final class ApiHandle {}
