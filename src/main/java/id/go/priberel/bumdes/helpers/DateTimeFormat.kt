/*
 * Converts threetenbp dates and times into the strings the API exchanges and into Indonesian
 * display text, and parses the API's date back into a LocalDate. The formatters are built once at
 * file level and shared by every call, which threetenbp's immutable formatters allow. Several
 * extensions have a top-level twin for callers that cannot use extension syntax.
 */
package id.go.priberel.bumdes.helpers

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * The Indonesian locale gives Indonesian month names. For example, July comes out as "Juli".
 */
private val indonesian = Locale("in", "ID")
private val consumableDate = DateTimeFormatter.ofPattern("yyyy-MM-dd")
/**
 * Keeps seconds. 9:30 gives "09:30:00".
 */
private val consumableTime = DateTimeFormatter.ofPattern("HH:mm:ss")
private val readableDate = DateTimeFormatter.ofPattern("d MMMM yyyy", indonesian)
/**
 * Drops seconds, so the shown "09:30" is shorter than the "09:30:00" sent to the API.
 */
private val readableTime = DateTimeFormatter.ofPattern("HH:mm")
private val readableMonth = DateTimeFormatter.ofPattern("MMMM", indonesian)

/** The date as the API takes and gives it: "2020-08-17". */
fun LocalDate.toConsumableDate(): String = format(consumableDate)

/**
 * The extension and this function compile to static methods with the same JVM signature, so this
 * one needs a distinct JVM name.
 */
@JvmName("consumableDateOf")
fun toConsumableDate(date: LocalDate): String = date.toConsumableDate()

fun LocalTime.toConsumableTime(): String = format(consumableTime)

/** Date and time as the API takes them: "2020-08-17 09:30:00". */
fun LocalDate.toConsumableDateTime(time: LocalTime): String = toConsumableDate() + " " + time.toConsumableTime()

/** "17 Agustus 2020". */
fun LocalDate.toReadableDate(): String = format(readableDate)

@JvmName("readableDateOf")
fun toReadableDate(date: LocalDate): String = date.toReadableDate()

/**
 * Both ends are formatted separately, with no check that start comes before end. 1 to 5 July 2021
 * gives "1 Juli 2021 - 5 Juli 2021".
 */
fun toReadableDateRanged(start: LocalDate, end: LocalDate): String = start.toReadableDate() + " - " + end.toReadableDate()

fun LocalTime.toReadableTime(): String = format(readableTime)

/** The month's name; the year is shown apart. */
fun YearMonth.toReadableMonth(): String = format(readableMonth)

@JvmName("readableMonthOf")
fun toReadableMonth(yearMonth: YearMonth): String = yearMonth.toReadableMonth()

/** Reads the API's "2020-08-17". */
fun toLocalDate(date: String): LocalDate = LocalDate.parse(date, consumableDate)

/**
 * Reads the device clock in its default time zone. The member rows stored by Transform are stamped
 * with this value.
 */
fun timestamp(): LocalDateTime = LocalDateTime.now()
