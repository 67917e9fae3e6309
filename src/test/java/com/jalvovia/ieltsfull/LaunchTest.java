/*
 * Launches the app through AppStart.launch, which starts StubServer, runs SplashActivity past its
 * delay and builds the IELTSActivity it starts, then checks the home screen's section list.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash screen leads to the home screen and its six sections. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchReachesTheHomeScreenWithItsSixSections() {
        IELTSActivity home = AppStart.launch();
        ListView sections = home.findViewById(R.id.sections);
        assertEquals(6, sections.getAdapter().getCount());
        // A child count equal to the adapter count shows that all six rows were actually laid out,
        // not just held by the adapter.
        assertEquals(6, sections.getChildCount());
        String first = ((TextView) sections.getChildAt(0).findViewById(R.id.lblListHeader)).getText().toString();
        String last = ((TextView) sections.getChildAt(5).findViewById(R.id.lblListHeader)).getText().toString();
        assertTrue(first, first.contains("Tips"));
        assertTrue(last, last.contains("Vocabulary"));
    }
}
