/*
 * View model for the support fragment; it holds no state.
 */
package id.go.priberel.bumdes.ui.business.support

import androidx.lifecycle.ViewModel

class SupportViewModel : ViewModel()
