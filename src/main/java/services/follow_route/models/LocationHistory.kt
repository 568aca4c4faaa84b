/*
 * Keeps a shared, bounded list of recent GPS fixes, holding at most ten with the oldest first, and
 * answers questions about them. Each fix passes through update. Update rejects duplicates and
 * jumps of more than 60 m within ten seconds, unless too many fixes in a row were rejected. It
 * then appends the fix and trims the oldest entry. Readers take snapshots through getHistory, or
 * ask for the newest fix, the second-newest fix, or the gap between fix timestamps. Writes go
 * through a synchronized wrapper around the deque, while some reads use the deque directly.
 */
package services.follow_route.models

import android.location.Location
import android.os.Build

import config.AppConfig

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.concurrent.Semaphore

import kotlin.math.abs

import lib.gps.CSVLocationClient
import lib.maps.LatLng

import nl.daldalin.app.BuildConfig

import utils.ConverterUtil
import utils.LocationUtil
import utils.MyLogger
import utils.SemaphoreRunner

class LocationHistory private constructor(){

    private val _history = ArrayDeque<Location>(10);
    /**
     * Collections.synchronizedList writes through to _history, so both names see the same entries;
     * its lock is the one held in getHistory and historyContainsCoordinates.
     */
    private val synchronizedList = Collections.synchronizedList(_history)

    fun update(location:Location?) {
        try {

            if(location!=null){

                val isAddable = isValidUpdate(location);

                // Rejected fixes are dropped and nothing is stored for them.
                if(!isAddable)return

                synchronizedList.add(location)

                if(enableLogging)MyLogger.instance.log(this,logLocation(location))

                // Trimming after the add keeps the size at most ten: the eleventh add drops the
                // oldest entry, leaving ten.
                if(synchronizedList.size>10){
                    cleanHistory()
                }
            }

        }catch(e:AssertionError){
          // Failures are printed and logged but not rethrown, so callers of update never see them.
          e.printStackTrace()
          MyLogger.instance.log(this,e.message)
        }catch(e:Exception){
            e.printStackTrace()
            MyLogger.instance.log(this,e)
        }
    }


    /**
     * Returns the CSV client's virtual clock when CSV playback is configured and active, otherwise
     * the device clock in milliseconds.
     */
    fun getCurrentTime():Long {
        if(AppConfig.CSV_LOCATION && CSVLocationClient.getInstance().isActive()){
            return CSVLocationClient.getInstance().getVirtualTime();
        }
        return System.currentTimeMillis();
    }

    fun getUpdateInterval():Long {
        // -1 means there are too few fixes to measure any interval.
        if(size() < 2)return -1;

        val differences = mutableListOf<Long>()

        val _arr = _history.toList()
        // Pairs each fix with the next: timestamps 1000, 2000 and 4000 give differences 1000 and
        // 2000, which go to calculateAverageLong.
        for(i in 0 .. _arr.size - 2){
            val item = _arr[i];
            val nextItem = _arr[i + 1]
            if(item != null && nextItem != null){
                differences.add(abs(nextItem.time - item.time));
            }
        }

        return ConverterUtil.calculateAverageLong(differences);
    }

    /**
     * Counts consecutive rejected fixes; it is reset to zero only when a fix passes validation on
     * its own.
     */
    private var validation_fails = 0;

    private val MAX_VALIDATION_FAILS_BEFORE_FORCE = 5

    /**
     * Rejects a fix that duplicates a stored one, or that lies more than 60 m from the newest
     * stored fix while that fix is under ten seconds old by the wall clock.
     */
    private fun isValidUpdate(location:Location):Boolean {
        var isValid = true;


        if(historyContainsCoordinates(location)){
            if(enableLogging)MyLogger.instance.log(this,"❌ update invalid cos duplicate")
            isValid = false;
        }


        // make sure the new location is not an impossible jump from the last one
        val lastLocation = this.getLastLocation()
        val lastLocationTime = getTimeForLocation(lastLocation)
        var distance = 0f;
        // The !! is reached only when lastLocation is non-null, so its time is set. The age is
        // measured with Date(), not getCurrentTime. If the last fix is older than 10 s, distance
        // stays 0 and any jump is allowed.
        if(lastLocation != null && (abs(Date().time - lastLocationTime!!)) < 1000 * 10){
            distance = lastLocation.distanceTo(location);
        }

        if(lastLocation != null && distance > 60) {
            if (enableLogging) MyLogger.instance.log(this, "❌ Update invalid cos " + distance + " > 60")

            isValid = false;
        }

        if(!isValid){
            validation_fails++

            if(enableLogging)MyLogger.instance.log(this,"Locatio history update failed: " + validation_fails + " times")

            // Rejections 1 to 5 return false, and the sixth returns true because the count is then
            // 6. The count is not reset here, so later invalid fixes are also accepted until a
            // valid one resets it.
            if(validation_fails > MAX_VALIDATION_FAILS_BEFORE_FORCE)return true
            return isValid;
        }

        validation_fails = 0

        return isValid;
    }

