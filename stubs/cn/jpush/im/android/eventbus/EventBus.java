// Stand-in for JPush JMessage's EventBus (cn.jpush.im.android.eventbus), whose IM service can't be reached here:
// only the members the app calls. Nothing in the app subscribes, so a posted event is only logged.
package cn.jpush.im.android.eventbus;

import android.util.Log;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        Log.d("EventBus", "posted " + event);
    }
}
