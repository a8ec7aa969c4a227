package com.norsalin.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The app's start: J01 and the build's pinned ids. */
public class StartTest extends AppTest {

    @Test
    public void pinnedIdsKeepTheNumbersTheCodeUses() {
        assertEquals(2131232045, R.id.viewExamples);
        assertEquals(2131231779, R.id.title_rightText);
    }

    @Test
    public void applicationSetsUpEveryStep() {
        assertNotNull(MyApplication.getInstance());
        assertNotNull(MyApplication.getDaoInstant());
        assertNotNull(MyApplication.mWxApi);
    }
}
