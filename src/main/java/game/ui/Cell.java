package game.ui;

/**
 * A board position by row and column.
 */
public class Cell {
    public byte row;
    public byte col;

    public Cell(byte row, byte col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public String toString() {
        // No separator: row 1, col 12 and row 11, col 2 both give "112", so the text is unique
        // only while both are below 10.
        return "" + row + col;
    }
}
