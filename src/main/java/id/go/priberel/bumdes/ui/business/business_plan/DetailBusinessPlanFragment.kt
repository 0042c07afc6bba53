/*
 * Shows one business plan as a web page. The plan id comes from the navigation arguments and is
 * appended, together with the stored access token, to the API business plan URL loaded in the
 * WebView.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import id.go.priberel.bumdes.BuildConfig
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.AppDB

class DetailBusinessPlanFragment : Fragment() {

    val DETAIL_BUSINESS_PLAN_BASE_URL = "http://api.staging.example/v1/businessplan?token="
    val PARAM_ID = "&id="
    /**
     * Stays -1 until onActivityCreated reads the navigation argument.
     */
    private var businessPlanId = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.business_plan_detail_fragment,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The id must be read before initView() builds the URL. A missing argument bundle or a
        // missing key throws here.
        businessPlanId = DetailBusinessPlanFragmentArgs.fromBundle(arguments!!).businessPlanId
        initView()
    }

    private fun initView() {
        val appDB = AppDB.getInstance(requireContext())!!
        val accessToken = appDB.userDao().getAccessTokenById(0)

        val detailBusinessPlanWV = requireView().findViewById<WebView>(R.id.detailBusinessPlanWV)
        // For example, token "abc" and id 7 give API_BASE_URL + "businessplan?token=abc&id=7".
        detailBusinessPlanWV.loadUrl(
            BuildConfig.API_BASE_URL + "businessplan?token=" + accessToken + PARAM_ID + businessPlanId
        )
    }

}
