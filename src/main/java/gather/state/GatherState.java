/*
 * Mutable holder for a code, a start and end time, and an enabled flag.
 */
package gather.state;

public class GatherState {
    public int code;
    public long startTime;
    public long endTime;
    public boolean enabled;
}
