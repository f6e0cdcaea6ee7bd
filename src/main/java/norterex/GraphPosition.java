/*
 * Fixed triple of a row, a column and a lane in the graph layout.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class GraphPosition {
    public final int row;
    public final int column;
    @NotNull
    public final GraphNode lane;

    GraphPosition(int row, int column, GraphNode lane) {
        this.row = row;
        this.column = column;
        this.lane = lane;
    }
}
