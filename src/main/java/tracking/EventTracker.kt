package tracking

import android.util.Log

/**
 * Writes each event to the log.
 */
class EventTracker {

    fun track(event: TrackingEvent) {
        Log.i("EventTracker", "${event.name} ${event.properties}")
    }
}
