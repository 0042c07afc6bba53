package id.go.priberel.bumdes.helpers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private val grouped = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale("in", "ID")))

/** A grouped amount in the Indonesian way: 1500000 gives "1.500.000", 2.5 gives "2,5". */
fun Number.toCurrency(): String = grouped.format(this)

@JvmName("currencyOf")
fun toCurrency(amount: Number): String = amount.toCurrency()

/** An amount of rupiah: 1500000 gives "Rp 1.500.000". */
fun Number.toIDR(): String = "Rp " + toCurrency()

@JvmName("idrOf")
fun toIDR(amount: Number): String = amount.toIDR()

/** A quantity without a needless ",0": 2.0 gives "2", 1.5 gives "1,5". */
fun Double.toReadableDecimal(): String = toCurrency()

@JvmName("readableDecimalOf")
fun toReadableDecimal(quantity: Double): String = quantity.toReadableDecimal()
