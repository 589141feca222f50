package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A report: who reports (userId, token), what (type 0 post, 1 comment, 2 user; targetId,
 * groupId, commentId, targetUserId), why (reportContent), and option 1 to also block the user.
 */
public class RequestBody_ReportInfo {
    public String userId;
    public String token;
    public int type;
    public String targetId;
    public String targetUserId;
    public String groupId;
    public String commentId;
    public String reportContent;
    public int option;
}
