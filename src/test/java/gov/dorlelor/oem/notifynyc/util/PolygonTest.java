/*
 * Loads the polygon resource through ApplicationModule's proxy provider methods and checks both
 * the loaded areas and the point-in-polygon test against them. One module on the Robolectric
 * application builds the loader and the boundary util for each test instance, and the polygon map
 * is built from that loader. The second test runs known points through every ring of every polygon
 * via containing, which also asserts that the two isWithinMap overloads agree on each ring.
 */
package gov.dorlelor.oem.notifynyc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.data.model.Polygon;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideJsonResourceReaderFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidePolygonMapFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidePolygonResourceLoaderFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidesGeoBoundaryUtilFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The polygons of res/raw/allnycpolygon.json and the point-in-polygon test, wired as the
 * application component wires them (ApplicationComponent does not expose them itself).
 */
@RunWith(RobolectricTestRunner.class)
public class PolygonTest {

    private final ApplicationModule mModule =
            new ApplicationModule((NotifyNYCApplication) RuntimeEnvironment.getApplication());
    /**
     * The loader gets its reader from the same module's provider, so the real raw resource is
     * parsed rather than a fake.
     */
    private final PolygonResourceLoader mLoader = ApplicationModule_ProvidePolygonResourceLoaderFactory
            .proxyProvidePolygonResourceLoader(mModule,
                    ApplicationModule_ProvideJsonResourceReaderFactory.proxyProvideJsonResourceReader(mModule));
    private final GeoBoundaryUtil mGeoBoundaryUtil =
            ApplicationModule_ProvidesGeoBoundaryUtilFactory.proxyProvidesGeoBoundaryUtil(mModule);

    @Test
    public void polygonMapHoldsEveryAreaOfTheResource() {
        PolygonMap map = ApplicationModule_ProvidePolygonMapFactory.proxyProvidePolygonMap(mModule, mLoader);
        // The keys go through a TreeSet so the check does not depend on the map's iteration order.
        assertEquals("[Bronx, Brooklyn, ConeyIslandBeach, EastRiver, JamaicaBay, Manhattan, NYC, "
                + "Queens, RockawayBeach, StatenIsland]", new TreeSet<>(map.getPolygonMap().keySet()).toString());
        // get(0) is the first ring of the NYC area, which has 12 points and starts at the point
        // checked next.
        assertEquals(12, map.getPolygonCoordinates("NYC").get(0).size());
        assertEquals(new LatLng(40.4960, -74.2560), map.getPolygonCoordinates("NYC").get(0).get(0));
        assertEquals(new LatLng(40.6150, -73.8350), map.getPolygonCoordinatePoint("JamaicaBay"));
        // An unknown area name gives null from both lookups rather than throwing.
        assertNull(map.getPolygonCoordinates("Atlantis"));
        assertNull(map.getPolygonCoordinatePoint("Atlantis"));
    }

    @Test
    public void pointsFallInTheirPolygonsOnly() {
        // a saved address in Brooklyn, in Manhattan, in Newark, and one in the city's bounding box
        // that lies outside its outline (in the Long Island Sound, east of the Bronx)
        assertEquals("[Brooklyn, NYC]", containing(40.65, -73.94));
        assertEquals("[Manhattan, NYC]", containing(40.7580, -73.9855));
        // Newark lies outside every ring, so the set is empty, not just missing NYC.
        assertEquals("[]", containing(40.7357, -74.1724));
        assertEquals("[]", containing(40.89, -73.70));
        // This point lies outside every ring yet passes isWithinCityBoundaries, so that method
        // tests a wider area than the outlines; the point at 40.95 lies beyond even that.
        assertTrue(mGeoBoundaryUtil.isWithinCityBoundaries(40.89, -73.70));
        assertFalse(mGeoBoundaryUtil.isWithinCityBoundaries(40.95, -73.80));
    }

    /**
     * Names of the polygons holding the point, tested as the saved-address screen (ArrayList
     * rings) and the map (List of points) do: longitude first.
     */
    private String containing(double latitude, double longitude) {
        TreeSet<String> names = new TreeSet<>();
        for (Polygon polygon : mLoader.polygonFromJson()) {
            for (ArrayList<LatLng> ring : polygon.getCoordinates()) {
                // Holding the ring in a List variable binds the next call to the List overload
                // rather than the ArrayList one, so both paths run on the same points.
                List<LatLng> points = ring;
                // Longitude goes before latitude, as isWithinMap takes them; swapping them would
                // test a different point.
                boolean inRing = mGeoBoundaryUtil.isWithinMap(ring, longitude, latitude);
                // The polygon name is the failure message, so a disagreement between the overloads
                // names its area.
                assertEquals(polygon.getName(), inRing, mGeoBoundaryUtil.isWithinMap(points, longitude, latitude));
                if (inRing) {
                    // A name is kept once even if several of its rings hold the point, and the
                    // TreeSet sorts the names so expected strings like [Brooklyn, NYC] stay
                    // stable.
                    names.add(polygon.getName());
                }
            }
        }
        return names.toString();
    }
}
