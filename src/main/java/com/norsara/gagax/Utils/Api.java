/*
 * Keeps the backend endpoints and the signed-in user's details in process-wide static fields that
 * any class reads directly. setApi builds every endpoint from one base URL; the static block calls
 * it once when the class is first used, so the addresses are ready before any reader sees them.
 * Two helpers hide the soft keyboard, and levelBadge maps a user level to its badge drawable.
 */
package com.norsara.gagax.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norsara.gagax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's addresses and the signed-in user's state.
 * The base address is a setting: the system property "gagax.api", by default this machine.
 */
public class Api {

    public static String Api;
    /**
     * These user fields start empty and are changed from outside; being static, every screen sees
     * the same values.
     */
    public static String Userid = "";
    public static String Tokey = "";
    public static String Phone = "";
    public static String UserOne = "";
    public static String userimage = "";
    /**
     * One list shared by the whole process; nothing in this class clears it.
     */
    public static List<String> Imageurllist = new ArrayList<>();

    /**
     * All null until setApi runs; the static block below makes that happen at class load.
     */
    public static String Details, Pl, insertpl, upcai, upzan, delzz, insertzz, delgz, insertgz, mypl, myplpl, myfx,
            myzsjb, addBlack, homeone, hometwo, homethree, homefour, homefive, sysImage, dlcode, dlyz, getMyNotice,
            mytz, kf, insertuserdata, pushlist, uppush, userdata, delTz, delpl, addArticle, blackList, delBlack;

    static {
        setApi(System.getProperty("gagax.api", "http://localhost:8080/"));
    }

    /** Points every address at the backend whose base URL (ending in "/") is given. */
    public static void setApi(String base) {
        Api = base;
        Details = base + "index/details";
        Pl = base + "index/remarkList";
        insertpl = base + "index/addRemark";
        upcai = base + "index/stepOn";
        upzan = base + "index/like";
        delzz = base + "index/delTrack";
        insertzz = base + "index/addTrack";
        delgz = base + "gaga/delFollow";
        insertgz = base + "gaga/addFollow";
        mypl = base + "index/remarkInfo";
        myplpl = base + "index/replyList";
        myfx = base + "index/share";
        myzsjb = base + "index/report";
        addBlack = base + "gaga/addBlack";
        homeone = base + "index/trackList";
        hometwo = base + "index/recommend";
        homethree = base + "index/brainHole";
        homefour = base + "index/funCircle";
        homefive = base + "index/jokeChain";
        sysImage = base + "index/sysImage";
        dlcode = base + "gaga/sendCode";
        dlyz = base + "gaga/login";
        getMyNotice = base + "index/getMyNotice";
        mytz = base + "index/getUserArticle";
        kf = base + "gaga/service";
        insertuserdata = base + "gaga/updateUserInfo";
        pushlist = base + "gaga/pushList";
        uppush = base + "gaga/updatePush";
        userdata = base + "gaga/userInfo";
        delTz = base + "index/delArticle";
        delpl = base + "index/delRemark";
        addArticle = base + "index/addArticle";
        blackList = base + "gaga/blackList";
        delBlack = base + "gaga/delBlack";
    }

    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus is null when no view has focus; then nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            HideKeyboardfragment(view);
        }
    }

    public static void HideKeyboardfragment(View view) {
        // The keyboard is hidden for the window the view belongs to, found by its window token;
        // flag 0 hides it whether it was shown explicitly or implicitly.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The badge drawable of a user level (1 to 6; others take the nearest). */
    public static int levelBadge(int level) {
        int[] badges = {R.drawable.level1, R.drawable.level2, R.drawable.level3,
                R.drawable.level4, R.drawable.level5, R.drawable.level6};
        // Clamped to 1..6 then shifted to a 0-based index: level 0 gives index 0 (level1), level 3
        // gives 2 (level3), level 9 gives 5 (level6).
        return badges[Math.max(1, Math.min(level, badges.length)) - 1];
    }
}
