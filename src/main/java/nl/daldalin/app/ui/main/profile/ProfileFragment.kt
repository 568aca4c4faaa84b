/*
 * Shows the signed-in user's profile and settings, and writes edits back through ProfileViewModel.
 * onCreateView ties each LiveData of the view model to its input, so every emission rewrites that
 * field. Clicks, bottom sheets, the year picker and the text-input callbacks set view-model values
 * and call save(). Avatar changes go through an action sheet to either the system photo picker or
 * the camera; either result is opened as a stream and handed to setAvatarFromInputStream on the IO
 * dispatcher. A broadcast receiver, registered in onStart and removed in onStop, and the login and
 * register callbacks reload the view model when the user's state changes.
 */
package nl.daldalin.app.ui.main.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import java.io.File
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.handlers.ErrorService
import lib.handlers.RequireAuthHandler
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentProfileBinding
import nl.daldalin.app.ui.controls.profile.ProfileHeaderView
import nl.daldalin.app.ui.controls.profile.SimpleSectionedListLayout
import nl.daldalin.app.ui.controls.profile.preferences.ProfileInputView
import nl.daldalin.app.ui.controls.sheets.ActionSheetDialog
import nl.daldalin.app.ui.controls.sheets.IOnOptionSelected
import nl.daldalin.app.ui.controls.sheets.SheetOption
import nl.daldalin.app.ui.controls.sheets.SingleSelectBottomSheet
import nl.daldalin.app.ui.controls.sheets.ThemeSelectBottomSheet
import nl.daldalin.app.ui.controls.views.dialogs.PickerViewDialog
import nl.daldalin.app.ui.main.more.MoreActionHandler
import objects.MenuItem
import utils.MyLogger

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment(), ProfileInputView.IOnChangeListener {

    var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout or after onDestroy has cleared
     * it; callbacks that may run without a view use _binding instead.
     */
    val binding get() = _binding!!
    val viewModel: ProfileViewModel by viewModels()
    @Inject
    lateinit var authHandler : RequireAuthHandler
    @Inject
    lateinit var errorService: ErrorService
    /**
     * Set by requestCameraItem just before the camera is launched and read in the takePicture
     * callback, whose result carries only a success flag, not the location.
     */
    var takePictureUri : Uri? = null

    /**
     * True while the next checkbox change is expected to come from the newsletter observer rather
     * than the user; see the checkbox listener in onCreateView.
     */
    private var firstCheckEvent = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Title = R.string.tab_profile
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentProfileBinding.inflate(layoutInflater, container, false)
        savedInstanceState?.let {
            // This key must match the one written in onSaveInstanceState.
            val y = it.getInt("ScrollY")
            binding.scrollView.scrollY = y
        }
        // getParentContainer() is asserted non-null here, so the fragment's container must be
        // available when the view is created.
        moreHandler.activity = getParentContainer()!!
        moreHandler.parentFragmentManager = parentFragmentManager
        // Both menu lists are refilled on every emission; the loadItems call below and the
        // repeated call in the user observer drive these.
        viewModel.menuItemsA.observe(viewLifecycleOwner){
            binding.listViewA.setup(it)
        }
        viewModel.menuItemsB.observe(viewLifecycleOwner){
            binding.listViewB.setup(it)
        }
        viewModel.loadItems(requireContext())
        binding.listViewA.listener = (object : SimpleSectionedListLayout.IOnRowClick{

          override fun onRowClick(item: MenuItem) {
                handleRowclick(item)
            }
        })
        binding.listViewB.listener = (object : SimpleSectionedListLayout.IOnRowClick{

            override fun onRowClick(item: MenuItem) {
                handleRowclick(item)
            }
        })
        binding.profileHeaderview.binding.loginButton.setOnClickListener {
            authHandler.showLoginProcedure(onLogin)
        }
        binding.profileHeaderview.binding.registerButton.setOnClickListener {
            authHandler.showRegisterProcedure(onLogin)
        }

        viewModel.user.observe(viewLifecycleOwner){
            // A null user means logged out: the preference inputs are hidden, and the menu lists
            // and header are rebuilt for that state.
            binding.preferencesContainer.visibility = if(it == null) View.GONE else View.VISIBLE
            // show logged in / logged out state
            viewModel.loadItems(requireContext())
            binding.profileHeaderview.setup(it)
            // A null user and a user without a running purchase both show the freemium label.
            if(it?.hasRunningIAP() == true){
                binding.membershipInput.setText(requireContext().getString(R.string.account_type_premium))
            } else {
                binding.membershipInput.setText(requireContext().getString(R.string.account_type_freemium))
            }
        }
        viewModel.newAvatar.observe(viewLifecycleOwner){
            binding.profileHeaderview.setAvatar(it)
        }
        viewModel.firstName.observe(viewLifecycleOwner){
            binding.firstNameInput.setText(it)
        }
        viewModel.lastName.observe(viewLifecycleOwner){
            binding.lastNameInput.setText(it)
        }
        viewModel.email.observe(viewLifecycleOwner){
            binding.emailInput.setText(it)
        }
        viewModel.bikeType.observe(viewLifecycleOwner){
            // Shows the label of every config option whose value the stored list contains, one per
            // line. For example, a list holding two option values gives both labels, separated by
            // a comma and a line break, and a null list gives an empty field.
            binding.bicyleInput.setText(viewModel.bikeTypeConfig.options.filter {
                viewModel.bikeType.value?.contains(it.value) ?: false
            }.map { option ->
                getString(option.label)
            }.joinToString(",\n"))
        }
        viewModel.birthyear.observe(viewLifecycleOwner){
            binding.birthyearInput.setText(it)
        }
        viewModel.themes.observe(viewLifecycleOwner){
            // Shows the stored theme values joined as they are, not mapped to labels as the bike
            // and style fields are; a null list sets null text.
            binding.themeInput.setText(it?.joinToString(",\n"))
        }
        viewModel.newsletter.observe(viewLifecycleOwner){
            // Only a restore that flips the box fires a change event, so only then is one skipped.
            firstCheckEvent = binding.newsletterCheckbox.isChecked != it
            binding.newsletterCheckbox.isChecked = it
        }
        viewModel.cycleStyle.observe(viewLifecycleOwner){
            binding.cycleStyleInput.setText(viewModel.cycleStyleConfig.options.filter {
                viewModel.cycleStyle.value?.contains(it.value) ?: false
            }.map { option ->
                getString(option.label)
            }.joinToString(",\n"))
        }

        // A change that comes from the newsletter observer restoring the saved value is skipped;
        // only changes made by the user trigger a save.
        binding.newsletterCheckbox.setOnCheckedChangeListener { _, _ ->
            if(firstCheckEvent == false){
               onChange(null, "")
            }
            firstCheckEvent = false
        }

        binding.profileHeaderview.handler = (object: ProfileHeaderView.IEditHandler{
            override fun requestNewImage() {
               // Avatar editing is ignored while no user is logged in.
               if(viewModel.user.value == null){
                   return
               }
               this@ProfileFragment.requestNewImage()
            }
        })

        binding.cycleStyleInput.setOnClickListener {

            val bottom = SingleSelectBottomSheet()
            bottom.setConfig(viewModel.cycleStyleConfig)
            // Preselects the options whose values are in the current list, so the sheet opens
            // showing the saved choice.
            bottom.setSelected(
                ArrayList(viewModel.cycleStyleConfig.options.filter {
                viewModel.cycleStyle.value?.contains(it.value) ?: false
            }))
            bottom.setListener(object : IOnOptionSelected{

                override fun onSelect(option: List<SheetOption>?) {
                    // A null selection stores null. save() runs right away rather than through
                    // onChange, so the text inputs are not copied on this path.
                    viewModel.cycleStyle.value = option?.map { it.value }
                    viewModel.save()
                }
            })
            bottom.show(parentFragmentManager,"start_message")
        }
        // This observer is registered after the one above, so on each bikeType change it runs
        // second. Only when an option's value equals the whole stored value does it replace the
        // joined text with that single label.
        viewModel.bikeType.observe(viewLifecycleOwner){
            viewModel.bikeTypeConfig.options.firstOrNull{ it.value.equals(viewModel.bikeType.value) }?.let {
                binding.bicyleInput.setText(getString(it.label))
            }
        }
        binding.membershipInput.setOnClickListener {
            // navigationUtil comes from the base class; tapping membership opens subscription
            // management whatever the account type.
            navigationUtil.navigateToFragment(R.id.manageSubscriptionsFragment, findNavController())
        }
        binding.bicyleInput.setOnClickListener {
            val bottom = SingleSelectBottomSheet()
            bottom.setConfig(viewModel.bikeTypeConfig)
            bottom.setSelected(ArrayList(viewModel.bikeTypeConfig.options.filter {
                viewModel.bikeType.value?.contains(it.value) ?: false
            }))
            bottom.setListener(object : IOnOptionSelected{

                override fun onSelect(option: List<SheetOption>?) {
                    viewModel.bikeType.value = option?.map { it.value }
                    viewModel.save()
                }
            })
            bottom.show(parentFragmentManager,"start_message")
        }
        binding.themeInput.setOnClickListener {

            val bottom = ThemeSelectBottomSheet()
            bottom.setConfig(viewModel.themeConfig)
            bottom.setSelected(viewModel.themeConfig.options.filter {
                viewModel.themes.value?.contains(it.value) ?: false
            })
            bottom.setListener(object : ThemeSelectBottomSheet.IOnOptionSelected{

                override fun onSelect(option: List<SheetOption>?) {
                    viewModel.themes.value = option?.map { it.value }
                    viewModel.save()
                }
            })
            bottom.show(parentFragmentManager,"start_message")
        }
        // The four text inputs report edits through onChange and focus changes through onFocus
        // below.
        binding.firstNameInput.listener = this
        binding.lastNameInput.listener = this
        binding.emailInput.listener = this
        binding.birthyearInput.listener = this
        return binding.root
    }

    @Inject
    lateinit var moreHandler: MoreActionHandler

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started. A null uri, as when the picker is dismissed, does nothing;
     * otherwise the stream is opened on the calling thread and read by the view model on the IO
     * dispatcher.
     */
    val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let {
            context?.contentResolver?.openInputStream(uri)?.let {
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.setAvatarFromInputStream(it, uri)
                }
            }
        }
    }
    /**
     * Reloads the profile whenever the auth handler broadcasts USER_STATE_DID_CHANGE; it receives
     * only while registered, between onStart and onStop.
     */
    private val userStateChangeBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.reload(context)
        }
    }

    /**
     * Passed to both the login and the register procedure; either outcome reloads the view model
     * so the observers above refresh the header, lists and inputs.
     */
    val onLogin = object: RequireAuthHandler.IUserIsLoggedIn{
        override fun loggedIn() {
                    viewModel.reload(requireContext())
        }

        override fun userIsAlreadyPremium() {
                viewModel.reload(requireContext())
        }

    }

    /**
     * After the user grants camera access, requestCameraItem is called again and now passes its
     * permission check; a denial does nothing.
     */
    val caneraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                requestCameraItem()
            }
        }
    /**
     * Proceeds only when takePictureUri was set and a File built from its path exists; otherwise
     * the path is logged and nothing changes.
     */
    val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            takePictureUri?.let {
                val file = File(it.path ?: "")
                if (file.exists() == false) {
                    MyLogger.instance.log(this, "File does not exist at path: ${it.path}")
                    return@let
                }
                context?.contentResolver?.openInputStream(it)
                    ?.let { stream ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            viewModel.setAvatarFromInputStream(stream, it)
                        }
                    }

            }

        }


    /**
     * The row's tag chooses the action in MoreActionHandler, which is given this fragment's nav
     * controller.
     */
    private fun handleRowclick(item: MenuItem){
        MyLogger.instance.log(this, "handleRowClick ${item.label} tag: ${item.tag}")
        moreHandler.handleAction(item.tag, findNavController())

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses _binding because the state can be saved after the view is gone, in which case no
        // scroll position is stored.
        _binding?.scrollView?.let { outState.putInt("ScrollY", it.scrollY) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the initial flag for the next view; the newsletter observer recomputes it on
        // its first emission anyway.
        firstCheckEvent = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is kept until the fragment itself is destroyed, not only its view.
        _binding = null
    }

    override fun onChange(v: View?, value: String) {
        // Copies all four text fields and the newsletter box into the view model, so any single
        // edit saves the whole form. The arguments are not read, which is why the checkbox
        // listener can pass null and an empty string. The copy runs on the main thread, where the
        // views live, and only save() moves to IO.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.firstName.value = binding.firstNameInput.text.toString()
            viewModel.lastName.value = binding.lastNameInput.text.toString()
            viewModel.email.value = binding.emailInput.text.toString()
            viewModel.birthyear.value = binding.birthyearInput.text.toString()
            viewModel.newsletter.value = binding.newsletterCheckbox.isChecked

            withContext(Dispatchers.IO) {
                viewModel.save()
            }
        }
    }

    override fun onStart() {
        // Paired with the unregister in onStop, so the receiver listens only while the fragment is
        // started.
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example after registerReceiver failed; that case is caught and only printed.
        try {
            if (context != null) {
                context?.unregisterReceiver(userStateChangeBroadcastReceiver)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(RequireAuthHandler.USER_STATE_DID_CHANGE)
        // Failures are reported to Sentry and logged but not rethrown, so the fragment keeps
        // running without live user-state updates.
        try {
            ContextCompat.registerReceiver(requireContext(),
                userStateChangeBroadcastReceiver,
                filter,
                ContextCompat.RECEIVER_EXPORTED
            )
        } catch (e: Exception) {
            Sentry.captureException(e)
            MyLogger.instance.log(this, e)
        }
    }

    override fun onFocus(v: View?, hasFocus: Boolean) {
        // Only the birth-year input opens a picker, and only when it gains focus; focus changes on
        // other inputs are ignored.
        if(v == binding.birthyearInput && hasFocus){
            val picker = PickerViewDialog()
            picker.selected = viewModel.birthyear.value

            picker.items = generateYearsList()
            // Choosing a year stores it and saves immediately, and the birthyear observer then
            // shows the new value.
            picker.onSelect = ({ selectedYear ->
                viewModel.birthyear.value = selectedYear
                viewModel.save()
            })
            picker.show(parentFragmentManager, "start_message")
            // Clears focus from the inner edit text so that a later tap gains focus again and
            // opens the picker once more.
            binding.birthyearInput.binding.editText.clearFocus()

        }
    }

    private fun generateYearsList(): List<String> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Years run from 120 before the current year up to the current year, oldest first: for a
        // current year Y that is 121 strings, from Y-120 to Y.
        val startYear = currentYear - 120
        return (startYear..currentYear).map { it.toString() }
    }

    private fun requestNewImage(){
        val dialog = ActionSheetDialog()
        // Each option starts its flow and then dismisses the sheet.
        dialog.addOption(R.drawable.camera, getString(R.string.avatar_option_camera)) {
            requestCameraItem()
            dialog.dismiss()
        }
        dialog.addOption(R.drawable.photo, getString(R.string.avatar_option_library)) {
            requestLibraryItem()
            dialog.dismiss()
        }
        dialog.show(
            parentFragmentManager,
            "avatar-dialog"
        )
    }

    fun requestLibraryItem(){
        // Restricts the system picker to images; the result arrives in pickMedia.
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun requestCameraItem(){
        val permission = android.Manifest.permission.CAMERA
        // Without camera permission, this requests it and returns; the permission launcher calls
        // this method again if access is granted.
        if(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            caneraPermissionLauncher.launch(permission)
            return
    }
        // File the camera app writes the picture to
       try {
           // The file has a fixed name in app-private storage, so each new photo replaces the
           // previous one.
           val outputFile = File(requireContext().filesDir.path, "cameraPic")

           // The authority must match a FileProvider declared as the package name plus
           // ".provider". getUriForFile throws if it does not, or if the file lies outside the
           // provider's configured paths, and that error is shown through errorService.
           val uri = FileProvider.getUriForFile(
               requireContext(),
               requireContext().applicationContext.packageName + ".provider",
               outputFile
           )
           takePictureUri = uri
           takePicture.launch(uri)
           return
       } catch (ex: Exception){
           errorService.showError(ex)
       }


    }
}
