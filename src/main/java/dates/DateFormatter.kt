/*
 * parse reads a string in the stored pattern into a Calendar, and format reprints it as day, short
 * month and year, both using Locale.US.
 */
package dates

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Episode dates come as "yyyy-MM-dd HH:mm:ss".
 */
object DateFormatter {

    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun parse(date: String): Calendar =
        Calendar.getInstance().apply { time = SimpleDateFormat(PATTERN, Locale.US).parse(date)!! }

    fun format(date: String): String =
        SimpleDateFormat("d MMM yyyy", Locale.US).format(parse(date).time)
}
