/*
 * Wraps an Android TextToSpeech engine bound to the Google TTS package, and creates it only when
 * that package is installed. The engine's asynchronous onInit callback chooses a language, falling
 * back first to a matching voice and then to US English, and finally sets loaded. speak can run
 * before that: each call queues its text from a background coroutine that polls until loaded is
 * set or the engine is dropped. destroy clears both volatile fields, which also releases any
 * waiting speak calls.
 */
package services.system

import android.content.Context
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.text.TextUtils
import helpers.LanguageHelper
import io.sentry.Sentry
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.MyLogger

class TTSService(private val context: Context) : TextToSpeech.OnInitListener {
    /**
     * Other threads write this while speak's coroutine threads read it, hence volatile.
     */
    @Volatile
    private var tts: TextToSpeech? = null
    /**
     * Becomes true only at the end of a successful onInit, and speak's coroutines wait on it.
     */
    @Volatile
    private var loaded: Boolean = false

    companion object {
        const val COM_GOOGLE_ANDROID_TTS = "com.google.android.tts"

        /**
         * getPackageInfo throws NameNotFoundException for an uninstalled package, which becomes
         * false; a null name instead throws from the !! before any lookup.
         */
        fun isPackageInstalled(pm: PackageManager, packageName: String?): Boolean {
            return try {
                pm.getPackageInfo(packageName!!, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    interface ITTSListener {
        fun onMissingTextToSpeechLanguage()
    }

    @JvmField
    var listener: ITTSListener? = null

    init {
        initService()
    }

    /**
     * Every speak also calls this, so a device with no engine at construction keeps rechecking the
     * package and notifies whichever listener is set at that time.
     */
    private fun initService() {
        if (tts != null) {
            // Already initialized
            return
        }

        val isTTSServiceAvailable = isPackageInstalled(context.packageManager, COM_GOOGLE_ANDROID_TTS)

        if (isTTSServiceAvailable) {
            // use the Google TTS engine
            tts = TextToSpeech(context, this, COM_GOOGLE_ANDROID_TTS)
        } else {
            // no Google TTS engine available
            listener?.onMissingTextToSpeechLanguage()
            return
        }
    }

    fun speak(text: String?) {
        initService()

        if (tts == null) {
            // We can't read anything, don't even try
            return
        }

        // Each call starts its own coroutine, so the caller never blocks; texts queued before init
        // completes are spoken once loaded is set, each after its own 500 ms poll.
        CoroutineScope(Dispatchers.Default).launch {
            // wait until the engine has finished initializing, or stop waiting once it is dropped
            while (!loaded && tts != null) {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            try {
                // The text doubles as the utterance id, so it appears in the progress logs below.
                tts?.speak(text, TextToSpeech.QUEUE_ADD, null, text)
            } catch (ex: Exception) {
                MyLogger.instance.log(this, ex)
            }
        }
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            if (tts == null) {
                return
            }

            tts?.setOnUtteranceProgressListener(
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        MyLogger.instance.log(this, "TTS ON START: " + utteranceId)
                    }

                    override fun onDone(utteranceId: String) {
                        MyLogger.instance.log(this, "TTS ON DONE: " + utteranceId)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onError(utteranceId: String) {
                        MyLogger.instance.log(this, "TTS ON ERROR: " + utteranceId)
                    }
                }
            )

            val locale = LanguageHelper(context).locale;
            var ttsLang:Int = tts!!.setLanguage(locale);

            checkEngines()

            var i = 0;
            var checkedVoice = false;
            // At most four passes, with i from 0 to 3. For a missing language, pass 0 tries a
            // matching voice and pass 1 switches to Locale.US; results like LANG_COUNTRY_AVAILABLE
            // only advance i.
            while (ttsLang != TextToSpeech.LANG_AVAILABLE && i <= 3) {
                // try to fix issues with the TTS service by trying to downgrade the language to an available one
                if (ttsLang == TextToSpeech.LANG_MISSING_DATA || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Sentry.captureMessage("TextToSpeech: Language missing or not supported")
                    MyLogger.instance.log(this, "LANGUAGE NOT SUPPORTED")

                    if (!checkedVoice) {
                        // first check if there is a voice available for the current locale
                        val voice = getVoiceForLanguage(locale!!)
                        if (voice != null) {
                            tts!!.voice = voice
                            // The result is stored, so the next pass sees whether the voice worked.
                            ttsLang = tts!!.setLanguage(locale);
                        }
                        // This is set even when no voice is found, so the next failing pass goes
                        // to the English fallback.
                        checkedVoice = true;
                    } else {
                        // simply use English language as a fallback
                        ttsLang = tts!!.setLanguage(Locale.US)
                        listener?.onMissingTextToSpeechLanguage()
                    }
                }
                i++
            }
            // Set whatever the final result, so waiting speak calls proceed even without a working
            // language.
            loaded = true
        } else {
            // Clearing the engine makes waiting speak coroutines exit and makes later checkEngines
            // calls return early.
            this.tts = null
            loaded = false
            Sentry.captureMessage("TextToSpeech: Failed initializing")
            MyLogger.instance.log(this, "ERROR DURING INIT")
        }

        checkEngines();
    }

    private fun checkEngines() {
        if (tts == null) {
            return
        }

        try {
            val engines = tts!!.engines
            val enginesList = ArrayList<String>()
            for (engine in engines) {
                enginesList.add(engine.name)
            }

            Sentry.configureScope { scope ->
                scope.setTag("tts_engines", TextUtils.join(", ", enginesList))
                val voice = tts!!.voice
                if (voice != null) {
                    scope.setTag("tts_language", voice.locale.displayName)
                }
            }
        } catch (ex: Exception) {
            Sentry.captureException(ex)
        }
    }

    /**
     * Returns the first voice whose locale exactly equals the given one, so an en_US request skips
     * a voice tagged only en; returns null when there is no engine, no match or an exception.
     */
    private fun getVoiceForLanguage(language:Locale):Voice? {
        if (tts == null) {
            return null;
        }

        Sentry.captureMessage("TextToSpeech: trying to find voice for language " + language.displayName)
        try {
            val voices = tts!!.voices
            for (voice in voices) {
                if (voice.locale == language) {
                    return voice
                }
            }
        } catch (ex: Exception) {
            Sentry.captureException(ex)
        }
        return null;
    }

    /**
     * Shutdown errors are logged and the fields are cleared regardless; a later speak rebuilds the
     * engine through initService.
     */
    fun destroy() {
        try {
            tts?.shutdown()
        } catch (ex: Exception) {
            MyLogger.instance.log(this, ex)
        }
        tts = null
        loaded = false
    }
}
