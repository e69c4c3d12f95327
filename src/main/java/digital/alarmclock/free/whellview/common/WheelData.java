/*
 * One row of a wheel: the name it shows.
 */
package digital.alarmclock.free.whellview.common;

public class WheelData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
