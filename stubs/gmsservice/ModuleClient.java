// Stand-in for the Play services module install client: it holds the connected service.
package gmsservice;

public final class ModuleClient {
  private final ModuleService service;

  public ModuleClient(ModuleService service) {
    this.service = service;
  }

  public ModuleService getRemoteService() {
    return service;
  }
}
