/*
 * Shows the help layout with the navigation drawer disabled, and re-enables the drawer before
 * passing back navigation to MainActivity, whether the user presses back or taps the toolbar's
 * navigation icon.
 */
package com.beltedor.docmanager.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.HelpFragmentBinding

/**
 * A simple fragment with help
 */
class HelpFragment : Fragment() {

    private lateinit var binding: HelpFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.help_fragment, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val mainActivity = activity as MainActivity

        // The drawer stays disabled while help is shown, so both exit paths below must turn it
        // back on.
        mainActivity.disableDrawer()
        // The observer is tied to the view lifecycle, so it stops when this view is destroyed; it
        // acts only on a true value.
        mainActivity.backPressed.observe(viewLifecycleOwner, Observer {
            if (it) {
                mainActivity.enableDrawer()
                mainActivity.handleBackPressed(true)
            }
        })
        binding.defaultToolbar.setNavigationOnClickListener {
            mainActivity.enableDrawer()
            mainActivity.handleBackPressed(true)
        }
    }
}
