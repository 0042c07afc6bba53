/*
 * Stand-in for droidninja.filepicker (see FilePickerBuilder.kt): the picker itself, a dialog that
 * lists the files under the device's external storage whose names end in one of the extensions,
 * and gives the chosen paths back as the real picker's activity result would.
 */
package droidninja.filepicker

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.view.ContextThemeWrapper

class FilePickerDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val extensions = args.getStringArrayList(EXTENSIONS)!!
        val root = Environment.getExternalStorageDirectory()
        val files = root.walkTopDown().onEnter { !it.isHidden }
            .filter { file -> file.isFile && extensions.any { file.name.endsWith(it) } }
            .sortedBy { it.path }.toList()
        val names = files.map { it.relativeTo(root).path }.toTypedArray()
        val theme = args.getInt(THEME)
        val context = if (theme != 0) ContextThemeWrapper(requireContext(), theme) else requireContext()
        val builder = AlertDialog.Builder(context)
            .setTitle(args.getString(TITLE))
            .setNegativeButton(android.R.string.cancel, null)
        val maxCount = args.getInt(MAX_COUNT)
        when {
            files.isEmpty() -> builder.setMessage("Tidak ada file " + extensions.joinToString("/") + " di penyimpanan.")
            maxCount <= 1 -> builder.setItems(names) { _, which -> deliver(listOf(files[which].path)) }
            else -> {
                val checked = BooleanArray(files.size)
                builder.setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
                builder.setPositiveButton(android.R.string.ok) { _, _ ->
                    deliver(files.filterIndexed { i, _ -> checked[i] }.take(maxCount).map { it.path })
                }
            }
        }
        return builder.create()
    }

    @Suppress("DEPRECATION")
    private fun deliver(paths: List<String>) {
        if (paths.isEmpty()) return
        val data = Intent().putStringArrayListExtra(KEY_SELECTED_DOCS, ArrayList(paths))
        // The paths go straight to the target fragment's onActivityResult. The real library opens
        // its own picker activity, and the result comes back through the activity result of the
        // host.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
    }

    companion object {
        const val REQUEST_CODE_DOC = 234
        const val KEY_SELECTED_DOCS = "SELECTED_DOCS"
        private const val TITLE = "title"
        private const val THEME = "theme"
        private const val MAX_COUNT = "maxCount"
        private const val EXTENSIONS = "extensions"

        fun newInstance(title: String?, theme: Int, maxCount: Int, extensions: ArrayList<String>) = FilePickerDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putInt(THEME, theme)
                putInt(MAX_COUNT, maxCount)
                putStringArrayList(EXTENSIONS, extensions)
            }
        }
    }
}
