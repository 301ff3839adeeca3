// Stand-in for Analytics consent sources: where a consent setting came from, one char each.
package measurement;

public enum ConsentSource {
  UNSET('0'),
  API('1'),
  MANIFEST('2'),
  INITIALIZATION('3'),
  TCF('4');

  public final char code;

  ConsentSource(char code) {
    this.code = code;
  }
}
