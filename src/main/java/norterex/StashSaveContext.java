/*
 * Supplies a date format provider and the stash settings; StashSavePanel reads and writes the
 * add-untracked default through getSettings3.
 */
package norterex;

public interface StashSaveContext {
    DateFormatProvider getSettings2();

    StashSaveSettings getSettings3();
}