    /**
     * Always false, so every log call guarded by it is skipped.
     */
    private val enableLogging: Boolean
        get() = false

    private fun isExpludedLocation(location:Location):Boolean {

        if(!BuildConfig.DEBUG)return false;

        val forbbidenLocations = listOf(
            LocationUtil.from(52.5143157, 6.1195729),
            LocationUtil.from(52.961256, 5.908713));

        var result = false;

        forbbidenLocations.forEach { point ->
            if(point.distanceTo(location) < 100)result = true
        }

        return result;
    }

    private fun historyContainsCoordinates(location:Location):Boolean{

        if(_history.contains(location)){
            if(enableLogging)MyLogger.instance.log(this,"😠 duplicate instance")
            return true;
        }

        synchronized(synchronizedList){

            // Iterates a copy taken while holding the list lock. Any stored fix exactly 0 m away
            // counts as a duplicate; an entry whose distance call throws is logged and skipped.
            for(item in synchronizedList.toMutableList()){
                item?.let {
                    try {

                        if(item.distanceTo(location) == 0f){
                            if(enableLogging)MyLogger.instance.log(this,"😠 duplicate distance " + item.distanceTo(location))
                            return true
                        }
                    } catch(e:Exception){
                        MyLogger.instance.log(this,e)
                    }
                }

            }


        }

        return false;
    }

    /**
     * Returns empty when fewer than number_of_results fixes are stored; otherwise returns at most
     * the newest three, whatever the requested number. For example, 7 stored with a request for 3
     * gives entries 5 to 7.
     */
    fun getHistory(number_of_results:Int):List<Location> {

        if(synchronizedList.size == 0)return emptyList();
        if(synchronizedList.size < number_of_results)return emptyList();
        try{
            val history_arr = getHistory();
            // Non destructive way
            val subArr = history_arr;

            val len = subArr.size;

            if(len >= 3){
                // subList is a view over the fresh copy from getHistory(), so later updates do not
                // change it.
                return subArr.subList(len - 3,len);
            }
            return subArr;
        }catch(e:Exception){
            MyLogger.instance.log(this,e)
        }
        return emptyList();
    }

    fun getHistory():List<Location> {
        synchronized(synchronizedList) {
            // Copying under the lock gives callers a snapshot they can iterate while update keeps
            // writing.
            return ArrayList(synchronizedList);
        }
    }

    fun getTimeForLocation(location:Location?):Long? {
        if(location != null){
            val t = location.time
            return t;
        }
        return null
    }

    // drop the oldest entry
    private fun cleanHistory() {
        // List.removeFirst exists on the platform only from this API level; removeAt(0) removes
        // the same oldest entry on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            synchronizedList.removeFirst()
        } else {
            synchronizedList.removeAt(0)
        }
    }

    fun logHistory() {
        MyLogger.instance.log(this,"START LOGGING HISTORY: ---------------------------------------")
        var prev:Location? = null;
        for(item in _history){
            if(item == null){
                MyLogger.instance.log(this,"LOCATION IS NULL")
                continue;
            }


            // Each line shows the fix time as HH:mm:ss - SSS and its coordinates. After the first
            // entry, it also shows the distance in metres from the previous fix.
            var logstring = "[" + SimpleDateFormat("HH:mm:ss - SSS").format(Date(item.time)) + "] Location: " + logLocation(item)
            prev?.let {
                logstring += " distance from prev: " + prev!!.distanceTo(item)
            }

            MyLogger.instance.log(this,logstring)
            prev = item
        }

        MyLogger.instance.log(this,"END LOGGING HISTORY: ---------------------------------------")
    }

    fun clearHistory() {
        try {
            _history.clear()
        } catch(e:Exception) {
            e.printStackTrace()
        }
    semaphore.release()
    }

    fun size():Int {
        return _history.size
    }
    companion object {
        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var _instance:LocationHistory? = null;
        @JvmStatic
        fun getInstance(): LocationHistory {
            if(_instance == null)_instance = LocationHistory()
            return _instance!!
        }
    }

    /**
     * Formats as "latitude, longitude"; null gives an empty string.
     */
    public fun logLocation(location:Location?):String {
        if(location == null)return "";

        return location!!.getLatitude().toString() + ", " + location!!.getLongitude().toString();
    }
    fun logLocation(location:LatLng?):String {
        if(location == null)return "";
        return location.latitude.toString() + ", " + location.longitude.toString();
    }

    fun getLastLocation(): Location? {
        // update appends to the end, so last() is the newest fix.
        if(_history.size > 0)return _history.last();
        return null;
    }

    // Penultimate means one before last
    fun getPenultimateLocation(): Location? {
        if(_history.size < 2)return null;

        try{
            // Index size - 2 is the fix stored just before the newest.
            val location = _history.get(_history.size - 2)
            semaphore.release()
            return location;
        }catch(e:Exception){
            semaphore.release()
            e.printStackTrace()
        }
        return null;
    }

    var semaphore: Semaphore = SemaphoreRunner.getInstance().getForKey("location_history");


}
