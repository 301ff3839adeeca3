// Stand-in for the Firebase event bus: the side that takes subscriptions.
package events;

import messaging.DataCollectionListener;

public interface EventSubscriber {
  void subscribe(DataCollectionListener listener);
}
