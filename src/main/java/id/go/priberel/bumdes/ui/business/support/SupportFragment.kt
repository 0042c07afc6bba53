/*
 * Inflates the business support layout and, once the host activity exists, obtains a
 * SupportViewModel scoped to this fragment.
 */
package id.go.priberel.bumdes.ui.business.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import id.go.priberel.bumdes.R

class SupportFragment : Fragment() {

    companion object {
        fun newInstance() = SupportFragment()
    }

    private lateinit var viewModel: SupportViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.support_business_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to this fragment keeps the same view model instance across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(SupportViewModel::class.java)
    }

}
