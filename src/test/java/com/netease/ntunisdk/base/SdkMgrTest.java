/*
 * Tests SdkMgr's static singleton. Init with the dangle channel code builds an SdkDl, a repeat
 * init keeps the same object, and an unknown code still yields an SdkDl. tearDown destroys the
 * instance so no test inherits another's.
 */
package com.netease.ntunisdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.netease.ntunisdk.SdkDl;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkMgrTest {
    @After
    public void tearDown() {
        SdkMgr.destroyInst();
    }

    @Test
    public void channelCodePicksAdapterAndUnknownCodeProbes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkMgr.destroyInst();
        SdkMgr.init(activity, "dangle");
        SdkBase dangle = SdkMgr.getInst();
        assertEquals(SdkDl.class, dangle.getClass());
        SdkMgr.init(activity, "dangle");
        assertSame(dangle, SdkMgr.getInst());

        SdkMgr.destroyInst();
        // The private static className is blanked through reflection before the unknown code is
        // tried; the result must be a new SdkDl, not the destroyed one.
        Field className = SdkMgr.class.getDeclaredField("className");
        className.setAccessible(true);
        className.set(null, "");
        SdkMgr.init(activity, "no_such_channel");
        assertEquals(SdkDl.class, SdkMgr.getInst().getClass());
        assertNotSame(dangle, SdkMgr.getInst());
    }
}
