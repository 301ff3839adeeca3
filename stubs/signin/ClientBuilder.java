// Stand-in for the Play services sign-in client builder, made with its API kind.
package signin;

public final class ClientBuilder {
  public final int kind;

  public ClientBuilder(int kind) {
    this.kind = kind;
  }
}
