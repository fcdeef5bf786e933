package data.worktag;

import java.util.List;

/**
 * Reads the tags of the background work in the work database's WorkTag table.
 */
public interface WorkTagDao {

    /** The distinct tags of the work with that id (empty when there is none). */
    List<String> getTagsByWorkSpecId(String workSpecId);
}
