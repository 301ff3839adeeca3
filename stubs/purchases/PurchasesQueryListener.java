// Stand-in for Google Play Billing: the listener a purchases query answers.
package purchases;

public interface PurchasesQueryListener extends PurchasesListener {}
