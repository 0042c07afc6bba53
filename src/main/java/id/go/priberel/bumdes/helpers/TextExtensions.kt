package id.go.priberel.bumdes.helpers

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearError() {
    error = null
}

@JvmName("clearErrorOf")
fun clearError(textInputLayout: TextInputLayout) = textInputLayout.clearError()

fun EditText.clear() {
    setText("")
}

fun EditText.value(): String = text.toString()

/** Keeps the digits only, e.g. "Rp 1.500" gives "1500". */
fun String.onlyNumber(): String = filter { it.isDigit() }

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** Shows what is typed as a grouped amount ("1.500.000"); read it back with onlyNumber(). */
fun EditText.currencyFormatted() = reformatOnChange { digits -> digits.toLongOrNull()?.toCurrency().orEmpty() }

/** Shows what is typed as a percentage ("45%"); read it back with onlyNumber(). */
fun EditText.percentageFormatted() = reformatOnChange { digits -> if (digits.isEmpty()) "" else "$digits%" }

private fun EditText.reformatOnChange(format: (String) -> String) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val formatted = format(s.toString().onlyNumber())
            if (formatted == s.toString()) return
            removeTextChangedListener(this)
            setText(formatted)
            setSelection(formatted.trimEnd('%').length)
            addTextChangedListener(this)
        }
    })
}
