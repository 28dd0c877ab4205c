/*
 * Carries one integer id as an immutable event payload.
 */
package ir.renritor.typegp.util;

public class TouchesEvent {

    public final int id;

    public TouchesEvent(int id) {
        this.id = id;
    }
}
