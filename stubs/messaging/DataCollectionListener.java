// Stand-in for Firebase Messaging: the data-collection listener auto-init subscribes.
package messaging;

public final class DataCollectionListener {}
