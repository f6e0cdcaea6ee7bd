package norterex;

/** Receives updates on modified diff lines. */
public interface LineListener {

    /**
     * n is the value given to DiffModel.notifyLineChanged; DiffRenderer passes the hunk count.
     */
    public void lineChanged(int n);
}
