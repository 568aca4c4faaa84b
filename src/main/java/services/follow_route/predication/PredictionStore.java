/*
 * Keeps one shared, time-keyed collection of PredictedLocation values and answers lookups by time.
 * Keys are compared with the current wall-clock milliseconds, and each store call first drops
 * entries older than two seconds. A BiMap keeps both keys and values unique. A semaphore obtained
 * from SemaphoreRunner under the key prediction_store guards writes and the list-building reads.
 * Reads walk the keys newest first.
 */
package services.follow_route.predication;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nullable;

import services.follow_route.models.PredictedLocation;

import utils.MyLogger;
import utils.SemaphoreRunner;

public class PredictionStore {
    private static PredictionStore _instance;
    BiMap<Long, PredictedLocation> store = HashBiMap.create();
    Semaphore semaphore;

    private PredictionStore(){
        semaphore = SemaphoreRunner.getInstance().getForKey("prediction_store");
    }

    public static synchronized PredictionStore getInstance(){
        if(_instance == null){
            _instance = new PredictionStore();
        }
        return _instance;
    }

    /**
     * A null event is ignored. Pruning runs before insertion. A key or value already present
     * leaves the store unchanged, which also keeps the BiMap from rejecting a duplicate value.
     */
    public void store(long key, PredictedLocation event){
        if(event == null){
            return;
        }
        semaphore.acquireUninterruptibly();
        try {
            clean();
            if(!store.containsKey(key) && !store.containsValue(event)){
                try {
                    store.put(key, event);
                }catch (AssertionError e){
                    MyLogger.instance.log(this, e.getMessage());
                }catch (Exception e){
                    MyLogger.instance.log(this, e);
                }
            }
        } finally {
            semaphore.release();
        }
    }

    private void clean(){
        List<Long> sortedKeys = this.getSortedKeys();
        try {
            for (Long key: new ArrayList<Long>(sortedKeys)) {
                // Keys earlier than now minus 2000 ms are removed; at time 10000, key 7999 goes
                // and key 8000 stays.
                if(key < Calendar.getInstance().getTimeInMillis() - 2000){
                    if(store.containsKey(key)){
                        store.remove(key);
                    }
                }
            }
        }catch (AssertionError e){
            e.printStackTrace();
        }catch (Exception e){
            MyLogger.instance.log(this, e);
        }
    }

    /**
     * Returns the keys in descending order, newest first, by reversing the ascending list.
     */
    private List<Long> getSortedKeys(){
        List<Long> sortedKeys = new ArrayList<Long>(getReverseSortedKeys());
        Collections.reverse(sortedKeys);
        return sortedKeys;
    }

    private List<Long> getReverseSortedKeys(){
        List<Long> ordederList = new ArrayList<Long>();
        try {
            // Copies the map before taking its keys, so sorting works on a snapshot. Null keys are
            // stripped. Any failure returns the list as built so far, which may be empty.
            ordederList = new ArrayList<Long>(HashBiMap.create(store).keySet());
            ordederList.removeAll(Collections.singletonList(null));

            Collections.sort(ordederList, (a, b)->{
                return a.compareTo(b);
            });
        }catch (Exception e){
            MyLogger.instance.log(this, e);
        }

        return ordederList;
    }

    /**
     * Checks whether any key lies within 200 ms either side of the given time; key 5000 matches
     * millis from 4800 to 5200.
     */
    public boolean hasTime(long millis){
        if(size() == 0){
            return false;
        }
        List<Long> sortedKeys = getSortedKeys();

        for (Long key: new ArrayList<Long>(sortedKeys) ) {
            long diff = Math.abs(key - millis);
            if(diff <= 200){
                return true;
            }
        }
        return false;
    }

    @Nullable
    public PredictedLocation getPredictedLocation(long millis){
        List<Long> sortedKeys = getSortedKeys();
        for (Long key: new ArrayList<Long>(sortedKeys) ) {
            long diff = Math.abs(key - millis);
            if(diff <= 200){
                return store.get(key);
            }
        }
        return null;
    }

    public List<PredictedLocation> getStore(int count){
        if(store.size() == 0){
            return new ArrayList<>();
        }
        // The cap is one less than the store size. With 5 entries, a count of 10 gives the 4
        // newest and a count of 2 gives 2.
        int n = Math.min(count, this.store.size() - 1);
        return this.getStore().subList(0, n);
    }

    public List<PredictedLocation> getStore(){
        List<PredictedLocation> locations = new ArrayList<PredictedLocation>();
        if(store.size() == 0){
            return locations;
        }
        try {
            // Entries come out newest first. An interrupt while waiting for the permit returns the
            // empty list.
            this.semaphore.acquire();
            List<Long> sortedKeys = this.getSortedKeys();

            for (Long key: new ArrayList<Long>(sortedKeys) ) {
                if(store.get(key) != null) {
                    locations.add(store.get(key));
                }
            }
            semaphore.release();
            return locations;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return locations;
        }
    }

    public int size(){
        return store.size();
    }

    @Nullable
    public PredictedLocation getLastLocation(){
        if(store.size() == 0){
            return null;
        }
        try {
            semaphore.acquire();
            List<Long> sortedKeys = getSortedKeys();
            PredictedLocation location = sortedKeys.isEmpty() ? null : this.store.get(sortedKeys.get(0));
            semaphore.release();
            return location;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
