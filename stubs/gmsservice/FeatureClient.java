// Stand-in for the Play services feature install client: it holds the connected service.
package gmsservice;

public final class FeatureClient {
  private final FeatureService service;

  public FeatureClient(FeatureService service) {
    this.service = service;
  }

  public FeatureService getRemoteService() {
    return service;
  }
}
