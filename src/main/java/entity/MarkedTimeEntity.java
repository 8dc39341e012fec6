package entity;

/**
 * A row of FetchedRange: from and to.
 */
public class MarkedTimeEntity {
    public long startTime;
    public long endTime;
}
