/*
 * Collects the key/value lines of a count-objects style listing into seven integer fields and
 * builds an ObjectStats from them. handleLine tries each line against every key. A line can set at
 * most one field, and any field whose key never appears stays 0. getResult reflects only the lines
 * seen so far.
 */
package norterex;

class CountObjectsHandler extends LineWriter {
    private int count;
    private int size;
    private int inPack;
    private int sizePack;
    private int packs;
    private int prunePackable;
    private int garbage;

    public CountObjectsHandler(CommandOutputListener statusListener) {
        super(statusListener);
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    public void handleLine(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The prefixes include ": ", so they cannot overlap: "size-pack: 12" sets sizePack to 12
        // but leaves size alone. A key that appears again overwrites the earlier value.
        this.count = this.parseCount("count", this.count, line);
        this.size = this.parseCount("size", this.size, line);
        this.inPack = this.parseCount("in-pack", this.inPack, line);
        this.sizePack = this.parseCount("size-pack", this.sizePack, line);
        this.packs = this.parseCount("packs", this.packs, line);
        this.prunePackable = this.parseCount("prune-packable", this.prunePackable, line);
        this.garbage = this.parseCount("garbage", this.garbage, line);
    }

    public ObjectStats getResult() {
        ObjectStats stats = new ObjectStats(this.count, this.size, this.inPack, this.sizePack, this.packs, this.prunePackable, this.garbage);
        return stats;
    }

    /**
     * Returns defaultValue unless the line starts with key plus ": ". Otherwise the rest is
     * trimmed and parsed, so "packs: 3 " gives 3, while "packs: many" or a number beyond int range
     * throws NumberFormatException and falls back to defaultValue.
     */
    private int parseCount(String key, int defaultValue, String line) {
        String prefix = key + ": ";
        if (!line.startsWith(prefix)) {
            return defaultValue;
        } else {
            try {
                String valueString = line.substring(prefix.length()).trim();
                return Integer.parseInt(valueString);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
