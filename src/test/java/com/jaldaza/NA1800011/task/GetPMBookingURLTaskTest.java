/*
 * Runs GetPMBookingURLTask for a shop and menu pair against the test server and checks the booking
 * URL it holds when it ends.
 */
package com.jaldaza.NA1800011.task;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;

import com.fenneno.task.RecordingListener;
import com.jaldaza.NA1800011.ServerTest;

import org.junit.Test;

public class GetPMBookingURLTaskTest extends ServerTest {

    private String bookingUrl(int shopId, int menuId) throws InterruptedException {
        RecordingListener listener = new RecordingListener();
        GetPMBookingURLTask task = new GetPMBookingURLTask(listener, shopId, menuId);
        task.startTask();
        // The URL is read only after the listener has counted exactly one end of the task.
        idleUntil(() -> listener.ended == 1);
        return task.getBookingUrl();
    }

    @Test
    public void bookingUrlOfTheShopOrOfAMenu() throws Exception {
        assertEquals(server.url("web/booking/1/10"), bookingUrl(1, 10));
        // menu 0 is left out, so the server answers the shop's own page
        assertEquals(server.url("web/booking/1"), bookingUrl(1, 0));
    }
}
