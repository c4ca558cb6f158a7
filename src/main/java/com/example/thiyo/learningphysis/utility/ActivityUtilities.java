/*
 * Starts other activities through one lazily created shared instance. Each method builds an
 * explicit Intent from the calling activity to the given class, attaches any extras under fixed
 * keys, starts the activity, and finishes the caller when asked.
 */
package com.example.thiyo.learningphysis.utility;

import android.app.Activity;
import android.content.Intent;

import com.example.thiyo.learningphysis.Model.Categories;
import com.example.thiyo.learningphysis.Model.MainMenu;
import com.example.thiyo.learningphysis.Model.Posts;

public class ActivityUtilities {
    private static ActivityUtilities sActivityUtilities;
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ActivityUtilities getInstance(){

        if(sActivityUtilities == null){
            sActivityUtilities = new ActivityUtilities();
        }
        return sActivityUtilities;
    }

    public void invokeNewActivity(Activity activity, Class<?> toClass, boolean isKillActivity){
        Intent intent = new Intent(activity ,toClass);
        activity.startActivity(intent);
        // Finishing after startActivity removes the caller from the back stack, so pressing Back
        // in the new screen does not return to it.
        if(isKillActivity){
            activity.finish();
        }
    }
    public void invokeCustomUrlActivity(Activity activity, Class<?> toClass, String title,String url,boolean isKillActivity){
        Intent intent = new Intent(activity ,toClass);
        // A receiving activity must read these values back under the keys "title" and "url";
        // renaming a key means changing both sides.
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        activity.startActivity(intent);
        if(isKillActivity){
            activity.finish();
        }
    }
    public void invokeCatWisePostListActiviy(Activity activity, Class<?> toClass, Categories cat,boolean isKillActivity){
        Intent intent = new Intent(activity ,toClass);
        // The category is passed whole as an extra under "cat", so Categories must be a type that
        // an Intent extra accepts; the same holds for MainMenu under "mainmenu" and Posts under
        // "item".
        intent.putExtra("cat",cat);
        activity.startActivity(intent);
        if(isKillActivity){
            activity.finish();
        }
    }
    public void invokeMainMenuActiviy(Activity activity, Class<?> toClass, MainMenu mainmenu,boolean isKillActivity){
        Intent intent = new Intent(activity ,toClass);
        intent.putExtra("mainmenu",mainmenu);
        activity.startActivity(intent);
        if(isKillActivity){
            activity.finish();
        }
    }
    public void invokeDetailsActiviy(Activity activity, Class<?> toClass,Posts post ,boolean isKillActivity){
        Intent intent = new Intent(activity ,toClass);
        intent.putExtra("item",post);
        activity.startActivity(intent);
        if(isKillActivity){
            activity.finish();
        }
    }
}
