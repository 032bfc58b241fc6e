/*
 * Publish screen identical to AddActivity, posting with type "2".
 */
package com.norsara.gagax.Activtiy;

/**
 * 发布 #逗圈: the publish screen with topic "2".
 */
public class AddFdqActivity extends AddActivity {

    @Override
    protected String getType() {
        return "2";
    }
}
