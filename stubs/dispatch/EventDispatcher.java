// Stand-in for the Firebase event bus: keeps the subscribed listeners.
package dispatch;

import events.EventSubscriber;
import messaging.DataCollectionListener;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher implements EventSubscriber {
  private final List<DataCollectionListener> listeners = new ArrayList<>();

  @Override
  public synchronized void subscribe(DataCollectionListener listener) {
    listeners.add(listener);
  }

  public synchronized void unsubscribe(DataCollectionListener listener) {
    listeners.remove(listener);
  }
}
