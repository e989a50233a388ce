/*
 * Value type for one event, a name plus its string properties, compared by value.
 */
package tracking

data class TrackingEvent(
    val name: String,
    val properties: Map<String, String>
)
