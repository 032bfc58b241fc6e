/*
 * Checks where the app goes after the splash. A first run leads through the three-page guide to
 * Home. A later run sends a saved session to Home or to gender choice, depending on the account,
 * and clears a session the server rejects. Each path starts MainActivity, idles the main looper
 * two seconds, and reads the activity it started from its shadow. Saved state is set and checked
 * in the UserData and GGDataQD preferences, and the stored session is compared with Api's static
 * fields.
 */
package com.norsara.gagax;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.MainActivity;
import com.norsara.gagax.Activtiy.RegisterActivity;
import com.norsara.gagax.Activtiy.SexActivity;
import com.norsara.gagax.Activtiy.StartActivity;
import com.norsara.gagax.Fragment.FragmentHome;
import com.norsara.gagax.Utils.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: splash, first-run guide, Home; a saved session goes through gaga/userInfo. */
public class LaunchTest extends BackendTest {

    @Test
    public void firstRunShowsTheGuideThenHome() {
        MainActivity main = launch(MainActivity.class, null);
        // Two seconds of looper time let the splash hand on; the guide's intent is taken from what
        // MainActivity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartActivity guide = launch(StartActivity.class, waitForStarted(main, StartActivity.class));
        ViewPager pager = view(guide, R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The guide's button is tapped on its last page, index 2 of 3.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.dl).performClick();
        assertTrue(guide.isFinishing());
        HomeActivity home = launch(HomeActivity.class, waitForStarted(guide, HomeActivity.class));
        ViewPager pages = view(home, R.id.viewpager);
        // Home's own pager has two pages, and FragmentHome carries the five feed tabs.
        assertEquals(2, pages.getAdapter().getCount());
        FragmentHome feeds = (FragmentHome) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(5, ((TabLayout) feeds.getView().findViewById(R.id.tablayout)).getTabCount());
    }

    @Test
    public void savedSessionGoesHomeOrToGenderChoice() throws Exception {
        JsonObject chosen = account("13800000001");
        // Only this account has gender 1; the second account, with none set, must go to
        // SexActivity instead.
        post(chosen.get("token").getAsString(), "gaga/updateUserInfo", "gender", "1");
        signIn(chosen);
        Intent next = splash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The server's user_no for the signed-in user, fetched with Api.Tokey and Api.Userid, must
        // equal what the splash left in Api.UserOne.
        String userNo = post(Api.Tokey, "gaga/userInfo", "seeUserId", Api.Userid).getAsJsonObject("data").get("user_no").getAsString();
        assertEquals(userNo, Api.UserOne);

        signIn(account("13800000002"));
        assertEquals(SexActivity.class.getName(), splash().getComponent().getClassName());

        // With the server out of reach the splash still goes on to Home, keeping the session.
        server.stop();
        assertEquals(HomeActivity.class.getName(), splash().getComponent().getClassName());
        // UserId in preferences must still equal Api.Userid, so the failed check left the session
        // in place.
        assertEquals(Api.Userid, context().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("UserId", ""));
    }

    @Test
    public void expiredSessionIsClearedAndHomeAsksForLogin() {
        // A token the server will not accept, saved with an id and phone as a real session would
        // be.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("token", "stale").putString("UserId", "1").putString("Phone", "13800000003").commit();
        Intent next = splash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The whole UserData store must be emptied, not just the token.
        assertTrue(context().getSharedPreferences("UserData", Context.MODE_PRIVATE).getAll().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch(HomeActivity.class, next);
        // With no session left, tapping add must open RegisterActivity.
        home.findViewById(R.id.add).performClick();
        waitForStarted(home, RegisterActivity.class);
    }

    /** A later launch (the guide already seen): the screen the splash hands on to after checking the session. */
    private Intent splash() {
        // FIRST set to false marks the guide as seen, so the splash goes on to the session check.
        context().getSharedPreferences("GGDataQD", Context.MODE_PRIVATE).edit().putBoolean("FIRST", false).commit();
        MainActivity main = launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waiting until the splash is finishing ensures its next activity has been started before
        // it is read.
        waitFor(main::isFinishing);
        return shadowOf(main).getNextStartedActivity();
    }
}
