package nl.daldalin.app.ui.main.profile

import android.app.Application
import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import lib.handlers.ErrorService
import lib.handlers.LoadingHandler

import models.User

import nl.daldalin.app.R

import services.api.User.UserService

/**
 * Walks the user through the themes, cycle style and bike type questions, then saves the answers
 * to the profile. finished becomes true once the save succeeds.
 */
@HiltViewModel
class FinishProfileViewModel @Inject constructor(
    myApplication: Application,
    errorService: ErrorService,
    loadingHandler: LoadingHandler
) : ProfileViewModel(myApplication, errorService, loadingHandler) {

    private val questions = listOf(
        ProfileQuestion(ProfileQuestion.ProfileQuestionId.Theme, themeConfig),
        ProfileQuestion(ProfileQuestion.ProfileQuestionId.Style, cycleStyleConfig),
        ProfileQuestion(ProfileQuestion.ProfileQuestionId.Bike, bikeTypeConfig)
    )

    private var index = 0

    val question = MutableLiveData<ProfileQuestion?>()
    /**
     * Fraction of the questions answered, from 0 to 1.
     */
    val progress = MutableLiveData<Float>()
    val progressLabel = MutableLiveData<String>()
    val loading = MutableLiveData(false)
    val finished = MutableLiveData(false)

    init {
        showQuestion(0)
    }

    /**
     * Moves to the next question; after the last one the answers are saved. If saving fails, the
     * last question stays and answering it again retries the save.
     */
    fun nextQuestion() {
        if (index + 1 < questions.size) {
            showQuestion(index + 1)
        } else {
            progress.value = 1f
            saveAnswers()
        }
    }

    private fun showQuestion(position: Int) {
        index = position
        progress.value = position.toFloat() / questions.size
        progressLabel.value = myApplication.getString(R.string.profile_progress, position + 1, questions.size)
        question.value = questions[position]
    }

    private fun saveAnswers() {
        val user = user.value

        // Without a user there is nothing to store, so the questionnaire just ends.
        if (user == null) {
            finished.value = true
            return
        }

        // Stored the same way save() does: lists of values joined with commas.
        user.themes = themes.value
        user.cycleStyle = cycleStyle.value?.joinToString(",")
        user.bikeType = bikeType.value?.joinToString(",")

        loading.value = true

        userService.alterUser(user, object : UserService.IGetUser {
            override fun userRetrieved(user: User) {
                this@FinishProfileViewModel.user.postValue(user)
                loading.postValue(false)
                finished.postValue(true)
            }

            override fun failedGettingUser(ex: Exception?) {
                if (ex != null) {
                    errorService.showError(ex)
                }
                loading.postValue(false)
            }
        })
    }
}
