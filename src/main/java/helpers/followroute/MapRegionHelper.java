/*
 * Decides whether a map region still has to be loaded by checking it against the regions already
 * recorded as loaded. doesRegionNeedLoad only answers and notes the region. Callers must call
 * addLoadedRegion once loading is done, or the same region keeps reporting true.
 */
package helpers.followroute;

import java.util.ArrayList;
import java.util.List;

public class MapRegionHelper {
    private MapRegion lastMapRegion;
    private List<MapRegion> loadedRegions = new ArrayList<>();

    public void reset(){
        this.lastMapRegion = null;
        this.loadedRegions.clear();
    }

    public boolean doesRegionNeedLoad(MapRegion mapRegion){
        if(!regionAlreadyIncluded(mapRegion)) {
            this.lastMapRegion = mapRegion;
            return true;
        }
        return false;
    }

    public void addLoadedRegion(MapRegion mapRegion) {
        this.loadedRegions.add(mapRegion);
    }

    private boolean regionAlreadyIncluded(MapRegion mapRegion) {
        for (MapRegion loadedMapRegion: this.loadedRegions) {
            // A region counts as loaded only when one single loaded region contains it, so an
            // empty list always answers that loading is needed.
            if(loadedMapRegion.contains(mapRegion)) {
                return true;
            }
        }
        return false;
    }
}
