/*
 * Holds one comment with its author's id, name and picture, and uses the author flags to decide in
 * canMessageUser whether the current user may message that author.
 */
package com.minolix.dsaved.muhadu.module;

public class Comments_Model {

    public int commentterId;
    public String comments;
    public String commenttername, commentterImage;
    public boolean isDirect, isFriend, isUserBlocked;

    /**
     * The author id arrives as text and is parsed to an int here, so a null or non-numeric id
     * throws NumberFormatException and no model is built.
     */
    public Comments_Model(String commenttername, boolean isDirect, String comments, String commentterImage, String commentterId, boolean isCommentterFriend, boolean isUserBlocked) {
        this.commenttername = commenttername;
        this.isDirect = isDirect;
        this.comments = comments;
        this.commentterImage = commentterImage;
        this.commentterId = Integer.parseInt(commentterId);
        this.isFriend = isCommentterFriend;
        this.isUserBlocked = isUserBlocked;
    }

    public int getCommentterId() {
        return commentterId;
    }

    public String getComments() {
        return comments;
    }

    public String getCommentterName() {
        return commenttername;
    }

    public String getCommentterImage() {
        return commentterImage;
    }

    private boolean getIsDirect() {
        return isDirect;
    }

    private boolean getIsFriend() {
        return isFriend;
    }

    private boolean getIsUserBlocked() {
        return isUserBlocked;
    }

    /**
     * The result is true exactly when isDirect or isFriend is set; with both false it stays false
     * whatever isUserBlocked holds.
     */
    public boolean canMessageUser() {
        boolean iCan = false;
        if (getIsDirect() || getIsFriend()) {
            iCan = true;
        } else if (getIsUserBlocked() && getIsFriend()) {
            iCan = true;
        } else if (getIsDirect()) {
            iCan = true;
        }
        return iCan;
    }

}
