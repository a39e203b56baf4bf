/*
 * Checks that AppUtil hands back a saved user's nickname and phone when loaded, and answers null
 * after clearUser; each test first starts SharedPrefsUtil on the test application.
 */
package com.selritia.education_android.util;

import com.selritia.education_android.model.Bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Before
    public void setUp() {
        SharedPrefsUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedUserIsLoadedBack() {
        User user = new User();
        user.setUserNickname("Lin");
        user.setUserPhone("13800000000");
        AppUtil.saveUser(user);

        User loaded = AppUtil.getUser();
        assertEquals("Lin", loaded.getUserNickname());
        assertEquals("13800000000", loaded.getUserPhone());
    }

    @Test
    public void noUserIsLoadedAfterClear() {
        User user = new User();
        AppUtil.saveUser(user);
        // getUser answers null once clearUser has run, even for a user saved with no fields set.
        AppUtil.clearUser(user);
        assertNull(AppUtil.getUser());
    }
}
