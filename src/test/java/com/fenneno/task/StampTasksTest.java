/*
 * Runs the stamp card and beacon stamp tasks against the test server after starting MainActivity
 * through AppRun.startApp. It reads a running card and an ended card. It then checks the beacon
 * flow: beacons registered through the screen, a touch started with a wait, and a scan of caught
 * beacons. The scan yields exactly one BeaconMatchTask, or a BeaconTimeOutTask when nothing
 * matches before the wait ends, after which a later scan matches nothing.
 */
package com.fenneno.task;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenneno.activity.MainActivity;
import com.fenneno.model.BeaconInfo;
import com.fenneno.model.StampTouchInfo;
import com.jaldaza.NA1800011.ServerTest;
import com.jaldaza.NA1800011.run.AppRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.junit.Before;
import org.junit.Test;

/** The stamp card and the beacon stamp tasks, with a listener handed in as a screen would. */
public class StampTasksTest extends ServerTest {
    private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    private MainActivity screen;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        screen = AppRun.startApp();
    }

    /**
     * Major and minor are passed to the builder as decimal strings.
     */
    private static Beacon beacon(String uuid, int major, int minor) {
        return new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor)).build();
    }

    @Test
    public void stampCardComesFromTheServer() throws Exception {
        GetStampDetailTask task = new GetStampDetailTask(listener, 1);
        task.startTask();
        idleUntil(() -> listener.ended == 1);
        assertSame(task, listener.results.get(0));
        // The expected beacon uses the upper-cased UUID, so the check runs through
        // BeaconInfo.equals on that form.
        assertEquals(new BeaconInfo(beacon(UUID.toUpperCase(), 1, 1)), task.getBeaconList().get(0));
        assertTrue(task.isEnableBeaconStamp());
        assertEquals("お会計20%オフ", task.getStampCouponList().get(1).getName());
        assertEquals(10, task.getStampCouponList().get(1).getStamp_count());
        assertEquals(1, task.getStampList().get(0).is_pressed);
        assertEquals("ご来店1回につき1個", task.getStampCondition());
        // The running card reports status 1, while the ended card in the next test reports 0.
        assertEquals(1, task.getStatus());

        // Here the screen is the listener, so there is no ended counter; the test waits until the
        // stamp list is filled.
        GetStampDetailTask screensTask = new GetStampDetailTask(screen);
        screensTask.startTask();
        idleUntil(() -> screensTask.getStampList() != null);
        assertEquals(2, screensTask.getStampList().size());
    }

    @Test
    public void endedCardWithErrorCode205IsNoError() throws Exception {
        // Card 2 must end without an error, with status 0 and the beacon stamp turned off.
        GetStampDetailTask task = new GetStampDetailTask(listener, 2);
        task.startTask();
        idleUntil(() -> listener.ended == 1);
        assertTrue(listener.errors.isEmpty());
        assertEquals(0, task.getStatus());
        assertEquals(false, task.isEnableBeaconStamp());
    }

    @Test
    public void touchMatchedByCaughtBeaconsIsDeliveredOnce() throws Exception {
        // Registers beacons (1,1) and (1,2) through the screen; the scanned (9,9) beacon below is
        // not among them.
        BeaconCatchTask.registerBeacons(screen, new ArrayList<>(Arrays.asList(new BeaconInfo(beacon(UUID, 1, 1)), new BeaconInfo(beacon(UUID, 1, 2)))));
        StampTouchInfo touch = new StampTouchInfo(1, System.currentTimeMillis());
        new BeaconTouchTask(listener, touch, 5000).startTask();
        // The touch is kept in the STAMP_BEACON bundle under LASTTOUCH, so the test waits for that
        // key before scanning.
        idleUntil(() -> listener.getBundle("STAMP_BEACON").containsKey("LASTTOUCH"));

        // The scan lists an unregistered beacon first and then both registered ones; the match
        // must be (1,1), the first registered one.
        new BeaconCatchTask(listener, Arrays.asList(beacon(UUID, 9, 9), beacon(UUID, 1, 1), beacon(UUID, 1, 2))).startTask();
        idleUntil(() -> !listener.results.isEmpty());
        // The sleep and the extra idle give any second result time to arrive, so a size of 1 shows
        // the touch was matched only once.
        Thread.sleep(200);
        idleUntil(() -> true);
        assertEquals(1, listener.results.size());
        BeaconMatchTask match = (BeaconMatchTask) listener.results.get(0);
        assertSame(touch, match.getMatchedTouchInfo());
        assertEquals(new BeaconInfo(beacon(UUID, 1, 1)), match.getMatchedBeaconInfo());
    }

    @Test
    public void touchWithoutAMatchTimesOutAndALaterCatchFindsNoTouch() throws Exception {
        BeaconCatchTask.registerBeacons(screen, new ArrayList<>(Collections.singletonList(new BeaconInfo(beacon(UUID, 1, 1)))));
        StampTouchInfo touch = new StampTouchInfo(1, System.currentTimeMillis());
        // A much shorter wait than in the previous test, while the scan holds only (1,2), which is
        // not registered here, so the touch ends in a BeaconTimeOutTask.
        new BeaconTouchTask(listener, touch, 100).startTask();
        new BeaconCatchTask(listener, Collections.singletonList(beacon(UUID, 1, 2))).startTask();
        idleUntil(() -> !listener.results.isEmpty());
        assertSame(touch, ((BeaconTimeOutTask) listener.results.get(0)).getTouchInfo());

        // (1,1) is registered, but the touch has already timed out, so no second result may
        // appear.
        new BeaconCatchTask(listener, Collections.singletonList(beacon(UUID, 1, 1))).startTask();
        Thread.sleep(200);
        idleUntil(() -> true);
        assertEquals(1, listener.results.size());
    }
}
