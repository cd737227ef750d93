/*
 * Turns a comma-separated tag string into "# " plus its first tag in upper case, for example
 * "world,politics" gives "# WORLD".
 */
package com.renrilor.news.stories;

public class StoryUtility {
    public static String getTag(String pTags){
        String[] tag = pTags.split(",");
        return "# "+ tag[0].toUpperCase();
    }
}
