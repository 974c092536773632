/*
 * Builds HomePageActivity through its whole lifecycle after StubServer.use(). It prints every
 * non-empty TextView in the window for a person to read, asserts that the five home tiles are
 * visible, and checks which services the screen started.
 */
package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetia.activities.HomePageActivity;
import com.lorvetia.service.NewsService;

import library.newVersion.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** README's start command: launches the launcher activity and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void homeShowsFiveTilesAndStartsBothServices() throws Exception {
        StubServer.use();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        // The current server host is printed so the listing shows which server the screen talked
        // to.
        System.out.println("Home screen (server " + library.server.HttpConfig.HTTPHost + "):");
        print(home.getWindow().getDecorView(), "  ");
        View[] tiles = {home.layAboutTheOrganization, home.layNews, home.layArtisticAndCulturalCenters,
                home.layNearestCulturalCenters, home.layNotification};
        for (View tile : tiles) {
            assertEquals(View.VISIBLE, tile.getVisibility());
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService returns started services one at a time in start order, so these
        // two asserts also require NotificationService to start before NewsService.
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(NewsService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    /**
     * Depth-first walk that passes the same indent to every child, so the output is one flat list
     * in layout order.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
