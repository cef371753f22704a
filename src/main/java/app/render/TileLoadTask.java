/*
 * Walks a TileCache grid row by row, passing each tile to TileCache.Tile.cacheTile, and stops as
 * soon as the grid's ready flag is set; an exception ends the walk and is logged.
 */
package app.render;

import com.evsanor.pressreader.android.core.TaskExecutor;

import logging.Logger;

public final class TileLoadTask extends TaskExecutor.CancellableTask {
    public final TileCache grid;

    @Override
    public final void run() {
        try {
            for (int i = 0; i < grid.rowCount; i++) {
                for (int j = 0; j < grid.colCount; j++) {
                    // ready is checked both before and after each tile, so setting it mid-walk
                    // stops the task at the next tile boundary.
                    if (grid.ready) {
                        return;
                    }
                    TileCache.Tile.cacheTile(grid.tiles[i][j]);
                    if (grid.ready) {
                        return;
                    }
                }
            }
        } catch (final Exception e) {
            Logger.log(e);
        }
    }

    public TileLoadTask(final TileCache grid) {
        this.grid = grid;
    }
}
