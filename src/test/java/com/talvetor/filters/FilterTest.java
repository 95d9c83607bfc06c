/*
 * Checks under Robolectric that loadTemplate reports a missing asset with an
 * IllegalArgumentException whose message names the file.
 */
package com.talvetor.filters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void missingTemplateThrowsNamingTheFile() {
        try {
            Filter.loadTemplate(RuntimeEnvironment.getApplication(), "nosuch.json");
            // Reached only if no exception was thrown.
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("nosuch.json"));
        }
    }
}
