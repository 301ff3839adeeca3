// Stand-in for the Facebook SDK's gaming dialog actions, which open on the gaming host.
package dialogs;

public enum GamingAction {
  CONTEXT_CHOOSE("context_choose"),
  TOURNAMENT("tournament");

  public final String rawValue;

  GamingAction(String rawValue) {
    this.rawValue = rawValue;
  }
}
