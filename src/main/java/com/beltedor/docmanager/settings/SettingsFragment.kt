/*
 * Shows the settings screen, copies MainActivity's display flags into its switches and dark-mode
 * icon, and writes each user change straight back to MainActivity. onCreateView inflates the
 * binding, attaches the view model and wires the help menu item. onActivityCreated runs after the
 * view exists and loads the current values before it attaches the listeners, so setting the
 * initial checked states does not write back. Back presses arrive through MainActivity's
 * backPressed LiveData.
 */
package com.beltedor.docmanager.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.beltedor.docmanager.R
import com.beltedor.docmanager.activity.MainActivity
import com.beltedor.docmanager.databinding.SettingsFragmentBinding
import com.google.android.material.appbar.MaterialToolbar

/**
 * A simple [Fragment] subclass.
 */
class SettingsFragment : Fragment() {

    private lateinit var binding: SettingsFragmentBinding
    private lateinit var viewModel: SettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)

        // Scoped to this fragment, so the same SettingsViewModel is returned across configuration
        // changes while the fragment lives.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        binding.viewModel = viewModel

        // Returns true only for the help item, which marks that click as handled; other items
        // return false and are left to default handling.
        binding.defaultToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.helpFragment -> {
                    findNavController().navigate(R.id.action_settingsFragment_to_helpFragment)
                    true
                }
                else -> false
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Found by id on the inflated view; tapping its navigation icon opens MainActivity's
        // drawer.
        val drawerToggle = requireView().findViewById<MaterialToolbar>(R.id.default_toolbar)

        val mainActivity = activity as MainActivity

        drawerToggle.setNavigationOnClickListener { mainActivity.openDrawer() }

        binding.moreInfoSwitch.isChecked = mainActivity.showInfo
        binding.hiddenFoldersSwitch.isChecked = mainActivity.showHidden
        binding.noTypeSwitch.isChecked = mainActivity.noType
        // The icon shows one of three states: indeterminate for follow-system, an empty box for
        // off and a filled box for on; any other mode value keeps the layout's own icon.
        when(mainActivity.darkMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> binding.darkModeCheck.setImageResource(R.drawable.ic_indeterminate_check_box_24px)
            AppCompatDelegate.MODE_NIGHT_NO -> binding.darkModeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_24px)
            AppCompatDelegate.MODE_NIGHT_YES -> binding.darkModeCheck.setImageResource(R.drawable.ic_check_box_24px)
        }
        binding.moreInfoSwitch.setOnCheckedChangeListener { _, isChecked ->
            mainActivity.showInfo = isChecked
        }
        binding.hiddenFoldersSwitch.setOnCheckedChangeListener { _, isChecked ->
            mainActivity.showHidden = isChecked
        }
        binding.noTypeSwitch.setOnCheckedChangeListener { _, isChecked ->
            mainActivity.noType = isChecked
        }
        // Each tap cycles the mode from NO to FOLLOW_SYSTEM to YES and back to NO, changing mode
        // and icon together; for example, starting from FOLLOW_SYSTEM, one tap sets YES and shows
        // the filled box.
        binding.darkModeCheck.setOnClickListener {
            when (mainActivity.darkMode) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                    mainActivity.darkMode = AppCompatDelegate.MODE_NIGHT_YES
                    binding.darkModeCheck.setImageResource(R.drawable.ic_check_box_24px)
                }
                AppCompatDelegate.MODE_NIGHT_NO -> {
                    mainActivity.darkMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    binding.darkModeCheck.setImageResource(R.drawable.ic_indeterminate_check_box_24px)
                }
                AppCompatDelegate.MODE_NIGHT_YES -> {
                    mainActivity.darkMode = AppCompatDelegate.MODE_NIGHT_NO
                    binding.darkModeCheck.setImageResource(R.drawable.ic_check_box_outline_blank_24px)
                }
            }
        }

        mainActivity.backPressed.observe(viewLifecycleOwner, Observer {
            if (it) {
                // With the drawer open, a back press only closes it and passes false to
                // handleBackPressed; otherwise it passes true.
                if (mainActivity.drawerIsOpen()) {
                    mainActivity.hideDrawer()
                    mainActivity.handleBackPressed(false)
                } else mainActivity.handleBackPressed(true)
            }
        })

        mainActivity.hideFolders()
    }
}
