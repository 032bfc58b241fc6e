/*
 * Publish screen identical to AddActivity, posting with type "1".
 */
package com.norsara.gagax.Activtiy;

/**
 * 发布 #接梗: the publish screen with topic "1".
 */
public class AddJggActivity extends AddActivity {

    @Override
    protected String getType() {
        return "1";
    }
}
