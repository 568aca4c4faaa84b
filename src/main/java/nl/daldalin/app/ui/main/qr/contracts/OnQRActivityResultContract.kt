package nl.daldalin.app.ui.main.qr.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import nl.daldalin.app.ui.main.qr.QRScannerActivity

/**
 * Opens QRScannerActivity. The result is the scanned route id, which the scanner returns as the
 * result data with RESULT_OK; a closed scanner gives null.
 */
class OnQRActivityResultContract : ActivityResultContract<Unit, String?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, QRScannerActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.dataString
    }
}
