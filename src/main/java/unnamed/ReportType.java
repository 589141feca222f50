package unnamed;

/**
 * What a report is about.
 */
public enum ReportType {
    Group,
    Comment,
    User,
    Reply
}
