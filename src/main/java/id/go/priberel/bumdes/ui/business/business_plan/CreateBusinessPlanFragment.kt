/*
 * Shows the business plan creation form as a web page. Once the activity exists, the fragment
 * reads the stored access token and loads the API's business plan page with that token in the
 * query string.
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

class CreateBusinessPlanFragment : Fragment() {

    val CREATE_BUSINESS_PLAN_BASE_URL = "http://api.staging.example/v1/businessplan?token="

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.business_plan_create_fragment,
            container,
            false
        )
    }

    /**
     * The view is already inflated here, so requireView() in initView() succeeds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val appDB = AppDB.getInstance(requireContext())!!

        // The token is read from the user row with id 0.
        val accessToken = appDB.userDao().getAccessTokenById(0)

        val createBusinessPlanWV = requireView().findViewById<WebView>(R.id.createBusinessPlanWV)
        // For example, token "abc" gives API_BASE_URL + "businessplan?token=abc".
        createBusinessPlanWV.loadUrl(BuildConfig.API_BASE_URL + "businessplan?token=" + accessToken)
    }

}
