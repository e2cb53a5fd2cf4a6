package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ScreensTest extends AppTestBase {
    @Test
    public void everyScreenOpensFromItsLayout() {
        Class<?>[] screens = {SplashActivity.class, MainStart.class, Gender.class, color.class, subcolor.class,
                subcolor2.class, frontback.class, portion.class, StartActivity.class, MainActivity.class, ScannerActivity.class};
        for (Class<?> screen : screens) {
            assertNotNull(open((Class<android.app.Activity>) screen).get().findViewById(android.R.id.content));
        }
    }
}
