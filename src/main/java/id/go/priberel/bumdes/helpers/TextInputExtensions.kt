package id.go.priberel.bumdes.helpers

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearError() {
    error = null
}
