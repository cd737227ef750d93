package com.renrilor.news.model;

/**
 * One comment on a story, by the name of its writer.
 */
public class Comment {

    /**
     * CommentAcitivty shows "name: comment". A missing field prints as "null".
     */
    public String name;
    public String comment;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
