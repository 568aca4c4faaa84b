/*
 * Relays an external broadcast's lat and long double extras, which default to 0.0 when missing, as
 * LocationClient's mock-location broadcast, addressed to this app's own package so the
 * non-exported receiver there accepts it.
 */
package services.system.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import nl.daldalin.app.MyApplication

import utils.MyLogger

class MockLocationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val mockIntent = Intent()

        MyLogger.instance.log(this, "Receiever mock locatio receiver");
        mockIntent.action = LocationClient.MOCK_LOCATION_RECEIVER
        mockIntent.setPackage(MyApplication.instance.packageName)
        mockIntent.putExtra("lat", intent!!.getDoubleExtra("lat", 0.0))
        mockIntent.putExtra("long", intent.getDoubleExtra("long", 0.0))
        MyApplication.instance.sendBroadcast(mockIntent)
    }
}
