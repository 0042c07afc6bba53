/*
 * Stand-in for droidninja.filepicker (Android-FilePicker), which no registry serves: only the
 * builder calls PdfUploadFragment makes. pickFile(fragment) opens FilePickerDialog, which lists the
 * files on the device's storage that end in one of the given extensions and hands the chosen
 * paths to the fragment's onActivityResult (request code 234, string list "SELECTED_DOCS").
 */
package droidninja.filepicker

import androidx.fragment.app.Fragment

class FilePickerBuilder private constructor() {
    private var title: String? = null
    private var theme = 0
    private var maxCount = 1
    private val extensions = ArrayList<String>()

    fun setActivityTitle(title: String) = apply { this.title = title }

    fun setActivityTheme(theme: Int) = apply { this.theme = theme }

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    /** true adds the usual document types to the ones given with addFileSupport. */
    fun enableDocSupport(enable: Boolean) = apply {
        if (enable) extensions += listOf(".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt")
    }

    /** label names the file type in the real picker's tabs; the list here has no tabs. */
    fun addFileSupport(label: String, extensions: Array<String>) = apply { this.extensions += extensions }

    fun pickFile(fragment: Fragment) {
        val dialog = FilePickerDialog.newInstance(title, theme, maxCount, extensions)
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(fragment, FilePickerDialog.REQUEST_CODE_DOC)
        dialog.show(fragment.parentFragmentManager, "FilePickerDialog")
    }

    companion object {
        @JvmStatic
        fun getInstance() = FilePickerBuilder()
    }
}
