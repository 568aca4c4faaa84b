/*
 * Shows a full-screen dialog that walks the user through profile questions supplied by
 * FinishProfileViewModel. It observes the view model's progress, label, loading, finished and
 * question values. Each new question swaps a child question fragment into the container. That
 * child's selection is written back to the view model, and nextQuestion is called to advance. When
 * finished turns true, callback runs and the dialog dismisses itself, so callback must be set
 * before then.
 */
package nl.daldalin.app.ui.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentFinishProfileBinding
import nl.daldalin.app.ui.controls.sheets.IOnOptionSelected
import nl.daldalin.app.ui.controls.sheets.SheetOption
import nl.daldalin.app.ui.controls.sheets.ThemeSelectBottomSheet
import nl.daldalin.app.ui.controls.views.loading.LoaderView
import nl.daldalin.app.ui.main.profile.questions.SingleSelectQuestionFragment
import nl.daldalin.app.ui.main.profile.questions.ThemeSelectQuestionFragment

@AndroidEntryPoint
class FinishProfileFragment : Hilt_FinishProfileFragment() {

    /**
     * Invoked just before dismiss on each true emission of finished; when null, nothing is
     * notified.
     */
    var callback: (() -> Unit)? = null

    var _binding: FragmentFinishProfileBinding? = null
    /**
     * Throws if read while _binding is null, so it is usable only after onCreateView has inflated
     * the layout.
     */
    val binding get() = _binding!!

    val viewModel: FinishProfileViewModel by viewModels()
    private var loaderView: LoaderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default dialog frame and applies the popup overlay theme; onStart then sizes
        // the window.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_PopupOverlay)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFinishProfileBinding.inflate(inflater, container, false)
        // The loader is attached to the root view so the loading observer below can show and hide
        // it over the questions.
        loaderView =  LoaderView(requireActivity(), binding.root)

        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressView.setProgress(it)
        }

        viewModel.progressLabel.observe(viewLifecycleOwner) {
            binding.progressTextView.text = it
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                loaderView?.display()
            } else {
                loaderView?.hide()
            }
        }

        // False emissions are ignored, so only a true value closes the dialog.
        viewModel.finished.observe(viewLifecycleOwner) {
            if (it) {
                callback?.invoke()
                dismiss()
            }
        }

        // Null questions are skipped, leaving the current child fragment on screen.
        viewModel.question.observe(viewLifecycleOwner) {
            it?.let { question ->
                loadQuestion(question)
            }
        }

        return binding.root
    }

    private fun loadQuestion(question: ProfileQuestion) {
        // Theme gets its own fragment and listener type; every other id shares the single-select
        // fragment.
        when (question.id) {
            ProfileQuestion.ProfileQuestionId.Theme -> {
                val fragment = ThemeSelectQuestionFragment()
                fragment.listener = (object: ThemeSelectBottomSheet.IOnOptionSelected {
                    override fun onSelect(options: List<SheetOption>?) {
                        viewModel.themes.value = options?.map { it.value }
                        viewModel.nextQuestion()
                    }
                })
                // Preselects options whose value is already in themes, so a revisited question
                // shows earlier answers, e.g. themes ["a"] with options a and b preselects only a.
                val selected: List<SheetOption> = viewModel.themeConfig.options
                    .filter { viewModel.themes.value?.contains(it.value) == true }
                fragment.selected = selected
                fragment.config = viewModel.themeConfig

                val fragmentTransaction = childFragmentManager.beginTransaction()
                // replace removes the previous question fragment, so the container holds one
                // question at a time.
                fragmentTransaction.replace(R.id.questionContainer, fragment)
                fragmentTransaction.commit()
            }
            else -> {
                val fragment = SingleSelectQuestionFragment()
                fragment.listener = (object: IOnOptionSelected {
                    override fun onSelect(option: List<SheetOption>?) {
                        // Uses the question captured when this listener was built; any id other
                        // than Style stores its answer in bikeType.
                        when (question.id) {
                            ProfileQuestion.ProfileQuestionId.Style -> { viewModel.cycleStyle.value = option?.map { it.value } }
                            else -> { viewModel.bikeType.value = option?.map { it.value } }
                        }
                        viewModel.nextQuestion()
                    }
                })
                fragment.config = question.config

                val selected: List<SheetOption> = when (question.id) {
                    ProfileQuestion.ProfileQuestionId.Style -> { viewModel.cycleStyleConfig.options.filter { viewModel.cycleStyle.value?.contains(it.value) == true } }
                    else -> { viewModel.bikeTypeConfig.options.filter { viewModel.bikeType.value?.contains(it.value) == true } }
                }

                fragment.selected = ArrayList(selected)

                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.questionContainer, fragment)
                fragmentTransaction.commit()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog window exists, and stretches it to fill the
        // screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
